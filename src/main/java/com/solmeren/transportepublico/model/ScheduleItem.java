/*
 * Holds one departure time of a line for a direction and a day of the week, with a
 * wheelchair-adapted flag and a reference to its BusLine. Setters return the instance, so rows can
 * be built in one chained expression.
 */
package com.solmeren.transportepublico.model;

import java.io.Serializable;

public class ScheduleItem implements Serializable {

    /**
     * Column names in the same order as the fields below, id first.
     */
    public static final String[] columns = {
            "HVO_ID",
            "SENTIDO",
            "DIA_SEMANA",
            "ADAPTADO_CADEIRANTE",
            "HORA",
            "LINHA_ID"
    };

    private long id;

    private String direction;

    private String weekDay;

    /**
     * An int flag as in the ADAPTADO_CADEIRANTE column, not a boolean.
     */
    private int adaptedForWheelchair;

    /**
     * Kept as text as stored; nothing here parses it into a time.
     */
    private String hour;

    private BusLine line;

    public ScheduleItem setId(long id) {
        this.id = id;
        return this;
    }

    public ScheduleItem setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    public ScheduleItem setWeekDay(String weekDay) {
        this.weekDay = weekDay;
        return this;
    }

    public int getAdaptedForWheelchair() {
        return adaptedForWheelchair;
    }

    public ScheduleItem setAdaptedForWheelchair(int adaptedForWheelchair) {
        this.adaptedForWheelchair = adaptedForWheelchair;
        return this;
    }

    public String getHour() {
        return hour;
    }

    public ScheduleItem setHour(String hour) {
        this.hour = hour;
        return this;
    }

    public ScheduleItem setLine(BusLine line) {
        this.line = line;
        return this;
    }

    @Override
    public String toString() {
        return "HorarioVO{" +
                "id=" + id +
                ", sentido='" + direction + '\'' +
                ", diaSemana='" + weekDay + '\'' +
                ", adaptadoCadeirante=" + adaptedForWheelchair +
                ", hora='" + hour + '\'' +
                ", linha=" + line +
                '}';
    }
}
