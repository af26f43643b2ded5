package com.netease.epay.sdk.base.util;

import android.util.Base64;

/** Base64 without line breaks, as the SDK stores and sends binary values. */
public class SdkBase64 {
    private SdkBase64() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
