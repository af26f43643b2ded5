/*
 * Per-frame update for the background color animation: each animated ARGB int goes to the coverage
 * mask, and the hint color is then chosen from the background view's current color.
 */
package com.netease.glfacedetect.activity;

class FaceDetectBackgroundAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final FaceDetectActivity activity;

    FaceDetectBackgroundAnimatorListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int i = ((java.lang.Integer)valueAnimator.getAnimatedValue()).intValue();
        activity.coverageMaskView.setMaskColor(i);
        android.graphics.drawable.Drawable drawable = activity.bgView.getBackground();
        if (drawable instanceof android.graphics.drawable.ColorDrawable) {
            int i2 = ((android.graphics.drawable.ColorDrawable)drawable).getColor();
            FaceDetectActivity faceDetectActivity = activity;
            boolean z = false;
            // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, so setHintColor gets true only for a
            // white background; a background that is not a ColorDrawable skips setHintColor
            // entirely.
            if (i2 == -1) {
                z = true;
            }
            faceDetectActivity.setHintColor(z);
        }
    }

}
