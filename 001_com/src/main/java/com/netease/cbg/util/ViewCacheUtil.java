/*
 * Holds one instance, created lazily through LazyValue, that keeps a queue of pre-built View
 * objects for reuse. Views are added to the list returned by getCachedViews, taken out oldest
 * first by pollCachedView, and dropped all at once by clearAllCachedViews. Each method may be
 * answered by ThunderUtil first when the static thunder field is set.
 */
package com.netease.cbg.util;

import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.BaseAbsViewHolder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.LazyValue;

import java.util.LinkedList;

@SuppressWarnings("FieldCanBeLocal")
public class ViewCacheUtil {
    private static LazyValue<ViewCacheUtil> instanceHolder = new LazyValue<ViewCacheUtil>() {
        @Override
        protected ViewCacheUtil init() {
            // This check runs inside the lazy initializer, so an answer from ThunderUtil here
            // becomes the instance itself.
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17556)) {
                    return (ViewCacheUtil) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17556);
                }
            }
            ThunderUtil.canTrace(17556);
            return new ViewCacheUtil();
        }
    };
    private LinkedList<View> cachedViews = new LinkedList<>();

    /** The cache that the inflate listener (CachedViewInflateListener) adds the inflated views to. */
    static LinkedList<View> getCachedViews(ViewCacheUtil viewCacheUtil) {
        // Returns the live list rather than a copy, so views added through it are the ones
        // pollCachedView hands out.
        return viewCacheUtil.cachedViews;
    }
    private LinkedList<BaseAbsViewHolder> cachedHolders = new LinkedList<>();

    public static Thunder thunder;


    private LinkedList<BaseAbsViewHolder> recycledHolders = new LinkedList<>();
    private LinkedList<BaseAbsViewHolder> pendingHolders = new LinkedList<>();

    private ViewCacheUtil() {

    }

    public static ViewCacheUtil getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17626)) {
                return (ViewCacheUtil) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17626);
            }
        }
        ThunderUtil.canTrace(17626);
        return instanceHolder.get();
    }

    // 清空缓存的 View
    public void clearAllCachedViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17634)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17634);
                return;
            }
        }
        ThunderUtil.canTrace(17634);
        LogHelper.h("ViewCacheUtil", "clearAllCachedViews");
        // Clears only the view queue; the holder lists are left as they are.
        cachedViews.clear();
    }

    public View pollCachedView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17628)) {
                return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17628);
            }
        }
        ThunderUtil.canTrace(17628);
        // Returns null on an empty queue; otherwise it removes and returns the view that was added
        // earliest.
        if (cachedViews.size() > 0) {
            return cachedViews.removeFirst();
        }
        return null;
    }

}
