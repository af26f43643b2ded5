/*
 * Turns one ad's JSON object into a flat holder of strings that the other ad parsers in this
 * package embed. Only type is required, and each other field is copied only when its key is
 * present and not JSON null, so an absent key leaves the field null.
 */
package com.netease.cbg.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertise {
    /**
     * These constants sit beside the type field, but parseAdvertise copies type as it is and never
     * compares it against them.
     */
    public final static String TYPE_GO_TO_PRODUCT = "go_to_product";
    public final static String TYPE_DO_NOTHING = "donothing";
    public final static String TYPE_GO_TO_APP = "go_to_app";
    public final static String TYPE_BROWSER = "browser";
    public final static String TYPE_WEBVIEW = "webview";
    public final static String TYPE_GAME_DETAIL = "game_detail";

    public String type;
    public String url;
    public String title;
    public String packageName;
    public String webUrl;
    public String product;
    public String webUrlOpenType;

    public static Advertise parseAdvertise(JSONObject adInfo) throws JSONException {
        Advertise advertise = new Advertise();
        // getString throws JSONException when type is missing, so a record without it fails the
        // whole parse.
        advertise.type = adInfo.getString("type");
        if (!adInfo.isNull("url"))
            advertise.url = adInfo.getString("url");
        if (!adInfo.isNull("web_url"))
            advertise.webUrl = adInfo.getString("web_url");
        if (!adInfo.isNull("web_url_open_type"))
            advertise.webUrlOpenType = adInfo.getString("web_url_open_type");
        if (!adInfo.isNull("title"))
            advertise.title = adInfo.getString("title");
        if (!adInfo.isNull("package"))
            advertise.packageName = adInfo.getString("package");
        if (!adInfo.isNull("product"))
            advertise.product = adInfo.getString("product");
        return advertise;
    }
}
