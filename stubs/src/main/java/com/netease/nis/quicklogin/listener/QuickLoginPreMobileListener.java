package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

/** Stand-in for the Yidun one-click login SDK: the answer to a mobile-number prefetch. */
public abstract class QuickLoginPreMobileListener {
    /** The SDK's extra data about the prefetch; true when the listener took it. */
    public boolean onExtendMsg(JSONObject json) {
        return false;
    }

    public abstract void onGetMobileNumberSuccess(String ydToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String ydToken, String msg);
}
