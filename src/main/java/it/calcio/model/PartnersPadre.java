/*
 * Wraps the partner list kept in the field Banner and returned by getPartners; nothing here
 * assigns it.
 */
package it.calcio.model;

import java.util.ArrayList;

public class PartnersPadre {

    ArrayList<partner> Banner;

    public ArrayList<partner> getPartners() {
        return Banner;
    }
}
