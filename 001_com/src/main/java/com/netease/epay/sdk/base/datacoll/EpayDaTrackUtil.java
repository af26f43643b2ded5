package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.HashMap;
import java.util.Map;

/** A page event of the SDK's analytics: where it happened, on what and how. */
public class EpayDaTrackUtil {
    private EpayDaTrackUtil() {
    }

    public static void trackEvent(String category, String page, String operateId, String element, String operateType,
                                  Map<String, String> params) {
        Map<String, String> attributes = params == null ? new HashMap<>() : new HashMap<>(params);
        attributes.put("element", element);
        attributes.put("operateType", operateType);
        DATrackUtil.trackEvent(operateId, category, page, attributes);
    }
}
