package com.netease.cc.activity.channel.common.fragment;

import androidx.fragment.app.DialogFragment;

/** Stand-in (live-room SDK, in no file): the room's full-screen activity page; here it only keeps whether its page loaded. */
public class FullscreenActDialogFragment extends DialogFragment {
    private boolean windowLoaded;

    public void setWindowLoaded(boolean loaded) {
        windowLoaded = loaded;
    }
}
