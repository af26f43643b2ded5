package com.netease.glfacedetect.activity;

import android.graphics.ImageFormat;

import app.video.FrameProcessor;

/** Hands each camera frame (NV21, w x h) to the screen's detection. */
class FaceDetectFrameProcessor implements FrameProcessor {
    final FaceDetectActivity activity;

    FaceDetectFrameProcessor(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int process(int textureId, float[] transform, int w, int h) {
        activity.onFrame(textureId, h, w, ImageFormat.NV21, false);
        return 0;
    }
}
