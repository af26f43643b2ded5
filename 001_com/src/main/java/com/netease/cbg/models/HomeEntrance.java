/*
 * Data for one home-screen entrance: icon, labels, action, and an optional advertise it came from.
 * getIconUrl picks the light or dark icon according to the current DarkModeManager mode.
 * traceClick reports a click by copying the given event, folding in the advertise's log_data
 * through appendPassThroughLog, and adding the entrance name and action before handing the event
 * to EventTracker.
 */
package com.netease.cbg.models;

import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.advertise.Advertise;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.darkmode.DarkModeManager;
import app.event.BaseLogEvent;

public class HomeEntrance {
    public String name;
    public String icon;
    public String icon_dark;
    public String tags;
    public String action;
    public String log_tid;
    public boolean judge_select;
    public boolean support_exposure;
    public String flag;
    public String second_icon;
    public String second_name;
    public String second_action;
    public List<String> app_channel_list;
    public List<String> app_type_list;
    public String label_img;

    /**
     * Marked transient, so serializers that honor the modifier leave it out; when it is null,
     * appendPassThroughLog adds nothing.
     */
    public transient Advertise rawAdvertise;

    /**
     * Copies every key of the advertise's log_data into the event's params as strings, replacing
     * existing keys of the same name. entrance must be non-null.
     */
    public static void appendPassThroughLog(BaseLogEvent log, HomeEntrance entrance) {
        if (thunder != null) {
            Class[] cs = {BaseLogEvent.class, HomeEntrance.class};
            if (ThunderUtil.canDrop(new Object[]{log, entrance}, cs, null, thunder, true, 17350)) {
                ThunderUtil.dropVoid(new Object[]{log, entrance}, cs, null, thunder, true, 17350);
                return;
            }
        }
        ThunderUtil.canTrace(17350);
        if (entrance.rawAdvertise == null) {
            return;
        }
        JSONObject data = entrance.rawAdvertise.log_data;
        if (data != null && data.length() > 0) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so a number or a nested object arrives as
                // its string form.
                String value = data.optString(key);
                log.getParams().put(key, value);
            }
        }
    }

    /**
     * Falls back to icon, which may itself be null, when not in dark mode or when icon_dark is
     * null or empty.
     */
    public String getIconUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17351)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17351);
        }
        ThunderUtil.canTrace(17351);
        String originalIconUrl = this.icon;
        if (DarkModeManager.INSTANCE.isDarkMode() && !TextUtils.isEmpty(icon_dark)) {
            return icon_dark;
        }
        return originalIconUrl;
    }

    /**
     * A null event means nothing is tracked. The advertise keys, text and action_url are added to
     * a clone rather than to the caller's event. text and action_url are put after the log_data
     * keys.
     */
    public void traceClick(View view, BaseLogEvent baseLogEvent) {
        if (thunder != null) {
            Class[] cs = {View.class, BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{view, baseLogEvent}, cs, this, thunder, false, 17349)) {
                ThunderUtil.dropVoid(new Object[]{view, baseLogEvent}, cs, this, thunder, false, 17349);
                return;
            }
        }
        ThunderUtil.canTrace(17349);
        if (baseLogEvent == null) {
            return;
        }
        BaseLogEvent event2 = baseLogEvent.clone();
        appendPassThroughLog(event2, this);
        EventTracker.getInstance().trackEvent(view, event2.putString("text", name).putString("action_url", action));
    }

    public static Thunder thunder;
}
