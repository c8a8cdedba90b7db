/*
 * Chant record with id, title, text, audio, header and footer strings fixed by the constructor,
 * plus stato and pos integers that setters can change.
 */
package it.calcio.model;

public class coro{

    String id, titolo, testo, Audio, header, footer;
    /**
     * stato comes from the constructor, but pos does not, so pos starts at 0 until setPos is
     * called.
     */
    int pos, stato;

    public coro (String newId, String newTitolo, String newTesto, String newAudio, String newHeader, String newFooter, int newStato){
        this.id = newId;
        this.titolo = newTitolo;
        this.testo = newTesto;
        this.Audio = newAudio;
        this.header = newHeader;
        this.footer = newFooter;
        this.stato = newStato;
    }

    public String getId() {
        return id;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getTesto() {
        return testo;
    }

    public String getAudio() {
        return Audio;
    }

    public String getHeader(){
        return header;
    }

    public String getFooter(){
        return footer;
    }

    public int getStato(){
        return stato;
    }

    public void setStato(int newStato){
        this.stato = newStato;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int newPos) { this.pos = newPos; }
}
