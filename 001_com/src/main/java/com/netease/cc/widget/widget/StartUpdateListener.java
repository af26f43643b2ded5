package com.netease.cc.widget.widget;

import android.animation.ValueAnimator;

import com.netease.cc.utils.StringUtils;

/** Shows each value of the count-up and keeps it as the number last shown. */
class StartUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AutoIncreaseTextView view;

    StartUpdateListener(AutoIncreaseTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animatedNumber = (Integer) animation.getAnimatedValue();
        view.setText(StringUtils.format("%d", view.animatedNumber));
    }
}
