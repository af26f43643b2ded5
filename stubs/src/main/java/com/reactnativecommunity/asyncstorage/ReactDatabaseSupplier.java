package com.reactnativecommunity.asyncstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for @react-native-async-storage's database helper (an npm package, not served by
 * Maven): the SQLite file that backs AsyncStorage, one key-value table. Its callers name the
 * clearing call in the maker's build's short name, l().
 */
public class ReactDatabaseSupplier extends SQLiteOpenHelper {
  public static final String DATABASE_NAME = "RKStorage";
  static final String TABLE_CATALYST = "catalystLocalStorage";
  static final String KEY_COLUMN = "key";
  static final String VALUE_COLUMN = "value";

  private static ReactDatabaseSupplier instance;

  private ReactDatabaseSupplier(Context context) {
    super(context, DATABASE_NAME, null, 1);
  }

  public static synchronized ReactDatabaseSupplier getInstance(Context context) {
    if (instance == null) {
      instance = new ReactDatabaseSupplier(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE_CATALYST + " (" + KEY_COLUMN + " TEXT PRIMARY KEY, "
        + VALUE_COLUMN + " TEXT NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  SQLiteDatabase get() {
    return getWritableDatabase();
  }

  /** Removes every stored key (what "clean AsyncStorage" does). */
  public synchronized void l() {
    get().delete(TABLE_CATALYST, null, null);
  }
}
