/*
 * Measures the image to the drawable's intrinsic aspect ratio. One side is taken from the measure
 * spec and the other is derived from it, so the picture fills the view without distortion. With no
 * drawable, or if an exception is thrown, the normal ImageView measuring is used.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高比自适应的的ImageView,
 * 在UI没有给出具体的尺寸定义，只给出图片的等比缩放的情况下可以使用
 */
public class RatioFitImageView extends AppCompatImageView {

    public RatioFitImageView(Context context) {
        super(context);
    }

    public RatioFitImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable d = getDrawable();
            if (d == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Width divided by height of the source image. For example, 200x100 gives 2.0.
            float ratio = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();   // 原图比例

            int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
            int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
            float layoutRatio = (float) layoutWidth / layoutHeight; // 布局宽高比

            // Decides which side is fixed. An exact width always wins, then an exact height. For
            // example, with a ratio of 2 and a width of exactly 300, the height becomes 300 / 2 =
            // 150.
            boolean isHorizontal = ratio >= layoutRatio
                    || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;  //是否为横向图片

            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                isHorizontal = true;
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                isHorizontal = false;
            }

            if (isHorizontal) {
                layoutHeight = (int) (layoutWidth / ratio);
            } else {
                layoutWidth = (int) (layoutHeight * ratio);
            }

            setMeasuredDimension(layoutWidth, layoutHeight);
        } catch (Exception e) {
            // Any exception falls back to the default ImageView measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
