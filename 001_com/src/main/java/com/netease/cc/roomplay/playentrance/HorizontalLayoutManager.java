package com.netease.cc.roomplay.playentrance;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The entrance list's layout (horizontal list of type 1): a linear layout for the entrance view. */
class HorizontalLayoutManager extends LinearLayoutManager {

    HorizontalLayoutManager(PlayEntranceView view, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
