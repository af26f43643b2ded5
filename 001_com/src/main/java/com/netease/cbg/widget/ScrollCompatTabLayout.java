/*
 * Skinnable Material tab layout that reports its scroll position changes to one optional listener
 * and reports id changes to DarkModeManager. onScrollChanged runs the superclass handling, then
 * forwards the new and old offsets to the listener if one is set. setId applies the new id and
 * then passes both the old and new id to DarkModeManager.instance.traceViewIdChange. Both
 * overrides first let ThunderUtil take over the call.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinMaterialTabLayout;

import app.darkmode.DarkModeManager;

public class ScrollCompatTabLayout extends SkinMaterialTabLayout {

    public static Thunder thunder;
    /**
     * Holds a single listener. Setting another replaces it, and setting null stops forwarding.
     */
    private ScrollChangeListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{l, t, oldl, oldt}, paramTypes, this, thunder, false, 16109)) {
                ThunderUtil.dropVoid(new Object[]{l, t, oldl, oldt}, paramTypes, this, thunder, false, 16109);
                return;
            }
        }
        ThunderUtil.canTrace(16109);
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after super, so the layout's own scroll handling is already done when
        // it is told.
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void setId(int id) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{id}, paramTypes, this, thunder, false, 16110)) {
                ThunderUtil.dropVoid(new Object[]{id}, paramTypes, this, thunder, false, 16110);
                return;
            }
        }
        ThunderUtil.canTrace(16110);
        // The old id must be read before super.setId replaces it, so that both values can be
        // reported.
        int oldId = getId();
        super.setId(id);
        DarkModeManager.instance.traceViewIdChange(oldId, id);
    }

    public ScrollCompatTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCompatTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompatOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrollChange(View view, int x, int y, int pastX, int pastY);
    }
}
