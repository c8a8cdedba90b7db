/*
 * Wraps the chant list kept in the field Cori; nothing here assigns it, so it starts null.
 */
package it.calcio.model;

import java.util.ArrayList;

public class CoriPadre{

    ArrayList<coro> Cori;

    public ArrayList<coro> getCori() {
        return Cori;
    }
}
