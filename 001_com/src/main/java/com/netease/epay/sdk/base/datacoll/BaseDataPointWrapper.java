/*
 * Builds analytics data points through chained setters and attaches a static map of device and app
 * parameters that is filled once per process. Every wrapper's point references the same
 * FIXED_PARAM map. Entries added to it later therefore show up in all points, earlier ones
 * included.
 */
package com.netease.epay.sdk.base.datacoll;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import util.AccountRouter;

public class BaseDataPointWrapper {
    protected static final HashMap<String, String> FIXED_PARAM = new HashMap<>(32);
    protected DataPoint dataPoint;

    /**
     * The size check makes this effectively run-once. A fill puts at least eleven entries, so a
     * second call returns early and keeps the first sessionUuid. A map with fewer than ten
     * entries, such as the two that DataPointWrapper adds, does not block it.
     */
    protected static void initFixedParams(Context context, String appKey) {
        if (FIXED_PARAM.size() >= 10) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        FIXED_PARAM.put("dataType", "e");
        FIXED_PARAM.put("sdkType", "Android");
        FIXED_PARAM.put("appKey", appKey);
        FIXED_PARAM.put("sessionUuid", UUID.randomUUID().toString());
        FIXED_PARAM.put("appVersion", AccountRouter.getAppVersion(context));
        FIXED_PARAM.put("appChannel", context.getPackageName());
        FIXED_PARAM.put("devicePlatform", "Android");
        FIXED_PARAM.put("deviceOs", "Android");
        FIXED_PARAM.put("deviceOsVersion", Build.VERSION.RELEASE);
        FIXED_PARAM.put("deviceModel", Build.MODEL);
        FIXED_PARAM.put("deviceManufacturer", Build.MANUFACTURER);
        // Screen density and size are added only when display metrics are available.
        if (dm != null) {
            FIXED_PARAM.put("deviceResolution", String.valueOf(dm.density));
            FIXED_PARAM.put("screenWidth", String.valueOf(dm.widthPixels));
            FIXED_PARAM.put("screenHeight", String.valueOf(dm.heightPixels));
        }
        FIXED_PARAM.put("localeLanguage", Locale.getDefault().getLanguage());
    }

    @Deprecated
    public BaseDataPointWrapper() {
        dataPoint = new DataPoint();
        // The map is assigned by reference, so every point shares it.
        dataPoint.constants = FIXED_PARAM;
    }


    public BaseDataPointWrapper eventId(String eventId) {
        dataPoint.eventId = eventId;
        return this;
    }


    public BaseDataPointWrapper label(String label) {
        dataPoint.label = label;
        return this;
    }

    public BaseDataPointWrapper userId(String userId) {
        dataPoint.userId = userId;
        return this;
    }

    /**
     * A null value removes the key, so optional attributes end up absent rather than stored as
     * null.
     */
    public BaseDataPointWrapper appendAttrs(String key, String value) {
        if (value == null) {
            dataPoint.attributes.remove(key);
            return this;
        }
        dataPoint.attributes.put(key, value);
        return this;
    }

    /**
     * Entries from attrs overwrite existing attributes with the same key; a null map is ignored.
     */
    public BaseDataPointWrapper attrs(Map<String, String> attrs) {
        if (attrs != null) {
            dataPoint.attributes.putAll(attrs);
        }
        return this;
    }

    public DataPoint build() {
        return dataPoint;
    }


    public BaseDataPointWrapper category(String category) {
        dataPoint.category = category;
        return this;
    }
}
