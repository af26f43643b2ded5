/*
 * Base adapter backed by an ArrayList: the list methods edit mDatas directly, and getCount,
 * getItem and getItemId read from it. None of these methods call notifyDataSetChanged, so callers
 * do that after a change for a list view to redraw.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 *
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {
    public AbsListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 添加在Adapter的数据
     */
    protected List<T> mDatas = new ArrayList<T>();

    /**
     * Adapter的Context
     */
    protected Context mContext;

    protected Context getContext() {
        return mContext;
    }

    /**
     * 重新设置Adapter的数据
     */
    public void setDatas(List<T> data) {
       // Passing the adapter's own list returns early, since removeAll would clear that very list
       // and addAll would then copy nothing back.
       if(data==mDatas){
           return;
       }
        removeAll();
        // A null list leaves the adapter empty.
        if (data != null) {
            addAll(data);
        }
    }

    /**
     * 添加一个数据在最后面
     */
    public void add(T data) {
        mDatas.add(data);
    }

    /**
     * 添加一个数据在某个索引位置
     */
    public void add(int location, T object) {
        mDatas.add(location, object);
    }

    /**
     * Returns the live list rather than a copy, so edits to it change the adapter.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void addAll(List<T> collection) {
        mDatas.addAll(collection);
    }

    public void addAll(int location, List<T> collection) {
        mDatas.addAll(location, collection);
    }


    public void removeAll() {
        mDatas.clear();
    }

    public void remove(T obj) {
        mDatas.remove(obj);
    }

    public T remove(int location) {
        return mDatas.remove(location);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when items are added or removed
        // before it.
        return position;
    }

}
