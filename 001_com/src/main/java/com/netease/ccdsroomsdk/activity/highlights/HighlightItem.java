package com.netease.ccdsroomsdk.activity.highlights;

import com.netease.ccdsroomsdk.controller.highlight.model.LivePlaybackModel;

/** A row of the highlights grid: a recorded live (type 1) or the closing row (type 2). */
class HighlightItem {
    final int type;
    final LivePlaybackModel model;

    HighlightItem(int type, LivePlaybackModel model) {
        this.type = type;
        this.model = model;
    }

    HighlightItem(int type) {
        this(type, null);
    }
}
