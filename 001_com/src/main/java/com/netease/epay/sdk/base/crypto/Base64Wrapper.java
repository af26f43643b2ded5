package com.netease.epay.sdk.base.crypto;

import android.util.Base64;

/** Base64 without line breaks. */
public class Base64Wrapper {
    private Base64Wrapper() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
