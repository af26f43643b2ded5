/*
 * Single-layout RecyclerView adapter. The constructor registers one delegate under type 0 whose
 * view type is the layout id and whose binding forwards to convert, so subclasses only implement
 * convert.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import recyclerview.ItemViewDelegate;

import java.util.List;

/**
 * 单类型item基础adapter
 */

public abstract class RvBaseAdapter<T> extends RvMultiTypeAdapter<T> {
    protected LayoutInflater inflater;

    protected int layoutId;
    protected Context viewContext;
    public RvBaseAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.viewContext = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // getViewType here supplies layoutId, which RvMultiTypeAdapter.onCreateViewHolder passes
        // to createFromLayout to inflate each row.
        registerItemType(0, new ItemViewDelegate<T>() {
            @Override
            public int getViewType() {
                return layoutId;
            }

            @Override
            public void convert(RvViewHolder holder, T item, int position) {
                RvBaseAdapter.this.convert(holder, item, position);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param viewHolder
     * @param item
     */
    protected abstract void convert(RvViewHolder viewHolder, T item, int position);
}
