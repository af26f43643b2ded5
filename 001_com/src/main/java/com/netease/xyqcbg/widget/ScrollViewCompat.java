/*
 * ScrollView subclass that forwards every scroll position change to one optional listener after
 * the platform's own handling. onScrollChanged passes the new and old offsets straight through,
 * with the view itself as the source. A set static thunder can make ThunderUtil take the call
 * instead, in which case neither the superclass nor the listener runs.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * ScrollView that reports scroll changes to a listener.
 */
@Deprecated
public class ScrollViewCompat extends ScrollView {
    public static Thunder thunder;
    /**
     * Holds at most one listener; each set replaces the previous one, and null stops
     * notifications.
     */
    private CompatOnScrollChangeListener mOnScrollChangeListener;

    public ScrollViewCompat(Context context) {
        super(context);
    }

    public ScrollViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, argTypes,
                    this, thunder, false, 5249)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, argTypes, this,
                        thunder, false, 5249);
                return;
            }
        }
        // The superclass runs first, so the listener is notified after ScrollView has processed
        // the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setCompatOnScrollChangeListener(CompatOnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public interface CompatOnScrollChangeListener {
        /**
         * Arguments are new x, new y, old x, old y: scrolling down 40 px from offset 100 gives
         * scrollY 140 and oldScrollY 100.
         */
        void onScrollChange(View v, int scrollX, int scrollY,
                            int oldScrollX, int oldScrollY);
    }
}
