// Stand-in for the face-detect SDK's result callback (com.netease.glfacedetect SDK side): the code,
// whether the check passed, and extra data.
package com.netease.glfacedetect.utils;

public interface FaceDetectResultCallBack {
    void onResult(int code, boolean pass, String ext);
}
