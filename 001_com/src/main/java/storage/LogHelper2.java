package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's small JSON cache: one JSON object per key, kept across starts. b reads an entry (null
 * when missing or unreadable), f writes one, g drops one.
 */
public class LogHelper2 {
    private static LogHelper2 instance;

    private final SharedPreferences prefs;

    private LogHelper2(Context context) {
        prefs = context.getSharedPreferences("json_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LogHelper2 d() {
        if (instance == null) {
            instance = new LogHelper2(AppGlobals.getAppContext());
        }
        return instance;
    }

    public JSONObject b(String key) {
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

    public void f(String key, JSONObject value) {
        prefs.edit().putString(key, value.toString()).apply();
    }

    public void g(String key) {
        prefs.edit().remove(key).apply();
    }
}
