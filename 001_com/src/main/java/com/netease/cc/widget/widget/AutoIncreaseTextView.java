/*
 * Shows an integer and, when a larger value arrives, animates a count up to it. Smaller values,
 * equal values and zero are set at once, and any running animation is cancelled. currentNumber
 * holds the last accepted target. animatedNumber is the start value used when a new increase
 * interrupts a running count, so the display does not jump back.
 */
package com.netease.cc.widget.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.anim.AnimatorHelper;

public class AutoIncreaseTextView extends TextView {

    public AutoIncreaseTextView(Context context) {
        super(context);
    }

    public AutoIncreaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoIncreaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last target accepted by setAnimText; it is set to the target immediately, so during an
     * animation it holds the end value, not the value on screen.
     */
    private int currentNumber;
    private ValueAnimator increaseAnimator;

    private int animDuration = 1400;

    private TimeInterpolator interpolator = new DecelerateInterpolator();

    public ValueAnimator getIncreaseAnimator() {
        return increaseAnimator;
    }

    public void setAnimText(String newValue) {
        int newValueInt = StringUtils.toInt(newValue);
        // A repeat of the current value or a zero skips animation and writes the number directly;
        // this branch does not touch currentNumber.
        if (newValueInt == currentNumber || newValueInt == 0) {
            if (increaseAnimator != null) {
                increaseAnimator.cancel();
            }
            setText(StringUtils.format("%d", newValueInt));
        } else {
            // Only increases animate. For example, from 10, a value of 25 counts 10 to 25, while a
            // value of 5 cancels and shows "5" at once.
            if (currentNumber < newValueInt) {
                animateToNumber(newValueInt);
            } else {
                if (increaseAnimator != null) {
                    increaseAnimator.cancel();
                }
                setText(StringUtils.format("%d", newValueInt));
            }
            currentNumber = newValueInt;
        }
    }

    public void setNormalText(String newValue) {
        setText(newValue);
        if (getIncreaseAnimator() != null) {
            getIncreaseAnimator().cancel();
        }
    }

    private void animateToNumber(int newValueInt) {
        // With no animation running, the count starts from currentNumber, which still holds the
        // previous target here because setAnimText updates it only after this call returns.
        if (increaseAnimator == null || !increaseAnimator.isRunning()) {
            setText(StringUtils.format("%d", currentNumber));
            increaseAnimator = AnimatorHelper.createAnimator(
                    currentNumber,
                    newValueInt,
                    animDuration,
                    interpolator,
                    new StartUpdateListener(this));

        } else {
            // 动画进行中，从当前显示的数值继续增长
            increaseAnimator.cancel();
            // Restarting from animatedNumber rather than currentNumber keeps the count rising from
            // what is shown. From 10 to 25, interrupted at 18 by 40, the new animation runs 18 to
            // 40 instead of resetting.
            setText(StringUtils.format("%d", animatedNumber));
            increaseAnimator = AnimatorHelper.createAnimator(
                    animatedNumber,
                    newValueInt,
                    animDuration,
                    interpolator,
                    new ContinueUpdateListener(this));
        }
    }

    /**
     * Start value for an animation that replaces a running one; it is package-visible and read
     * only in animateToNumber here.
     */
    int animatedNumber;
}
