package com.netease.cc.util.room;

import android.app.Activity;

/** Stand-in (live-room SDK, in no file): the room as a page's helper reaches it. */
public interface IRoomInteraction {
    Activity getActivity();
}
