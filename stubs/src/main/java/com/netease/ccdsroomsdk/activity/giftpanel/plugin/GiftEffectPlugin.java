package com.netease.ccdsroomsdk.activity.giftpanel.plugin;

import com.netease.ccdsroomsdk.activity.effect.EffectData;
import com.netease.ccdsroomsdk.core.gift.plugin.GiftPlugin;

/** Stand-in for the live-room SDK's gift-effect renderer: shows nothing. */
public class GiftEffectPlugin extends GiftPlugin {
    public void showEffect(EffectData data) {
    }

    public void bindTo(android.view.View anchor, boolean dialogStyle) {
    }
}
