/*
 * Keeps each advertise's show and click timestamps in a preferences store, as one JSON string
 * under "ad_info_" plus the advertise id. Each string holds a separate timestamp array per user
 * key and a last_access_time updated on every record. Advertise reads the counts through
 * getInstance and writes them through the record methods. Each record appends the current time,
 * drops stamps outside the last 15 days and writes the whole object back. Construction deletes
 * stored entries whose last_access_time is over 15 days old or in the future. Parsed objects are
 * kept in static maps shared by all instances and reused while the stored string is unchanged.
 */
package com.netease.cbgbase.advertise;

import android.text.TextUtils;

import app.AppGlobals;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储广告配置，如点击次数点击时间等
 */
public class AdvertiseSetting extends PrefsWrapper {
    private static final String prefix_advertise = "ad_info";
    private static final String SETTING_NAME = "advertise_setting_v2";
    private static final String key_last_access_time = "last_access_time";
    private static final String key_show_times = "key_show_times";
    private static final String key_click_times = "key_click_times";

    /**
     * 15 days is 1,296,000,000 ms, which still fits in an int.
     */
    private static final int sDurationOld = 15 * 24 * 60 * 60 * 1000; //15 day;
    /**
     * The raw offset, without daylight saving, is read once at class load; isSameDay shifts by it
     * to compare local calendar days.
     */
    private static final long sTimeOffset = TimeZone.getDefault().getRawOffset();

    /**
     * Keyed by preference key and shared by the singleton and the per-product stores. An entry is
     * reused only when the stored string equals the one it was parsed from.
     */
    private static Map<String, JSONObject> sSettingCache = new HashMap<>();
    private static Map<String, String> sSettingStrCache = new HashMap<>();
    private static LazyValue<AdvertiseSetting> singleton = new LazyValue<AdvertiseSetting>() {
        @Override
        protected AdvertiseSetting init() {
            return new AdvertiseSetting();
        }
    };

    private AdvertiseSetting() {
        super(AppGlobals.getAppContext(), SETTING_NAME);
        //删除15天之前的
        cleanOldAdvertise();
    }

    /** The settings of one product (ProductAdvertiseSetting): a store of their own, cleaned the same way. */
    protected AdvertiseSetting(String product) {
        super(AppGlobals.getAppContext(), SETTING_NAME + "_" + product);
        cleanOldAdvertise();
    }

    /**
     * A cache hit needs the exact same string. Any change, including writes by the record methods,
     * parses afresh and replaces both map entries. The returned object is shared, so callers that
     * change it also change the cached copy.
     */
    private JSONObject buildSetting(String key, String value) throws JSONException {
        if (TextUtils.equals(value, sSettingStrCache.get(key))) {
            return sSettingCache.get(key);
        }

        JSONObject ret = new JSONObject(value);
        sSettingStrCache.put(key, value);
        sSettingCache.put(key, ret);

        return ret;
    }

