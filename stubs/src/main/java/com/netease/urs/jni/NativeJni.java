package com.netease.urs.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Stand-in for the URS login SDK's native library (it cannot load here): the app's signature
 * digest is taken through the package manager; the constants built into the library cannot be
 * had, so there are none (null).
 */
public final class NativeJni {
    private NativeJni() {
    }

    public static String getConsts(int which) {
        return null;
    }

    /** MD5 of the app's first signature, or an error code (Integer) when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static Object getSignatureMd5Bytes(Context context, boolean unused) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return 1;
            }
            return MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
        } catch (Exception e) {
            return 2;
        }
    }
}
