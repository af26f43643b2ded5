package com.netease.epay.sdk.base.core;

import android.os.Build;

/** Fixed values of the SDK; the H5 login page follows the server address the app sets. */
public class BaseConstants {
    public static String EPAY_H5_LOGIN_URL = "https://wallet.example/wap/h5/login.htm";
    public static final String PHONE_MODEL_NAME = Build.MANUFACTURER + " " + Build.MODEL;

    private BaseConstants() {
    }
}
