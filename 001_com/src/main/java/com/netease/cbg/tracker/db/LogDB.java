/*
 * Opens the tracker's SQLite file under the given name and hands each save, query and delete to
 * the one LogTable, which holds the SQL.
 */
package com.netease.cbg.tracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.cbg.tracker.entity.LogEntity;

import java.util.List;

/**
 * The tracker's database: one table of log lines waiting to be sent.
 */
public class LogDB extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which leaves the existing table as it is.
     */
    private static final int VERSION = 1;
    private final LogTable logTable;

    public LogDB(Context context, String dbName) {
        super(context, dbName, null, VERSION);
        logTable = new LogTable(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the file is first created, and the table's own statement builds the
        // schema.
        db.execSQL(logTable.getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveMsgLog(LogEntity log) {
        logTable.add(log);
    }

    public List<LogEntity> queryAll() {
        return logTable.queryAll();
    }

    /**
     * The id is a stored LogEntity's row id, not the 0 of an unsaved one.
     */
    public void deleteLog(int id) {
        logTable.delete(id);
    }

    public void deleteAll(List<LogEntity> logs) {
        logTable.deleteItem(logs);
    }
}
