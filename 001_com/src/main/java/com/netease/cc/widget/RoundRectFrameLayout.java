/*
 * Clips its children's drawing to a rounded rectangle whose corners are chosen one by one;
 * CornerClipHelper.attach readies the layer for clipPath on old platform levels.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cc.widget.cornerclip.CornerClipHelper;

/** A frame whose chosen corners are rounded: its children are clipped to them. */
public class RoundRectFrameLayout extends FrameLayout {
    private final Path clip = new Path();
    private final float[] radii = new float[8];

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        CornerClipHelper.attach(this);
    }

    /** Corners in the order top left, top right, bottom left, bottom right. */
    public void setRoundCorners(int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Path.addRoundRect takes its radii clockwise from the top left, so the bottom corners
        // swap places: topLeft alone with radius 8 gives {8,8,0,0,0,0,0,0}.
        boolean[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = corners[i] ? radius : 0;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        // Rebuilt on every draw from the current size; until setRoundCorners runs, all radii are 0
        // and the clip is a plain rectangle.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
