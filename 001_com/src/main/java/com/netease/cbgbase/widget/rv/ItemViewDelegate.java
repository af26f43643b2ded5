package com.netease.cbgbase.widget.rv;

/**
 * An item type of {@link com.netease.cbgbase.adapter.RvMultiTypeAdapter} that names its layout:
 * the layout id is the view type the adapter inflates.
 */
public interface ItemViewDelegate<T> extends recyclerview.ItemViewDelegate<T> {

    int getItemViewLayoutId();

    @Override
    default int getViewType() {
        return getItemViewLayoutId();
    }
}
