/*
 * Reads and writes single string values in one private preferences file. A null context is treated
 * as having no store: reads return the default and writes do nothing.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String getString(Context context, String key, String defValue) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("epaysdk_config_shareid",0);
            return sp.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("epaysdk_config_shareid",0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates memory at once and writes to disk in the background, so a following
            // getString already sees the value.
            editor.apply();
        }
    }

}
