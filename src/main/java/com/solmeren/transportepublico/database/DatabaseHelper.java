/*
 * Gives access to the downloaded database file in the app's files directory and adds the LEGENDA
 * table if the file lacks one. The helper's create and upgrade hooks do nothing beyond logging,
 * since the schema and data arrive with the downloaded file.
 */
package com.solmeren.transportepublico.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class DatabaseHelper extends SQLiteOpenHelper{

    /**
     * DatabaseDownloader writes this into each downloaded file as its version.
     */
    public static int DB_VERSION = 1;

    private static String emptyValue = "";

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, context.getFilesDir()+ "/database.sqlite3", null, DB_VERSION);
        this.context = context;
    }

    /**
     * Opens the file directly rather than through the helper. Returns null if the open throws, and
     * returns the opened database if only the table creation throws. The caller must close what it
     * gets.
     */
    public SQLiteDatabase openDatabase() throws SQLException {

        SQLiteDatabase database = null;

        try {
            String DATABASE_PATH = context.getFilesDir() + "/database.sqlite3";
            database = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            database.execSQL("CREATE TABLE IF NOT EXISTS LEGENDA (\n" +
                    "\tLEG_ID\tINTEGER NOT NULL,\n" +
                    "\tLEGENDA\tBLOB,\n" +
                    "\tLINHA_ID INTEGER NOT NULL\n" +
                    ");");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db)  {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       Log.i("Script", "OnUpgrade");
    }

}
