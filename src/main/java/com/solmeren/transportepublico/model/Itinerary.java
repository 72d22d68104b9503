/*
 * Holds one place a bus line passes through in a given direction, with a reference to its BusLine.
 * Setters return the instance for chaining; only the location has a getter.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

public class Itinerary implements Serializable {

    /**
     * Column names in field order; LINHA_ID corresponds to the line reference.
     */
    public static final String[] columns = {
            "ITN_ID",
            "SENTIDO",
            "LOCAL_PASSAGEM",
            "LINHA_ID",
    };

    private long id;

    private String direction;

    private String location;

    private BusLine line;

    public Itinerary setId(long id) {
        this.id = id;
        return this;
    }

    public Itinerary setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public Itinerary setLocation(String location) {
        this.location = location;
        return this;
    }

    public Itinerary setLine(BusLine line) {
        this.line = line;
        return this;
    }

    @Override
    public String toString() {
        return "ItinerarioVO{" +
                "id=" + id +
                ", sentido='" + direction + '\'' +
                ", localPassagem='" + location + '\'' +
                ", linha=" + line +
                '}';
    }
}
