/*
 * DbTable takes a DataSupport subclass and reads its TableName and its public ColumnField fields.
 * From them it builds the CREATE statement that DbHelper.onCreate runs and the column-to-type map
 * that DbHelper.onUpgrade uses to add missing columns.
 */
package com.netease.epay.sdk.base.db;

import com.netease.epay.sdk.base.db.anno.ColumnField;
import com.netease.epay.sdk.base.db.anno.TableName;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** The table of a DataSupport class: its name and the columns of its ColumnField fields. */
public class DbTable {
    final String name;
    final String createSql;
    final Map<String, String> columns = new LinkedHashMap<>();

    public DbTable(Class<? extends DataSupport> clazz) {
        name = clazz.getAnnotation(TableName.class).value();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(DataSupport.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : clazz.getFields()) {
            ColumnField column = field.getAnnotation(ColumnField.class);
            if (column != null) {
                Class<?> type = field.getType();
                // Primitive long, int and boolean fields become INTEGER columns, with booleans
                // written as 0 or 1 by DataSupport. Every other type, boxed numbers included,
                // becomes TEXT.
                boolean number = type == long.class || type == int.class || type == boolean.class;
                columns.put(column.value(), number ? "INTEGER" : "TEXT");
                sql.append(", ").append(column.value()).append(number ? " INTEGER" : " TEXT");
            }
        }
        // For a class with table "card" and one String field on column "cardNo", this gives
        // "CREATE TABLE IF NOT EXISTS card (_id INTEGER PRIMARY KEY AUTOINCREMENT, cardNo TEXT)".
        createSql = sql.append(")").toString();
    }
}
