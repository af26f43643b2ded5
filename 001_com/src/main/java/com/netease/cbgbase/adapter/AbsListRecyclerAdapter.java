package com.netease.cbgbase.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with the list handling of {@link AbsListAdapter};
 * subclasses create and bind the holders. Changing the list does not notify; callers call
 * notifyDataSetChanged.
 */
public abstract class AbsListRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<T>();

    public AbsListRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /** Replaces the items; null clears them. */
    public void setDatas(List<T> data) {
        if (data == mDatas) {
            return;
        }
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void add(T data) {
        mDatas.add(data);
    }

    public void addAll(List<T> data) {
        mDatas.addAll(data);
    }

    public void remove(T data) {
        mDatas.remove(data);
    }

    public void clear() {
        mDatas.clear();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
