/*
 * One ValueAnimator drives both effects. Each frame stores progress, scales the children and
 * invalidates, and dispatchDraw then paints the ring from that progress beneath them. A non-null
 * animator is what makes the ring draw.
 */
package com.netease.cbg.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a banner icon for the "ripple" animation: the icon breathes (scales 1 to 1.1 and back)
 * while a white ring grows out of it and fades, once a second, until the layout is detached.
 */
public class ScaleRippleFrameLayout extends FrameLayout {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animated fraction in [0, 1], shared between the update listener and dispatchDraw.
     */
    private float progress;

    public ScaleRippleFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        // Keeps a child scaled up to 1.1x from being cut at this layout's edges.
        setClipChildren(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
    }

    public void startRipple() {
        // Cancels any running animator first, so repeated calls never leave two animators driving
        // the children.
        stopRipple();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            // sin(pi*progress) rises from 0 to 1 at the half second and back to 0, so the scale
            // goes 1, 1.1, 1; at progress 0.25 it is about 1.07.
            float scale = 1f + 0.1f * (float) Math.sin(Math.PI * progress);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            invalidate();
        });
        animator.start();
    }

    private void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            // The ring grows from 0.8 to 1.2 times half the smaller side; for a 100 px square the
            // radius goes from 40 to 60.
            float radius = Math.min(getWidth(), getHeight()) / 2f * (0.8f + 0.4f * progress);
            // A 2 px floor keeps the ring visible on small icons; an 80 px width gives 2, a 200 px
            // width gives 5.
            ringPaint.setStrokeWidth(Math.max(2f, getWidth() / 40f));
            // Fades from opaque to clear as it grows; at progress 0.5 the alpha is 127.
            ringPaint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
        // Drawing the ring before the children puts it behind the icon.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator once the view leaves the window.
        stopRipple();
    }
}
