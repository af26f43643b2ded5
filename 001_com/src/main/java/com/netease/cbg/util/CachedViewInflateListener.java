/*
 * Adds each view that AsyncLayoutInflater finishes to the cached-view list that ViewCacheUtil
 * keeps for viewCache, unless the static thunder hook takes the call first.
 */
package com.netease.cbg.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CachedViewInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    /**
     * Nothing in this class sets it; it is read each time a view finishes inflating.
     */
    ViewCacheUtil viewCache;
    public static Thunder thunder;

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE, ViewGroup.class};
            // When the hook claims id 17727, dropVoid handles the call and the view is not cached.
            if (ThunderUtil.canDrop(new Object[]{view, new Integer(resid), parent}, argTypes, this, thunder, false, 17727)) {
                ThunderUtil.dropVoid(new Object[]{view, new Integer(resid), parent}, argTypes, this, thunder, false, 17727);
                return;
            }
        }
        if (ThunderUtil.canTrace(17727)) {
        }
        // resid and parent are ignored; the view is cached as it is.
        ViewCacheUtil.getCachedViews(this.viewCache).add(view);
    }
}
