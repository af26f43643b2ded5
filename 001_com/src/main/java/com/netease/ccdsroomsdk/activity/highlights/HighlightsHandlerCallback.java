/*
 * Handles only message 1001, by redrawing the highlights grid from the fragment's item list. Any
 * other message returns false, so the Handler's own handleMessage still runs.
 */
package com.netease.ccdsroomsdk.activity.highlights;

import android.os.Handler;
import android.os.Message;

/** 1001: the highlights have been read; the grid shows them. */
class HighlightsHandlerCallback implements Handler.Callback {
    private final HighlightsFragment fragment;

    HighlightsHandlerCallback(HighlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1001) {
            return false;
        }
        fragment.adapter.notifyDataSetChanged();
        return true;
    }
}
