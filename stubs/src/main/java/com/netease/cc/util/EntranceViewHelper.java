package com.netease.cc.util;

import android.view.View;

/** Stand-in for the live-room SDK's entrance-view helper (in no file): the room's entrance registry is not here, so a set-up entrance list is registered nowhere. */
public final class EntranceViewHelper {
    private EntranceViewHelper() {
    }

    public static void onInit(View entranceView) {
    }
}
