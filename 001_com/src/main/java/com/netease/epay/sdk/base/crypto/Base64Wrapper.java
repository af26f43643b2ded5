/*
 * Passes the bytes to SdkBase64 and returns its text unchanged.
 */
package com.netease.epay.sdk.base.crypto;

import com.netease.epay.sdk.base.util.SdkBase64;

/** Base64 without line breaks. */
public class Base64Wrapper {
    private Base64Wrapper() {
    }

    public static String encode(byte[] data) {
        return SdkBase64.encode(data);
    }
}
