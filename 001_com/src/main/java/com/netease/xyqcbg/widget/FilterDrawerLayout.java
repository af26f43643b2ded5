/*
 * Drawer layout that refuses to intercept touch moves that run mostly vertically, leaving them to
 * its children. ACTION_DOWN stores the raw pointer position in mLastX and mLastY; each move is
 * compared with that position and, unless declined, interception falls to the standard
 * DrawerLayout logic.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class FilterDrawerLayout extends DrawerLayout {
    // Patch hook; when set, it may replace the method bodies below
    public static Thunder thunder;
    private int mLastX;
    private int mLastY;

    public FilterDrawerLayout(Context context) {
        super(context);
    }

    public FilterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] cs = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, cs, this, thunder,false,25063)) {
                return (boolean) ThunderUtil.drop(new Object[]{ev}, cs, this, thunder,false,25063);
            }
        }
        ThunderUtil.canTrace(25063);
        // Swallow touch-handling errors instead of crashing
        try {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mLastX = (int) ev.getRawX();
                    mLastY = (int) ev.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at (100,200), then a move to (80,215) gives dx 20, dy -15 and
                    // a ratio of 0.75, above .5, so false returns early; a move to (60,205) gives
                    // a ratio of 0.125 and reaches super.
                    float dx = mLastX - ev.getRawX();
                    float dy = mLastY - ev.getRawY();
                    if ((Math.abs(dx) > 10 || Math.abs(getScrollX()) > 10)
                            && Math.abs(dy) / Math.abs(dx) > .5) {

                        return false;
                    }
                    // The stored point advances only on moves that are not declined, so a declined
                    // move leaves the next move measured from the older point.
                    mLastX = (int) ev.getRawX();
                    mLastY = (int) ev.getRawY();
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


}
