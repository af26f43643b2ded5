package com.netease.cc.roomplay.playentrance;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The entrance list's layout (vertical list of type 2): a linear layout for the entrance view. */
class VerticalLayoutManager extends LinearLayoutManager {

    VerticalLayoutManager(PlayEntranceView view, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
