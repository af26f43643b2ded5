/*
 * Builds a text announcement ad from one flat JSON object. display_text is required, and
 * Advertise.parseAdvertise reads the shared ad fields from that same object.
 */
package com.netease.cbg.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceAdvertise {
    public String displayText;
    public Advertise advertise;

    public static AnnounceAdvertise parseAnnounceAdvertise(JSONObject announceInfo) throws JSONException {
        AnnounceAdvertise announceAdvertise = new AnnounceAdvertise();
        announceAdvertise.displayText = announceInfo.getString("display_text");
        announceAdvertise.advertise = Advertise.parseAdvertise(announceInfo);
        return announceAdvertise;
    }
}
