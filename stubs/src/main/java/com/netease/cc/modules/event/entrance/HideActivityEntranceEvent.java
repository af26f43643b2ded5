package com.netease.cc.modules.event.entrance;

/** Stand-in (live-room SDK event): a web page asks the room to hide its activity entrance. */
public class HideActivityEntranceEvent {
}
