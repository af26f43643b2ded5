/*
 * Runs when a color transition animation ends. It logs the item and the current background color,
 * restarts the detect session's queue if a session exists, and then posts a
 * FaceDetectTransitionRunnable after item.delay milliseconds. That runnable ends the queue and
 * moves to the next color.
 */
package com.netease.glfacedetect.activity;

class FaceDetectAnimationEndListener extends android.animation.AnimatorListenerAdapter {
    final FaceDetectActivity activity;
    final model.ImageInfo item;

    FaceDetectAnimationEndListener(FaceDetectActivity activity, model.ImageInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        super.onAnimationEnd(animator);
        android.util.Log.d("人脸识别_动画", "过度动画结束，开始持续动画,item=" + item.describe() + "," + item.delay);
        android.util.Log.d("人脸识别_动画", "" + activity.getBackgroundRgb().toRgbString());
        if (activity.detectSession != null) {
            activity.detectSession.startQueue();
        }
        activity.mainHandler.postDelayed(new FaceDetectTransitionRunnable(this), item.delay);
    }

}
