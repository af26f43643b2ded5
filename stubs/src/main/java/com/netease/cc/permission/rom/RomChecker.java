package com.netease.cc.permission.rom;

import android.content.Context;

/** Stand-in (live-room SDK): a device-maker permission (e.g. overlay) check and its settings page. */
public interface RomChecker {
    /** Opens the maker's settings page from the given activity. */
    void openSettings(Object activity) throws Exception;

    Boolean check(Context context);
}
