/*
 * Clips the whole layout, background, children and foreground, to a rectangle whose corners are
 * rounded by the mode and radius; the path is rebuilt on each draw from the current size. Any mode
 * outside the listed ones, or a radius of zero or less, draws with no clip.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout clipped to a rounded rectangle. Round modes: 0 none, 1 all corners, 2 left, 3 top,
 * 4 right, 5 bottom, 11 top-left, 12 top-right, 13 bottom-left, 14 bottom-right.
 */
public class RoundFrameLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private int roundMode = 1;
    private int cornerRadius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout with no background may skip draw() and call dispatchDraw directly, which
        // would bypass the clip.
        setWillNotDraw(false);
    }

    public int getRoundMode() {
        return roundMode;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setRoundMode(int mode) {
        this.roundMode = mode;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /** Radii of top-left, top-right, bottom-right and bottom-left for the mode. */
    private float[] radii() {
        float r = cornerRadius;
        switch (roundMode) {
            case 1:
                return new float[]{r, r, r, r};
            case 2:
                return new float[]{r, 0, 0, r};
            case 3:
                return new float[]{r, r, 0, 0};
            case 4:
                return new float[]{0, r, r, 0};
            case 5:
                return new float[]{0, 0, r, r};
            case 11:
                return new float[]{r, 0, 0, 0};
            case 12:
                return new float[]{0, r, 0, 0};
            case 13:
                return new float[]{0, 0, 0, r};
            case 14:
                return new float[]{0, 0, r, 0};
            default:
                return null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float[] c = radii();
        if (c == null || cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{c[0], c[0], c[1], c[1], c[2], c[2], c[3], c[3]}, Path.Direction.CW);
        int state = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restores the save so the clip ends with this view's drawing.
        canvas.restoreToCount(state);
    }
}
