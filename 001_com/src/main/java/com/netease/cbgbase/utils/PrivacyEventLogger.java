/*
 * Packs an event name and its spec into one JSON object and posts it to the shared live-data cache
 * under a fixed privacy-log key.
 */
package com.netease.cbgbase.utils;

import app.livedata.LiveDataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyEventLogger {
    public static void logEvent(String name, JSONObject spec) {
        JSONObject data = new JSONObject();
        try {
            data.put("name", name);
            data.put("spec", spec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveDataCache.INSTANCE.setValue("EVENT_PRIVACY_LOG_BASE", data);
    }
}
