/*
 * Accepts each batch handed over during the count-down, answering true without reading its text.
 */
package com.netease.glfacedetect.activity;

import app.face.UploadBuffer;

/** Takes each second's batch of the count-down. */
class FaceDetectTimerCallback implements UploadBuffer.Callback {
    final FaceDetectActivity activity;

    FaceDetectTimerCallback(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean upload(String json) {
        return true;
    }
}
