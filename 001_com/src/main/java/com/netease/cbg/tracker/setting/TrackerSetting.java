/*
 * Keeps the tracker's on/off switches and sample rates in a SharedPreferences file named after the
 * app package, with each switch defaulting to enabled and each of the two set rates to 1.0 until
 * set. The setters use apply, so the write to disk happens in the background.
 */
package com.netease.cbg.tracker.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackerSetting {

    private SharedPreferences prefs;

    public TrackerSetting(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".auto_tracker_setting", Context.MODE_PRIVATE);
    }

    public void setSampleRate(float rate) {
        prefs.edit().putFloat("key_sample_rate", rate).apply();
    }

    public float getSampleRate() {
        return prefs.getFloat("key_sample_rate", 1.0f);
    }

    public void setAutoSampleRate(float rate) {
        prefs.edit().putFloat("key_auto_sample_rate", rate).apply();
    }

    public float getAutoSampleRate() {
        return prefs.getFloat("key_auto_sample_rate", 1.0f);
    }

    public boolean isEnable() {
        return prefs.getBoolean("key_enable", true);
    }

    public boolean isAutoEnable() {
        return prefs.getBoolean("key_auto_enable", true);
    }

    public void setAutoEnable(boolean enable) {
        prefs.edit().putBoolean("key_auto_enable", enable).apply();
    }

    public void setEnable(boolean enable) {
        prefs.edit().putBoolean("key_enable", enable).apply();
    }

    /**
     * Draws a per-install rate once and keeps it: a hashCode of 123456789 gives 6789 + 1 = 6790,
     * stored as 0.679; results fall between 0.0001 and 1.0, and later calls return the stored
     * value.
     */
    public float getLocalSampleRate() {
        if (!prefs.contains("key_local_sample_rate")) {
            float sampleRate = (Math.abs(new Object().hashCode()) % 10000 + 1) / 10000.f;
            prefs.edit().putFloat("key_local_sample_rate", sampleRate).apply();
            return sampleRate;
        } else {
            return prefs.getFloat("key_local_sample_rate", 0.f);
        }
    }
}
