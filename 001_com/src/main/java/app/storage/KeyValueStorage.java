package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppGlobals;

/**
 * The app's older key-value store (one preferences file), which newer settings read once to take
 * over its values.
 */
public class KeyValueStorage {
    private static KeyValueStorage instance;

    private final SharedPreferences prefs;

    private KeyValueStorage(Context context) {
        prefs = context.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStorage getInstance() {
        if (instance == null) {
            instance = new KeyValueStorage(AppGlobals.getAppContext());
        }
        return instance;
    }

    /**
     * The value stored under the key, or null.
     */
    public Object get(String key) {
        return prefs.getAll().get(key);
    }
}
