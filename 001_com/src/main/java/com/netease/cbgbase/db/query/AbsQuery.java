/*
 * Generic SQLite data access for one table, whose name and open helper come from the AbsTable
 * passed to the constructor. Subclasses supply two conversions. generateContentValues turns an
 * item into a row for insertion, and parserCursor turns the cursor's current row into an item; the
 * item-based add, query and list methods all run through them. Every database method opens the
 * helper's database itself and catches any exception, printing it and returning -1, null or
 * nothing instead of throwing, so callers see failure only through those values. Single rows are
 * addressed by an _id column.
 */
package com.netease.cbgbase.db.query;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.cbgbase.db.table.AbsTable;
import com.netease.cbgbase.db.table.IAbsTable;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsQuery<T> implements IAbsTable {

    protected String tableName;
    protected SQLiteOpenHelper dbHelper;
    protected AbsTable mTable;

    /**
     * Name and helper are read once here and cached in the fields that every later call uses.
     */
    public AbsQuery(AbsTable table) {
        mTable = table;
        tableName = mTable.getTableName();
        dbHelper = mTable.getDbHelper();
    }

    public void addItem(T t) {
        add(generateContentValues(t));
    }

    /**
     * Inserts one row per item through addItem(T), each as its own insert with no surrounding
     * transaction. A failed insert is printed and skipped while the rest still go in, and the new
     * row ids are dropped.
     */
    public void addItem(List<T> list) {
        for (T t : list) {
            addItem(t);
        }
    }

    public abstract void deleteItem(T t);

    public abstract void deleteItem(List<T> t);

    /**
     * Deletes the row whose _id equals objectId, passing the id as a bound argument.
     */
    public void delete(int objectId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(tableName, "_id=?", new String[]{objectId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a structured query and parses every row in cursor order. No rows give an empty list,
     * while any exception gives null.
     */
    protected List<T> queryList(final String[] colums, final String selection,
                                final String[] selectionArgs, final String groupBy,
                                final String having, final String orderBy) {
        try {
            List<T> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, colums, selection, selectionArgs, groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                list.add(parserCursor(cursor));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row of the table.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids are written into the SQL text rather than bound, each converted with String.valueOf
     * by the filter; for example, [3, 7] becomes _id in (3,7).
     */
    public void delete(List<Integer> objectIds) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String ids = StringUtil.join(objectIds, ",", new StringUtil.StringFilter() {
                @Override
                public String filter(Object object) {
                    return idToString((Integer) object);
                }

                public String idToString(Integer object) {
                    return String.valueOf(object);
                }
            });
            String where = String.format("_id in (%s)", ids);
            db.delete(tableName, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw where clause and its arguments go straight to SQLiteDatabase.delete.
     */
    public void delete(String whereClause,
                       String[] wherArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(tableName, whereClause, wherArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new row id from add(ContentValues), unlike addItem, which drops it.
     */
    public long add(T t) {
        return add(generateContentValues(t));
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when insert reports failure or throws.
     */
    public long add(ContentValues cv) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds an _id = ? clause with objectId bound and defers to the general update.
     */
    public void update(ContentValues cv, int objectId) {
        String where = "_id = ?";
        String[] whereValue = {String.valueOf(objectId)};
        update(cv, where, whereValue);
    }

    public void update(ContentValues cv, String where, String[] whereValue) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one row by _id through the protected single-row query, with all columns. The result
     * is null when no row matches or on error.
     */
    public T query(int objectId) {
        return query(null, "_id =?", new String[]{String.valueOf(objectId)}, null, null, null);
    }

    /**
     * Parses only the first row of the raw query and ignores the rest; no match or an exception
     * gives null.
     */
    public T query(String sql, String[] args) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, args);
            T resource = null;
            if (cursor.moveToFirst()) {
                resource = parserCursor(cursor);
            }
            cursor.close();
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Raw-SQL counterpart of the structured queryList: an empty list for no rows, null on error.
     */
    public List<T> queryList(String sql, String[] args) {
        try {
            List<T> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(parserCursor(cursor));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Equivalent to a structured query with no selection: all columns of all rows, in the order
     * SQLite returns them.
     */
    public List<T> queryAll() {
        try {
            List<T> list = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(parserCursor(cursor));
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes only the first row of the structured query, so when several rows match, orderBy
     * decides which one is returned.
     */
    protected T query(final String[] colums, final String selection,
                      final String[] selectionArgs, final String groupBy,
                      final String having, final String orderBy) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, colums, selection, selectionArgs, groupBy, having, orderBy);
            T resource = null;
            if (cursor.moveToFirst()) {
                resource = parserCursor(cursor);
            }
            cursor.close();
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called with the cursor already on a row, so it must read that row without moving the cursor;
     * the loops above do the advancing.
     */
    protected abstract T parserCursor(Cursor cursor);

    /**
     * Builds the column values for one item; both addItem and add(T) depend on it.
     */
    protected abstract ContentValues generateContentValues(T t);
}
