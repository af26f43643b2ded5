package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

/**
 * Stand-in for the vivo push SDK (a vendor AAR, not on Maven Central): the vendor push service, which only vivo devices run. It is not present here: push is not
 * supported, and every call answers with the "not supported" state (101).
 */
public class PushClient {
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize(PushConfig config) {
        if (!config.isAgreePrivacyStatement()) {
            throw new IllegalStateException("privacy statement not agreed");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(STATE_NOT_SUPPORTED);
    }

    public void deleteRegid(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }
}
