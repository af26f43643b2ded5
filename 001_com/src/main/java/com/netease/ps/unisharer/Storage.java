/*
 * Stores the time each share target was last used, in millis, in one SQLite table keyed by the
 * target identifier. UniSharerActionProvider writes a time after each share, and ShareResolver
 * reads the times to sort its list.
 */
package com.netease.ps.unisharer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Storage {

    private SQLiteDatabase database;
    private DatabaseHelper helper;

    private static Storage instance;
    public static synchronized Storage getInst(Context context) {
        return getInst(context, "com.netease.ps.unisharer");
    }

    /**
     * The first call fixes the database name. Later calls return the same instance and ignore both
     * context and name.
     */
    public static synchronized Storage getInst(Context context, String name) {
        if(instance == null) {
            instance = new Storage(context, name);
        }
        return instance;
    }

    private Storage(Context context, String name) {
        helper = new DatabaseHelper(context, name);
        // The database is opened writable in the constructor. The table is created on first open.
        database = helper.getWritableDatabase();
    }

    public Long getAccessTime(String id) {
        Cursor cursor = database.query(true, "atime",
                new String[]{ "atime" }, "share_target = ?", new String[]{id}, null, null, null, null);
        try {
            // A missing row returns 0, which ShareResolver treats as never used.
            if (cursor.getCount() == 0) {
                return (long) 0;
            }
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex("atime"));
        } finally {
            cursor.close();
        }
    }

    public void setAccessTime(String id) {
        setAccessTime(id, System.currentTimeMillis());
    }

    public void setAccessTime(String id, Long millis) {
        ContentValues values = new ContentValues();
        values.put("share_target", id);
        values.put("atime", millis);
        // replace relies on the UNIQUE share_target column. An existing row for the id is
        // replaced, so each target keeps exactly one time.
        database.replace("atime", null, values);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            // The schema version is 1, and onUpgrade is empty.
            super(context, name + ".db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE atime ("
                    + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "share_target TEXT NOT NULL UNIQUE, "
                    + "atime INT NOT NULL"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
