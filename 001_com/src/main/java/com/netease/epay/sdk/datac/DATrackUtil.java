package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.datacoll.DataPointV1;

import java.util.Map;

/** Analytics of the SDK: its switches and its events. */
public class DATrackUtil {
    /** Whether analytics events are collected at all. */
    public static boolean enableLoghub = true;

    private DATrackUtil() {
    }

    /** Records an event of a page (category "pay" for the pay pages) with its attributes. */
    public static void trackEvent(String eventId, String category, String page, Map<String, ?> attributes) {
        DataPointV1 point = new DataPointV1();
        point.eventId = eventId;
        point.category = category;
        point.page = page;
        point.userId = BaseData.getCurrentAccountId();
        if (attributes != null) {
            for (Map.Entry<String, ?> entry : attributes.entrySet()) {
                point.attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        point.eventTrackingMap = BaseData.eventTrackingMap;
        DataCollect.append(point);
    }

    /** Records that a suggested action for an error was shown or taken (the action's name). */
    public static void trackSuggestActionOccur(String action, String errorCode, String errorDesc) {
        Map<String, String> attributes = new java.util.HashMap<>();
        attributes.put("errorCode", errorCode);
        attributes.put("errorDesc", errorDesc);
        trackEvent(action, "suggestAction", null, attributes);
    }
}
