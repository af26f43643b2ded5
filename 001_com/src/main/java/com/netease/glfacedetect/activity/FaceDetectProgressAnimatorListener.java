/*
 * Animator update listener that copies each animated Float into the activity's progress view; the
 * animator must produce Float values, for example through ValueAnimator.ofFloat, or the cast
 * throws.
 */
package com.netease.glfacedetect.activity;

class FaceDetectProgressAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final FaceDetectActivity activity;

    FaceDetectProgressAnimatorListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        float f = ((java.lang.Float)valueAnimator.getAnimatedValue()).floatValue();
        activity.progressView.setProgress(f);
    }

}
