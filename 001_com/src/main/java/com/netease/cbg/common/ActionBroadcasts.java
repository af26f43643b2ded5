package com.netease.cbg.common;

/**
 * The actions of the app's local (in-process) broadcasts. Several names stand for one action: the
 * upper-case names, the newer camel-case names and the deprecated ones are the same string, so a
 * receiver registered under any of them gets the broadcast sent under another. The strings match
 * the "local.*" literals that some screens register directly.
 */
public interface ActionBroadcasts {
    String ACTION_LOGIN_CHANGED = "local.login_changed";
    String loginStatusInvalidAction = ACTION_LOGIN_CHANGED;
    String deprecatedLoginStatusInvalid = ACTION_LOGIN_CHANGED;
    String deprecatedLoginStatusInvalidAction = ACTION_LOGIN_CHANGED;

    String messageStatusChangedAction = "local.message_changed";

    String ACTION_EQUIP_LIST_CHANGED = "local.onsale_changed";
    String equipStatusChangedAlias = ACTION_EQUIP_LIST_CHANGED;
    String myEquipStatusChangedAction = ACTION_EQUIP_LIST_CHANGED;

    String ACTION_ORDER_CHANGED = "local.order_changed";
    String ACTION_ORDER_INVALID = ACTION_ORDER_CHANGED;
    String ACTION_ORDER_LIST_CHANGED = ACTION_ORDER_CHANGED;
    String orderInvalidAction = ACTION_ORDER_CHANGED;
    String deprecatedOrderInvalid = ACTION_ORDER_CHANGED;
    String ACTION_UPDATE_ORDER_NUM = "local.update_order_num";
    String ACTION_SHOW_ORDER_ALL_TAB = "local.show_order_all_tab";
    String ACTION_SWITCH_ORDER_ALL_TAB = ACTION_SHOW_ORDER_ALL_TAB;

    String ACTION_MY_FAVOR_INVALID = "local.collect_changed";
    String myFavorInvalidAction = ACTION_MY_FAVOR_INVALID;

    String ACTION_SWITCH_GAME_SUCCESS = "local.switch_game_success";
    String switchGameSuccessAction = ACTION_SWITCH_GAME_SUCCESS;

    String USER_DATA_CHANGED_ACTION = "local.user_data_changed";
    String userDataChangedAction = USER_DATA_CHANGED_ACTION;
    String updateUserDataAction = USER_DATA_CHANGED_ACTION;

    String agentEquipSuccessAction = "local.agent_equip_success";
    String bargainDataChangedAction = "local.action_bargain_change";
    String bargainMsgDeletedAction = "local.bargain_msg_deleted";
    String bindCardSuccessAction = "local.action_bank_activity_bind_success";
    String bindPhoneSuccessAction = "local.bind_phone_success";
    String unbindPhoneSuccessAction = "local.unbind_phone_success";
    String reportLostPhoneSuccessAction = "local.report_lost_phone_success";
    String cancelReportLostPhoneSuccessAction = "local.cancel_report_lost_phone_success";
}
