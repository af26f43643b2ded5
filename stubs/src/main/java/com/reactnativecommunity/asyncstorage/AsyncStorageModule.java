package com.reactnativecommunity.asyncstorage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;

/**
 * Stand-in for @react-native-async-storage's native module (an npm package, not served by Maven):
 * JS's AsyncStorage over the ReactDatabaseSupplier table, with the synchronous read that the
 * maker's build adds for native callers.
 */
public class AsyncStorageModule extends ReactContextBaseJavaModule {
  public static final String NAME = "RNCAsyncStorage";
  private final ReactDatabaseSupplier supplier;

  public AsyncStorageModule(ReactApplicationContext reactContext) {
    super(reactContext);
    supplier = ReactDatabaseSupplier.getInstance(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  public String syncGetItem(String key) {
    try (Cursor cursor = supplier.get().query(ReactDatabaseSupplier.TABLE_CATALYST,
        new String[] {ReactDatabaseSupplier.VALUE_COLUMN}, ReactDatabaseSupplier.KEY_COLUMN + "=?",
        new String[] {key}, null, null, null)) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }

  /** Stores each [key, value] pair of the array in one transaction; callback() on success. */
  public void multiSet(ReadableArray keyValueArray, Callback callback) {
    SQLiteDatabase db = supplier.get();
    db.beginTransaction();
    try {
      for (int i = 0; i < keyValueArray.size(); i++) {
        ReadableArray pair = keyValueArray.getArray(i);
        ContentValues values = new ContentValues();
        values.put(ReactDatabaseSupplier.KEY_COLUMN, pair.getString(0));
        values.put(ReactDatabaseSupplier.VALUE_COLUMN, pair.getString(1));
        db.insertWithOnConflict(ReactDatabaseSupplier.TABLE_CATALYST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    callback.invoke();
  }
}
