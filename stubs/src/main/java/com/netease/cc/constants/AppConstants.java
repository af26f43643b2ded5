package com.netease.cc.constants;

/** Stand-in for the live-room SDK's constants (in no file): the room mall's bag list path. */
public class AppConstants {
    public static final String BAG_LIST_URL = "mall/bag_list";
}
