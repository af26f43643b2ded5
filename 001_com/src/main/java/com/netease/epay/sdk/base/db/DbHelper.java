/*
 * init builds at most one helper per Database and maps each of that database's table names to it.
 * getDbHelper finds a table's helper and opens its database for writing. On that first open,
 * SQLiteOpenHelper runs onCreate for a new file or onUpgrade when the version has risen.
 */
package com.netease.epay.sdk.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Opens the SDK's databases ("epaysdk" + name + ".db") and finds the one that holds a table. */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * If two databases declare the same table name, the helper registered first keeps it, as long
     * as the application context is the same.
     */
    private static final Map<String, DbHelper> BY_TABLE = new HashMap<>();

    private final List<DbTable> tables;
    private final Context appContext;

    private DbHelper(Context context, Database database) {
        // A database named "pay" is stored in "epaysdkpay.db". Raising getVersion is what triggers
        // onUpgrade.
        super(context.getApplicationContext(), "epaysdk" + database.getName() + ".db", null, database.getVersion());
        appContext = context.getApplicationContext();
        //noinspection unchecked
        tables = database.getTables();
    }

    /**
     * The helper is made lazily and shared by all tables of one database. Tables already held
     * under the same application context keep their helper, so calling init again opens nothing
     * new, while a different application context replaces them.
     */
    public static synchronized void init(Context context, List<Database> databases) {
        for (Database database : databases) {
            DbHelper helper = null;
            for (Object table : database.getTables()) {
                String name = ((DbTable) table).name;
                DbHelper held = BY_TABLE.get(name);
                if (held == null || held.appContext != context.getApplicationContext()) {
                    if (helper == null) {
                        helper = new DbHelper(context, database);
                    }
                    BY_TABLE.put(name, helper);
                }
            }
        }
    }

    /** The open database that holds the table; null before the database is set up. */
    public static synchronized SQLiteDatabase getDbHelper(String tableName) {
        DbHelper helper = BY_TABLE.get(tableName);
        return helper == null ? null : helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DbTable table : tables) {
            db.execSQL(table.createSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS adds tables that are new in this version and leaves existing
        // ones untouched.
        onCreate(db);
        // Tables kept from the old version get the columns added since, so their rows stay.
        for (DbTable table : tables) {
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(1));
            }
            cursor.close();
            for (Map.Entry<String, String> column : table.columns.entrySet()) {
                if (!existing.contains(column.getKey())) {
                    db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + column.getKey() + " " + column.getValue());
                }
            }
        }
    }
}
