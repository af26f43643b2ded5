package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's small JSON cache: one JSON object per key, kept across starts. get reads an entry (null
 * when missing or unreadable), put writes one, remove drops one.
 */
public class JsonCache {
    private static JsonCache instance;

    private final SharedPreferences prefs;

    private JsonCache(Context context) {
        prefs = context.getSharedPreferences("json_cache", Context.MODE_PRIVATE);
    }

    public static synchronized JsonCache getInstance() {
        if (instance == null) {
            instance = new JsonCache(AppGlobals.getAppContext());
        }
        return instance;
    }

    public JSONObject get(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(String key, JSONObject value) {
        prefs.edit().putString(key, value.toString()).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
