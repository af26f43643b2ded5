package com.netease.epay.sdk.base.util.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

/** The device's fingerprint reader and the pay token kept for fingerprint pay. */
public class FingerPrintHelper {
    private static final String PREFS = "epaysdk_fingerprint";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;

    public FingerPrintHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 1 when a reader is there and a finger is enrolled, 0 otherwise. */
    @SuppressWarnings("deprecation")
    public int checkFingerprintAvailable(Context context) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints() ? 1 : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    public boolean containsToken() {
        return prefs.contains(KEY_TOKEN);
    }
}
