package com.netease.cc.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the live-room SDK's grid layout (in no file): a layout pass that finds the data changed under it is dropped (logged) instead of crashing. */
public class CatchLayoutCrashGridLayoutManager extends GridLayoutManager {
    public CatchLayoutCrashGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.e("CatchLayoutCrash", "layout dropped", e);
        }
    }
}
