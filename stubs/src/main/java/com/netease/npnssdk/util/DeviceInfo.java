package com.netease.npnssdk.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the maker's NPNS push SDK device info: the fingerprint is the SHA-1 of ANDROID_ID and the package. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getFingerPrint(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((id + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }
}
