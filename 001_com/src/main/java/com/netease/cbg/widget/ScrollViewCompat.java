/*
 * Skinnable ScrollView that forwards every scroll offset change to one optional listener, like
 * ScrollCompatTabLayout but without id tracking. onScrollChanged first lets ThunderUtil take over
 * the call, then runs the superclass handling and passes the view with its new and old x,y offsets
 * on.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinCompatScrollView;

public class ScrollViewCompat extends SkinCompatScrollView {

    public static Thunder thunder;
    /**
     * A single listener slot. setCompatOnScrollChangeListener overwrites it, and null turns
     * forwarding off.
     */
    private ScrollViewChangeListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{l, t, oldl, oldt}, paramTypes, this, thunder, false, 16120)) {
                ThunderUtil.dropVoid(new Object[]{l, t, oldl, oldt}, paramTypes, this, thunder, false, 16120);
                return;
            }
        }
        ThunderUtil.canTrace(16120);
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after super, so the ScrollView's own scroll handling has already
        // run.
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public ScrollViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompatOnScrollChangeListener(ScrollViewChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollViewChangeListener {
        void onScrollChange(View view, int x, int y, int pastX, int pastY);
    }
}
