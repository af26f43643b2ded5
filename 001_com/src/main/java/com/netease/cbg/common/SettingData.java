/*
 * Holds app settings in memory, loaded once from a private SharedPreferences file when the lazily
 * created singleton is built. The static getters and setters read and change only the fields of
 * that instance. Nothing reaches storage until save or saveData is called on it, and that call
 * writes all six keys together. Setters return the instance, so a change can be chained straight
 * into save(). The interval request times are kept as a map and stored as a JSON string.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Map;

public class SettingData {
    public static Thunder thunder;

    private SharedPreferences preferences;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static SettingData instance;

    public String currentIdentifier;
    public String recentLoginGames;
    /**
     * Parsed from the interval_request_times JSON string. That string defaults to {}, so the first
     * run gets an empty map.
     */
    private Map<String, Long> requestTimes;
    private String checkUpdateData;
    private String autoConfigLastModified;
    private String fileUpdateRootUrl;

    public SettingData() {
        // Needs CbgApp.getContext() to be available. All values are read here once, so later
        // writes to the file by other code are not seen by this instance.
        preferences = CbgApp.getContext().getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);

        currentIdentifier = preferences.getString("current_product_identifier", null);
        recentLoginGames = preferences.getString("recent_login_games", null);

        String requestTimesJson = preferences.getString("interval_request_times", "{}");
        // Example: a stored value of {"list":120} becomes a map with the key list mapped to 120.
        requestTimes = GsonFactory.getGson().fromJson(requestTimesJson, new TypeToken<Map<String, Long>>() {
        }.getType());

        checkUpdateData = preferences.getString("check_update_data", null);

        // Unlike the other strings, this one defaults to an empty string rather than null.
        autoConfigLastModified = preferences.getString("auto_config_file_last_modified", "");
        fileUpdateRootUrl = preferences.getString("file_update_root_url", null);
    }


    /**
     * Builds the instance on the first call, which is when the preferences are read.
     */
    public static SettingData getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1670)) {
            return (SettingData) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1670);
        }
        if (instance == null) {
            instance = new SettingData();
        }

        return instance;
    }

    public static String getCurrentIdentifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1671)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1671);
        }
        return getInstance().currentIdentifier;
    }

    public static SettingData setCurrentIdentifier(String currentIdentifier) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{currentIdentifier}, paramsType, null, thunder, true, 1672)) {
                return (SettingData) ThunderUtil.drop(new Object[]{currentIdentifier}, paramsType, null, thunder, true, 1672);
            }
        }
        // Changes memory only; call save on the returned instance to persist the new value.
        getInstance().currentIdentifier = currentIdentifier;
        return getInstance();
    }

    public static SettingData removeCurrentIdentifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1673)) {
            return (SettingData) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1673);
        }
        // Clears the identifier in memory; once saved, a new instance reads it back as null.
        getInstance().currentIdentifier = null;
        return getInstance();
    }

    public static String getRecentLoginGames() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1674)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1674);
        }
        return getInstance().recentLoginGames;
    }

    public static SettingData setRecenLoginGames(String recentLoginGames) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{recentLoginGames}, paramsType, null, thunder, true, 1675)) {
                return (SettingData) ThunderUtil.drop(new Object[]{recentLoginGames}, paramsType, null, thunder, true, 1675);
            }
        }
        getInstance().recentLoginGames = recentLoginGames;
        return getInstance();
    }

    /**
     * Returns null for a key that was never set, so unboxing the result without a null check
     * throws NullPointerException.
     */
    public static Long getRequestTime(String key) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, paramsType, null, thunder, true, 1676)) {
                return (Long) ThunderUtil.drop(new Object[]{key}, paramsType, null, thunder, true, 1676);
            }
        }
        return getInstance().requestTimes.get(key);
    }

    public static SettingData setRequestTime(String key, Long time) {
        if (thunder != null) {
            Class[] paramsType = {String.class, Long.class};
            if (ThunderUtil.canDrop(new Object[]{key, time}, paramsType, null, thunder, true, 1677)) {
                return (SettingData) ThunderUtil.drop(new Object[]{key, time}, paramsType, null, thunder, true, 1677);
            }
        }
        getInstance().requestTimes.put(key, time);
        return getInstance();
    }


    /**
     * This getter and the five accessors after it have no ThunderUtil check and always use the
     * instance fields directly.
     */
    public static String getCheckUpdateData() {
        return getInstance().checkUpdateData;
    }

    public static SettingData setCheckUpdateData(String checkUpdateData) {
        getInstance().checkUpdateData = checkUpdateData;
        return getInstance();
    }

    public static String getAutoConfigFileLastModified() {
        return getInstance().autoConfigLastModified;
    }

    public static SettingData setAutoConfigFileLastModified(String lastModified) {
        getInstance().autoConfigLastModified = lastModified;
        return getInstance();
    }

    public static String getFileUpdateRootUrl() {
        return getInstance().fileUpdateRootUrl;
    }

    public static SettingData setFileUpdateRootUrl(String fileUpdateRootUrl) {
        getInstance().fileUpdateRootUrl = fileUpdateRootUrl;
        return getInstance();
    }

    /**
     * Delegates to saveData. Each of the two has its own ThunderUtil check, so one can be diverted
     * while the other still runs.
     */
    public void save() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1679)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1679);
            return;
        }
        saveData();
    }

    /**
     * Writes this object's own fields. Call it on the getInstance() object, because a SettingData
     * built with the public constructor has separate fields and would write those instead.
     */
    public void saveData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1678)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1678);
            return;
        }
        // commit() writes synchronously on the calling thread. All six keys are rewritten every
        // time, and putString with a null value removes the key, so a null field reads back as its
        // default.
        preferences.edit()
                .putString("current_product_identifier", currentIdentifier)
                .putString("recent_login_games", recentLoginGames)
                .putString("interval_request_times", GsonFactory.getGson().toJson(requestTimes))
                .putString("check_update_data", checkUpdateData)
                .putString("auto_config_file_last_modified", autoConfigLastModified)
                .putString("file_update_root_url", fileUpdateRootUrl)
                .commit();
    }

}
