package com.netease.cc.activity.channel.plugin.box.constants;

/** Stand-in (live-room SDK): the order in which the room's corner boxes are offered, first first. */
public enum Priority {
    NEW_DECREE_BOX,
    ADVERTISEMENT_BOX
}
