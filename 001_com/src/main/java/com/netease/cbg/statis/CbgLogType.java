/*
 * Log type names shared by tracker actions; ClickAction passes the same text as TYPE_CLICK_EVENT,
 * and ScanAction uses TYPE_SHOW_EQUIP_DETAIL.
 */
package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.LogType;

public class CbgLogType implements LogType {
    public static final String TYPE_APP_USE = "app_use";
    public static final String TYPE_SHOW_EQUIP_DETAIL = "show_equip_detail";
    public static final String TYPE_CLICK_EVENT = "click_event";
    public static final String TYPE_SHARE_RESULT = "share_result";
}
