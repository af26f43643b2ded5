/*
 * Adapter base that keeps one view holder per row view: subclasses build a holder in
 * createViewHolder and fill it in setUpdateView, while getView decides which of the two is needed.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.R;

/**
 * 支持ViewHolder的Adapter
 *
 */
public abstract class AbsHolderListAdapter<T,E extends AbsViewHolder> extends AbsListAdapter<T> {

    public AbsHolderListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E vh = null;
        // A fresh row gets a holder, and its view is tagged with that holder under
        // R.id.view_holder; a recycled row reads the same tag back, so each convertView passed in
        // is expected to come from this adapter.
        if (convertView == null) {
            vh = createViewHolder(position, parent);
            convertView = vh.mView;
            convertView.setTag(R.id.view_holder,vh);
        }else {
            vh = (E)convertView.getTag(R.id.view_holder);
        }
        setUpdateView(vh, position);
        return convertView;
    }

    protected abstract E createViewHolder(int position, ViewGroup parent);
    protected abstract void setUpdateView(E vh, int position) ;

}
