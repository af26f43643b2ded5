/*
 * Parses a startup ad from one flat JSON object and reads the shared ad fields from the same
 * object. show_interval, from_time and to_time are required, so a missing timing key makes the
 * parse throw JSONException.
 */
package com.netease.cbg.models;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupAdvertise {
    public final static String IMG_PATH_IN_UPDATABLE_DIR = "startup_images/startup.png";

    public int showInterval;
    public long fromTime;
    public long toTime;
    public Advertise advertise;

    public static StartupAdvertise parseStartupAdvertise(JSONObject adInfo) throws JSONException {
        StartupAdvertise startupAdvertise = new StartupAdvertise();
        startupAdvertise.showInterval = adInfo.getInt("show_interval");
        startupAdvertise.fromTime = adInfo.getLong("from_time");
        startupAdvertise.toTime = adInfo.getLong("to_time");
        startupAdvertise.advertise = Advertise.parseAdvertise(adInfo);
        return startupAdvertise;
    }
}
