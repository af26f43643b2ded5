/*
 * A subclass names its table with TableName and marks public fields with ColumnField; only public
 * fields are seen, because getFields is used. values() turns those fields into ContentValues by
 * reflection for save and update, and initFromCursor does the reverse for queryAll. The row id
 * kept from save or from a cursor is what update and delete match on. Each call looks up the open
 * database that holds the table through DbHelper, so DbHelper.init must have registered the table
 * first.
 */
package com.netease.epay.sdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.epay.sdk.base.db.anno.ColumnField;
import com.netease.epay.sdk.base.db.anno.TableName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A row of a table: its ColumnField fields are saved, updated and deleted by its row id. */
public class DataSupport {
    /**
     * This is the primary-key column that DbTable puts first in every table.
     */
    static final String ID = "_id";

    /**
     * This is 0 until save or initFromCursor sets it, and -1 after a failed insert. Neither 0 nor
     * -1 matches an AUTOINCREMENT id, so update and delete then touch no row.
     */
    private long rowId;

    private String table() {
        return getClass().getAnnotation(TableName.class).value();
    }

    private ContentValues values() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : getClass().getFields()) {
            ColumnField column = field.getAnnotation(ColumnField.class);
            if (column == null) {
                continue;
            }
            Object value = field.get(this);
            // Long and Integer are both stored as long, and Boolean as 1 or 0, matching DbTable's
            // INTEGER columns. Any other value is stored as its toString(), and null stays a null
            // column.
            if (value instanceof Long || value instanceof Integer) {
                values.put(column.value(), ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                values.put(column.value(), (Boolean) value ? 1 : 0);
            } else {
                values.put(column.value(), value == null ? null : value.toString());
            }
        }
        return values;
    }

    /** Inserts the row; the new row id, or -1. */
    public long save() {
        try {
            // SQLiteDatabase.insert returns -1 when the insert fails, and that value is kept as
            // the row id as well as returned.
            rowId = DbHelper.getDbHelper(table()).insert(table(), null, values());
            return rowId;
        } catch (IllegalAccessException e) {
            return -1;
        }
    }

    /** Writes the fields to the saved row; the number of rows written. */
    public int update() {
        try {
            // The result counts the rows whose _id equals the kept row id, so it is 0 when none
            // match.
            return DbHelper.getDbHelper(table()).update(table(), values(), ID + "=?", new String[]{String.valueOf(rowId)});
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    public int delete() {
        return DbHelper.getDbHelper(table()).delete(table(), ID + "=?", new String[]{String.valueOf(rowId)});
    }

    /** Fills the fields (and the row id) from the cursor's current row. */
    public void initFromCursor(Cursor cursor) {
        // A query that did not select _id leaves the row id as it was.
        int idIndex = cursor.getColumnIndex(ID);
        if (idIndex >= 0) {
            rowId = cursor.getLong(idIndex);
        }
        for (Field field : getClass().getFields()) {
            ColumnField column = field.getAnnotation(ColumnField.class);
            // Fields without ColumnField, and columns missing from the cursor, are skipped.
            int index = column == null ? -1 : cursor.getColumnIndex(column.value());
            if (index < 0) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                // Primitive long, int and boolean fields are read as numbers, with any non-zero
                // int meaning true. Every other field type is read as a string, which suits the
                // TEXT columns that DbTable makes for it.
                if (type == long.class) {
                    field.setLong(this, cursor.getLong(index));
                } else if (type == int.class) {
                    field.setInt(this, cursor.getInt(index));
                } else if (type == boolean.class) {
                    field.setBoolean(this, cursor.getInt(index) != 0);
                } else {
                    field.set(this, cursor.getString(index));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static <T extends DataSupport> List<T> queryAll(Class<T> clazz) {
        String table = clazz.getAnnotation(TableName.class).value();
        List<T> list = new ArrayList<>();
        // If the table was never registered with DbHelper.init, an empty list is returned instead
        // of querying.
        if (DbHelper.getDbHelper(table) == null) {
            return list;
        }
        try (Cursor cursor = DbHelper.getDbHelper(table).query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row needs a public no-argument constructor. A failure to construct one ends
                // the query as an IllegalStateException, and the cursor is still closed by
                // try-with-resources.
                T row = clazz.newInstance();
                row.initFromCursor(cursor);
                list.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
