/*
 * Reads local switches for automatic event tracking from a private SharedPreferences file named
 * after the app package. It provides an on/off flag that defaults to true and a sample rate that
 * defaults to 1.0. It also provides a per-install random rate in (0, 1] that is created on first
 * read and stored, so later reads return the same value.
 */
package tracking2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自动埋点的本地配置
 */

public class TrackerSettings {

    private static final String KEY_ENABLE = "key_enable";
    private static final String KEY_SAMPLE_RATE = "key_sample_rate";
    private static final String KEY_LOCAL_SAMPLE_KEY = "key_local_sample_rate";

    private SharedPreferences prefs;

    public TrackerSettings(Context context) {
        String prefName = context.getPackageName() + ".auto_tracker_setting";
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLE, true);
    }

    public float getSampleRate() {
        return prefs.getFloat(KEY_SAMPLE_RATE, 1.0f);
    }

    public float getLocalSampleRate() {
        if (!prefs.contains(KEY_LOCAL_SAMPLE_KEY)) {
            // 生成1-10000的随机数，保证大于0
            float rate = (float) (Math.abs(new Object().hashCode()) % 10000 + 1) / 10000;
            prefs.edit().putFloat(KEY_LOCAL_SAMPLE_KEY, rate).apply();
            return rate;
        }
        return prefs.getFloat(KEY_LOCAL_SAMPLE_KEY, 0);
    }
}
