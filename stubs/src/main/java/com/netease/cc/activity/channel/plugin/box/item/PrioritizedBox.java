package com.netease.cc.activity.channel.plugin.box.item;

import com.netease.cc.activity.channel.plugin.box.constants.Priority;

/** Stand-in (live-room SDK): a corner box of the room, shown in its priority's turn. */
public interface PrioritizedBox {
    Priority getPriority();
}
