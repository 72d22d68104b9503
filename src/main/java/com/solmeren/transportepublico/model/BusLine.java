/*
 * Holds one bus line row: number, name, fare, operating company, favorite flag and map URL. It is
 * Serializable so a line can travel as an intent extra, as ScheduleFragment reads it under
 * "LINHA". Its setters return the instance, so a row can be filled in one chained expression.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

public class BusLine implements Serializable {

    /**
     * Column names in the same order as the fields below, id first.
     */
    public static final String[] columns = {
            "LIN_ID",
            "LINHA_NUMERO",
            "LINHA_NOME",
            "PRECO_PASSAGEM",
            "EMPRESA",
            "FAVORITO",
            "URL_MAPA"
    };

    private long id;

    private String lineNumber;

    private String lineName;

    /**
     * Kept as text exactly as stored, not parsed as a number.
     */
    private String fare;

    private String company;

    /**
     * An int rather than a boolean, matching the FAVORITO column.
     */
    private int favorite;

    private String mapUrl;

    public BusLine() {
    }

    public long getId() {
        return id;
    }

    public BusLine setId(long id) {
        this.id = id;
        return this;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public BusLine setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public String getLineName() {
        return lineName;
    }

    public BusLine setLineName(String lineName) {
        this.lineName = lineName;
        return this;
    }

    public String getFare() {
        return fare;
    }

    public BusLine setFare(String fare) {
        this.fare = fare;
        return this;
    }

    public String getCompany() {
        return company;
    }

    public BusLine setCompany(String company) {
        this.company = company;
        return this;
    }

    public int getFavorite() {
        return favorite;
    }

    public BusLine setFavorite(int favorite) {
        this.favorite = favorite;
        return this;
    }

    @Override
    public String toString() {
        return "LinhaVO{" +
                "id=" + id +
                ", linhaNumero='" + lineNumber + '\'' +
                ", linhaNome='" + lineName + '\'' +
                ", linhaPrecoPassagem='" + fare + '\'' +
                ", linhaEmpresa='" + company + '\'' +
                ", favororito=" + favorite +
                '}';
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public BusLine setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
        return this;
    }
}
