/*
 * Base view for camera scan screens that dims everything outside a cut-out and draws hint text
 * above it. On each draw it resets its paths and asks the subclass's layoutMask to fill maskPath
 * and return the cut-out's top. It then fills the area outside the path with backgroundColor,
 * strokes the outline, and lets drawCorners add corner marks with boundaryPaint. getMaskBounds
 * lets callers read the cut-out's rectangle from the subclass.
 */
package com.netease.epay.brick.ocrkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbgbase.utils.DensityUtils;

public abstract class AbstractOverlayView extends View {
    private Path maskPath = new Path();

    private int backgroundColor = Color.BLACK;
    private Paint backgroundPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Paint boundaryPaint;

    private String topText = null;
    private String bottomText = null;
    /**
     * Height of one text line: descent minus ascent plus leading, taken at the text size set in
     * initPaints. It is used to step text lines upward from the mask top.
     */
    private float textLineHeight;
    // 两行之间文字的间隔
    private int textSpacing = 15;

    /**
     * Reset on every draw before the subclass adds to them, so segments never pile up across
     * frames.
     */
    private Path topLeftCorner = new Path(), topRightCorner = new Path(), bottomLeftCorner = new Path(), bottomRightCorner = new Path();

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AbstractOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(2);

        backgroundColor = getResources().getColor(R.color.epayocr_scan_bg_color);

        boundaryPaint = new Paint();
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setColor(getResources().getColor(R.color.epayocr_rect_boundary_color));
        boundaryPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3));
        boundaryPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimension(R.dimen.epayocr_overlay_text_size));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textLineHeight = fm.descent - fm.ascent + fm.leading;
    }

    /**
     * Builds the fill paint once, on the first call, with the backgroundColor current at that
     * moment; later color changes don't reach the cached paint.
     */
    private Paint getBackgroundPaint() {
        if (backgroundPaint != null) {
            return backgroundPaint;
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.clearShadowLayer();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        return backgroundPaint;
    }

    /**
     * 设置提示文字.
     */
    public void setTexts(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Saved so the clip only affects the background fill; restore lifts it before the outline,
        // corners and text are drawn.
        canvas.save();
        maskPath.reset();
        topLeftCorner.reset();
        topRightCorner.reset();
        bottomLeftCorner.reset();
        bottomRightCorner.reset();
        int maskTop = layoutMask(maskPath, getWidth(), getHeight());
        // Both branches clip away the inside of the mask path, so drawColor paints only the area
        // around the cut-out; clipOutPath is used from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(maskPath);
        } else {
            canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(backgroundColor);
        canvas.restore();

        canvas.drawPath(maskPath, strokePaint);

        drawCorners(canvas, boundaryPaint, topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);

        // drawText takes a baseline y. With maskTop 400, textLineHeight 40 and textSpacing 15,
        // bottomText sits at 360 and topText at 360 - 15 - 40 = 305; without bottomText, topText
        // takes the 360 slot.
        float topTipY = 0;
        if (!TextUtils.isEmpty(bottomText)) {
            float leftX = (getWidth() - textPaint.measureText(bottomText)) / 2;
            float topY = (float) maskTop - textLineHeight;
            canvas.drawText(bottomText, leftX, topY, textPaint);
            topTipY = topY;
        }
        if (!TextUtils.isEmpty(topText)) {
            float leftX = (getWidth() - textPaint.measureText(topText)) / 2;
            // When bottomText wasn't drawn, or its baseline is not above 0, topTipY is 0 or less
            // and topText falls back to one line above the mask.
            float topY = topTipY > 0 ? (topTipY - textSpacing - textLineHeight) : ((float) maskTop - textLineHeight);
            canvas.drawText(topText, leftX, topY, textPaint);
        }
    }

    /**
     * Must add the cut-out shape to the empty maskPath for the given view size and return its top
     * edge in pixels, which anchors the hint text.
     */
    protected abstract int layoutMask(@NonNull Path maskPath, int width, int height);

    /**
     * Called after the mask outline is drawn, with freshly reset corner paths to build and draw.
     */
    protected abstract void drawCorners(Canvas canvas, Paint paint, Path topLeftCorner, Path topRightCorner, Path bottomLeftCorner, Path bottomRightCorner);

    public abstract Rect getMaskBounds();

    /**
     * Changes only the dim color used around the cut-out. super isn't called, so the View's own
     * background stays as it was.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setMaskPathColor(@ColorInt int color) {
        strokePaint.setColor(color);
        invalidate();
    }
}
