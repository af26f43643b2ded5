package com.netease.ccdsroomsdk.core.gift.plugin;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the live-room SDK's gift-panel plugin registry: the panel's plugins by name. The
 * SDK's plugins (combo sending, gift effects) come with its room parts, which are in no file: none
 * is registered, so the panel finds none.
 */
public class GiftPluginManager {
    public GiftPluginManager(Object panel) {
    }

    public GiftPlugin getPlugin(String name) {
        return null;
    }

    public void onCreate() {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDismiss() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
