/*
 * Forces one dimension to follow the other by a fixed ratio. The base side comes from the baseMode
 * attribute, or, in MODE_NONE, from whichever spec is exact or from the larger side the children
 * measure to. Padding is left out of the ratio and added back afterward. If no base side can be
 * found, the incoming specs are used unchanged.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cbgbase.R;

/**
 * 比例布局, 根据宽度或高度按比例计算
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * baseMode and the baseMode attribute value are compared against these three values.
     */
    public static int MODE_NONE = 0;
    public static int MODE_WIDTH = 1;
    public static int MODE_HEIGHT = 2;

    private int baseMode = MODE_NONE; // 0：不指定，由view决定宽高 ,1：基于宽度, 2：基于高度

    /**
     * Recomputed on every measure pass; after padding is removed it is the content size of the
     * base side.
     */
    private int baseSize;           // 按照这个数值拉伸

    /**
     * Height over width. In MODE_WIDTH the height is base * ratio; in MODE_HEIGHT the width is
     * base / ratio.
     */
    private float ratio = 1;    // 倍率，与基准比例相乘


    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read through the theme so that defStyleAttr applies. The defaults are MODE_NONE and a
        // ratio of 1.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout, defStyleAttr, 0);
        baseMode = ta.getInt(R.styleable.RatioFrameLayout_baseMode, MODE_NONE);
        ratio = ta.getFloat(R.styleable.RatioFrameLayout_ratio, 1);
        ta.recycle();
    }

    public int getBaseMode() {
        return baseMode;
    }

    public float getRatio() {
        return ratio;
    }

    public void setBaseMode(int mode) {
        this.baseMode = mode;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = baseMode;
        if (baseMode == MODE_NONE) {
            // 1、若都无限制，先测量子元素，成功后按照中间模式处理
            // 2、若有自身限制，按照自身限制处理
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                mode = MODE_WIDTH;
                baseSize = MeasureSpec.getSize(widthMeasureSpec);
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                mode = MODE_HEIGHT;
                baseSize = MeasureSpec.getSize(heightMeasureSpec);
            } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                //由于外层没有强制要求，先测量子元素
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                //这里面按照宽高大的
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                if (width > 0 && height > 0) {
                    if (width > height) {
                        mode = MODE_WIDTH;
                        baseSize = width;
                    } else {
                        mode = MODE_HEIGHT;
                        baseSize = height;
                    }
                } else {
                    // If a child measured to zero on either side, super's measurement is kept as
                    // it is.
                    return;
                }
            }
        } else if (baseMode == MODE_WIDTH) {
            //按照指定模式处理
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                baseSize = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                // With a width that is not exact, the children are measured first and their
                // resulting width becomes the base.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                baseSize = getMeasuredWidth();
            }
        } else {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                baseSize = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                baseSize = getMeasuredHeight();
            }
        }

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingBottom() + getPaddingTop();

        if (mode == MODE_WIDTH) {
            // Padding is removed before scaling so that the ratio applies to the content area
            // only.
            baseSize -= horizontalPadding;
        } else {
            baseSize -= verticalPadding;
        }

        // baseSize can go negative when padding is larger than the base size; in that case the
        // incoming specs are used.
        if (mode != MODE_NONE && baseSize >= 0) {
            int newWidthMeasureSpec;
            int newHeightMeasureSpec;
            if (mode == MODE_WIDTH) {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(baseSize + horizontalPadding, MeasureSpec.EXACTLY);
                // Example: a width of exactly 300, 10 px padding on each side and a ratio of 0.5
                // give baseSize 280, so the height is 140 plus the vertical padding.
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (baseSize * ratio) + verticalPadding, MeasureSpec.EXACTLY);
            } else {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (baseSize / ratio) + horizontalPadding, MeasureSpec.EXACTLY);
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(baseSize + verticalPadding, MeasureSpec.EXACTLY);
            }
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
