package com.netease.cc.util;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the live-room SDK's list styling (in no file): the room's themes are not here, so a list keeps its own look. */
public final class RecyclerViewUtil {
    private RecyclerViewUtil() {
    }

    public static void applyStyle(RecyclerView recyclerView, int style) {
    }
}
