/*
 * RecyclerView holder that caches child views by id the first time they are looked up. Its
 * chainable setters for click, text and visibility all go through that cache.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RvViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-holder cache; a recycled holder keeps its view tree, so cached children stay valid.
     */
    private SparseArray<View> viewCache;
    private View rootView;
    private Context context;

    public RvViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        viewCache = new SparseArray<>();
    }

    public static RvViewHolder createFromLayout(Context context, ViewGroup viewGroup, int layoutId) {
        View rootView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new RvViewHolder(context, rootView);
    }

    public static RvViewHolder create(Context context, View rootView) {
        return new RvViewHolder(context, rootView);
    }


    /**
     * The first call for an id searches the tree and later calls return the cached view. An id
     * that is not found caches null, so the tree is searched again next time. The cast is
     * unchecked, so a wrong type fails at the caller.
     */
    public <T extends View> T findView(int viewId) {
        T t = (T) viewCache.get(viewId);
        if (t == null) {
            t = (T) rootView.findViewById(viewId);
            viewCache.put(viewId, t);
        }
        return t;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public View getRootView() {
        return rootView;
    }

    public RvViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RvViewHolder setText2(int viewId, String text) {
        // Throws ClassCastException when the id is not a TextView.
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        return this;
    }

    public RvViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public RvViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
