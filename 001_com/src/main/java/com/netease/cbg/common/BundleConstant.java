/*
 * Shared keys for passing location, equipment, current tab index, title, game order number,
 * origin, order and scan action between screens.
 */
package com.netease.cbg.common;

public interface BundleConstant {

    String KEY_LOC = "key_loc";
    String KEY_EQUIP = "key_equip";
    String KEY_CURRENT_TAB = "key_current_tab";// 当前tab索引
    String KEY_TITLE = "key_title";
    String KEY_GAME_ORDERSN = "key_game_order_sn"; // 游戏端订单号
    String KEY_FROM = "key_from";
    String KEY_ORDER = "key_order";
    String KEY_SCAN_ACTION = "key_scan_action";
}
