/*
 * Action strings for broadcast intents that tell parts of the app about login state, user data,
 * orders, bargains, phone binding, card binding, message reads and agent equip results. Most
 * actions are prefixed with the running app's package name, so they differ between package
 * variants. The order-invalid actions are fixed strings.
 */
package com.netease.cbg.common;

import com.netease.cbg.CbgApp;

public class CbgIntent {
    /**
     * This is a compile-time constant, so uses of it are inlined and do not initialize the class.
     * The package-prefixed fields below do initialize it.
     */
    public static final String ACTION_ORDER_INVALID = "com.netease.cbg.order_invalid";
    /**
     * This is evaluated once when the class is initialized. CbgApp.getContext() must already
     * return a context by the first use of any prefixed action.
     */
    private static final String packageName = CbgApp.getContext().getPackageName();
    public static final String ACTION_LOGIN_STATUS_INVALID = packageName + ".login_status_invalid";
    public static final String ACTION_USER_DATA_CHANGED = packageName + ".action_user_data_changed";
    public static final String ACTION_BARGAIN_DATA_CHANGED = packageName + ".action_bargain_data_changed";
    public static final String ACTION_UPDATE_USER_DATA = packageName + ".update_user_data";
    public static final String ACTION_UPDATE_ORDER_NUM = packageName + ".update_order_num";
    public static final String ACTION_LOGIN_SUCCESS = packageName + ".action_login_success";
    public static final String ACTION_SHOW_ORDER_ALL_TAB = packageName + ".action_all_tab";
    public static final String ACTION_REGISTER_ROLE_DATA_CHANGED = packageName + ".action_register_role_data_changed";
    public static final String ACTION_MY_EQUIP_STATUS_CHANGED = packageName + ".action_my_equip_status_changed";
    // 绑定手机成功
    public static final String ACTION_BIND_PHONE_SUCCESS = packageName + ".action_bind_phone_success";
    // 解绑手机成功
    public static final String ACTION_UNBIND_PHONE_SUCCESS = packageName + ".action_unbind_phone_success";
    // 报告手机挂失成功
    public static final String ACTION_REPORT_LOST_PHONE_SUCCESS = packageName + ".action_report_lost_phone_success";
    public static final String ACTION_CANCEL_REPORT_LOST_PHONE_SUCCESS = packageName + ".action_cancel_report_lost_phone_success";
    public static final String ACTION_BIND_CARD_SUCCESS = packageName + ".action_bind_card_success";
    // 消息已阅读状态改变
    public static final String ACTION_MESSAGE_READ_CHANGED = packageName + ".action_message_read_changed";
    public static final String ACTION_AGENT_EQUIP_SUCCESS = packageName + ".action_agent_equip_success";

    /**
     * Both deprecated names hold the same string as ACTION_ORDER_INVALID, so a receiver registered
     * for any of the three gets the same broadcasts.
     */
    @Deprecated
    public static final String ACTION_PAID_ORDER_INVALID = "com.netease.cbg.order_invalid";
    @Deprecated
    public static final String ACTION_UNPAID_ORDER_INVALID = "com.netease.cbg.order_invalid";
}
