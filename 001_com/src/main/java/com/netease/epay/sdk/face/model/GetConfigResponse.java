package com.netease.epay.sdk.face.model;

/** The face detection's config; with an ID card part, the card is scanned before the face. */
public class GetConfigResponse {
    public FaceDetectConfig faceDetectConfig;

    public static class FaceDetectConfig {
        public Object idcard;
    }
}
