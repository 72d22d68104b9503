/*
 * Loads the single itinerary row of a bus line from the ITINERARIO table into an Itinerary,
 * opening and closing a database for that one query.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.model.Itinerary;

import java.io.Serializable;

public class ItineraryDao implements Serializable {

    private Context context;

    public ItineraryDao(Context context) {
        this.context = context;
    }

    /**
     * Only the first matching row is used. When there is no row, or on any exception (which is
     * swallowed), the returned Itinerary is empty and its line is not set, so callers must handle
     * unset fields.
     */
    public Itinerary getItinerary(BusLine line) {
        Itinerary itinerary = new Itinerary();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM ITINERARIO WHERE LINHA_ID = ?", new String[]{String.valueOf(line.getId())});
            if(cursor.moveToNext()) {
                itinerary.setId(cursor.getLong(cursor.getColumnIndex("ITN_ID")));
                itinerary.setLine(line);
                // Underscores stored in LOCAL_PASSAGEM are turned back into apostrophes.
                itinerary.setLocation(cursor.getString(cursor.getColumnIndex("LOCAL_PASSAGEM")).replace("_", "\'"));
                itinerary.setDirection(cursor.getString(cursor.getColumnIndex("SENTIDO")));
            }
        } catch (Exception ignore) {
            // ignore
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return itinerary;
    }

    private void closeCursor(Cursor cursor) {
        if(cursor != null) cursor.close();
    }

    private void closeDatabase(SQLiteDatabase db) {
        if(db != null) db.close();
    }

    /**
     * Returns null when DatabaseHelper cannot open the database; the query then throws inside the
     * caller's try, and the result stays empty.
     */
    private SQLiteDatabase openDatabase() {
        try {
            return new DatabaseHelper(context).openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
