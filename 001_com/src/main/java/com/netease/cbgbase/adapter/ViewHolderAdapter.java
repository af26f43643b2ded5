/*
 * ListView adapter that pairs each row view with an AbsViewHolder stored in the view's tag under
 * R.id.view_holder. New rows are built by createViewHolder, while recycled rows reuse the tagged
 * holder. Every row is then bound by setUpdateView.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.R;

/**
 * 使用ViewHolder的封装的listAdapter
 *
 */

public abstract class ViewHolderAdapter<T, E extends AbsViewHolder> extends ListBaseAdapter<T> {
    public ViewHolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E viewHolder;
        View realConvertView;
        if (convertView == null) {
            viewHolder = createViewHolder(position, parent);
            realConvertView = viewHolder.mView;
            realConvertView.setTag(R.id.view_holder, viewHolder);
        } else {
            // Assumes every recycled row came from this adapter and carries the tag.
            viewHolder = (E) convertView.getTag(R.id.view_holder);
            realConvertView = convertView;
        }
        setUpdateView(viewHolder, position);
        // If setUpdateView replaced the holder's mView, the new view is tagged and returned
        // instead of the recycled one.
        if (realConvertView != viewHolder.mView) {
            viewHolder.mView.setTag(R.id.view_holder, viewHolder);
            realConvertView = viewHolder.mView;
        }
        return realConvertView;
    }

    /** 创建对应的viewHolder */
    protected abstract E createViewHolder(int position, ViewGroup parent);

    /** 设置更新view */
    protected  abstract void setUpdateView(E viewHolder, int position);



}
