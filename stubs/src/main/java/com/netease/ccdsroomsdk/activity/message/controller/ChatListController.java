package com.netease.ccdsroomsdk.activity.message.controller;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * Stand-in for the live-room SDK's chat list controller: its "new messages" button shows while
 * newer messages wait below; a tap scrolls to the last one. No messages arrive here (the live
 * server's chat is not here), so the button stays hidden.
 */
public class ChatListController {
    private final Button newMessageButton;
    private final ListView listView;

    public ChatListController(Button newMessageButton, ListView listView) {
        this.newMessageButton = newMessageButton;
        this.listView = listView;
    }

    public void init() {
        newMessageButton.setVisibility(View.GONE);
        newMessageButton.setOnClickListener(v -> {
            if (listView.getAdapter() != null) {
                listView.setSelection(listView.getAdapter().getCount());
            }
            v.setVisibility(View.GONE);
        });
    }

    public void release() {
        newMessageButton.setOnClickListener(null);
    }
}
