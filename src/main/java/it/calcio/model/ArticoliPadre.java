/*
 * Wraps the article list; no constructor or setter here assigns it, so it is null unless filled
 * from outside.
 */
package it.calcio.model;

import java.util.ArrayList;

public class ArticoliPadre {

    ArrayList<Articoli> articoli;

    public ArrayList<Articoli> getArticoli() {
        return articoli;
    }
}
