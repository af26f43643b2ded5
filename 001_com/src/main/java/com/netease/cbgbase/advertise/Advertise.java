/*
 * Holds one advertise entry parsed from server JSON and decides whether it may be shown. parse and
 * parseList build entries and drop those outside the app version range or past their end time. The
 * check methods gate display by show interval, daily show count and earlier clicks. The record
 * methods write shows and clicks to the shared AdvertiseSetting singleton, which the check methods
 * read back, so a caller checks, shows, then records. show_type picks whose history counts: for
 * device-wide entries the urs is blanked so every user shares one record, while urs entries need a
 * non-empty urs.
 */
package com.netease.cbgbase.advertise;

import android.text.TextUtils;

import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advertise {
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_BROWSER_WITH_LOGIN = "browser_with_login";
    public static final String TYPE_WEBVIEW = "webview";//内部webview
    public static final String TYPE_DO_NOTHING = "donothing";//什么都不做
    public static final String TYPE_TOPIC = "topic";//话题
    public static final String TYPE_INNER_ACTION = "inner_action";
    /**
     * parse clamps showMilliseconds into this range, from 1000 to 5000 ms.
     */
    public static final int MIN_LOADING_ADVERTISE_TIME = 1000;
    public static final int MAX_LOADING_ADVERTISE_TIME = 5000;

    public static final String SHOW_TYPE_DEVICE = "fingerprint";
    public static final String SHOW_TYPE_URS = "urs";

    public static final String ADVERTISE_TYPE_NORMAL = "normal";
    public static final String ADVERTISE_TYPE_AUTO_TOPIC = "auto_topic";
    public static final String ADVERTISE_TYPE_GAME_REC = "game_rec";
    public static final String ADVERTISE_TYPE_GAME_CENTER = "game_center";

    public String mMinAppVersion;
    public String mMaxAppVersion;
    public String id;
    public String type;
    public String icon;
    public String url;
    public String title;
    public String content;
    public String time_desc;
    public int time;
    public String tid;
    /**
     * 结束时间, 时间戳, 单位毫秒. 默认值是 0, 即不会结束
     */
    public long end_timestamp;
    public boolean is_invalid;
    /**
     * Device-wide counting is the default, and parse also falls back to it when show_type is
     * absent.
     */
    public String show_type = SHOW_TYPE_DEVICE;

    public boolean is_recommend;

    public String default_icon;
    public String selected_icon;
    public String icon_text_color;
    public String selected_icon_text_color;
    public String icon_key;
    public String navigation_background;
    public String entrance_background;

    public String advertise_type;

    @Deprecated
    public String icon_dark_mode;   // 此字段废弃，优先使用 icon_dark
    public String icon_dark;    // 应该用此字段
    public int show_interval;   // 距上次访问时间需要间隔的时间（单位：小时）

    /**
     * Falls back to the light icon whenever dark mode is off or no dark icon is set; with icon "a"
     * and both dark fields empty, dark mode still returns "a".
     */
    public String getIconUrl(boolean isDarkMode)
    {
        String lightModeIconUrl = icon;
        if (isDarkMode && !TextUtils.isEmpty(getIconDarkUrl()))
        {
            return getIconDarkUrl();
        }
        return lightModeIconUrl;
    }

    /**
     * Prefers icon_dark; when that is null or empty, icon_dark_mode is returned as it is, which
     * parse sets to an empty string if the key is absent.
     */
    public String getIconDarkUrl()
    {
        String darkModeIconUrl = null;
        if (!TextUtils.isEmpty(icon_dark))
        {
            return icon_dark;
        }
        else
        {
            darkModeIconUrl = icon_dark_mode;
        }
        return darkModeIconUrl;
    }

    /**
     * parse wraps the full advertise JSON here, so flags such as is_hide_after_click are read from
     * the entry's top level.
     */
    public JsonWrapper extraConfig = new JsonWrapper();

    /**
     * Only values above zero are enforced by checkAdvertiseShowCount and recordShowOneTime; the
     * default Integer.MAX_VALUE stays in place when neither daily-limit key is sent.
     */
    public int showTimesPerDay = Integer.MAX_VALUE; //0:not limited, positive int means limited showtime per day
    /**
     * After parse this is always within MIN_LOADING_ADVERTISE_TIME and MAX_LOADING_ADVERTISE_TIME.
     */
    public int showMilliseconds; //show ms
    public JSONObject log_data;

    public JSONObject transmit_info;
    public static JSONObject last_transmit_info;


    /**
     * Builds "00_", the advertise id, "_", then the current epoch millis; id "12" gives "00_12_"
     * followed by the millisecond count, so entries parsed in different milliseconds get different
     * tickets.
     */
    private static String generateTicketId(String advertiseId) {
        StringBuilder ticketId = new StringBuilder();
        ticketId.append("00_");
        ticketId.append(advertiseId).append("_");
        ticketId.append(System.currentTimeMillis());
        return ticketId.toString();
    }

    /**
     * An end_timestamp of zero or below means the entry never ends; otherwise it has ended once
     * the current time is strictly past it.
     */
    public boolean isTimeEnd() {
        if (end_timestamp <= 0) {
            return false;
        }
        return end_timestamp < System.currentTimeMillis();
    }

    /**
     * Empty bounds are not checked. A non-empty bound that AppUtils.isValidVersion rejects makes
     * the entry unsupported, as does a minimum whose comparison with the current version is below
     * zero or a maximum whose comparison is above zero.
     */
    public boolean isVersionSupport() {
        if (!TextUtils.isEmpty(mMinAppVersion)) {
            if (!AppUtils.isValidVersion(mMinAppVersion) || AppUtils.compareWithCurrentVersion(mMinAppVersion) < 0) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(mMaxAppVersion)) {
            return AppUtils.isValidVersion(mMaxAppVersion) && AppUtils.compareWithCurrentVersion(mMaxAppVersion) <= 0;
        }
        return true;
    }

    /**
     * show_interval is in hours, so 24 means more than 86,400,000 ms must have passed since
     * last_access_time, which both show and click records update. With no record the time reads 0
     * and the check passes, and Math.abs makes a stored time ahead of the clock count the same
     * way.
     */
    public boolean checkAdvertiseShowInterval(String urs) {
        // Entries counted per urs cannot pass without a non-empty urs to count against.
        if (SHOW_TYPE_URS.equals(show_type) && TextUtils.isEmpty(urs)) {
            return false;
        }

        if (show_interval == 0)
            return true;

        JSONObject advertiseSetting = AdvertiseSetting.getInstance().getAdvertiseSetting(this);
        long lastShowTime = advertiseSetting.optLong("last_access_time");

        return Math.abs(System.currentTimeMillis() - lastShowTime) > show_interval * 60L * 60L * 1000L;
    }

    /**
     * Checks run in order: daily show cap, then hide-after-any-click, then hide-after-click-today.
     * Each flag is read from extraConfig, and the first failure returns false.
     */
    public boolean checkAdvertiseShowCount(String urs) {
        if (SHOW_TYPE_URS.equals(show_type) && TextUtils.isEmpty(urs)) {
            return false;
        }

        // Device-wide entries count under the empty urs, matching the keys that the
        // AdvertiseSetting record methods write for them.
        if (SHOW_TYPE_DEVICE.equals(show_type)) {
            urs = "";
        }
        //检查显示次数
        if (showTimesPerDay > 0) {
            int todayShowTimes = AdvertiseSetting.getInstance().getAdvertiseTodayShowTimes(this, urs);
            // A cap of 3 with 3 shows already recorded today returns false.
            if (showTimesPerDay <= todayShowTimes) {
                return false;
            }
        }

        if (extraConfig.getBoolean("is_hide_after_click")) {//点击后如果不显示，则
            if (AdvertiseSetting.getInstance().hasAdvertiseClickedOnce(this, urs)) {//如果有点击则不显示
                return false;
            }
        }

        if (extraConfig.getBoolean("is_today_hide_after_click")) {//当天点击后如果不显示，则
            if (AdvertiseSetting.getInstance().hasAdvertiseTodayClicked(this, urs)) {//如果有点击则不显示
                return false;
            }
        }

        return true;
    }

    /**
     * Clicks are stored only when one of the hide-after-click flags is set, since only those
     * checks read click history.
     */
    public void recordClickOneTime(String urs) {
        //记录有点击
        if (extraConfig.getBoolean("is_hide_after_click") || extraConfig.getBoolean("is_today_hide_after_click")) {
            AdvertiseSetting.getInstance().recordAdvertiseClick(this, urs);
        }
    }

    /**
     * Shows are stored only when a positive daily cap exists for checkAdvertiseShowCount to
     * compare against.
     */
    public void recordShowOneTime(String urs) {
        if (showTimesPerDay > 0) {
            AdvertiseSetting.getInstance().recordAdvertiseShow(this, urs);
        }
    }

    /**
     * Missing keys fall back to optString's empty string or to zero or false. The exceptions are
     * type, which defaults to "webview", and show_type, which defaults to device-wide.
     */
    public static Advertise parse(JSONObject jsonObject, String tid) throws JSONException {
        Advertise advertise = new Advertise();
        advertise.type = jsonObject.optString("type", "webview");
        advertise.id = jsonObject.optString("id");
        advertise.icon = jsonObject.optString("icon");
        advertise.url = jsonObject.optString("url");
        advertise.title = jsonObject.optString("title");
        advertise.content = jsonObject.optString("content");
        advertise.time_desc = jsonObject.optString("time_desc");
        advertise.time = jsonObject.optInt("time");
        advertise.is_invalid = jsonObject.optBoolean("is_invalid");
        advertise.end_timestamp = jsonObject.optLong("end_timestamp");
        advertise.show_type = jsonObject.optString("show_type", SHOW_TYPE_DEVICE);
        advertise.is_recommend = jsonObject.optBoolean("is_recommend");
        advertise.default_icon = jsonObject.optString("default_icon");
        advertise.selected_icon = jsonObject.optString("selected_icon");
        advertise.icon_text_color = jsonObject.optString("icon_text_color");
        advertise.selected_icon_text_color = jsonObject.optString("selected_icon_text_color");
        advertise.icon_key = jsonObject.optString("icon_key");
        advertise.navigation_background = jsonObject.optString("navigation_background");
        advertise.entrance_background = jsonObject.optString("entrance_background");
        advertise.mMaxAppVersion = jsonObject.optString("max_app_version");
        advertise.mMinAppVersion = jsonObject.optString("min_app_version");
        // A missing show_milliseconds becomes Integer.MAX_VALUE and then the 5000 ms ceiling
        // below; a value of 300 would rise to 1000.
        advertise.showMilliseconds = jsonObject.optInt("show_milliseconds", Integer.MAX_VALUE);
        // show_times_per_day wins when both keys are present; with neither, showTimesPerDay keeps
        // its field default.
        if (jsonObject.has("show_times_per_day")) {
            advertise.showTimesPerDay = jsonObject.optInt("show_times_per_day", Integer.MAX_VALUE);
        } else if (jsonObject.has("day_show_limit_times")) {
            advertise.showTimesPerDay = jsonObject.optInt("day_show_limit_times", Integer.MAX_VALUE);
        }
        if (advertise.showMilliseconds < MIN_LOADING_ADVERTISE_TIME) {
            advertise.showMilliseconds = MIN_LOADING_ADVERTISE_TIME;
        } else if (advertise.showMilliseconds > MAX_LOADING_ADVERTISE_TIME) {
            advertise.showMilliseconds = MAX_LOADING_ADVERTISE_TIME;
        }
        advertise.extraConfig = new JsonWrapper(jsonObject);
        advertise.log_data = jsonObject.optJSONObject("log_data");
        advertise.tid = tid;
        advertise.advertise_type = jsonObject.optString("advertise_type");


        advertise.icon_dark_mode = jsonObject.optString("icon_dark_mode");
        advertise.icon_dark = jsonObject.optString("icon_dark");
        advertise.show_interval = jsonObject.optInt("show_interval");


        //服务端透传信息
        JSONObject jsbs = new JSONObject();
        // optJSONObject gives null for a missing or non-object bs_id, and JSONObject.put with a
        // null value stores no mapping, so bs then has no bs_id.
        jsbs.put("bs_id", jsonObject.optJSONObject("bs_id"));
        jsbs.put("bs_type", jsonObject.optInt("bs_type"));
        jsbs.put("ticket_id", generateTicketId(advertise.id));

        // transmit_info ends as {"bs": {bs_id, bs_type, ticket_id}, "time": parse time in ms as a
        // string}.
        advertise.transmit_info = new JSONObject();
        advertise.transmit_info.put("bs", jsbs);
        advertise.transmit_info.put("time", String.valueOf(System.currentTimeMillis()));

        return advertise;
    }

    /**
     * A null array yields null rather than an empty list. An element that is not a JSON object
     * throws from getJSONObject and aborts the whole list.
     */
    public static List<Advertise> parseList(JSONArray jsonArray, String tid) throws JSONException {
        ArrayList<Advertise> result = new ArrayList<>();
        if (jsonArray == null) {
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Advertise advertise = parse(jsonArray.getJSONObject(i), tid);
            // Entries outside the version range or past end_timestamp are left out of the result.
            if (advertise.isVersionSupport() && !advertise.isTimeEnd()) {
                result.add(advertise);
            }
        }
        return result;
    }

}
