package com.netease.cc.modules.api;

import android.widget.FrameLayout;

/** Stand-in (live-room SDK service interface): takes the room page's video, animation and message-effect containers. */
public interface RoomLayoutService {
    void setTextureContainer(FrameLayout container);

    void setSvgaAnimContainer(FrameLayout container);

    void setMsgEffectContainer(FrameLayout container);
}
