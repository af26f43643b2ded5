/*
 * Draws a horizontal row of filled rounded bars, one per Bubble, each placed by its x centre and
 * height and vertically centred in the view, all in one background color. Bubbles live in a list
 * guarded by its own monitor. Each draw pass drops bubbles whose left edge has moved past the
 * view's right side. value is read from a dimension at construction and exposed through a getter
 * and setter.
 */
package com.netease.cc.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundRectView extends View {
    /**
     * Locked in drawBubbles; code adding bubbles from elsewhere should hold the same monitor.
     */
    List<Bubble> bubbles = new ArrayList<>();
    /**
     * Bar width in px, split evenly around centerX, e.g. 10 spans centerX-5 to centerX+5.
     */
    int radius = 10;
    private int bgColor;
    Handler handler = new Handler(Looper.getMainLooper(), new RoundRectHandlerCallback(this));
    int value;

    public int getValue() {
        return value;
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    private void initDimensions(Context appContext) {
        this.value = (int) appContext.getResources().getDimension(R.dimen.record_sound_strength);
        bgColor = appContext.getResources().getColor(R.color.color_c3f1f8);
    }

    public void setRoundRectBackground(String color) {
        // Parsed by StringUtils.parseColor; no invalidate is called, so the color shows on the
        // next draw.
        bgColor = StringUtils.parseColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubbles(canvas);
    }

    private void drawBubble(Canvas canvas, Bubble bubble, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
        int height = getHeight();
        int y = height / 2;
        // Bar is radius wide and diameter tall around the vertical midline, e.g. height 40 and
        // diameter 20 give top 10 and bottom 30; integer division drops odd halves.
        RectF rect = new RectF(bubble.centerX - radius / 2,
                y - bubble.diameter / 2,
                bubble.centerX + radius / 2,
                y + bubble.diameter / 2);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    private void drawBubbles(Canvas canvas) {
        synchronized (bubbles) {
            int width = getWidth();
            List<Bubble> removingBubbles = new ArrayList<>();
            for (Bubble bubble : bubbles) {
                // Removals are collected and applied after the loop, since removing during a
                // for-each would throw ConcurrentModificationException.
                if (bubble.centerX - radius / 2 > width) {
                    removingBubbles.add(bubble);
                } else {
                    drawBubble(canvas, bubble, bgColor);
                }
            }
            bubbles.removeAll(removingBubbles);
        }
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setRoundRectBackground(int color) {
        bgColor = color;
    }

    /**
     * A non-static inner class, so each Bubble holds a reference to its view.
     */
    public class Bubble {
        public int centerX;
        public int diameter;
    }
}
