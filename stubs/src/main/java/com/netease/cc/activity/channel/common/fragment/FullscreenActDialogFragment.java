package com.netease.cc.activity.channel.common.fragment;

import androidx.fragment.app.DialogFragment;

/** Stand-in (live-room SDK, in no file): the room's full-screen activity page; its page is the SDK's, so its load is told to nothing. */
public class FullscreenActDialogFragment extends DialogFragment {
    public void setWindowLoaded(boolean loaded) {
    }
}
