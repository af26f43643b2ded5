/*
 * Card-scan overlay whose cut-out is a sharp-cornered rectangle with a 1.6 aspect ratio, centered
 * in the view. layoutMask sizes and stores cardRect, drawCorners marks its four corners, and
 * getMaskBounds and getRectBottomMarginTop report it to callers. setOrientation picks which side
 * the 80% sizing is based on and redraws.
 */
package com.netease.epay.brick.ocrkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbgbase.utils.DensityUtils;

public class CardOverlayView extends AbstractOverlayView {
    /**
     * Rewritten by each layoutMask call; stays empty until the first draw.
     */
    private RectF cardRect = new RectF();
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public CardOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutMask(@NonNull Path maskPath, int width, int height) {
        int rectHeight = 0;
        int rectWidth = 0;
        // 横屏的话width height相反
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 身份证整体上看，比例为 (85.6 ± 0.10):(54.0 ± 0.10) 即1.6～1.59
            rectWidth = (int) (((float) width) * 0.8f);
            // Example: width 1080 and height 1920 give rectWidth 864, rectHeight 540, margin 108
            // and top 690, so cardRect is (108, 690, 972, 1230).
            rectHeight = (int) (rectWidth / 1.6f);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rectHeight = (int) (height * 0.8f);
            // Example: height 1080 gives rectHeight 864 and rectWidth 540, a rectangle taller than
            // it is wide.
            rectWidth = (int) (rectHeight / 1.6f);
        }
        // For any other orientation value both sizes stay 0, so cardRect collapses to the view
        // center and is empty.
        int margin = (width - rectWidth) / 2;
        int top = (height - rectHeight) / 2;
        cardRect.set(margin, top, width - margin, height - top);
        maskPath.addRoundRect(cardRect, 0, 0, Path.Direction.CW); // 身份证拍照框为实角矩形
        return top;
    }

    @Override
    protected void drawCorners(Canvas canvas, Paint cornerPaint, Path topLeftCorner, Path topRightCorner, Path bottomLeftCorner, Path bottomRightCorner) {
        // Skips the corners when the card rect is empty, as happens for an unrecognized
        // orientation.
        if (cardRect == null || cardRect.isEmpty()) return;
        float left = cardRect.left;
        float top = cardRect.top;
        float right = cardRect.right;
        float bottom = cardRect.bottom;
        // Each corner is an L shape with arms 15dp long along the two edges that meet there.
        float cornerLength = DensityUtils.dp2px(getContext(), 15);
        topLeftCorner.moveTo(left, top + cornerLength);
        topLeftCorner.lineTo(left, top);
        topLeftCorner.lineTo(left + cornerLength, top);
        canvas.drawPath(topLeftCorner, cornerPaint);

        topRightCorner.moveTo(right - cornerLength, top);
        topRightCorner.lineTo(right, top);
        topRightCorner.lineTo(right, top + cornerLength);
        canvas.drawPath(topRightCorner, cornerPaint);

        bottomLeftCorner.moveTo(left, bottom - cornerLength);
        bottomLeftCorner.lineTo(left, bottom);
        bottomLeftCorner.lineTo(left + cornerLength, bottom);
        canvas.drawPath(bottomLeftCorner, cornerPaint);

        bottomRightCorner.moveTo(right - cornerLength, bottom);
        bottomRightCorner.lineTo(right, bottom);
        bottomRightCorner.lineTo(right, bottom - cornerLength);
        canvas.drawPath(bottomRightCorner, cornerPaint);
    }

    @Override
    public Rect getMaskBounds() {
        Rect rect = new Rect();
        // Rounds the float rect to whole pixels; before any draw this is an empty rect at 0.
        cardRect.round(rect);
        return rect;
    }

    public float getRectBottomMarginTop() {
        // Falls back to a fixed dimension when no card rect has been laid out yet.
        if (cardRect == null || cardRect.isEmpty()) {
            return getContext().getResources().getDimension(R.dimen.epayocr_overlay_tip_margin_top);
        }
        return cardRect.bottom;
    }

    /**
     * 设置扫描框的方向
     *
     * @param orientation {@link Configuration#ORIENTATION_PORTRAIT} 或者 {@link Configuration#ORIENTATION_LANDSCAPE}
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }
}
