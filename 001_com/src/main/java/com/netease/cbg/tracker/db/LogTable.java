/*
 * Stores log messages in one SQLite table reached through the supplied SQLiteOpenHelper. The
 * constructor assembles the column definitions into a CREATE TABLE IF NOT EXISTS statement that
 * getCreateSQL hands out, so the table has to be created from it before add, query or delete can
 * succeed. Entities go in through generateContentValues, which stamps creation and modification
 * times, and come back out of queryAll through parserCursor as id, log time and message. Every
 * database call catches its exception, prints it and falls back to -1, null or doing nothing.
 */
package com.netease.cbg.tracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.cbg.tracker.Utils;
import com.netease.cbg.tracker.entity.LogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储表
 */

public class LogTable {

    private SQLiteOpenHelper dbHelper;
    private String tableName = LOG_TABLE_NAME;


    /**
     * Column definitions in "name type" form, in the order they appear in the create statement; it
     * is protected, so subclasses can see it.
     */
    protected List<String> mColumnList = new ArrayList<String>();
    private String createSql;
    public static final String _ID = "_id";
    public static final String LAST_MODIFY_TIME = "last_modify_time";
    public static final String CREATE_TIME = "create_time";
    public static final String LOGMSG = "log_message";
    public static final String LOGTIME = "log_time";
    public static final String LOG_TABLE_NAME = "tb_log_msg";

    public LogTable(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // _id is never put into inserted values, so SQLite assigns it through autoincrement.
        mColumnList.add(String.format("%s %s", _ID, "integer primary key autoincrement"));
        mColumnList.add(String.format("%s %s", LAST_MODIFY_TIME, "integer"));
        mColumnList.add(String.format("%s %s", CREATE_TIME, "integer"));
        mColumnList.add(String.format("%s %s", LOGMSG, "text not null"));
        mColumnList.add(String.format("%s %s", LOGTIME, "integer"));
        createSql = "CREATE TABLE IF NOT EXISTS tb_log_msg(" + Utils.join(mColumnList, ",") + ")";
    }

    public void add(LogEntity entity) {
        add(generateContentValues(entity));
    }

    public void delete(int logId) {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.delete(tableName, _ID + "=?", new String[]{logId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one clause such as "_id in (3,7,9)"; the ids are ints, so they are written straight
     * into the clause with no bind arguments.
     */
    public void delete(List<Integer> idList) {
        try {
            List<String> list = new ArrayList<>();

            for(int i = 0;i<idList.size();i++){
                list.add(String.valueOf(idList.get(i)));
            }
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            String ids = Utils.join(list, ",");
            String whereClause = String.format("%s in (%s)", _ID, ids);
            sqLiteDatabase.delete(tableName, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the id of each entity is used, and all of them go into a single delete statement.
     */
    public void deleteItem(List<LogEntity> logList) {
        List<Integer> idList = new ArrayList<>();
        for (LogEntity log : logList){
            idList.add(log.id);
        }
        delete(idList);
    }

    /**
     * Returns the new row id from insert, or -1 when opening the database or inserting fails.
     */
    public long add(ContentValues contentValues) {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            return sqLiteDatabase.insert(tableName, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads every row in the table's default order; an empty table gives an empty list, while any
     * failure, such as a missing column in parserCursor, gives null.
     */
    public List<LogEntity> queryAll() {
        try {
            List<LogEntity> list = new ArrayList<>();
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                LogEntity log = parserCursor(cursor);
                list.add(log);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected ContentValues generateContentValues(LogEntity log) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOGMSG, log.logStr);
        contentValues.put(LOGTIME, log.time);
        // Creation and modification time are both the insert moment; the entity's own time goes to
        // log_time.
        contentValues.put(CREATE_TIME, System.currentTimeMillis());
        contentValues.put(LAST_MODIFY_TIME, System.currentTimeMillis());
        return contentValues;
    }

    /**
     * Only _id, log_message and log_time are read back; getColumnIndexOrThrow throws if one of
     * them is absent.
     */
    protected LogEntity parserCursor(Cursor cursor) {
        LogEntity logEntity;

        int id = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
        String logStr = cursor.getString(cursor.getColumnIndexOrThrow(LOGMSG));
        long logTime = cursor.getLong(cursor.getColumnIndexOrThrow(LOGTIME));


        logEntity = new LogEntity(id,logTime,logStr);
        return logEntity;
    }

    public String getCreateSQL() {
        return createSql;
    }
}
