package com.netease.ccdsroomsdk.activity.message.adapter;

import android.widget.BaseAdapter;

/** Stand-in for the live-room SDK's chat list adapter: the room's chat comes from the live server, which is not here. */
public abstract class ChatMessageAdapter extends BaseAdapter {
}
