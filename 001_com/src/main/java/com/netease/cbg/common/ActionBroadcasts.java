/*
 * Defines the broadcast action strings the app sends and listens for, each made by appending a
 * fixed suffix to the running app's package name. Because appPackageName is computed at runtime,
 * none of these fields is a compile-time constant. Reading any of them therefore initializes the
 * interface and calls CbgApp.getContext(), which must already return a context. The closing block
 * gives extra names to existing actions. They share the same string, so a receiver registered
 * under one name also gets broadcasts sent under any of its aliases.
 */
package com.netease.cbg.common;

import com.netease.cbg.CbgApp;

public interface ActionBroadcasts {
    /**
     * Computed once per process on first use. With a package name of com.example,
     * loginStatusInvalidAction becomes com.example.login_status_invalid.
     */
    String appPackageName = CbgApp.getContext().getPackageName();

    // 登录状态失效
    String loginStatusInvalidAction = appPackageName + ".login_status_invalid";

    /** @deprecated 改用 {@link #loginStatusInvalidAction} */
    @Deprecated
    String deprecatedLoginStatusInvalidAction = loginStatusInvalidAction;

    // 用户信息更新
    String userDataChangedAction = appPackageName + ".action_user_data_changed";

    // 议价数据更新
    String bargainDataChangedAction = appPackageName + ".action_bargain_data_changed";

    // 议价消息删除
    String bargainMsgDeletedAction = appPackageName + ".action_bargain_msg_deleted";

    // 订单失效
    String orderInvalidAction = appPackageName + ".order_invalid";

    // 用户信息更新
    String updateUserDataAction = appPackageName + ".update_user_data";

    // 订单数更新
    String updateOrderNumAction = appPackageName + ".update_order_num";

    // 全部标签页
    String allTabAction = appPackageName + ".action_all_tab";

    // 角色数据更新
    String registerRoleDataChangedAction = appPackageName + ".action_register_role_data_changed";
    // 我的装备状态更新
    String myEquipStatusChangedAction = appPackageName + ".action_my_equip_status_changed";
    // 手机绑定成功
    String bindPhoneSuccessAction = appPackageName + ".action_bind_phone_success";
    // 手机解绑成功
    String unbindPhoneSuccessAction = appPackageName + ".action_unbind_phone_success";
    // 手机挂失成功
    String reportLostPhoneSuccessAction = appPackageName + ".action_report_lost_phone_success";
    // 手机解挂成功
    String cancelReportLostPhoneSuccessAction = appPackageName + ".action_cancel_report_lost_phone_success";
    // 绑卡成功
    String bindCardSuccessAction = appPackageName + ".action_bind_card_success";
    // 消息状态变更
    String messageStatusChangedAction = appPackageName + ".action_message_status_changed";
    /**
     * Differs from bargainMsgDeletedAction only in its suffix, so a filter for one never matches
     * the other.
     */
    String deleteMessageAction = appPackageName + ".action_delete_message";
    // 装备代理成功
    String agentEquipSuccessAction = appPackageName + ".action_agent_equip_success";
    // 切换游戏成功广播
    String switchGameSuccessAction = appPackageName + ".action_switch_game_success";
    // 收藏失效广播
    String myFavorInvalidAction = appPackageName + ".com.netease.cbg.my_favor_invalid";

    /**
     * @deprecated 改用 {@link #loginStatusInvalidAction}
     */
    @Deprecated
    String deprecatedLoginStatusInvalid = deprecatedLoginStatusInvalidAction;

    /**
     * @deprecated 改用 {@link #orderInvalidAction}
     */
    @Deprecated
    String deprecatedOrderInvalid = orderInvalidAction;

    /**
     * Each line from here on reuses an earlier action string. This field and
     * ACTION_EQUIP_LIST_CHANGED both equal myEquipStatusChangedAction, so an IntentFilter cannot
     * tell them apart.
     */
    String equipStatusChangedAlias = myEquipStatusChangedAction;
    String ACTION_SWITCH_GAME_SUCCESS = switchGameSuccessAction;
    String ACTION_UPDATE_ORDER_NUM = updateOrderNumAction;
    /**
     * This and ACTION_SWITCH_ORDER_ALL_TAB are the same allTabAction string, so the action alone
     * cannot tell show from switch.
     */
    String ACTION_SHOW_ORDER_ALL_TAB = allTabAction;
    String ACTION_SWITCH_ORDER_ALL_TAB = allTabAction;
    /**
     * The suffix of myFavorInvalidAction itself starts with a dotted package-style segment, so the
     * full action repeats such a segment after the app's own package name.
     */
    String ACTION_MY_FAVOR_INVALID = myFavorInvalidAction;
    /**
     * ACTION_ORDER_CHANGED, ACTION_ORDER_INVALID and deprecatedOrderInvalid are all the single
     * orderInvalidAction string.
     */
    String ACTION_ORDER_CHANGED = orderInvalidAction;
    String ACTION_ORDER_LIST_CHANGED = updateOrderNumAction;
    String ACTION_LOGIN_CHANGED = loginStatusInvalidAction;
    String USER_DATA_CHANGED_ACTION = userDataChangedAction;
    String ACTION_EQUIP_LIST_CHANGED = myEquipStatusChangedAction;
    String ACTION_ORDER_INVALID = orderInvalidAction;
}
