/*
 * Reads the legend text of a bus line from the LEGENDA table and puts a fixed message in its place
 * when the line has none.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.model.Legend;

import java.io.Serializable;

public class LegendDao implements Serializable {

    private Context context;

    public LegendDao(Context context) {
        this.context = context;
    }

    /**
     * When there is no row, or the row's text is empty, the result gets the message "Linha não
     * possui legenda.", the given line and id -1, so a placeholder can be told apart by its
     * negative id. If the query throws, that step is skipped and an empty Legend is returned.
     */
    public Legend getLegend(BusLine line) {
        Legend legend = new Legend();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM LEGENDA WHERE LINHA_ID = ?", new String[]{String.valueOf(line.getId())});
            if(cursor.moveToNext()) {
                legend.setId(cursor.getLong(cursor.getColumnIndex("LEG_ID")));
                legend.setLine(line);
                // Underscores in the stored text become apostrophes.
                legend.setText(cursor.getString(cursor.getColumnIndex("LEGENDA")).replace("_", "\'"));
            }
            if(legend.getText() == null || legend.getText().isEmpty()) {
                legend.setText("Linha não possui legenda.");
                legend.setLine(line);
                legend.setId(-1L);
            }
        } catch (Exception ignore) {
            // ignore
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return legend;
    }

    private void closeCursor(Cursor cursor) {
        if(cursor != null) cursor.close();
    }

    private void closeDatabase(SQLiteDatabase db) {
        if(db != null) db.close();
    }

    /**
     * A null return makes the query throw inside getLegend, which then returns the empty Legend.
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
