package com.netease.ccdsroomsdk.activity.highlights;

import com.netease.ccdsroomsdk.activity.msgarea.MsgAreaController;

/** A retry from the list's state area asks for the highlights again. */
class HighlightsStateListener implements MsgAreaController.Listener {
    private final HighlightsFragment fragment;

    HighlightsStateListener(HighlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.requestHighlights();
    }
}
