// Stand-in for the face-detect SDK's session profile (com.netease.glfacedetect SDK side): the context,
// client type and SDK version the app's requests carry, the caller's request data (its token) and
// result callback.
package com.netease.glfacedetect.utils;

import android.content.Context;

import com.netease.glfacedetect.bean.FaceDetectData;

public class GLFaceDetectProfile {
    private static Context context;
    private static FaceDetectData faceDetectData;
    private static FaceDetectResultCallBack callBack;
    private static String sdkVersion;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getToken() {
        return faceDetectData == null ? null : faceDetectData.token;
    }

    public static void setFaceDetectData(FaceDetectData data) {
        faceDetectData = data;
    }

    public static void setCallBack(FaceDetectResultCallBack cb) {
        callBack = cb;
    }

    public static FaceDetectResultCallBack getCallBack() {
        return callBack;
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

    /** The host's own wording of the camera-permission explanation; this host gives none. */
    public static String getCameraPermissionDesc() {
        return null;
    }
}
