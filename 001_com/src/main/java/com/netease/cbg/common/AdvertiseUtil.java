/*
 * Builds the request URLs for the app-wide and per-product advertising configuration. Each method
 * first lets the static thunder hook supply the result through ThunderUtil under its own id.
 * Otherwise it collects app_name, device_type=android and, for the product URL, a non-empty
 * product. It then adds CbgHttpRequest.commonParams and appends them all to the path resolved by
 * GlobalConfig's root HTTP config.
 */
package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvertiseUtil {
    public static Thunder thunder;

    public static String getGlobalAdvertiseUrl(String appName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{appName}, argTypes, null, thunder, true, 1321)) {
                return (String) ThunderUtil.drop(new Object[]{appName}, argTypes, null, thunder, true, 1321);
            }
        }
        Map<String, String> params_map = new HashMap<String, String>();
        params_map.put("app_name", appName);
        params_map.put("device_type", "android");
        // Added after the local keys, so a common parameter with the same name replaces app_name
        // or device_type.
        params_map.putAll(CbgHttpRequest.commonParams);
        return StringUtil.appendUrlParams(GlobalConfig.getInstance().mRootHttp.getHttpUrl("ad/app_config"), params_map);
    }

    public static String getProductAdvertiseUrl(String appName, String product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{appName, product}, argTypes, null, thunder, true, 1322)) {
                return (String) ThunderUtil.drop(new Object[]{appName, product}, argTypes, null, thunder, true, 1322);
            }
        }
        Map<String, String> params_map = new HashMap<String, String>();
        params_map.put("app_name", appName);
        params_map.put("device_type", "android");
        // A null or empty product leaves the parameter out of the URL entirely.
        if (!TextUtils.isEmpty(product)) {
            params_map.put("product", product);
        }
        params_map.putAll(CbgHttpRequest.commonParams);
        return StringUtil.appendUrlParams(GlobalConfig.getInstance().mRootHttp.getHttpUrl("ad/ad_config"), params_map);
    }
}
