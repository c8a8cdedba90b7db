/*
 * Wraps the match list kept in the field data and returned by getCal; nothing here assigns it.
 */
package it.calcio.model;

import java.util.ArrayList;

public class CalendarioPadre {

    ArrayList<Partita> data;

    public ArrayList<Partita> getCal() {
        return data;
    }
}
