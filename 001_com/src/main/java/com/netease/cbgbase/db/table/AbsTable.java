package com.netease.cbgbase.db.table;

import android.database.sqlite.SQLiteOpenHelper;

/** A table of the app's small database: its name and the helper that opens the database. */
public abstract class AbsTable {

    public abstract String getTableName();

    public abstract SQLiteOpenHelper getDbHelper();
}
