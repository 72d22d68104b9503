/*
 * Data access for bus lines in the LINHA table: it searches by name or number, filters by company,
 * lists companies, and reads or flips the favorite flag. Each public method opens its own database
 * through DatabaseHelper and closes it in finally, so no connection is held between calls. Queries
 * map rows to BusLine through readLines. Failures are printed, and the method returns whatever was
 * collected, often an empty list or a zero count, instead of throwing.
 */
package com.solmeren.transportepublico.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.BusLine;

import java.util.ArrayList;
import java.util.List;

public class LineDao {

    private Context context;
    private int[] defaultSorts = {-1, -3, -3};

    public LineDao(Context context) {
        this.context = context;
    }

    /**
     * Favorites are rows whose FAVORITO is 1, in the table's natural order;
     * getFavoritesSortedByName gives them in name order.
     */
    public List<BusLine> getFavoriteLines() {
        List<BusLine> lines = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM LINHA WHERE FAVORITO = ?", new String[]{"1"});
            this.readLines(cursor, lines);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return lines;
    }

    /**
     * Writes the line's current favorite value unchanged, unlike toggleFavorite, which flips it
     * first; the row is matched on LIN_ID.
     */
    public void updateFavorite(BusLine line) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("FAVORITO", line.getFavorite());

        try {
            db.update("LINHA", values, "LIN_ID = ?", new String[]{String.valueOf(line.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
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

    /**
     * Pesquisa no banco de dados as linhas correpondentes.
     * @param toFind Nome ou número da linha.
     */
    public List<BusLine> searchLines(String toFind) {
        // Wraps the term for a substring match: "12" becomes "%12%", which matches numbers such as
        // 120 or 312. SQLite LIKE also ignores ASCII case and treats any % or _ in the term as
        // wildcards.
        toFind = "%" + toFind + "%";
        List<BusLine> lines = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        try {
            // Only the columns in BusLine.columns are fetched, and readLines then looks them up by
            // name; results are ordered by LINHA_NOME.
            cursor = db.query("LINHA", BusLine.columns, "LINHA_NOME LIKE ? OR LINHA_NUMERO LIKE ?",
                    new String[]{toFind, toFind}, null, null, "LINHA_NOME");
            this.readLines(cursor, lines);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase(db);
            this.closeCursor(cursor);
        }
        return lines;
    }

    public List<BusLine> getFavoritesSortedByName() {
        List<BusLine> lines = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM LINHA WHERE FAVORITO = ? ORDER BY LINHA_NOME", new String[]{"1"});
            this.readLines(cursor, lines);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return lines;
    }

    /**
     * Flips the flag in memory first: 0 becomes 1 and any other value becomes 0. The BusLine keeps
     * the new value even if the update fails, while the returned row count is 0 on failure or when
     * no row has that LIN_ID.
     */
    public long toggleFavorite(BusLine line) {

        int favorite = line.getFavorite();
        line.setFavorite(favorite == 0 ? 1 : 0);

        SQLiteDatabase db = this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FAVORITO", line.getFavorite());
        long linesUpdated = 0;
        try {
            linesUpdated = db.update("LINHA", contentValues, "LIN_ID = ?", new String[]{String.valueOf(line.getId())});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase(db);
        }
        return linesUpdated;
    }

    public List<String> getCompanies() {
        List<String> companies = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        try {
            // DISTINCT with ORDER BY gives each company name once, sorted.
            cursor = db.rawQuery("SELECT DISTINCT(EMPRESA) FROM LINHA ORDER BY EMPRESA", null);
            while(cursor.moveToNext()) {
                companies.add(cursor.getString(cursor.getColumnIndex("EMPRESA")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor(cursor);
            this.closeDatabase(db);
        }
        return companies;
    }

    public List<BusLine> getLinesByCompany(String company) {
        List<BusLine> lines = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        try {
            // LIKE with no added wildcards matches the whole company name, ignoring ASCII case.
            cursor = db.rawQuery("SELECT * FROM LINHA WHERE EMPRESA LIKE ? ORDER BY LINHA_NOME", new String[]{company});
            this.readLines(cursor, lines);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor(cursor);
            this.closeDatabase(db);
        }
        return lines;
    }

    public List<BusLine> searchLinesByCompany(String company, String toFind) {
        toFind = "%" + toFind + "%";
        List<BusLine> lines = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        try {
            // The company must match as in getLinesByCompany and the term as a substring of name
            // or number; the parentheses keep the OR inside the company filter.
            cursor = db.rawQuery("SELECT * FROM LINHA WHERE EMPRESA LIKE ? AND (LINHA_NOME LIKE ? OR LINHA_NUMERO LIKE ?) ORDER BY LINHA_NOME",
                    new String[]{company, toFind, toFind});
            this.readLines(cursor, lines);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor(cursor);
            this.closeDatabase(db);
        }
        return lines;
    }

    /**
     * Appends one BusLine for each remaining row, and underscores in LINHA_NOME are turned back
     * into apostrophes, so a stored A_B reads as A'B. Every column read here must be present in
     * the cursor.
     */
    private void readLines(Cursor cursor, List<BusLine> lines) {
        while(cursor.moveToNext()) {
            BusLine line = new BusLine();
            line.setLineNumber(cursor.getString(cursor.getColumnIndex("LINHA_NUMERO")));
            line.setFare(cursor.getString(cursor.getColumnIndex("PRECO_PASSAGEM")));
            line.setLineName(cursor.getString(cursor.getColumnIndex("LINHA_NOME")).replace("_", "\'"));
            line.setFavorite(cursor.getInt(cursor.getColumnIndex("FAVORITO")));
            line.setId(cursor.getLong(cursor.getColumnIndex("LIN_ID")));
            line.setCompany(cursor.getString(cursor.getColumnIndex("EMPRESA")));
            line.setMapUrl(cursor.getString(cursor.getColumnIndex("URL_MAPA")));
            lines.add(line);
        }
    }
}
