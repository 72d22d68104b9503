/*
 * Holds a line's legend text, which ScheduleFragment shows under the schedule grid.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

public class Legend implements Serializable {

    /**
     * Same three columns as the LEGENDA table that DatabaseHelper creates when missing, where
     * LEGENDA is declared BLOB.
     */
    public static final String[] columns = {"LEG_ID", "LEGENDA", "LINHA_ID"};

    private long id;

    private String text;

    private BusLine line;

    public Legend setId(long id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public Legend setText(String text) {
        this.text = text;
        return this;
    }

    public Legend setLine(BusLine line) {
        this.line = line;
        return this;
    }
}
