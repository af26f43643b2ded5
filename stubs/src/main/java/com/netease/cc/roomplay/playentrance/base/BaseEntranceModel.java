package com.netease.cc.roomplay.playentrance.base;

/** Stand-in for the live-room SDK's play-entrance item (the entrances come from the live server, not here). */
public class BaseEntranceModel {
}
