/*
 * Stores LabeledTimestamp entries in the tb_log_msg table through the SQLiteOpenHelper it is
 * given, opening the database on each call. add turns an entry into ContentValues stamped with the
 * current time and inserts it; query and count read rows back; deleteEntries removes rows using
 * the kind values of entries, the same field readEntry fills when it reads rows. insert,
 * deleteByIds, count and query each catch their own exceptions, print the stack trace and return a
 * fallback instead of throwing.
 */
package app.logdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import app.data.LabeledTimestamp;
import app.trace.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class LogTable {

    private SQLiteOpenHelper dbHelper;
    protected List<String> columns;
    private String tableName = "tb_log_msg";
    /**
     * Built once in the constructor and handed to LogDatabaseHelper.onCreate through getCreateSql.
     */
    private String createSql;

    public LogTable(SQLiteOpenHelper helper) {
        columns = new ArrayList<>();
        dbHelper = helper;

        columns.add(String.format("", "", "integer primary key autoincrement"));
        columns.add(String.format("", "last_modify_time", "integer"));
        columns.add(String.format("", "create_time", "integer"));
        columns.add(String.format("", "log_message", "text not null"));
        columns.add(String.format("", "log_time", "integer"));

        createSql = "CREATE TABLE IF NOT EXISTS tb_log_msg(" +
                NetUtils.join(columns, "") + ")";
    }

    private boolean isLogColumn(String msg) {
        return msg.contains("log");
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; an
     * exception while opening or inserting also yields -1, so a caller cannot tell the two cases
     * apart.
     */
    public long insert(ContentValues values) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Each id is turned into its decimal string before the delete clause is built; any failure is
     * printed and not rethrown.
     */
    public void deleteByIds(List<Integer> ids) {
        try {
            List<String> args = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                args.add(String.valueOf(ids.get(i)));
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String placeholders = NetUtils.join(args, "");
            db.delete(tableName, String.format("", placeholders), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses each entry's kind as its row id, so the entries should come from query; a null list
     * throws, because this loop is outside any try.
     */
    public void deleteEntries(List<LabeledTimestamp> list) {
        List<Integer> keys = new ArrayList<>();
        for (LabeledTimestamp timestamp : list) {
            keys.add(timestamp.kind);
        }
        deleteByIds(keys);
    }

    /**
     * Both bookkeeping times take the wall-clock time at insert, while log_time keeps the entry's
     * own timestamp; the two currentTimeMillis calls can differ by a millisecond.
     */
    protected ContentValues toContentValues(LabeledTimestamp log) {
        ContentValues values = new ContentValues();
        values.put("log_message", log.label);
        values.put("log_time", log.timestamp);
        values.put("create_time", System.currentTimeMillis());
        values.put("last_modify_time", System.currentTimeMillis());
        return values;
    }

    /**
     * Returns -1 both on failure and when the cursor has no first row; COUNT(*) yields one row, so
     * -1 in practice signals an error.
     */
    public int count() {
        try {
            int count = -1;
            List<String> sb = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Expects the cursor to be on a row; getColumnIndexOrThrow throws IllegalArgumentException for
     * a missing column, which the catch in query turns into a null result.
     */
    protected LabeledTimestamp readEntry(Cursor cursor) {
        int kind = cursor.getInt(cursor.getColumnIndexOrThrow(""));
        String text = cursor.getString(cursor.getColumnIndexOrThrow("log_message"));
        String content = decodeMessage(text, isLogColumn("log_message"));
        long time = cursor.getLong(cursor.getColumnIndexOrThrow("log_time"));
        return new LabeledTimestamp(kind, time, content);
    }

    /**
     * A positive limit becomes the LIMIT clause (limit 50 returns at most 50 rows), while zero or
     * a negative limit reads the whole table; with no ORDER BY, rows come in the database's
     * default order, and any exception returns null rather than an empty list.
     */
    public List<LabeledTimestamp> query(long limit) {
        try {
            List<LabeledTimestamp> logs = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor;
            if (limit > 0) {
                cursor = db.query(tableName, null, null, null,
                        null, null, null, String.valueOf(limit));
            } else {
                cursor = db.query(tableName, null, null, null,
                        null, null, null);
            }

            while (cursor.moveToNext()) {
                logs.add(readEntry(cursor));
            }
            cursor.close();
            return logs;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When isLog is false, the text is Base64-decoded and turned into a String with the platform
     * default charset; input that cannot be decoded gives an empty string rather than an
     * exception.
     */
    private String decodeMessage(String msg, boolean isLog) {
        if (!isLog) {
            try {
                return new String(Base64.decode(msg, Base64.DEFAULT));
            } catch (Exception e) {
                return "";
            }
        }
        return msg;
    }

    public void add(LabeledTimestamp log) {
        ContentValues values = toContentValues(log);
        insert(values);
    }

    public String getCreateSql() {
        return createSql;
    }

}
