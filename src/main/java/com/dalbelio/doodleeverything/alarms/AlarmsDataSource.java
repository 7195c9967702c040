/*
 * Stores alarm rows in a one-table SQLite database keyed by alarm id, and reads them back by id or
 * by state. The constructor opens the database, writable or readable, and close releases the
 * helper's database, so one instance serves until it is closed. Writing a row whose id already
 * exists replaces it, which is how a row's state is updated.
 */
package com.dalbelio.doodleeverything.alarms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored alarms, so that they survive a reboot and their notifications can be cleared.
 */
public class AlarmsDataSource {
    private static final String DATABASE_NAME = "alarms.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "alarms";
    /**
     * Order matters: readRows reads these columns by index, from 0 to 5.
     */
    private static final String[] COLUMNS = { "id", "title", "text", "ticker", "trigger_at", "state" };

    private final DatabaseHelper mHelper;
    private final SQLiteDatabase mDatabase;

    public AlarmsDataSource(Context context, boolean writable) {
        mHelper = new DatabaseHelper(context);
        mDatabase = writable ? mHelper.getWritableDatabase() : mHelper.getReadableDatabase();
    }

    /** Inserts the row, or replaces the row with its id. */
    public void writeRow(AlarmRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("title", row.title);
        values.put("text", row.text);
        values.put("ticker", row.ticker);
        values.put("trigger_at", row.triggerAtTimeMillis);
        values.put("state", row.state);
        // With CONFLICT_REPLACE, a duplicate id removes the old row first, e.g. writing id 7 in
        // state 1 over id 7 in state 0 leaves one row, in state 1.
        mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<AlarmRow> getAllRows(int state) {
        return readRows("state = ?", String.valueOf(state));
    }

    /** null when there is no row with the id. */
    public AlarmRow readRowById(int id) {
        List<AlarmRow> rows = readRows("id = ?", String.valueOf(id));
        // id is the primary key, so at most one row can match.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void deleteRows(int state) {
        mDatabase.delete(TABLE, "state = ?", new String[] { String.valueOf(state) });
    }

    public void close() {
        mHelper.close();
    }

    private List<AlarmRow> readRows(String selection, String value) {
        List<AlarmRow> rows = new ArrayList<AlarmRow>();
        Cursor cursor = mDatabase.query(TABLE, COLUMNS, selection, new String[] { value }, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Uses the package constructor, so the stored id, trigger time and state come back
                // unchanged instead of being scheduled anew.
                rows.add(new AlarmRow(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // INTEGER PRIMARY KEY makes id the rowid, which keeps it unique and drives the replace
            // in writeRow.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, text TEXT, "
                    + "ticker TEXT, trigger_at INTEGER, state INTEGER)");
        }

        /**
         * Raising DATABASE_VERSION would call this with the old table kept as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
