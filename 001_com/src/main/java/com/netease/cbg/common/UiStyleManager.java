package com.netease.cbg.common;

import com.netease.cbg.viewholder.newhome.NewHomeConfig;

/** Tells screens whether the app runs in the new (new home page) UI style, for their style-dependent art. */
public class UiStyleManager {

    private static final UiStyleManager INSTANCE = new UiStyleManager();

    public static UiStyleManager getInstance() {
        return INSTANCE;
    }

    public boolean isNewStyle() {
        return NewHomeConfig.INSTANCE.isSupported();
    }
}
