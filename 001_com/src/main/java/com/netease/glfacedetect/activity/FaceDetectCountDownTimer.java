/*
 * A LastElementSelector built with the given interval that also holds the screen it belongs to.
 */
package com.netease.glfacedetect.activity;

import app.face.LastElementSelector;

/** The screen's one-second count-down. */
class FaceDetectCountDownTimer extends LastElementSelector {
    final FaceDetectActivity activity;

    FaceDetectCountDownTimer(FaceDetectActivity activity, long interval) {
        super(interval);
        this.activity = activity;
    }
}
