/*
 * Holds a section entry's header title, title, image string and integer ID, all set only in the
 * constructor.
 */
package it.calcio.model;

public class baseSection {

    String header_title,title,image;

    int ID;

    public baseSection(String newHeader_title, String newTitle, String newImage, int newID){
        this.header_title = newHeader_title;
        this.title = newTitle;
        this.image = newImage;
        this.ID = newID;
    }

    public String getHeader_title() {
        return header_title;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getID() {
        return ID;
    }
}
