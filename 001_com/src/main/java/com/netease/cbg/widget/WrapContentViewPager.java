/*
 * ViewPager that sizes its height to its content instead of to the parent's height spec, and whose
 * touch methods turn an IllegalArgumentException from the superclass into false. onMeasure takes a
 * content height from the optional WrapHeightFixListener or from the tallest child. It then makes
 * that an exact height no lower than wrapMinHeight and persists it through KeyValueStore. When no
 * content height is found, it falls back first to the last measured value, then to the persisted
 * one. Each override first lets ThunderUtil take over the call.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.KeyValueStore;
import com.netease.cbgbase.common.LogHelper;

public class WrapContentViewPager extends ViewPager {

    public static Thunder thunder;
    /**
     * When set, this replaces child measuring entirely. A return of 0 sends onMeasure to the
     * fallbacks.
     */
    private WrapHeightFixListener wrapHeightFixListener;
    /**
     * The last nonzero content height found by onMeasure. It stays 0 until a measure finds one.
     */
    private int wrapHeight;
    /**
     * The lower bound applied to every exact height built in onMeasure. It is 0 unless set.
     */
    private int wrapMinHeight;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] paramTypes = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, paramTypes, this, thunder, false, 16143)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, paramTypes, this, thunder, false, 16143);
            }
        }
        ThunderUtil.canTrace(16143);
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{widthMeasureSpec, heightMeasureSpec}, paramTypes, this, thunder,
                    false, 16140)) {
                ThunderUtil.dropVoid(new Object[]{widthMeasureSpec, heightMeasureSpec}, paramTypes, this, thunder,
                        false, 16140);
                return;
            }
        }
        ThunderUtil.canTrace(16140);
        int childHeight = 0;
        if (wrapHeightFixListener != null) {
            childHeight = wrapHeightFixListener.measureWrapHeight(widthMeasureSpec, heightMeasureSpec);
        } else {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View view = getChildAt(i);
                // Each child gets the pager's own width spec and an unspecified height, so it
                // reports its natural height rather than one limited by the parent.
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemHeight = view.getMeasuredHeight();
                if (itemHeight > childHeight) {
                    childHeight = itemHeight;
                }
            }
        }
        // Example: children of 300 and 450 with wrapMinHeight 500 give childHeight 450, an exact
        // spec of 500, and "450" stored. The stored value is the content height, not the raised
        // one.
        if (childHeight != 0) {
            wrapHeight = childHeight;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(wrapHeight, wrapMinHeight),
                    View.MeasureSpec.EXACTLY);
            // Every instance writes and reads the same "height" entry with "wrap_height_save", so
            // a height saved by one pager can size another before that one has measured content.
            KeyValueStore.INSTANCE.putValue("height", "" + wrapHeight, "wrap_height_save");
        } else if (wrapHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(wrapHeight, wrapMinHeight),
                    View.MeasureSpec.EXACTLY);
        } else {
            // Before this instance has found any content height, the persisted value is used. An
            // empty value or a parse failure leaves the incoming spec unchanged, and the failure
            // is only logged.
            try {
                String savedHeight = KeyValueStore.INSTANCE.getValue("height", "wrap_height_save");
                if (!TextUtils.isEmpty(savedHeight)) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            Math.max(Integer.parseInt(savedHeight), wrapMinHeight),
                            View.MeasureSpec.EXACTLY);
                }
            } catch (Exception e) {
                LogHelper.w("parse error");
            }
        }
        // ViewPager sizes itself from this possibly replaced spec and measures its pages within
        // the resulting height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16141)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16141);
            return;
        }
        ThunderUtil.canTrace(16141);
        super.requestLayout();
    }

    /**
     * Takes effect on the next measure. It does not request a layout itself.
     */
    public void setWrapMinHeight(int minHeight) {
        this.wrapMinHeight = minHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] paramTypes = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, paramTypes, this, thunder, false, 16142)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, paramTypes, this, thunder, false, 16142);
            }
        }
        ThunderUtil.canTrace(16142);
        try {
            // As in onInterceptTouchEvent, only IllegalArgumentException is absorbed, and the
            // event is then reported as not consumed.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public void setOnWrapHeightFixListener(WrapHeightFixListener wrapHeightFixListener) {
        this.wrapHeightFixListener = wrapHeightFixListener;
    }

    public interface WrapHeightFixListener {
        int measureWrapHeight(int widthMeasureSpec, int heightMeasureSpec);
    }
}
