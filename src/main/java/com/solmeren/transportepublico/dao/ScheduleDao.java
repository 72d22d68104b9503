/*
 * Reads timetable data from the HORARIO table for one bus line: the list of days plus extra menu
 * labels, the directions served on a day, and the departure rows for a day and direction. Each
 * call opens and closes its own database. getDays and getDirections return the day and direction
 * values as stored, so they can be passed straight back as filters to the next query.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.model.ScheduleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleDao implements Serializable {

    private Context context;

    public ScheduleDao(Context context) {
        this.context = context;
    }

    /**
     * Returns the distinct DIA_SEMANA values sorted as text, then appends the itinerario and
     * legendas string labels, so two days give a four-entry list. If the query fails, neither
     * label is added.
     */
    public List<String> getDays(BusLine line) {
        List<String> days = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT DISTINCT(DIA_SEMANA) FROM HORARIO WHERE LINHA_ID = ? ORDER BY DIA_SEMANA",
                    new String[]{String.valueOf(line.getId())});
            while(cursor.moveToNext()) {
                days.add(cursor.getString(cursor.getColumnIndex("DIA_SEMANA")));
            }
            days.add(context.getResources().getString(R.string.itinerario));
            days.add(context.getResources().getString(R.string.legendas));
            // The map entry is currently switched off.
            if(!"*".equals("*")) days.add(context.getResources().getString(R.string.mapa));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return days;
    }

    /**
     * Returns an array sized by the row count: empty when the line has no schedule that day, and
     * null if the query throws.
     */
    public String[] getDirections(BusLine line, String day) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        String[] directions = null;
        try {
            cursor = db.rawQuery("SELECT DISTINCT(SENTIDO) FROM HORARIO WHERE LINHA_ID = ? AND DIA_SEMANA = ? ORDER BY SENTIDO",
                    new String[]{String.valueOf(line.getId()), day});
            directions = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                directions[i] = cursor.getString(cursor.getColumnIndex("SENTIDO"));
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return directions;
    }

    public List<ScheduleItem> getSchedules(BusLine line, String direction, String day) {
        List<ScheduleItem> results = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            // day and direction go through LIKE, so they match while ignoring ASCII case, and a
            // value containing % or _ matches more widely; rows come back in HORA order.
            cursor = db.rawQuery("SELECT * FROM HORARIO WHERE LINHA_ID = ? AND DIA_SEMANA LIKE ?  AND SENTIDO LIKE ? ORDER BY HORA",
                    new String[]{String.valueOf(line.getId()), day, direction});
            while(cursor.moveToNext()) {
                ScheduleItem item = new ScheduleItem();
                // Only the direction gets its underscores turned into apostrophes; the weekday and
                // hour are copied as stored.
                item.setDirection(cursor.getString(cursor.getColumnIndex("SENTIDO")).replace("_", "'"));
                item.setLine(line);
                item.setId(cursor.getLong(cursor.getColumnIndex("HVO_ID")));
                item.setAdaptedForWheelchair(cursor.getInt(cursor.getColumnIndex("ADAPTADO_CADEIRANTE")));
                item.setWeekDay(cursor.getString(cursor.getColumnIndex("DIA_SEMANA")));
                item.setHour(cursor.getString(cursor.getColumnIndex("HORA")));
                results.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return results;
    }
    private void closeCursor(Cursor cursor) {
        if(cursor != null) cursor.close();
    }

    private void closeDatabase(SQLiteDatabase db) {
        if(db != null) db.close();
    }

    private SQLiteDatabase openDatabase() {
        try {
            return new DatabaseHelper(context).openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
