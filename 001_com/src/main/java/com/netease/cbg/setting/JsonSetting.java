package com.netease.cbg.setting;

import android.text.TextUtils;

import com.netease.cbgbase.sp.PrefsWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.preference.Preference;

/**
 * A JSON object stored as its text under one key.
 */
public class JsonSetting extends Preference<JSONObject> {

    public JsonSetting(String key, PrefsWrapper storage, JSONObject defaultValue) {
        super(key, storage, defaultValue);
    }

    /** The stored object, or the default when nothing (or no valid JSON) is stored. */
    @Override
    public JSONObject read() {
        String text = storage.getString(key);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /** Writing null removes the key. */
    @Override
    public void write(JSONObject value) {
        if (value == null) {
            storage.remove(key);
        } else {
            storage.putString(key, value.toString());
        }
    }

    /** Never null: an empty object when nothing is stored. */
    public JSONObject getJsonValue() {
        JSONObject value = read();
        return value != null ? value : new JSONObject();
    }

    /** Puts each key of values into the stored object, keeping its other keys. */
    public void update(JSONObject values) {
        JSONObject merged = getJsonValue();
        try {
            merged = new JSONObject(merged.toString());
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String name = it.next();
                merged.put(name, values.get(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        write(merged);
    }
}
