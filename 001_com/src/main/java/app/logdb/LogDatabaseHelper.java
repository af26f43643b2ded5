/*
 * Opens a version 1 SQLite database under the given name and forwards every log operation to one
 * LogTable, which does the actual reads and writes. onCreate runs that table's create statement
 * when the database is first created, and onUpgrade does nothing.
 */
package app.logdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.LabeledTimestamp;

import java.util.List;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    private LogTable logTable;

    public LogDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.logTable = new LogTable(this);
    }

    public void deleteLogs(List<LabeledTimestamp> logs) {
        logTable.deleteEntries(logs);
    }

    public int countLogs() {
        return logTable.count();
    }

    public List<LabeledTimestamp> queryLogs(long limit) {
        return logTable.query(limit);
    }

    public void addLog(LabeledTimestamp log) {
        logTable.add(log);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(logTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
