/*
 * A skinnable ViewPager that ignores touch gestures but still changes pages from code. Its
 * one-argument setCurrentItem always jumps without animation, and setId reports each id change to
 * DarkModeManager.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinCompatViewPager;

import app.darkmode.DarkModeManager;

// 不可左右滑动（禁用手势），但是切换页码的时候可以切换（禁用默认的切换动画)
public class NoSwipeViewPager extends SkinCompatViewPager {
    /**
     * When non-null, the guarded methods may have their body replaced through ThunderUtil.canDrop
     * and dropVoid, keyed by a fixed id.
     */
    public static Thunder thunder;

    public NoSwipeViewPager(Context context) {
        this(context, null);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches to the child views. Together with onTouchEvent
        // returning false, the pager never starts a drag, so swipes cannot change the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (thunder != null) {
            Class[] cs = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{item, smoothScroll}, cs, this, thunder, false, 25093)) {
                ThunderUtil.dropVoid(new Object[]{item, smoothScroll}, cs, this, thunder, false, 25093);
                return;
            }
        }
        ThunderUtil.canTrace(25093);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{item}, cs, this, thunder, false, 25092)) {
                ThunderUtil.dropVoid(new Object[]{item}, cs, this, thunder, false, 25092);
                return;
            }
        }
        ThunderUtil.canTrace(25092);
        // smoothScroll is forced to false, so setCurrentItem(2) from page 0 jumps straight to page
        // 2 with no animation; the two-argument form still lets callers ask for one.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setId(int id) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{id}, cs, this, thunder, false, 25094)) {
                ThunderUtil.dropVoid(new Object[]{id}, cs, this, thunder, false, 25094);
                return;
            }
        }
        ThunderUtil.canTrace(25094);
        // The old id must be read before super.setId replaces it, so that DarkModeManager receives
        // both the previous id and the new one.
        int oldId = getId();
        super.setId(id);
        DarkModeManager.INSTANCE.traceViewIdChange(oldId, id);
    }
}
