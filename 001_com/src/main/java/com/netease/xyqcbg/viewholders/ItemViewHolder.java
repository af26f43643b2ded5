package com.netease.xyqcbg.viewholders;

import android.view.View;

import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * A list row's holder for items of type T; each subclass binds its item with its own method.
 */
public abstract class ItemViewHolder<T> extends AbsViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
