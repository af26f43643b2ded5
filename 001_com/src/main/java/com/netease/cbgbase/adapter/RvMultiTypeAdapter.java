/*
 * RecyclerView adapter that maps view types to ItemViewDelegates in the registry.
 * onCreateViewHolder asks a delegate for the layout to inflate, and onBindViewHolder hands the
 * item at that position to the delegate for the holder's view type. The constructor also builds a
 * header and footer wrapper around this adapter, returned by getHeaderFooterAdapter.
 * getItemViewType is not overridden, so RecyclerView's default gives every row type 0 unless a
 * subclass overrides it. The data setters never notify.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbgbase.widget.rv.HeaderAndFooterRecyclerAdapter;

import recyclerview.ItemDelegateManager;
import recyclerview.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于ViewHolder封装的RV adapter
 *
 */

public class RvMultiTypeAdapter<T> extends RecyclerView.Adapter<RvViewHolder> {
    protected List<T> datas = new ArrayList<>();
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected ItemDelegateManager typeRegistry;
    private HeaderAndFooterRecyclerAdapter headerFooterAdapter;

    /**
     * Copies the given list instead of keeping it; a null list makes ArrayList.addAll throw.
     */
    public RvMultiTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas.addAll(datas);
        typeRegistry = new ItemDelegateManager();
        headerFooterAdapter = new HeaderAndFooterRecyclerAdapter(context);
        headerFooterAdapter.setInnerAdapter(this);
    }

    /**
     * The position passed to the delegate is read from the holder; a view type with no delegate
     * binds nothing.
     */
    public void bindItem(RvViewHolder holder, T item) {
        ItemViewDelegate itemViewDelegate = typeRegistry.getDelegate(holder.getItemViewType());
        if (itemViewDelegate == null) {
            return;
        }
        itemViewDelegate.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type with no delegate gets a bare TextView holder, with no onItemViewCreated call or
        // click listener, instead of failing.
        ItemViewDelegate itemViewDelegate = typeRegistry.getDelegate(viewType);
        if (itemViewDelegate == null) {
            return RvViewHolder.create(context, new TextView(context));
        }
        //根据布局id创建viewHolder
        final RvViewHolder holder = RvViewHolder.createFromLayout(context, parent, itemViewDelegate.getViewType());
        onItemViewCreated(holder, holder.getRootView());
        bindClickListener(parent,holder,viewType);
        return holder;
    }

    /**
     * The listener is read at click time, so one set after holders exist still applies.
     * NO_POSITION means the holder no longer maps to an item, for example after removal, so the
     * click is dropped.
     */
    protected void bindClickListener(ViewGroup parent, final RvViewHolder holder, int viewType) {
        if (!isItemClickable(viewType)) return;
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    /**
     * Override to return false for view types whose rows should get no click listener.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    @Override
    public void onBindViewHolder(RvViewHolder holder, int position) {
        bindItem(holder, datas.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void onItemViewCreated(RvViewHolder holder, View rootView) {
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<T> datas) {
        // Returns early for the list from getDatas, which clearing would empty; null leaves no
        // items.
        if (datas == this.datas) {
            return;
        }
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }

    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 添加头view
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        headerFooterAdapter.addFooter(headerView);
    }

    /**
     * Returns this for chaining; the key must match what getItemViewType reports for rows of this
     * type.
     */
    public RvMultiTypeAdapter registerItemType(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        typeRegistry.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    /**
     * This wrapper has to be the adapter set on the RecyclerView for added header views to be
     * shown; it holds this adapter inside.
     */
    public RecyclerView.Adapter getHeaderFooterAdapter() {
        return headerFooterAdapter;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears without notifying, like setDatas.
     */
    public void removeAll() {
        datas.clear();
    }
}
