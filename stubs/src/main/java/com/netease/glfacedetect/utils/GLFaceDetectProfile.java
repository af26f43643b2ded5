// Stand-in for the face-detect SDK's session profile (com.netease.glfacedetect SDK side): the context,
// client type and SDK version the app's requests carry.
package com.netease.glfacedetect.utils;

import android.content.Context;

public class GLFaceDetectProfile {
    private static Context context;
    private static String token;
    private static String sdkVersion;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getToken() {
        return token;
    }

    public static String getClientType() {
        return "50";
    }

    public static void setSDKVersion(String version) {
        sdkVersion = version;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }
}
