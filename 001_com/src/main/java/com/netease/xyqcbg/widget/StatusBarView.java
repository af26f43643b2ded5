/*
 * A blank view whose measured height is always the status-bar height, while its width is measured
 * as usual.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ScreenUtils;

/**
 * 状态栏占位View
 */
public class StatusBarView extends View {
    public static Thunder thunder;

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{widthMeasureSpec, heightMeasureSpec}, cs, this, thunder, false, 25153)) {
                ThunderUtil.dropVoid(new Object[]{widthMeasureSpec, heightMeasureSpec}, cs, this, thunder, false, 25153);
                return;
            }
        }
        ThunderUtil.canTrace(25153);
        // Only the height spec is replaced, with an EXACTLY spec of the status-bar height, so
        // layout_height is ignored. If getStatusBarHeight returns 72, the view measures 72 pixels
        // tall; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
