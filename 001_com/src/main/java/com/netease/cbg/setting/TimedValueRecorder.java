/*
 * Logs integer values with timestamps as a JSON array kept in one string preference, and sums the
 * values recorded within a recent window. recordValue parses the whole stored array, appends an
 * object holding the current wall-clock millis and the value, then writes the text back.
 * sumRecentValues parses the same text and adds up the entries that are recent enough. Neither
 * method removes entries, so the string grows with each record.
 */
package com.netease.cbg.setting;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.preference.StringPref;
import dranera.MainThreadErrorCatcher;

public class TimedValueRecorder {
    // 热修复拦截入口
    public static Thunder thunder;
    StringPref store;

    public TimedValueRecorder(String storeTag, PrefsWrapper prefs) {
        store = new StringPref(storeTag, prefs);
    }

    public void recordValue(int value) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(value)}, paramTypes, this, thunder, false, 11417)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(value)}, paramTypes, this, thunder, false, 11417);
                return;
            }
        }
        ThunderUtil.canTrace(11417);
        try {
            JSONArray array;
            // An empty store starts a new array; otherwise earlier records are parsed and kept.
            if (store.isEmpty()) {
                array = new JSONArray();
            } else {
                array = new JSONArray(store.read());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("value", value);
            array.put(jsonObject);
            store.write(array.toString());
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * time is a window in milliseconds back from now, inclusive. Example: with time 60000, an
     * entry 30000 ms old counts and one 90000 ms old does not.
     */
    public int sumRecentValues(long time) {
        Thunder thunder = TimedValueRecorder.thunder;
        int sum = 0;
        if (thunder != null) {
            Class[] paramTypes = {long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(time)}, paramTypes, this, TimedValueRecorder.thunder, false, 11418)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Long(time)}, paramTypes, this, TimedValueRecorder.thunder, false, 11418);
            }
        }
        ThunderUtil.canTrace(11418);
        ArrayList<Integer> list = new ArrayList<>();
        if (store.isEmpty()) {
            return sum;
        }
        try {
            JSONArray array = new JSONArray(store.read());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // A missing time reads as 0, which counts only when the window reaches back to the
                // epoch.
                long recordTime = jsonObject.optLong("time");
                int value = jsonObject.optInt("value");
                if (System.currentTimeMillis() - recordTime <= time) {
                    list.add(value);
                }
            }
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        return sum;
    }
}
