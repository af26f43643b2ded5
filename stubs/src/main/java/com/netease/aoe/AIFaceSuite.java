// Stand-in for the maker's face-quality engine SDK (com.netease.aoe, a native engine that can't run
// here): it takes every non-empty frame as a face (status 0) and scores it by its mean brightness.
package com.netease.aoe;

import android.content.Context;

public class AIFaceSuite {
    private String params;

    public AIFaceSuite() {
    }

    public AIFaceSuite(Context context) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setFaceParamsV1(String params) {
        this.params = params;
    }

    public FaceStatus faceDetectStatus(int rgb, byte[] data, int width, int height, int imageFormat,
                                       boolean mirrored, float[] landmarks, boolean maskStatus, boolean tracking) {
        FaceStatus status = new FaceStatus();
        status.face_landmarks = landmarks;
        if (data == null || data.length == 0) {
            status.current_face_status = 1;
            return status;
        }
        long sum = 0;
        int n = Math.min(data.length, Math.max(1, width * height));
        for (int i = 0; i < n; i++) {
            sum += data[i] & 0xff;
        }
        status.face_score = sum / (255f * n);
        return status;
    }

    public void release() {
    }
}
