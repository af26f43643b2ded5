package com.netease.ccdsroomsdk.activity.gift.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gap around each cell of a gift grid. */
public class GiftItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(2, 2, 2, 2);
    }
}
