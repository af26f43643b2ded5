/*
 * A FrameLayout that, when it has more than one child, treats the first child as a background
 * sized to the layout itself. That child is hidden while the frame measures, so the frame's size
 * comes only from the other children. It is then measured to exactly that size, placed at the
 * top-left corner and drawn by hand before the normal child drawing. With zero or one child the
 * layout behaves like a plain FrameLayout.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BackgroundDrawableFrameLayout extends FrameLayout {
    public static Thunder thunder;

    public BackgroundDrawableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundDrawableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, argTypes, this, thunder, false, 16157)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, argTypes, this, thunder, false, 16157);
                return;
            }
        }
        ThunderUtil.canTrace(16157);
        // The background child is GONE, so super.dispatchDraw skips it; drawing it here first puts
        // it under the other children.
        if (getChildCount() > 1) {
            getChildAt(0).draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, argTypes, this, thunder, false, 16156)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, argTypes, this, thunder, false, 16156);
                return;
            }
        }
        ThunderUtil.canTrace(16156);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{changed, left, top, right, bottom}, argTypes, this, thunder, false, 16155)) {
                ThunderUtil.dropVoid(new Object[]{changed, left, top, right, bottom}, argTypes, this, thunder, false, 16155);
                return;
            }
        }
        ThunderUtil.canTrace(16155);
        // FrameLayout skips GONE children in layout, so the background is placed here at (0, 0)
        // with its measured size.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View bgView = getChildAt(0);
            bgView.layout(0, 0, bgView.getMeasuredWidth(), bgView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{widthMeasureSpec, heightMeasureSpec}, argTypes, this, thunder, false, 16158)) {
                ThunderUtil.dropVoid(new Object[]{widthMeasureSpec, heightMeasureSpec}, argTypes, this, thunder, false, 16158);
                return;
            }
        }
        ThunderUtil.canTrace(16158);
        if (getChildCount() > 1) {
            View bgView = getChildAt(0);
            // Hiding the background keeps it out of the frame's own size. With wrap_content and
            // content children of 300x120, a 500x500 background still leaves the frame at 300x120,
            // and the background is then measured to exactly 300x120.
            bgView.setVisibility(GONE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            bgView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
