package com.netease.cbgbase.common;

import android.text.TextUtils;

import com.netease.cbgbase.utils.Md5Utils;

/**
 * Samples features by device: each device gets a fixed rate in [0, 100) from the hash of its id
 * (or of its id and a feature key), and a feature given as a range "min-max" (percent) is on for
 * the devices whose rate lies in [min, max).
 */
public class FuncRateController {
    private static final FuncRateController sInstance = new FuncRateController();
    private String deviceId;

    public static FuncRateController getInstance() {
        return sInstance;
    }

    public static void init2(String deviceId) {
        sInstance.deviceId = deviceId;
    }

    public boolean isInitialized() {
        return deviceId != null;
    }

    /** This device's rate for the key, or its plain device rate when useKeyHash is false. */
    public double getRate(String key, boolean useKeyHash) {
        String seed = (deviceId == null ? "" : deviceId) + (useKeyHash && key != null ? key : "");
        String md5 = Md5Utils.md5String(seed);
        long value = Long.parseLong(md5.substring(0, 8), 16);
        return (value % 10000) / 100.0;
    }

    /** True when the range is empty (no sampling) or holds this device's rate. */
    public boolean matchesRateRange(String key, String rateRange, boolean useKeyHash) {
        if (TextUtils.isEmpty(rateRange)) {
            return true;
        }
        String[] bounds = rateRange.split("-");
        if (bounds.length != 2) {
            return false;
        }
        try {
            double min = Double.parseDouble(bounds[0].trim());
            double max = Double.parseDouble(bounds[1].trim());
            double rate = getRate(key, useKeyHash);
            return rate >= min && rate < max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
