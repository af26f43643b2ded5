/*
 * A display-only seek bar that consumes every touch. On each draw it trims the progress and
 * pattern layers to the current progress. It can also draw an indicator drawable with a rounded
 * percentage label, moved horizontally to the end of the progress. When an indicator is set,
 * onMeasure adds its height plus offsetHeight, so there is room for it.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.netease.cbgbase.R;

public class SaundSeekBar extends AppCompatSeekBar {

    /**
     * Paint for the percentage label; it is configured from the SaundProgressBar attributes.
     */
    private TextPaint textPaint;

    private Drawable progressIndicator;

    // 文字高度偏移
    private int textOffsetHeight = 0;

    // 进度指示器偏移的高度
    private int offsetHeight = 50;

    private int offset = 5;


    public SaundSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaundSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The defaults are in raw pixels; the attribute read below replaces them when present.
        textPaint.setTextSize(10);
        textPaint.setFakeBoldText(true);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SaundProgressBar, defStyleAttr, 0);
        if (ta != null) {
            textPaint.setTextSize(ta.getDimension(R.styleable.SaundProgressBar_textSize, 10));
            textPaint.setColor(ta.getColor(R.styleable.SaundProgressBar_textColor, Color.WHITE));

            // 0 means left, 1 means center and 2 means right. Any other value keeps the CENTER
            // alignment set above.
            int align = ta.getInt(R.styleable.SaundProgressBar_textAlign, 1);
            if (align == 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (align == 1) {
                textPaint.setTextAlign(Paint.Align.CENTER);
            } else if (align == 2) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }

            // 0 means plain, 1 means bold and 2 means skewed text. Any other value keeps the fake
            // bold set above.
            int style = ta.getInt(R.styleable.SaundProgressBar_textStyle, 1);
            if (style == 0) {
                textPaint.setTextSkewX(0);
                textPaint.setFakeBoldText(false);
            } else if (style == 1) {
                textPaint.setTextSkewX(0);
                textPaint.setFakeBoldText(true);
            } else if (style == 2) {
                textPaint.setTextSkewX(-0.25f);
                textPaint.setFakeBoldText(false);
            }
            progressIndicator = ta.getDrawable(R.styleable.SaundProgressBar_progressIndicator);
            if (progressIndicator != null) {
                // The indicator keeps its bounds at the origin; onDraw moves it into place by
                // translating the canvas.
                progressIndicator.setBounds(0, 0, progressIndicator.getIntrinsicWidth(),
                        progressIndicator.getIntrinsicHeight());
            }
            offset = (int) ta.getDimension(R.styleable.SaundProgressBar_offset, 0);


            ta.recycle();
        }
    }

    /**
     * Sets the right edge of the progress layer to width * ratio, rounded. For example, a width of
     * 200 and progress 30 of 100 give 200 * 0.3 + 0.5 = 60.5, which becomes 60.
     */
    private void updateLayerBounds() {
        Drawable progresDrawable = getProgressDrawable();
        if (progresDrawable instanceof LayerDrawable) {
            LayerDrawable progressLayer = (LayerDrawable) progresDrawable;
            int progress = getProgress();
            float progressRatio = getProgressRatio(progress);

            Drawable d = progressLayer.findDrawableByLayerId(R.id.progress);
            int progressWidth = progressLayer.getBounds().right - progressLayer.getBounds().left;
            if (d != null) {
                Rect progressRect = d.getBounds();
                progressRect.right = progressRect.left + (int) (progressWidth * progressRatio + 0.5f);
                d.setBounds(progressRect);
            }
            Drawable patternDrawable = progressLayer.findDrawableByLayerId(R.id.pattern);
            if (patternDrawable != null) {
                if (d != null) {
                    // 如果有progressDrawable，pattern取progress的范围，左右各缩进1
                    Rect rect = d.copyBounds();
                    int left = rect.left;
                    int right = rect.right;
                    // The pattern is inset by 1 px on each side within the progress rect. A
                    // zero-width rect keeps its left edge, and the right edge is only decreased
                    // while it is above 0.
                    int nextLeft = left + 1;
                    if (nextLeft <= right) {
                        left = nextLeft;
                    }
                    rect.left = left;
                    rect.right = right > 0 ? right - 1 : right;
                    patternDrawable.setBounds(rect);
                } else {
                    // 没有progressDrawable，按进度比例设置pattern的宽度
                    Rect rect = patternDrawable.getBounds();
                    rect.right = rect.left + (int) (progressWidth * progressRatio + 0.5f);
                    patternDrawable.setBounds(rect);
                }
            }
        }
    }

    private int getIndicatorHeight() {
        // The indicator's own height plus offsetHeight (default 50); this space is reserved in
        // onMeasure and used to center the label.
        return progressIndicator == null ? 0 : progressIndicator.copyBounds().height() + offsetHeight;
    }

    private int getIndicatorWidth() {
        return progressIndicator == null ? 0 : progressIndicator.copyBounds().width();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();

        // 在onDraw 前，先刷新各个区域的bounds
        updateLayerBounds();

        super.onDraw(canvas);

        // 绘制thumb上的显示的百分比数字
        if (progressIndicator != null) {
            canvas.save();

            // 计算当前的应该的bounds
            int right;
            // The x position of the progress end comes from, in order: the trimmed progress layer,
            // the whole drawable's right edge scaled by the ratio, or the plain drawable's right
            // edge.
            if (progressDrawable instanceof LayerDrawable) {
                Drawable d = ((LayerDrawable) progressDrawable).findDrawableByLayerId(R.id.progress);
                if (d != null) {
                    right = d.getBounds().right;
                } else {
                    int progress = getProgress();

                    right = Math.round(progressDrawable.getBounds().right * getProgressRatio(progress));
                }
            } else {
                right = progressDrawable != null ? progressDrawable.getBounds().right : 0;
            }

            // 移动到指示器应该的位置
            canvas.translate(right + getThumbOffset() / 4, 0);
            // 绘制指示器
            progressIndicator.draw(canvas);
            // 绘制文字
            int progress = getProgress();

            // The label is centered on the indicator. For example, progress 33 of max 200 gives
            // 0.165, and round(16.5) = 17, so "17%" is drawn. The y value includes half of
            // offsetHeight.
            canvas.drawText(Math.round(getProgressRatio(progress) * 100) + "%", getIndicatorWidth() / 2, getIndicatorHeight() / 2 + textOffsetHeight,
                    textPaint);

            canvas.restore();
        }
    }

    /**
     * When max is 0 or less, the method returns 0 instead of dividing by it.
     */
    private float getProgressRatio(int progress) {
        int max = getMax();
        float progressRatio = 0f;
        if (max > 0) {
            progressRatio = progress * 1f / max;
        }
        return progressRatio;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (progressIndicator != null) {
            // 上面多了一块预留区域，要显示进度提示
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Redraws so that onDraw recomputes the layer bounds and the label for the new value.
        invalidate();
    }

    public int getOffsetHeight() {
        return offsetHeight;
    }

    public int getTextOffsetHeight() {
        return textOffsetHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so every touch is consumed and the user cannot drag.
        // Progress changes only through setProgress.
        return true;
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    public void setPaint(TextPaint paint) {
        textPaint = paint;
    }

    public void setProgressIndicator(Drawable indicator) {
        progressIndicator = indicator;
    }

    public void setTextAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
    }

    public void setTextBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextFormatter(TextFormatter formatter) {
    }

    public void setTextOffsetHeight(int textOffsetHeight) {
        this.textOffsetHeight = textOffsetHeight;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public interface TextFormatter {
    }
}
