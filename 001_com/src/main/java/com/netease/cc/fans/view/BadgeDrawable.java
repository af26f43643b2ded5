/*
 * Draws a fan badge as a rounded pill that the constructor sizes once from its measured text; the
 * intrinsic size is read back from those bounds.
 */
package com.netease.cc.fans.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A fan badge: a rounded pill with the level and the name in white; the pill's colour darkens as
 * the level rises. Its bounds are set to the size of the text.
 */
class BadgeDrawable extends Drawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BadgeDrawable(String name, int level, float textSizeSp) {
        text = level + " " + name;
        textPaint.setColor(Color.WHITE);
        // The text size is converted from sp with the system display metrics, so it follows the
        // device's density and font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                Resources.getSystem().getDisplayMetrics()));
        // Levels above 40 count as 40. For example, level 10 gives shade 160 and the colour (255,
        // 80, 40), and level 40 or more gives (255, 20, 10).
        int shade = Math.max(0, 200 - Math.min(level, 40) * 4);
        bgPaint.setColor(Color.rgb(255, shade / 2, shade / 4));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The height is the text's line height plus half the text size as padding.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + textPaint.getTextSize() / 2);
        // Adding the full height leaves half a height on each side, where the rounded ends sit and
        // where draw starts the text.
        int width = (int) Math.ceil(textPaint.measureText(text) + height);
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, bgPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so the baseline lands below the centre and the glyph box sits
        // centred in the pill.
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, rect.left + rect.height() / 2, baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the pill takes the filter; the text stays white.
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