    /**
     * An entry without last_access_time reads 0 and is deleted, as is one dated after now, while
     * an entry that fails to parse is kept. Keys are collected first and removed after the loop.
     */
    private void cleanOldAdvertise() {
        try {
            String[] keys = allKeys();
            List<String> wantToDel = new ArrayList<>();
            for (String key : keys) {
                if (key != null && key.startsWith(prefix_advertise)) {
                    try {
                        JSONObject jsonObject = new JSONObject(getString(key));
                        long lastAccessTime = jsonObject.optLong(key_last_access_time);
                        if (lastAccessTime < System.currentTimeMillis() - sDurationOld) {
                            wantToDel.add(key);
                        } else if (jsonObject.optLong(key_last_access_time) > System.currentTimeMillis()) {
                            wantToDel.add(key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            for (String key : wantToDel) {
                remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps stamps in the window from now minus 15 days (exclusive) to now (inclusive). A
     * non-numeric item reads 0 and is dropped, and a null input gives an empty array.
     */
    private JSONArray filterOldTime(JSONArray tm) {
        JSONArray newTm = new JSONArray();
        if (tm != null) {
            for (int i = 0; i < tm.length(); i++) {
                long item = tm.optLong(i);
                if (item <= System.currentTimeMillis() && item > System.currentTimeMillis() - sDurationOld) {
                    newTm.put(item);
                }
            }
        }
        return newTm;
    }

    private String getAdvertiseSettingKey(Advertise advertise) {
        return String.format("%s_%s", prefix_advertise, advertise.id);
    }


    /**
     * null and "" both give the bare key, so device-wide records and calls without a urs share one
     * array; urs "x" gives "key_show_timesx".
     */
    private String getTimesKey(String TIMES_KEY, String urs) {
        return TIMES_KEY + (urs == null ? "" : urs);
    }

    /**
     * Counts every stored show stamp for the key, not only today's; stamps are pruned to 15 days
     * only when a new one is recorded.
     */
    public int getAdvertiseAllShowTimes(Advertise advertise, String urs) {
        JSONObject advertiseSetting = getAdvertiseSetting(advertise);
        String timeKey = getTimesKey(key_show_times, urs);
        JSONArray timesArray = advertiseSetting.optJSONArray(timeKey);
        if (timesArray != null) {
            return timesArray.length();
        } else {
            return 0;
        }
    }

    /**
     * A missing or empty value is replaced in the store by "{}" and a fresh object is returned. A
     * value that fails to parse is reset the same way, so the record methods always get an object
     * to add to.
     */
    public JSONObject getAdvertiseSetting(Advertise advertise) {
        JSONObject setting;
        String prefKey = getAdvertiseSettingKey(advertise);
        String strValue = getString(prefKey);
        if (TextUtils.isEmpty(strValue)) {
            setting = new JSONObject();
            putString(prefKey, setting.toString());
        } else {
            try {
                setting = buildSetting(getAdvertiseSettingKey(advertise), strValue);
            } catch (Exception e) {
                e.printStackTrace();
                setting = new JSONObject();
                putString(prefKey, setting.toString());
            }
        }
        return setting;
    }

    /**
     * 获取当天的广告被展示次数
     */
    public int getAdvertiseTodayShowTimes(Advertise advertise, String urs) {
        int result = 0;
        try {
            JSONObject advertiseSetting = getAdvertiseSetting(advertise);
            String timeKey = getTimesKey(key_show_times, urs);
            JSONArray timesArray = advertiseSetting.optJSONArray(timeKey);
            if (timesArray != null) {
                for (int i = 0; i < timesArray.length(); i++) {
                    long oldTime = timesArray.getLong(i);
                    if (isSameDay(System.currentTimeMillis(), oldTime)) {
                        result++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * With an offset of +8 h, 23:00 local and 01:00 local on the next day give day numbers one
     * apart, so they are not the same day.
     */
    private boolean isSameDay(long time1, long time2) {
        time1 += sTimeOffset;
        time2 += sTimeOffset;

        return time1 / (1000 * 3600 * 24) == time2 / (1000 * 3600 * 24);
    }

    /**
     * 判断广告是否被点击过
     */
    public boolean hasAdvertiseClickedOnce(Advertise advertise, String urs) {
        boolean result = false;
        try {
            JSONObject advertiseSetting = getAdvertiseSetting(advertise);
            String timeKey = getTimesKey(key_click_times, urs);
            JSONArray timesArray = advertiseSetting.optJSONArray(timeKey);
            if (timesArray != null) {
                result = timesArray.length() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断广告今日是否被点击过
     */
    public boolean hasAdvertiseTodayClicked(Advertise config, String urs) {
        int todayShowTimes = 0;
        try {
            JSONObject advertiseSetting = getAdvertiseSetting(config);
            String timeKey = getTimesKey(key_click_times, urs);
            JSONArray timesArray = advertiseSetting.optJSONArray(timeKey);
            if (timesArray != null) {
                for (int i = 0; i < timesArray.length(); i++) {
                    long oldTime = timesArray.getLong(i);
                    if (isSameDay(System.currentTimeMillis(), oldTime)) {
                        todayShowTimes++;
                    }
                }
                return todayShowTimes > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 点击后
     */
    public void recordAdvertiseClick(Advertise advertise, String urs) {
        if (Advertise.SHOW_TYPE_DEVICE.equals(advertise.show_type)) {
            urs = "";
        }
        try {
            JSONObject setting = getAdvertiseSetting(advertise);

            setting.put(key_last_access_time, System.currentTimeMillis());

            String timeKey = getTimesKey(key_click_times, urs);
            // Creating the array first matters because getJSONArray throws on a missing key.
            if (!setting.has(timeKey)) {
                setting.put(timeKey, new JSONArray());
            }
            JSONArray timeArray = setting.getJSONArray(timeKey);
            timeArray.put(System.currentTimeMillis());
            timeArray = filterOldTime(timeArray);
            setting.put(timeKey, timeArray);

            putString(getAdvertiseSettingKey(advertise), setting.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as recordAdvertiseClick but on the show array. The updated last_access_time also
     * restarts Advertise's show_interval wait and keeps the entry from being cleaned.
     */
    public void recordAdvertiseShow(Advertise advertise, String urs) {
        if (Advertise.SHOW_TYPE_DEVICE.equals(advertise.show_type)) {
            urs = "";
        }
        try {
            JSONObject setting = getAdvertiseSetting(advertise);

            setting.put(key_last_access_time, System.currentTimeMillis());

            String timeKey = getTimesKey(key_show_times, urs);
            if (!setting.has(timeKey)) {
                setting.put(timeKey, new JSONArray());
            }
            JSONArray timeArray = setting.getJSONArray(timeKey);
            timeArray.put(System.currentTimeMillis());
            timeArray = filterOldTime(timeArray);
            setting.put(timeKey, timeArray);
            putString(getAdvertiseSettingKey(advertise), setting.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LazyValue.init supplies the instance, built by the private constructor on the
     * "advertise_setting_v2" store.
     */
    public static AdvertiseSetting getInstance() {
        return singleton.get();
    }

    // The device-wide records (no urs), for advertises shown to whoever uses the device.
    public int getAdvertiseTodayShowTimes(Advertise advertise) {
        return getAdvertiseTodayShowTimes(advertise, null);
    }

    public boolean hasAdvertiseClickedOnce(Advertise advertise) {
        return hasAdvertiseClickedOnce(advertise, null);
    }

    public boolean hasAdvertiseTodayClicked(Advertise advertise) {
        return hasAdvertiseTodayClicked(advertise, null);
    }

    /**
     * Returns last_access_time, which both show and click records set, or 0 when neither has been
     * recorded.
     */
    public long getLastShowTime(Advertise advertise)
    {
        return getAdvertiseSetting(advertise).optLong(AdvertiseSetting.key_last_access_time, 0);
    }
}
