/*
 * A plain ViewPager that reports it cannot scroll horizontally. Its one-argument setCurrentItem
 * switches pages without animation, and both setters may be replaced through ThunderUtil checks.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

// 不可左右滑动（禁用手势），但是切换页码的时候可以切换（禁用默认的切换动画)
public class NoSwipeViewPager2 extends ViewPager {
    public static Thunder thunder;

    public NoSwipeViewPager2(Context context) {
        super(context);
    }

    public NoSwipeViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns false for both directions, so any caller that asks whether this pager can scroll
        // sideways, such as an enclosing scrolling parent, is told no.
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (thunder != null) {
            Class[] cs = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{item, smoothScroll}, cs, this, thunder, false, 25163)) {
                ThunderUtil.dropVoid(new Object[]{item, smoothScroll}, cs, this, thunder, false, 25163);
                return;
            }
        }
        ThunderUtil.canTrace(25163);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{item}, cs, this, thunder, false, 25162)) {
                ThunderUtil.dropVoid(new Object[]{item}, cs, this, thunder, false, 25162);
                return;
            }
        }
        ThunderUtil.canTrace(25162);
        // Forces smoothScroll to false, so the page jumps directly; callers that want animation
        // must use the two-argument form.
        super.setCurrentItem(item, false);
    }
}
