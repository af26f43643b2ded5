package com.netease.ccdsroomsdk.activity.highlights;

import androidx.recyclerview.widget.GridLayoutManager;

/** Recorded lives sit two to a row; the closing row takes the whole row. */
class HighlightsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final HighlightsFragment fragment;

    HighlightsSpanSizeLookup(HighlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.items.get(position).type == 2 ? fragment.layoutManager.getSpanCount() : 1;
    }
}
