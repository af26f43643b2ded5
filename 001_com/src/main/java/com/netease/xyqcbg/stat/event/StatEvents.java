/*
 * One shared constant per main-screen tab or control. Each holds its own mutable params map, so
 * values for a single use belong on a copy() and not on these instances.
 */
package com.netease.xyqcbg.stat.event;

/**
 * The clicks of the main screen's tabs and message groups.
 */
public class StatEvents {
    public static final StatEvent HOME_TAB = new StatEvent("home_tab");
    public static final StatEvent CATEGORY_TAB = new StatEvent("category_tab");
    public static final StatEvent CART_TAB = new StatEvent("cart_tab");
    public static final StatEvent MINE_TAB = new StatEvent("mine_tab");
    public static final StatEvent BACK_TO_TOP = new StatEvent("back_to_top");
    public static final StatEvent MESSAGE_GROUP_CLICK = new StatEvent("message_group_click");
}
