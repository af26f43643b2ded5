package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.view.View;

/** The gift panel's "new messages" button scrolls its chat to the last message. */
class NewMessageClickListener implements View.OnClickListener {
    private final GiftMessageFragment fragment;

    NewMessageClickListener(GiftMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listView.getAdapter() != null) {
            fragment.listView.setSelection(fragment.listView.getAdapter().getCount());
        }
        v.setVisibility(View.GONE);
    }
}
