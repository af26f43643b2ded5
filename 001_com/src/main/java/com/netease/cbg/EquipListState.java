package com.netease.cbg;

/** Set when an item changed, so that the older item lists load again. */
public class EquipListState {
    public static boolean needRefresh;

    private EquipListState() {
    }
}
