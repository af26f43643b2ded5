/*
 * Second half of the color cycle: posted by FaceDetectAnimationEndListener after the item's delay,
 * it logs the item, ends the detect-session queue if a session exists and calls showNextColor. The
 * item and activity are read through that listener.
 */
package com.netease.glfacedetect.activity;

class FaceDetectTransitionRunnable implements java.lang.Runnable {
    final FaceDetectAnimationEndListener animationListener;

    FaceDetectTransitionRunnable(FaceDetectAnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        android.util.Log.d("人脸识别_动画", "持续动画结束，开始过渡动画,item=" + animationListener.item.describe() + "," + animationListener.item.duration);
        if (animationListener.activity.detectSession != null) {
            animationListener.activity.detectSession.endQueue();
        }
        animationListener.activity.showNextColor();
    }

}
