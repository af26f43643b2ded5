/*
 * Parses JSON text with JSONTokener, then recursively converts the tree: objects become HashMaps,
 * arrays become ArrayLists, JSON null becomes Java null, and other values pass through unchanged.
 */
package app.talmevik;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Turns JSON text into plain Java values: HashMap, ArrayList, String, Number, Boolean, null. */
public class JsonParser {

    /** Null for null or malformed text. */
    public static Object parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // nextValue reads a single value, so a bare scalar such as "5" is returned as a
            // number; any JSONException turns into null.
            return toJava(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL for a JSON null member, so the key is kept with a
                // Java null value.
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans come back as the tokener produced them.
        return value == JSONObject.NULL ? null : value;
    }
}
