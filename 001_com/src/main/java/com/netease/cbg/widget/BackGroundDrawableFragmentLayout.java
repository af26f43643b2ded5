/*
 * Lets a FrameLayout treat its first child as a backdrop sized to the layout whenever it has more
 * than one child. onMeasure hides that child during the normal measure pass and then measures it
 * exactly to the resulting size. onLayout places it at the top-left corner, and dispatchDraw
 * paints it before the other children. With zero or one child the layout behaves as a plain
 * FrameLayout.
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

public class BackGroundDrawableFragmentLayout extends FrameLayout{

    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each override hands the call to
     * ThunderUtil.dropVoid and returns without running its own body or its super call.
     */
    public static Thunder backgroundLayoutThunder;

    public BackGroundDrawableFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BackGroundDrawableFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 绘制背景在内容下层
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundLayoutThunder != null && ThunderUtil.canDrop(new Object[]{canvas}, new Class[]{Canvas.class}, this, backgroundLayoutThunder, false, 5045)) {
            ThunderUtil.dropVoid(new Object[]{canvas}, new Class[]{Canvas.class}, this, backgroundLayoutThunder, false, 5045);
            return;
        }
        //有多个子元素时，先把第一个子元素作为背景绘制
        if(getChildCount()>1) getChildAt(0).draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundLayoutThunder != null && ThunderUtil.canDrop(new Object[]{canvas}, new Class[]{Canvas.class}, this, backgroundLayoutThunder, false, 5044)) {
            ThunderUtil.dropVoid(new Object[]{canvas}, new Class[]{Canvas.class}, this, backgroundLayoutThunder, false, 5044);
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (backgroundLayoutThunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, this, backgroundLayoutThunder, false, 5043)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, this, backgroundLayoutThunder, false, 5043);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // FrameLayout's layout pass skips GONE children, so the backdrop is placed by hand at
        // (0,0) with the size onMeasure gave it. For example, a layout measured at 1080x600 gets a
        // 1080x600 backdrop.
        if(getChildCount()>1) {
            View backgroundView = getChildAt(0);
            backgroundView.layout(0, 0, backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());
        }
    }

    //在执行父类的 onMeasure 之前，把背景元素的 visibility 设置为 Gone，不参与测量
    //之后再把背景元素按本布局的测量尺寸进行测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (backgroundLayoutThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, new Class[]{int.class, int.class}, this, backgroundLayoutThunder, false, 5046)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, new Class[]{int.class, int.class}, this, backgroundLayoutThunder, false, 5046);
            return;
        }
        if(getChildCount()>1) {
            View backgroundView = getChildAt(0);
            // Hiding the backdrop first means a large backdrop cannot enlarge a wrap_content
            // layout; only the other children decide its size.
            backgroundView.setVisibility(GONE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The backdrop is measured EXACTLY to the layout's final size, so it is asked to fill
            // the whole layout whatever its own layout params request.
            backgroundView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
