package com.netease.epay.sdk.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;

import java.util.List;

/**
 * Degrade settings the server sends the SDK: which parts to switch off, by a rule. A rule is
 * "1" (always), a comma list of host app ids that it applies to, or empty (never).
 */
public class DemoteCfgData {
    public String faceDegrade;
    /** Where online-bank pay is switched off. */
    public String ebankPayDegrade;
    /** Where requests are timed (network performance monitoring). */
    public String npmSwitch;
    public H5cTrackFilterConfig h5cTrackFilterConfig;
    public CommonConfig commonConfig;

    /** Businesses whose H5 cashier telemetry is left out. */
    public static class H5cTrackFilterConfig {
        public List<String> blackList;
    }

    /** Settings that reach the apps of their gray rule only (a rule as above). */
    public static class CommonConfig {
        public String gray;
        /** The page that checks the device's network, offered on a web page's error view. */
        public String networkDiagnosticUrl;
    }

    public static boolean isGray(CommonConfig config) {
        return processRuleResult(BaseData.appId, config.gray);
    }

    /** Whether online-bank pay is switched off for this app. */
    public static boolean processEbankPayDegrade(Context context) {
        return BaseData.sCfgData != null && processRuleResult(BaseData.appId, BaseData.sCfgData.ebankPayDegrade);
    }

    public static boolean processRuleResult(String appId, String rule) {
        if (TextUtils.isEmpty(rule)) {
            return false;
        }
        if ("1".equals(rule.trim())) {
            return true;
        }
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        for (String id : rule.split(",")) {
            if (appId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
