/*
 * Holds one article's date, title, text, link and link title, set once in the constructor and only
 * read afterwards.
 */
package it.calcio.model;

public class Articoli {

    String data,titolo,testo,link,link_title;

    public Articoli(String newData, String newTitolo, String newTesto, String newLink, String newLinkTitle){
        this.data = newData;
        this.titolo = newTitolo;
        this.testo = newTesto;
        this.link = newLink;
        this.link_title = newLinkTitle;
    }

    public String getData() {
        return data;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getTesto() {
        return testo;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return link_title;
    }
}
