package it.calcio.model;

import java.util.ArrayList;

/**
 * Groups rows under one header title, and can build a section that keeps only a single row.
 */
public class section {

    String header_title;

    ArrayList<Row> rows;

    public section(String newHeader_title, ArrayList<Row> newRows) {
        this.header_title = newHeader_title;
        this.rows = newRows;
    }

    public String getHeader_title() {
        return header_title;
    }

    public ArrayList<Row> getRows() {
        return rows;
    }

    // RESTITUISCE UNA SEZIONE CON LA SOLA RIGA IN POSIZIONE posForm
    public section getSectionForm(int posForm){

        ArrayList<Row> rows2= new ArrayList<Row>();

        // posForm must lie in 0..rows.size()-1, or get throws IndexOutOfBoundsException; for three
        // rows and posForm 1, the new section holds only the middle row, shared with this section
        // rather than copied.
        rows2.add(rows.get(posForm));

        return new section(header_title, rows2);
    }
}
