/*
 * Parses an image ad from one flat JSON object. icon is required, and the shared ad fields come
 * from the same object through Advertise.parseAdvertise.
 */
package com.netease.cbg.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureAdvertise {
    public String icon;
    public Advertise advertise;

    public static PictureAdvertise parsePictureAdvertise(JSONObject adInfo) throws JSONException {
        PictureAdvertise pictureAdvertise = new PictureAdvertise();
        pictureAdvertise.icon = adInfo.getString("icon");
        pictureAdvertise.advertise = Advertise.parseAdvertise(adInfo);
        return pictureAdvertise;
    }
}
