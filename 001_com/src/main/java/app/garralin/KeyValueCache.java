/*
 * Process-wide string map held in one static HashMap, shared by every caller through the static
 * get and put; the code here never removes an entry. put ignores a null or empty key or value, so
 * only non-empty strings are stored, and get returns null for any key never stored.
 */
package app.garralin;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.HashMap;
import java.util.Map;

public class KeyValueCache {
    private static Map<String, String> cache = new HashMap<String, String>();

    public static String get(String key) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, null, thunderState, true, 25851)) {
                return (String) ThunderUtil.drop(new Object[]{key}, argTypes, null, thunderState, true, 25851);
            }
        }
        ThunderUtil.canTrace(25851);
        // Any prior put with the same key returns the value from the latest such call.
        return cache.get(key);
    }

    public static void put(String key, String value) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, argTypes, null, thunderState, true, 25850)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, argTypes, null, thunderState, true, 25850);
                return;
            }
        }
        ThunderUtil.canTrace(25850);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // A later put with the same key replaces the earlier value.
        cache.put(key, value);
    }

    /* THUNDER_START */
    public static Thunder thunderState;
    /* THUNDER_END */
}
