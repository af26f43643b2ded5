package com.netease.ccdsroomsdk.activity.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Stand-in for the live-room SDK's chat list adapter: the room's chat comes from the live server, which is not here, so the list is empty. */
public class ChatMessageAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
