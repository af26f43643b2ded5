/*
 * ViewPager whose touch interception and touch handling catch IllegalArgumentException from the
 * superclass and answer false instead. Such an event is then neither intercepted nor consumed.
 * Both overrides first let ThunderUtil take over the call and return its Boolean result.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class ViewPagerFixed extends ViewPager {

    public static Thunder thunder;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] paramTypes = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, paramTypes, this, thunder, false, 16035)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, paramTypes, this, thunder, false, 16035);
            }
        }
        ThunderUtil.canTrace(16035);
        // Only IllegalArgumentException is caught here. Any other exception from the superclass
        // still propagates.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        // Reached only after the exception. Returning false leaves the gesture with the children
        // and does not intercept it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] paramTypes = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, paramTypes, this, thunder, false, 16034)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, paramTypes, this, thunder, false, 16034);
            }
        }
        ThunderUtil.canTrace(16034);
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        // As with interception, false after the exception reports the event as not consumed.
        return false;
    }

}
