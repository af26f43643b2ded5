package com.netease.ccdsroomsdk.activity.highlights;

import com.netease.cc.net.callback.RequestCallback;

import org.json.JSONArray;

/** The highlights request's answer: its list is shown; a failed request shows the empty state. */
class HighlightsCallback implements RequestCallback<JSONArray> {
    private final HighlightsFragment fragment;

    HighlightsCallback(HighlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONArray data) {
        fragment.showHighlights(data);
    }

    @Override
    public void onFailure(Exception e, int code) {
        fragment.showHighlights(null);
    }
}
