/*
 * Base for ListView adapters that keep items in their own list. Count, item and id all come
 * straight from that list, and the id is the position. No mutator calls notifyDataSetChanged, so
 * callers must notify after changing data.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通ListAdapter
 */

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        this.mContext = context;
    }

    public void add(T data) {
        mDatas.add(data);
    }

    public void addAll(List<T> datas) {
        mDatas.addAll(datas);
    }

    public void remove(T data) {
        mDatas.remove(data);
    }

    /**
     * Copies items into the internal list; passing the list from getDatas returns early, because
     * clearing first would empty the source. null just clears.
     */
    public void setDatas(List<T> datas) {
        if (datas == mDatas) {
            return;
        }
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void add(int index, T data) {
        mDatas.add(index, data);
    }

    public void addAll(int index, List<T> datas) {
        mDatas.addAll(index, datas);
    }

    public T remove(int index) {
        return mDatas.remove(index);
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Returns the live internal list, so edits made through it change the adapter's data directly.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeAll() {
        mDatas.clear();
    }


}
