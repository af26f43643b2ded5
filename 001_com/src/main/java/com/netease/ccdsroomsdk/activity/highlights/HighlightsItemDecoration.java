/*
 * Works out each cell's offsets in the two-column highlights grid from the span index reported by
 * the fragment's layout manager.
 */
package com.netease.ccdsroomsdk.activity.highlights;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.DensityUtils;

/** Spaces the grid's cells: a gap between the two columns and below each row. */
class HighlightsItemDecoration extends RecyclerView.ItemDecoration {
    private final HighlightsFragment fragment;

    HighlightsItemDecoration(HighlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = DensityUtils.dpToPx(8);
        int position = parent.getChildAdapterPosition(view);
        // A cell being removed has no adapter position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = fragment.layoutManager.getSpanSizeLookup().getSpanIndex(position, fragment.layoutManager.getSpanCount());
        // Taking 8dp as 24px: a span-0 cell gets 0 left and 12 right, and the other column gets 12
        // left and 0 right, so the columns sit 24 apart. Every cell gets 24 below it.
        outRect.set(span == 0 ? 0 : gap / 2, 0, span == 0 ? gap / 2 : 0, gap);
    }
}
