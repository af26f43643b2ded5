/*
 * Base list-row holder that sends item binding to a single overridable applyItem hook. setItem
 * binds with the flag set to true unless the thunder hook takes the call. setData passes its
 * optimize argument as that flag and reports the row as shown. shouldIntercept defaults to never
 * intercepting.
 */
package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;

public class BaseAbsViewHolder<T> extends AbsViewHolder {
    private boolean enabled = true;
    protected String tag;

    public BaseAbsViewHolder(View view) {
        super(view);
    }

    public final void setItem(T item) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{item}, paramTypes, this, thunder, false, 15807)) {
                ThunderUtil.dropVoid(new Object[]{item}, paramTypes, this, thunder, false, 15807);
                return;
            }
        }
        ThunderUtil.canTrace(15807);

        applyItem(item, true);
    }

    public boolean shouldIntercept(T item, boolean triggeredByUser, int action) {
        return false;
    }

    /**
     * Empty by default; subclasses fill the row here. The preview flag is true from setItem and
     * carries optimize from setData.
     */
    public void applyItem(T item, boolean preview) {

    }

    /**
     * Binds the item of a list row at position; true when it was shown. Row holders override it.
     */
    public boolean setData(T item, boolean optimize, int position) {
        applyItem(item, optimize);
        return true;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static Thunder thunder;
}
