/*
 * Creates the SQLite database that holds log events waiting to be sent, with one database per
 * product and a single log table.
 */
package com.netease.urs.modules.sdklog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LogDatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public LogDatabaseHelper(Context context,
                             String productId) {
        // The product id goes into the file name, so each product keeps its own log database.
        super(context,
                "urs_log_master_event_" + productId + ".db",
                null,
                VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Upload count starts at 0 for each new row.
        db.execSQL("create table log(log_id integer primary key autoincrement " +
                ",log_json text " +
                ",log_time integer " +
                ",upload_count integer DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
