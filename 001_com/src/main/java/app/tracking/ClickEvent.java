/*
 * Defines a large set of shared click events and the calls that decorate, clone, tag and send
 * them. Each constant is built by the constructor, which hands the fixed type "click_event", the
 * tid and the text to the superclass. A caller picks a constant. It can add params with withEquip,
 * withPosition or withLabel, which change and return the same instance. asLogAction clones the
 * event and stores the clone on a view, and track passes the instance to
 * EventTracker.getInstance().trackViewEvent. ignoreWidget, track, withEquip, asLogAction and clone
 * first read the static thunderState; when it is non-null and ThunderUtil.canDrop agrees,
 * ThunderUtil.drop or dropVoid takes the call and the method's own body is skipped.
 */
package app.tracking;

import android.text.TextUtils;
import android.view.View;


import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;

/**
 * 点击事件
 */
public class ClickEvent extends app.event.ClickEvent {
    // 不为空时，下面的方法可由 ThunderUtil 接管（canDrop 为真时改走 drop）
    public static Thunder thunderState;

    /**
     * Every constant is created once, in declaration order, when ClickEvent is first initialized.
     * The references are static final, but the objects are mutable: params added through
     * withEquip, withPosition or withLabel stay on a constant for every later user of that field.
     * To decorate one use only, clone it first, as asLogAction does.
     */
    public static final ClickEvent PAGE_SWIPE_BACK = new ClickEvent("page_swipe_back", "");
    /**
     * selectServer and share use camel case where most neighbours use upper case. The field name
     * has no effect on the event: only the tid and text arguments reach the superclass
     * constructor.
     */
    public static final ClickEvent selectServer = new ClickEvent("select_server", "");
    public static final ClickEvent share = new ClickEvent("share", "");

    // 首页
    public static final ClickEvent MAIN_2 = new ClickEvent("main_2", "");
    /**
     * The tid argument of each constant in this run is its field name in lower case, for example
     * "main_3" for MAIN_3. Keep that pairing when adding one, since searching by either form then
     * finds the other.
     */
    public static final ClickEvent MAIN_3 = new ClickEvent("main_3", "");
    public static final ClickEvent MAIN_12 = new ClickEvent("main_12", "");
    public static final ClickEvent MAIN_7 = new ClickEvent("main_7", "");

    /**
     * MINE_2 and its numbered followers are independent instances with distinct tids. A
     * dotted-looking name such as MINE_2_10_1 creates no link in code to MINE_2_10 or MINE_2, and
     * params set on one never appear on another.
     */
    public static final ClickEvent MINE_2 = new ClickEvent("mine_2", "");
    public static final ClickEvent MINE_2_6 = new ClickEvent("mine_2_6", "");
    public static final ClickEvent MINE_2_9 = new ClickEvent("mine_2_9", "");
    public static final ClickEvent MINE_2_10 = new ClickEvent("mine_2_10", "");
    public static final ClickEvent MINE_2_10_1 = new ClickEvent("mine_2_10_1", "");
    public static final ClickEvent MINE_2_10_2 = new ClickEvent("mine_2_10_2", "");
    public static final ClickEvent MINE_2_10_3 = new ClickEvent("mine_2_10_3", "");
    public static final ClickEvent MINE_3 = new ClickEvent("mine_3", "");
    public static final ClickEvent MINE_3_1 = new ClickEvent("mine_3_1", "");
    public static final ClickEvent MINE_3_1_1 = new ClickEvent("mine_3_1_1", "");
    public static final ClickEvent MINE_3_2 = new ClickEvent("mine_3_2", "");
    public static final ClickEvent MINE_3_2_2 = new ClickEvent("mine_3_2_2", "");
    public static final ClickEvent MINE_5 = new ClickEvent("mine_5", "");
    public static final ClickEvent MINE_6 = new ClickEvent("mine_6", "");
    public static final ClickEvent MINE_7 = new ClickEvent("mine_7", "");
    public static final ClickEvent MINE_8 = new ClickEvent("mine_8", "");
    public static final ClickEvent MINE_9 = new ClickEvent("mine_9", "");
    public static final ClickEvent MINE_9_1 = new ClickEvent("mine_9_1", "");
    public static final ClickEvent MINE_9_2 = new ClickEvent("mine_9_2", "");
    public static final ClickEvent MINE_9_2_1 = new ClickEvent("mine_9_2_1", "");
    public static final ClickEvent MINE_9_3 = new ClickEvent("mine_9_3", "");
    public static final ClickEvent MINE_9_4 = new ClickEvent("mine_9_4", "");
    public static final ClickEvent MINE_9_5 = new ClickEvent("mine_9_5", "");
    public static final ClickEvent MINE_9_7 = new ClickEvent("mine_9_7", "");
    /**
     * MINE_9_7 is declared before MINE_9_6. Declaration order only fixes creation order during
     * class initialization and has no tie to the digits in the names.
     */
    public static final ClickEvent MINE_9_6 = new ClickEvent("mine_9_6", "");

    /**
     * Tids such as "blpxa4a7" are taken as opaque keys. The field name is the tid in upper case,
     * so copy the tid string exactly when adding or searching, because the string and not the
     * field name is what the constructor passes on.
     */
    public static final ClickEvent BLPXA4A7 = new ClickEvent("blpxa4a7", "");
    public static final ClickEvent MAIN_8 = new ClickEvent("main_8", "");
    public static final ClickEvent MAIN_10 = new ClickEvent("main_10", "");
    public static final ClickEvent B6MIMCWK = new ClickEvent("b6mimcwk", "");
    public static final ClickEvent APP_LIST_1 = new ClickEvent("app_list_1", "");
    public static final ClickEvent RECO_TOPIC_AUTO = new ClickEvent("reco_topic_auto", "");
    public static final ClickEvent MAIN_13 = new ClickEvent("main_13", "");
    public static final ClickEvent MAIN_15 = new ClickEvent("main_15", "");
    public static final ClickEvent MAIN_15_1 = new ClickEvent("main_15_1", "");
    /**
     * APP_OTHER_11 sits between MAIN_15_1 and MAIN_15_2, which has no effect. Every constant is
     * looked up by its own field name, not by its neighbours.
     */
    public static final ClickEvent APP_OTHER_11 = new ClickEvent("app_other_11", "");
    public static final ClickEvent MAIN_15_2 = new ClickEvent("main_15_2", "");


    public static final ClickEvent MAIN_16 = new ClickEvent("main_16", "");
    public static final ClickEvent MAIN_17 = new ClickEvent("main_17", "");

    // 下单
    public static final ClickEvent ORDER_9 = new ClickEvent("order_9", "");
    public static final ClickEvent ORDER_10 = new ClickEvent("order_10", "");
    public static final ClickEvent ORDER_11 = new ClickEvent("order_11", "");
    public static final ClickEvent ORDER_11_1 = new ClickEvent("order_11_1", "");
    public static final ClickEvent ORDER_12 = new ClickEvent("order_12", "");

    // 首页tab
    public static final ClickEvent BARGAIN_CONFIRM = new ClickEvent("bargain_confirm", "");
    public static final ClickEvent GUIDE_DONE = new ClickEvent("guide_done", "");
    public static final ClickEvent HOME_FEEDBACK = new ClickEvent("home_feedback", "");
    public static final ClickEvent MESSAGE_GROUP_CLICK = new ClickEvent("message_group_click", "");
    public static final ClickEvent ONLINE_SERVICE_CLICK = new ClickEvent("online_service_click", "");
    public static final ClickEvent topicDescExpand = new ClickEvent("topic_desc_expand", "");
    public static final ClickEvent topicEquipItem = new ClickEvent("topic_equip_item", "");
    public static final ClickEvent searchBox = new ClickEvent("search_box", "");
    public static final ClickEvent HOME_TAB_1 = new ClickEvent("home_tab_1", "");
    public static final ClickEvent HOME_TAB_2 = new ClickEvent("home_tab_2", "");
    public static final ClickEvent HOME_TAB_3 = new ClickEvent("home_tab_3", "");
    public static final ClickEvent HOME_TAB_4 = new ClickEvent("home_tab_4", "");
    public static final ClickEvent HOME_TAB_5 = new ClickEvent("home_tab_5", "");

    // 上架
    public static final ClickEvent OTHER_1 = new ClickEvent("other_1", "点击 上架确认售价弹窗 - 确认以此价格上架");
    public static final ClickEvent OTHER_2 = new ClickEvent("other_2", "");

    // 个人中心
    public static final ClickEvent MINE_2_1 = new ClickEvent(
            "mine_2_1", "");
    public static final ClickEvent MINE_2_2 = new ClickEvent(
            "mine_2_2", "");
    public static final ClickEvent MINE_2_2_1 = new ClickEvent(
            "mine_2_2_1", "");
    public static final ClickEvent MINE_2_3 = new ClickEvent(
            "mine_2_3", "");
    public static final ClickEvent MINE_2_3_1 = new ClickEvent(
            "mine_2_3_1", "");
    public static final ClickEvent MINE_2_4 = new ClickEvent(
            "mine_2_4", "");
    public static final ClickEvent MINE_2_11 = new ClickEvent(
            "mine_2_11", "");
    public static final ClickEvent MINE_2_12 = new ClickEvent(
            "mine_2_12", "");
    public static final ClickEvent MINE_2_13 = new ClickEvent(
            "mine_2_13", "");
    public static final ClickEvent MINE_2_14_1 = new ClickEvent(
            "mine_2_14_1", "");
    public static final ClickEvent MINE_2_15 = new ClickEvent(
            "mine_2_15", "");
    public static final ClickEvent MINE_2_16 = new ClickEvent(
            "mine_2_16", "");

    /**
     * APP_MINE_34_1 is declared well above APP_MINE_34. The digits in the names imply nothing
     * about creation order or about any link between the two instances.
     */
    public static final ClickEvent APP_MINE_34_1 = new ClickEvent("app_mine_34_1", "");

    public static final ClickEvent APP_MINE_36 = new ClickEvent("app_mine_36", "");
    public static final ClickEvent APP_MINE_36_1 = new ClickEvent("app_mine_36_1", "");
    public static final ClickEvent APP_MINE_36_2 = new ClickEvent("app_mine_36_2", "");
    public static final ClickEvent APP_MINE_36_3 = new ClickEvent("app_mine_36_3", "");

    // app搜索
    public static final ClickEvent APP_SEARCH_4 = new ClickEvent("app_search_4", "");
    public static final ClickEvent APP_SEARCH_5 = new ClickEvent("app_search_5", "");

    public static final ClickEvent APP_HAG_1 = new ClickEvent("app_hag_1", "");
    public static final ClickEvent APP_HAG_2 = new ClickEvent("app_hag_2", "");
    public static final ClickEvent APP_HAG_3 = new ClickEvent("app_hag_3", "");
    public static final ClickEvent APP_HAG_4 = new ClickEvent("app_hag_4", "");
    public static final ClickEvent APP_HAG_5 = new ClickEvent("app_hag_5", "");
    public static final ClickEvent APP_HAG_6 = new ClickEvent("app_hag_6", "");

    public static final ClickEvent APP_CHOICE_3_1 = new ClickEvent("app_choice_3_1", "");
    public static final ClickEvent APP_CHOICE_5_1 = new ClickEvent("app_choice_5_1", "");
    public static final ClickEvent APP_CHOICE_5_4 = new ClickEvent("app_choice_5_4", "");
    public static final ClickEvent APP_CHOICE_5 = new ClickEvent("app_choice_5", "");

    // 搜索
    public static final ClickEvent APP_SEARCH_1 = new ClickEvent("app_search_1", "");
    public static final ClickEvent APP_SEARCH_2 = new ClickEvent("app_search_2", "");
    public static final ClickEvent APP_SEARCH_3 = new ClickEvent("app_search_3", "");

    public static final ClickEvent APP_PAY_1 = new ClickEvent("app_pay_1", "");
    public static final ClickEvent APP_PAY_2 = new ClickEvent("app_pay_2", "");

    public static final ClickEvent APP_CART_1 = new ClickEvent("app_cart_1", "");
    public static final ClickEvent APP_CART_2 = new ClickEvent("app_cart_2", "");
    public static final ClickEvent APP_CART_3 = new ClickEvent("app_cart_3", "");

    public static final ClickEvent APP_PAY_7 = new ClickEvent("app_pay_7", "");
    public static final ClickEvent APP_PAY_7_1 = new ClickEvent("app_pay_7_1", "");

    public static final ClickEvent APP_MINE_4 = new ClickEvent("app_mine_4", "");
    public static final ClickEvent APP_MINE_4_1 = new ClickEvent("app_mine_4_1", "");
    public static final ClickEvent APP_MINE_4_4 = new ClickEvent("app_mine_4_4", "");
    public static final ClickEvent APP_MINE_4_5 = new ClickEvent("app_mine_4_5", "");
    public static final ClickEvent APP_MINE_4_3 = new ClickEvent("app_mine_4_3", "");
    public static final ClickEvent APP_MINE_5 = new ClickEvent("app_mine_5", "");

    public static final ClickEvent APP_MINE_8 = new ClickEvent("app_mine_8", "");

    public static final ClickEvent APP_MINE_9 = new ClickEvent("app_mine_9", "");

    public static final ClickEvent APP_MINE_10 = new ClickEvent("app_mine_10", "");
    public static final ClickEvent APP_MINE_10_1 = new ClickEvent("app_mine_10_1", "");
    public static final ClickEvent APP_MINE_10_3 = new ClickEvent("app_mine_10_3", "");

    public static final ClickEvent APP_MINE_8_1 = new ClickEvent("app_mine_8_1", "");
    public static final ClickEvent APP_MINE_8_2 = new ClickEvent("app_mine_8_2", "");
    public static final ClickEvent APP_MINE_8_3 = new ClickEvent("app_mine_8_3", "");
    public static final ClickEvent APP_MINE_8_4 = new ClickEvent("app_mine_8_4", "");

    public static final ClickEvent APP_MINE_11 = new ClickEvent("app_mine_11", "");
    public static final ClickEvent APP_MINE_11_1 = new ClickEvent("app_mine_11_1", "");
    public static final ClickEvent APP_MINE_11_2 = new ClickEvent("app_mine_11_2", "");
    public static final ClickEvent APP_MINE_11_3 = new ClickEvent("app_mine_11_3", "");

    public static final ClickEvent APP_MINE_12 = new ClickEvent("app_mine_12", "");

    public static final ClickEvent APP_MINE_13 = new ClickEvent("app_mine_13", "");
    public static final ClickEvent APP_MINE_13_1 = new ClickEvent("app_mine_13_1", "");
    public static final ClickEvent APP_MINE_13_2 = new ClickEvent("app_mine_13_2", "");
    public static final ClickEvent APP_MINE_13_2_1 = new ClickEvent("app_mine_13_2_1", "");
    public static final ClickEvent APP_MINE_13_3 = new ClickEvent("app_mine_13_3", "");
    public static final ClickEvent APP_MINE_13_5 = new ClickEvent("app_mine_13_5", "");
    public static final ClickEvent APP_MINE_13_6 = new ClickEvent("app_mine_13_6", "");

    public static final ClickEvent APP_MINE_17_1 = new ClickEvent("app_mine_17_1", "");

    public static final ClickEvent APP_MINE_23 = new ClickEvent("app_mine_23", "");

    public static final ClickEvent APP_MINE_24 = new ClickEvent("app_mine_24", "");

    public static final ClickEvent APP_MINE_25 = new ClickEvent("app_mine_25", "");

    public static final ClickEvent APP_MINE_26 = new ClickEvent("app_mine_26", "");

    /**
     * MINE_11 sits inside the APP_MINE_ run, but its tid "mine_11" has no "app_" prefix. It is a
     * different tid from the app_mine_ ones and from any MINE_ constant declared earlier.
     */
    public static final ClickEvent MINE_11 = new ClickEvent("mine_11", "");

    public static final ClickEvent APP_MINE_29 = new ClickEvent("app_mine_29", "");

    public static final ClickEvent APP_MINE_30 = new ClickEvent("app_mine_30", "");

    public static final ClickEvent APP_MINE_31 = new ClickEvent("app_mine_31", "");

    public static final ClickEvent APP_MINE_32 = new ClickEvent("app_mine_32", "");

    /**
     * CBPZU298 uses an opaque tid while COIN_TOOL_CONFIRM on the next line uses a readable one.
     * Both are built the same way, and the constructor treats every tid string alike.
     */
    public static final ClickEvent CBPZU298 = new ClickEvent("cbpzu298", "");
    public static final ClickEvent COIN_TOOL_CONFIRM = new ClickEvent("coin_tool_confirm", "");

    public static final ClickEvent APP_MINE_33 = new ClickEvent("app_mine_33", "");

    public static final ClickEvent APP_MINE_34 = new ClickEvent("app_mine_34", "");

    public static final ClickEvent APP_MINE_15 = new ClickEvent("app_mine_15", "");

    public static final ClickEvent APP_MINE_16 = new ClickEvent("app_mine_16", "");

    public static final ClickEvent APP_MINE_16_1 = new ClickEvent("app_mine_16_1", "");

    public static final ClickEvent APP_MINE_16_2 = new ClickEvent("app_mine_16_2", "");

    public static final ClickEvent APP_MINE_16_3 = new ClickEvent("app_mine_16_3", "");

    public static final ClickEvent APP_MINE_16_4 = new ClickEvent("app_mine_16_4", "");

    /**
     * The blank lines in this stretch hold stray spaces. They change nothing in the compiled
     * class.
     */
    public static final ClickEvent APP_PAY_3 = new ClickEvent("app_pay_3", "");
 
    public static final ClickEvent APP_PAY_4 = new ClickEvent("app_pay_4", "");
 
    public static final ClickEvent APP_PAY_5 = new ClickEvent("app_pay_5", "");
 
    public static final ClickEvent APP_PAY_6 = new ClickEvent("app_pay_6", "");
 
    public static final ClickEvent APP_SHARE_1 = new ClickEvent("app_share_1", "");
 
    public static final ClickEvent APP_SHARE_2 = new ClickEvent("app_share_2", "");
    
    public static final ClickEvent APP_SHARE_2_1 = new ClickEvent("app_share_2_1", "");

    public static final ClickEvent APP_SHARE_2_2 = new ClickEvent("app_share_2_2", "");

    public static final ClickEvent APP_SHARE_3 = new ClickEvent("app_share_3", "");

    public static final ClickEvent APP_SHARE_3_1 = new ClickEvent("app_share_3_1", "");

    public static final ClickEvent APP_SHARE_4 = new ClickEvent("app_share_4", "");

    
    public static final ClickEvent APP_MINE_19 = new ClickEvent("app_mine_19", "");

    public static final ClickEvent APP_MINE_20 = new ClickEvent("app_mine_20", "");

    public static final ClickEvent APP_MINE_21 = new ClickEvent("app_mine_21", "");

    /**
     * APP_OTHER_3_1 and APP_OTHER_3_2 have no APP_OTHER_3 above them. Each constant stands alone,
     * so a sub-numbered name does not require a parent constant to exist.
     */
    public static final ClickEvent APP_OTHER_3_1 = new ClickEvent("app_other_3_1", "");
    public static final ClickEvent APP_OTHER_3_2 = new ClickEvent("app_other_3_2", "");
    public static final ClickEvent APP_OTHER_4 = new ClickEvent("app_other_4", "");
    public static final ClickEvent APP_OTHER_4_1 = new ClickEvent("app_other_4_1", "");
    public static final ClickEvent APP_OTHER_4_2 = new ClickEvent("app_other_4_2", "");
    public static final ClickEvent APP_OTHER_5 = new ClickEvent("app_other_5", "");
    public static final ClickEvent APP_OTHER_8 = new ClickEvent("app_other_8", "");

    public static final ClickEvent APP_LIST_3 = new ClickEvent("app_list_3", "");
    public static final ClickEvent APP_LIST_3_1 = new ClickEvent("app_list_3_1", "");
    public static final ClickEvent APP_LIST_3_2 = new ClickEvent("app_list_3_2", "");

    public static final ClickEvent APP_OTHER_13 = new ClickEvent("app_other_13", "");

    public static final ClickEvent APP_MINE_22 = new ClickEvent("app_mine_22", "");
    public static final ClickEvent APP_MINE_22_1 = new ClickEvent("app_mine_22_1", "");
    public static final ClickEvent APP_MINE_22_2 = new ClickEvent("app_mine_22_2", "");
    public static final ClickEvent APP_MINE_22_3 = new ClickEvent("app_mine_22_3", "");
    public static final ClickEvent APP_MINE_22_4 = new ClickEvent("app_mine_22_4", "");
    public static final ClickEvent APP_MINE_22_5 = new ClickEvent("app_mine_22_5", "");
    public static final ClickEvent APP_MINE_22_6 = new ClickEvent("app_mine_22_6", "");

    public static final ClickEvent APP_TOPIC_4 = new ClickEvent("app_topic_4", "");
    public static final ClickEvent APP_TOPIC_9 = new ClickEvent("app_topic_9", "");
    public static final ClickEvent APP_TOPIC_10 = new ClickEvent("app_topic_10", "");
    public static final ClickEvent APP_TOPIC_11 = new ClickEvent("app_topic_11", "");

    public static final ClickEvent APP_LIST_2 = new ClickEvent("app_list_2", "");

    public static final ClickEvent APP_OTHER_6 = new ClickEvent("app_other_6", "");

    public static final ClickEvent APP_SEARCH_6 = new ClickEvent("app_search_6", "");
    public static final ClickEvent APP_SEARCH_7 = new ClickEvent("app_search_7", "");
    public static final ClickEvent APP_SEARCH_7_1 = new ClickEvent("app_search_7_1", "");

    public static final ClickEvent APP_OTHER_7 = new ClickEvent("app_other_7", "");

    public static final ClickEvent APP_TOPIC_6 = new ClickEvent("app_topic_6", "");
    public static final ClickEvent APP_TOPIC_12 = new ClickEvent("app_topic_12", "");
    public static final ClickEvent APP_TOPIC_13 = new ClickEvent("app_topic_13", "");

    /**
     * RECO_TOPIC_TRANSFER and RECO_TOPIC_DRAW sit among the APP_TOPIC_ constants. Their tids begin
     * with "reco_topic_" and are therefore separate strings from the "app_topic_" ones.
     */
    public static final ClickEvent RECO_TOPIC_TRANSFER = new ClickEvent("reco_topic_transfer", "");

    public static final ClickEvent APP_TOPIC_14 = new ClickEvent("app_topic_14", "");

    public static final ClickEvent APP_TOPIC_15 = new ClickEvent("app_topic_15", "");
    public static final ClickEvent RECO_TOPIC_DRAW = new ClickEvent("reco_topic_draw", "");

    public static final ClickEvent APP_DETAIL_1_1 = new ClickEvent("app_detail_1_1", "");
    public static final ClickEvent APP_DETAIL_2 = new ClickEvent("app_detail_2", "");
    public static final ClickEvent APP_DETAIL_1_2 = new ClickEvent("app_detail_1_2", "");
    public static final ClickEvent APP_DETAIL_1_3 = new ClickEvent("app_detail_1_3", "");
    public static final ClickEvent APP_DETAIL_1_4 = new ClickEvent("app_detail_1_4", "");
    public static final ClickEvent APP_DETAIL_1_5 = new ClickEvent("app_detail_1_5", "");
    public static final ClickEvent APP_OTHER_12 = new ClickEvent("app_other_12", "");
    public static final ClickEvent APP_DETAIL_3 = new ClickEvent("app_detail_3", "");

    public static final ClickEvent APP_DETAIL_4 = new ClickEvent("app_detail_4", "");

    public static final ClickEvent APP_DETAIL_6 = new ClickEvent("app_detail_6", "");

    public static final ClickEvent APP_CHOICE_6 = new ClickEvent("app_choice_6", "");

    public static final ClickEvent HOME_KIND_1 = new ClickEvent("home_kind_1", "");

    public static final ClickEvent HOME_TOPIC_1 = new ClickEvent("home_topic_1", "");
    public static final ClickEvent HOME_TOPIC_2_1 = new ClickEvent("home_topic_2_1", "");
    public static final ClickEvent HOME_TOPIC_3 = new ClickEvent("home_topic_3", "");

    public static final ClickEvent GUIDE_MAIN_1 = new ClickEvent("guide_main_1", "");
 
    public static final ClickEvent APP_OTHER_14 = new ClickEvent("app_other_14", "");
 
    public static final ClickEvent APP_OTHER_15 = new ClickEvent("app_other_15", "");

    // 上架
    public static final ClickEvent SELL_1 = new ClickEvent("sell_1", "");
    public static final ClickEvent SELL_2 = new ClickEvent("sell_2", "");
    public static final ClickEvent SELL_3 = new ClickEvent("sell_3", "");
    public static final ClickEvent SELL_4 = new ClickEvent("sell_4", "");
    public static final ClickEvent SELL_5 = new ClickEvent("sell_5", "");

    // item详情页面
    public static final ClickEvent DETAIL_1 = new ClickEvent("detail_1", "");
    public static final ClickEvent DETAIL_2 = new ClickEvent("detail_2", "");
    public static final ClickEvent DETAIL_4 = new ClickEvent("detail_4", "");

    // 我的
    public static final ClickEvent MINE_10 = new ClickEvent("mine_10", "");
    public static final ClickEvent OTHER_3 = new ClickEvent("other_3", "");
    public static final ClickEvent OTHER_4 = new ClickEvent("other_4", "");
    public static final ClickEvent OTHER_7 = new ClickEvent("other_7", "");
    public static final ClickEvent GUIDE_SEARCH_1 = new ClickEvent("guide_search_1", "");
    public static final ClickEvent APP_CLOTHES_1 = new ClickEvent("app_clothes_1", "");

    // 登录
    public static final ClickEvent LOGIN_3 = new ClickEvent("login_3", "");
    public static final ClickEvent LOGIN_4 = new ClickEvent("login_4", "");
    public static final ClickEvent LOGIN_5 = new ClickEvent("login_5", "");

    public static final ClickEvent BUY_1 = new ClickEvent("buy_1", "");

    public static final ClickEvent BUY_1_1 = new ClickEvent("buy_1_1", "");

    public static final ClickEvent ORDER_13 = new ClickEvent("order_13", "");

    public static final ClickEvent APP_TOPIC_5_1 = new ClickEvent("app_topic_5_1", "");

    public static final ClickEvent ORDER_14 = new ClickEvent("order_14", "");

    public static final ClickEvent APP_PAY_8 = new ClickEvent("app_pay_8", "");

    public static final ClickEvent APP_PAY_8_1 = new ClickEvent("app_pay_8_1", "");

    /**
     * The CXQ_ constants are declared in LEVEL, LIST, LEVEL order. Each passes its own distinct
     * lower-case tid.
     */
    public static final ClickEvent CXQ_LEVEL_1 = new ClickEvent("cxq_level_1", "");
    public static final ClickEvent CXQ_LIST_1 = new ClickEvent("cxq_list_1", "");
    public static final ClickEvent CXQ_LIST_2 = new ClickEvent("cxq_list_2", "");
    public static final ClickEvent CXQ_LIST_3 = new ClickEvent("cxq_list_3", "");
    public static final ClickEvent CXQ_LEVEL_2 = new ClickEvent("cxq_level_2", "");

    public static final ClickEvent ORDER_15 = new ClickEvent("order_15", "");
    public static final ClickEvent ORDER_15_1 = new ClickEvent("order_15_1", "");
    public static final ClickEvent ORDER_15_2 = new ClickEvent("order_15_2", "");
    public static final ClickEvent ORDER_15_3 = new ClickEvent("order_15_3", "");

    public static final ClickEvent ORDER_16 = new ClickEvent("order_16", "");
    public static final ClickEvent ORDER_17 = new ClickEvent("order_17", "");
    public static final ClickEvent ORDER_17_1 = new ClickEvent("order_17_1", "");
    public static final ClickEvent ORDER_17_2 = new ClickEvent("order_17_2", "");
 
    /**
     * SHOW_SELL_FASTER_MESSAGE is a ClickEvent like the rest. Its tid is sent with the type
     * "click_event" like every other constant here, since the constructor fixes that first
     * argument.
     */
    public static final ClickEvent SHOW_SELL_FASTER_MESSAGE = new ClickEvent("show_sell_faster_message", "");
 
    /**
     * APP_MINE_11_4 ("app_mine_11_4") and APP_MINE_11_4_NEW ("app_mine_11_4_new", further down)
     * carry different tid strings. They are separate events as far as this class is concerned.
     */
    public static final ClickEvent APP_MINE_11_4 = new ClickEvent("app_mine_11_4", "");
 
    public static final ClickEvent HOME_PRODUCT_TOP_BANNER = new ClickEvent("home_product_top_banner", "");
 
    public static final ClickEvent RECO_TOPIC_AUTO_MENU = new ClickEvent("reco_topic_auto_menu", "");

    /**
     * From here on most tids are eight-character strings of letters and digits. They are copied as
     * written into the constructor call; nothing in this class checks their form, so a typo still
     * compiles and simply produces a different tid.
     */
    public static final ClickEvent X1WK8906 = new ClickEvent("x1wk8906", "");

    public static final ClickEvent C9KA1OXO = new ClickEvent("c9ka1oxo", "");

    public static final ClickEvent AAYVJZWZ = new ClickEvent("aayvjzwz", "");

    public static final ClickEvent KDPYF3B9 = new ClickEvent("kdpyf3b9", "");

    public static final ClickEvent H7MNOWB0 = new ClickEvent("h7mnowb0", "");

    public static final ClickEvent JCIXQ6KH = new ClickEvent("jcixq6kh", "");
    public static final ClickEvent MXEM3E8D = new ClickEvent("mxem3e8d", "");
    public static final ClickEvent JLU18NBU = new ClickEvent("jlu18nbu", "");
    public static final ClickEvent ICRFOIDN = new ClickEvent("icrfoidn", "");
    public static final ClickEvent JDP2YE6Q = new ClickEvent("jdp2ye6q", "");
    public static final ClickEvent D661H7VF = new ClickEvent("d661h7vf", "");

    /**
     * A Java name cannot start with a digit, so a tid such as "11lvu7s4" is held by
     * EVENT_11LVU7S4. The EVENT_ prefix also appears on some tids that start with a letter, so the
     * prefix alone does not tell you the tid's first character; read the string.
     */
    public static final ClickEvent EVENT_11LVU7S4 = new ClickEvent("11lvu7s4", "");

    public static final ClickEvent RZBYKD5A = new ClickEvent("rzbykd5a", "");

    public static final ClickEvent QWQJQULL = new ClickEvent("qwqjqull", "");

    public static final ClickEvent SKSOSTGB = new ClickEvent("sksostgb", "");

    public static final ClickEvent PH12EAOP = new ClickEvent("ph12eaop", "");

    public static final ClickEvent WY4O62UU = new ClickEvent("wy4o62uu", "");

    /**
     * EVENT_95EHYRPU follows the same rule: the field carries the EVENT_ prefix and the tid string
     * keeps its leading digits unchanged.
     */
    public static final ClickEvent EVENT_95EHYRPU = new ClickEvent("95ehyrpu", "");

    public static final ClickEvent G1370X4M = new ClickEvent("g1370x4m", "");

    public static final ClickEvent MCSPAKAN = new ClickEvent("mcspakan", "");

    public static final ClickEvent EVENT_156WQPVY = new ClickEvent("156wqpvy", "");

    public static final ClickEvent P1ID1D5A = new ClickEvent("p1id1d5a", "");

    /**
     * The tids of EVENT_61273CBA and EVENT_61273875 share their first five characters and differ
     * only at the end. When copying one, compare the whole string, since a slip gives another
     * valid-looking tid and no compile error.
     */
    public static final ClickEvent EVENT_61273CBA = new ClickEvent("61273cba", "");

    public static final ClickEvent EVENT_61273875 = new ClickEvent("61273875", "");

    public static final ClickEvent EVENT_9UFS27TX = new ClickEvent("9ufs27tx", "");
    public static final ClickEvent EVENT_12BJJFF2 = new ClickEvent("12bjjff2", "");
    public static final ClickEvent OMZNELJJ = new ClickEvent("omzneljj", "");
    public static final ClickEvent TKIED7OX = new ClickEvent("tkied7ox", "");
    public static final ClickEvent I0BGATAP = new ClickEvent("i0bgatap", "");
    public static final ClickEvent JIQCF9XS = new ClickEvent("jiqcf9xs", "");

    /**
     * EVENT_61386F91 and the EVENT_61386… constants below share a leading part. The field name is
     * the tid in upper case with the EVENT_ prefix, so the lower-case string in the call is the
     * value that is passed on.
     */
    public static final ClickEvent EVENT_61386F91 = new ClickEvent("61386f91", "");
    public static final ClickEvent EVENT_61386FD6 = new ClickEvent("61386fd6", "");

    public static final ClickEvent EVENT_12KS6FPZ = new ClickEvent("12ks6fpz", "");

    public static final ClickEvent EVENT_61386FFE = new ClickEvent("61386ffe", "");

    public static final ClickEvent L7YKE6TN = new ClickEvent("l7yke6tn", "");

    public static final ClickEvent EVENT_6138701B = new ClickEvent("6138701b", "");

    public static final ClickEvent EVENT_6138703C = new ClickEvent("6138703c", "");

    public static final ClickEvent EVENT_6138705C = new ClickEvent("6138705c", "");

    public static final ClickEvent EVENT_61387089 = new ClickEvent("61387089", "");

    public static final ClickEvent EVENT_613870DF = new ClickEvent("613870df", "");

    /**
     * The constants in this run are independent new instances with distinct tids, up to the
     * aliases just below, which make new names for an existing object rather than new objects.
     */
    public static final ClickEvent NYMYXH5Y = new ClickEvent("nymyxh5y", "");
    public static final ClickEvent WG10OBVD = new ClickEvent("wg10obvd", "");
    public static final ClickEvent G86OGM8N = new ClickEvent("g86ogm8n", "");
    public static final ClickEvent XDCNNQRI = new ClickEvent("xdcnnqri", "");
    public static final ClickEvent EVENT_8FWDESVP = new ClickEvent("8fwdesvp", "");
    @Deprecated
    public static final ClickEvent ALIAS_1 = EVENT_8FWDESVP;
    /**
     * ALIAS_2 copies the reference in ALIAS_1, which is already set by the time this line runs.
     * EVENT_8FWDESVP, ALIAS_1 and ALIAS_2 are therefore three names for one instance.
     */
    @Deprecated
    public static final ClickEvent ALIAS_2 = ALIAS_1;
    public static final ClickEvent EVENT_5HK9RFE1 = new ClickEvent("5hk9rfe1", "");
    public static final ClickEvent DHUBKE8O = new ClickEvent("dhubke8o", "");
    public static final ClickEvent IQDNE0OF = new ClickEvent("iqdne0of", "");
    public static final ClickEvent SSCYQF5Z = new ClickEvent("sscyqf5z", "");
    public static final ClickEvent EVENT_4JDNSCAW = new ClickEvent("4jdnscaw", "");
    public static final ClickEvent JNF6POHH = new ClickEvent("jnf6pohh", "");
    public static final ClickEvent WRJ3PQF9 = new ClickEvent("wrj3pqf9", "");
    public static final ClickEvent ZK6K9TJA = new ClickEvent("zk6k9tja", "");
    public static final ClickEvent WWRXK8IU = new ClickEvent("wwrxk8iu", "");
    /**
     * WWRXK8IU_2 repeats the tid of WWRXK8IU but comes from its own new call. The two share the
     * tid string and nothing else: == is false, and each keeps its own params.
     */
    public static final ClickEvent WWRXK8IU_2 = new ClickEvent("wwrxk8iu", "");
    /**
     * APP_NEW_6 passes its tid in upper case as "APP_NEW_6", as do APP_NEW_10, APP_NEW_15,
     * APP_NEW_16, APP_NEW_29, APP_NEW_31, APP_NEW_33 and APP_NEW_40. The constructor does not
     * change case, so these strings go on exactly as written.
     */
    public static final ClickEvent APP_NEW_6 = new ClickEvent("APP_NEW_6", "");
    public static final ClickEvent S48YJ1ZE = new ClickEvent("s48yj1ze", "");
    public static final ClickEvent VEIAGXRL = new ClickEvent("veiagxrl", "");
    public static final ClickEvent QXL1H6DJ = new ClickEvent("qxl1h6dj", "");
    public static final ClickEvent APP_NEW_10 = new ClickEvent("APP_NEW_10", "");
    public static final ClickEvent PFDM4KB8 = new ClickEvent("pfdm4kb8", "");
    public static final ClickEvent KK850KWJ = new ClickEvent("kk850kwj", "");
    public static final ClickEvent GXY9HOZU = new ClickEvent("gxy9hozu", "");
    public static final ClickEvent EVENT_2S0W2019 = new ClickEvent("2s0w2019", "");
    public static final ClickEvent APP_NEW_15 = new ClickEvent("APP_NEW_15", "");
    public static final ClickEvent APP_NEW_16 = new ClickEvent("APP_NEW_16", "");
    public static final ClickEvent KY6AJW2I = new ClickEvent("ky6ajw2i", "");
    /**
     * APP_SEARCH_4_2 is a second instance with tid "app_search_4", the same as APP_SEARCH_4 near
     * the top. Use either field for that tid; they differ only in which object collects params.
     */
    public static final ClickEvent APP_SEARCH_4_2 = new ClickEvent("app_search_4", "");
    /**
     * KY6AJW2I_2 repeats the tid of KY6AJW2I two lines up as a separate object. ZK6K9TJA_2 further
     * down does the same for ZK6K9TJA.
     */
    public static final ClickEvent KY6AJW2I_2 = new ClickEvent("ky6ajw2i", "");

    public static final ClickEvent SMGJYKVN = new ClickEvent("smgjykvn", "");
    public static final ClickEvent MBOJ74OH = new ClickEvent("mboj74oh", "");
    public static final ClickEvent EVENT_87VV7Q9F = new ClickEvent("87vv7q9f", "");
    public static final ClickEvent YJ26E6P7 = new ClickEvent("yj26e6p7", "");
    public static final ClickEvent AD4KP4N2 = new ClickEvent("ad4kp4n2", "");
    /**
     * EVENT_123456 holds the all-digit tid "123456" under an EVENT_ name, because the string
     * cannot itself be a Java identifier.
     */
    public static final ClickEvent EVENT_123456 = new ClickEvent("123456", "");
    public static final ClickEvent J7418M4G = new ClickEvent("j7418m4g", "");
    public static final ClickEvent APP_NEW_29 = new ClickEvent("APP_NEW_29", "");
    public static final ClickEvent ZK6K9TJA_2 = new ClickEvent("zk6k9tja", "");
    public static final ClickEvent APP_NEW_31 = new ClickEvent("APP_NEW_31", "");
    public static final ClickEvent B1PUDYGV = new ClickEvent("b1pudygv", "");

    public static final ClickEvent APP_NEW_33 = new ClickEvent("APP_NEW_33", "");

    public static final ClickEvent EVENT_4U2Q6PEF = new ClickEvent("4u2q6pef", "");
    public static final ClickEvent EVENT_77FJUKEK = new ClickEvent("77fjukek", "");
    public static final ClickEvent L3DQTZHV = new ClickEvent("l3dqtzhv", "");

    public static final ClickEvent EVENT_46DE3H35 = new ClickEvent("46de3h35", "");

    public static final ClickEvent LFZZZOKH = new ClickEvent("lfzzzokh", "");

    public static final ClickEvent OX6SQOQ4 = new ClickEvent("ox6sqoq4", "");

    public static final ClickEvent APP_NEW_40 = new ClickEvent("APP_NEW_40", "");

    /**
     * Each EMPTY_n constant is a separate instance built with the same pair of arguments, and
     * their numbers only tell them apart. A param added to one stays off the others, and == is
     * false between any two of them.
     */
    public static final ClickEvent EMPTY_1 = new ClickEvent("", "");
    public static final ClickEvent EVENT_7BL4BGLV = new ClickEvent("7bl4bglv", "");
    public static final ClickEvent QD0DYSWE = new ClickEvent("qd0dyswe", "");
    public static final ClickEvent H5Q8QDVE = new ClickEvent("h5q8qdve", "");
    /**
     * HRLDG5IL is the first of five instances with the tid "hrldg5il", together with HRLDG5IL_2 to
     * HRLDG5IL_5 below. Each is a separate object and keeps its own params.
     */
    public static final ClickEvent HRLDG5IL = new ClickEvent("hrldg5il", "");
    public static final ClickEvent NJ2YY7EE = new ClickEvent("nj2yy7ee", "");
    public static final ClickEvent EMPTY_2 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_3 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_4 = new ClickEvent("", "");
    public static final ClickEvent Q6BA9WG0 = new ClickEvent("q6ba9wg0", "");
    /**
     * EVENT_1PDGREKP is the first of three instances with the tid "1pdgrekp". The others are
     * EVENT_1PDGREKP_2 and EVENT_1PDGREKP_3, declared further down.
     */
    public static final ClickEvent EVENT_1PDGREKP = new ClickEvent("1pdgrekp", "");
    public static final ClickEvent EMPTY_5= new ClickEvent("", "");
    /**
     * L0CBH4DF shares its tid with L0CBH4DF_2, declared later. They are two objects that both pass
     * "l0cbh4df".
     */
    public static final ClickEvent L0CBH4DF = new ClickEvent("l0cbh4df", "");
    public static final ClickEvent VUK1CWHX = new ClickEvent("vuk1cwhx", "");
    public static final ClickEvent H4W8SZDP = new ClickEvent("h4w8szdp", "");
    /**
     * HRLDG5IL_2 and HRLDG5IL_3 repeat the tid of HRLDG5IL with identical arguments. Only the
     * object identity differs, which matters for params added through withEquip, withPosition or
     * withLabel.
     */
    public static final ClickEvent HRLDG5IL_2 = new ClickEvent("hrldg5il", "");
    public static final ClickEvent HRLDG5IL_3 = new ClickEvent("hrldg5il", "");
    public static final ClickEvent EMPTY_6= new ClickEvent("", "");
    public static final ClickEvent EMPTY_7= new ClickEvent("", "");
    public static final ClickEvent EMPTY_8= new ClickEvent("", "");
    public static final ClickEvent EMPTY_9= new ClickEvent("", "");
    public static final ClickEvent EMPTY_10= new ClickEvent("", "");
    public static final ClickEvent Q2JOVOT0 = new ClickEvent("q2jovot0", "");
    /**
     * HRLDG5IL_4 and HRLDG5IL_5 complete the five "hrldg5il" instances. The suffix number has no
     * meaning to the code.
     */
    public static final ClickEvent HRLDG5IL_4 = new ClickEvent("hrldg5il", "");
    public static final ClickEvent HRLDG5IL_5 = new ClickEvent("hrldg5il", "");
    public static final ClickEvent VKJ6G4MX = new ClickEvent("vkj6g4mx", "");
    public static final ClickEvent BGH3M2K4 = new ClickEvent("bgh3m2k4", "");
    /**
     * VU5NF3PJ is the first of nine instances with the tid "vu5nf3pj": this one plus VU5NF3PJ_2 to
     * VU5NF3PJ_9. SAQ2X56S, declared among them, has a different tid.
     */
    public static final ClickEvent VU5NF3PJ = new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent YWT8F9JO = new ClickEvent("ywt8f9jo", "");
    public static final ClickEvent DY32YAJX = new ClickEvent("dy32yajx", "");
    /**
     * VU5NF3PJ_2 to VU5NF3PJ_5 are built with the same arguments as VU5NF3PJ, so they differ only
     * as separate param holders.
     */
    public static final ClickEvent VU5NF3PJ_2 = new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_3 = new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_4= new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_5= new ClickEvent("vu5nf3pj", "");
    /**
     * SAQ2X56S interrupts the VU5NF3PJ_ run. Its tid "saq2x56s" belongs to it alone.
     */
    public static final ClickEvent SAQ2X56S = new ClickEvent("saq2x56s", "");
    /**
     * VU5NF3PJ_6 to VU5NF3PJ_9 carry on the "vu5nf3pj" instances after SAQ2X56S, again as separate
     * objects.
     */
    public static final ClickEvent VU5NF3PJ_6= new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_7= new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_8= new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent VU5NF3PJ_9= new ClickEvent("vu5nf3pj", "");
    public static final ClickEvent EVENT_9I836QXM = new ClickEvent("9i836qxm", "");
    public static final ClickEvent X1GMTO3A = new ClickEvent("x1gmto3a", "");
    public static final ClickEvent EVENT_1SCRZ95P = new ClickEvent("1scrz95p", "");
    public static final ClickEvent EMPTY_11 = new ClickEvent("", "");
    public static final ClickEvent EFVRNNMP = new ClickEvent("efvrnnmp", "");
    public static final ClickEvent EMPTY_12 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_13 = new ClickEvent("", "");
    public static final ClickEvent TY83MME1 = new ClickEvent("ty83mme1", "");
    public static final ClickEvent GLF6E09T = new ClickEvent("glf6e09t", "");
    public static final ClickEvent EVENT_2ZM99XAW = new ClickEvent("2zm99xaw", "");
    public static final ClickEvent WTM46JDU = new ClickEvent("wtm46jdu", "");
    public static final ClickEvent AHJP8WY5 = new ClickEvent("ahjp8wy5", "");
    public static final ClickEvent EMPTY_14 = new ClickEvent("", "");
    public static final ClickEvent FK249O79 = new ClickEvent("fk249o79", "");
    public static final ClickEvent EMPTY_15 = new ClickEvent("", "");
    public static final ClickEvent GSQICZ47 = new ClickEvent("gsqicz47", "");
    public static final ClickEvent EVENT_35C3JDFI = new ClickEvent("35c3jdfi", "");
    public static final ClickEvent YWITZOA6 = new ClickEvent("ywitzoa6", "");
    public static final ClickEvent Y6YX6JXN = new ClickEvent("y6yx6jxn", "");
    public static final ClickEvent ZDAAWI0C = new ClickEvent("zdaawi0c", "");
    /**
     * EVENT_1PDGREKP_2 repeats the tid of EVENT_1PDGREKP. Like every copy made with new, it does
     * not share params with the first.
     */
    public static final ClickEvent EVENT_1PDGREKP_2 = new ClickEvent("1pdgrekp", "");
    /**
     * EVENT_2ZIGMM3L has tid "2zigmm3l". The later ZIGMM3L_2 repeats this tid under a name without
     * the EVENT_ prefix, so search by the tid string to find both.
     */
    public static final ClickEvent EVENT_2ZIGMM3L = new ClickEvent("2zigmm3l", "");
    public static final ClickEvent EVENT_0CK6Y974 = new ClickEvent("0ck6y974", "");
    /**
     * EVENT_63X2FYUB has a same-tid twin, EVENT_63X2FYUB_2, declared further down.
     */
    public static final ClickEvent EVENT_63X2FYUB = new ClickEvent("63x2fyub", "");
    /**
     * HBIHA8I3 is the first of five instances with the tid "hbiha8i3": this one plus HBIHA8I3_2 to
     * HBIHA8I3_5, spread over the lines below.
     */
    public static final ClickEvent HBIHA8I3 = new ClickEvent("hbiha8i3", "");
    public static final ClickEvent WBFN1Q05 = new ClickEvent("wbfn1q05", "");
    public static final ClickEvent EMPTY_16 = new ClickEvent("", "");
    public static final ClickEvent EVENT_11WRT28Z = new ClickEvent("11wrt28z", "");
    public static final ClickEvent ZP7YTWKI = new ClickEvent("zp7ytwki", "");
    public static final ClickEvent UZPVD04K = new ClickEvent("uzpvd04k", "");
    public static final ClickEvent EMPTY_17 = new ClickEvent("", "");
    public static final ClickEvent U8WNTGQD = new ClickEvent("u8wntgqd", "");
    public static final ClickEvent EVENT_3Q60BRXP = new ClickEvent("3q60brxp", "");
    public static final ClickEvent EVENT_0Y8WWVVJ = new ClickEvent("0y8wwvvj", "");
    public static final ClickEvent D6J1RCQL = new ClickEvent("d6j1rcql", "");
    public static final ClickEvent RMVQ3GGE = new ClickEvent("rmvq3gge", "");
    public static final ClickEvent M4XIR1UT = new ClickEvent("m4xir1ut", "");
    public static final ClickEvent G61TGAK4 = new ClickEvent("g61tgak4", "");
    public static final ClickEvent EVENT_5KZK4NSC = new ClickEvent("5kzk4nsc", "");
    public static final ClickEvent QCJ6KUI3 = new ClickEvent("qcj6kui3", "");
    public static final ClickEvent YFRKC2NK = new ClickEvent("yfrkc2nk", "");
    /**
     * EVENT_1PDGREKP_3 is the third "1pdgrekp" instance and EVENT_63X2FYUB_2 the second "63x2fyub"
     * instance. Both are new objects.
     */
    public static final ClickEvent EVENT_1PDGREKP_3 = new ClickEvent("1pdgrekp", "");
    public static final ClickEvent EVENT_63X2FYUB_2 = new ClickEvent("63x2fyub", "");
    public static final ClickEvent QLNBXNSX = new ClickEvent("qlnbxnsx", "");
    public static final ClickEvent LD6C0K28 = new ClickEvent("ld6c0k28", "");
    public static final ClickEvent EMPTY_18 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_19 = new ClickEvent("", "");
    public static final ClickEvent EVENT_20MLQ8PF = new ClickEvent("20mlq8pf", "");
    public static final ClickEvent EVENT_1T0XSHMG = new ClickEvent("1t0xshmg", "");
    public static final ClickEvent RU2VXXPU = new ClickEvent("ru2vxxpu", "");

    public static final ClickEvent EMPTY_20 = new ClickEvent("", "");
    public static final ClickEvent LB2Q984H = new ClickEvent("lb2q984h", "");
    public static final ClickEvent UQI4855U = new ClickEvent("uqi4855u", "");
    public static final ClickEvent QPG0ECT9 = new ClickEvent("qpg0ect9", "");
    public static final ClickEvent WO086IAA = new ClickEvent("wo086iaa", "");
    public static final ClickEvent EMPTY_21 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_22 = new ClickEvent("", "");
    /**
     * M4L2NJAE has a later twin, M4L2NJAE_2, with the same tid "m4l2njae".
     */
    public static final ClickEvent M4L2NJAE = new ClickEvent("m4l2njae", "");
    public static final ClickEvent EMPTY_23 = new ClickEvent("", "");
    public static final ClickEvent M0N6W8L8 = new ClickEvent("m0n6w8l8", "");
    public static final ClickEvent EVENT_24H4B6FZ = new ClickEvent("24h4b6fz", "");
    /**
     * HBIHA8I3_2 repeats the "hbiha8i3" tid as its own object.
     */
    public static final ClickEvent HBIHA8I3_2 = new ClickEvent("hbiha8i3", "");
    public static final ClickEvent UXB119FW = new ClickEvent("uxb119fw", "");
    /**
     * L0CBH4DF_2 is the second instance with tid "l0cbh4df", after L0CBH4DF.
     */
    public static final ClickEvent L0CBH4DF_2 = new ClickEvent("l0cbh4df", "");
    public static final ClickEvent O1883Q26 = new ClickEvent("o1883q26", "");
    public static final ClickEvent EVENT_70CB4QHY = new ClickEvent("70cb4qhy", "");
    public static final ClickEvent EMPTY_24 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_25 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_26 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_27 = new ClickEvent("", "");



    /**
     * EVENT_spwyw5gy keeps the tid in lower case in its name, unlike the upper-case convention
     * elsewhere, and its tid begins with a letter. It and SPWYW5GY_2 to SPWYW5GY_10 are ten
     * instances that all pass "spwyw5gy".
     */
    public static final ClickEvent EVENT_spwyw5gy = new ClickEvent("spwyw5gy", "");
    /**
     * SPWYW5GY_2 onward reuse the "spwyw5gy" tid with the same arguments. Each holds params apart
     * from the others.
     */
    public static final ClickEvent SPWYW5GY_2 = new ClickEvent("spwyw5gy", "");

    public static final ClickEvent SPWYW5GY_3 = new ClickEvent("spwyw5gy", "");

    public static final ClickEvent SPWYW5GY_4 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_5 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_6 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_7 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_8 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_9 = new ClickEvent("spwyw5gy", "");
    public static final ClickEvent SPWYW5GY_10 = new ClickEvent("spwyw5gy", "");

    public static final ClickEvent EMPTY_28 = new ClickEvent("", "");

    public static final ClickEvent EMPTY_29 = new ClickEvent("", "");

    public static final ClickEvent EMPTY_30 = new ClickEvent("", "");

    public static final ClickEvent KWJU0ANJ = new ClickEvent("kwju0anj", "");

/**
 * EMPTY_31 is declared without indentation. Only the layout differs; the declaration behaves like
 * the ones around it.
 */
public static final ClickEvent EMPTY_31 = new ClickEvent("", "");

    public static final ClickEvent EMPTY_32 = new ClickEvent("", "");

    public static final ClickEvent EVENT_0YHQWQ64 = new ClickEvent("0yhqwq64", "");

    public static final ClickEvent H57F86LY = new ClickEvent("h57f86ly", "");

    /**
     * HBIHA8I3_3 is the third "hbiha8i3" instance.
     */
    public static final ClickEvent HBIHA8I3_3 = new ClickEvent("hbiha8i3", "");
    public static final ClickEvent ET13BURA = new ClickEvent("et13bura", "");
    public static final ClickEvent QWS9XX05 = new ClickEvent("qws9xx05", "");
    /**
     * H4ZLF4FU and H4ZLF4FU_2 are two objects with the same tid "h4zlf4fu".
     */
    public static final ClickEvent H4ZLF4FU = new ClickEvent("h4zlf4fu", "");
    public static final ClickEvent H4ZLF4FU_2 = new ClickEvent("h4zlf4fu", "");
    public static final ClickEvent JZ5KAKKR = new ClickEvent("jz5kakkr", "");
    public static final ClickEvent EMPTY_33 = new ClickEvent("", "");
    public static final ClickEvent O135UM4R = new ClickEvent("o135um4r", "");
    public static final ClickEvent EMPTY_34 = new ClickEvent("", "");
    public static final ClickEvent EMPTY_35 = new ClickEvent("", "");
    /**
     * ZIGMM3L_2 repeats the tid "2zigmm3l" of EVENT_2ZIGMM3L. Its name drops the leading digit
     * instead of adding the EVENT_ prefix, so the field names alone do not show that the two are
     * paired.
     */
    public static final ClickEvent ZIGMM3L_2 = new ClickEvent("2zigmm3l", "");
    public static final ClickEvent ND7RNPOX = new ClickEvent("nd7rnpox", "");


    /**
     * HBIHA8I3_4 is the fourth "hbiha8i3" instance.
     */
    public static final ClickEvent HBIHA8I3_4 = new ClickEvent("hbiha8i3", "");

    public static final ClickEvent Q6IV5JJQ = new ClickEvent("q6iv5jjq", "");

    public static final ClickEvent KM1OWRD8 = new ClickEvent("km1owrd8", "");


    /**
     * HBIHA8I3_5 is the fifth and last "hbiha8i3" instance in this class.
     */
    public static final ClickEvent HBIHA8I3_5 = new ClickEvent("hbiha8i3", "");
    public static final ClickEvent EVENT_24R3X9KG = new ClickEvent("24r3x9kg", "");
    public static final ClickEvent EVENT_9NHBG2AG = new ClickEvent("9nhbg2ag", "");

     /**
      * The extra spaces before and between the modifiers on this and the next few lines are
      * formatting only. The fields are public static final like the rest.
      */
     public  static final ClickEvent T9FFO71L = new ClickEvent("t9ffo71l", "");

     public  static final ClickEvent EVENT_91F2N555 = new ClickEvent("91f2n555", "");
    public  static final ClickEvent EMPTY_36 = new ClickEvent("", "");
    public  static final ClickEvent EMPTY_37 = new ClickEvent("", "");
    public  static final ClickEvent EMPTY_38 = new ClickEvent("", "");
    public  static final ClickEvent EMPTY_39 = new ClickEvent("", "");

    public  static final ClickEvent IWGXP857 = new ClickEvent("iwgxp857", "");
    public  static final ClickEvent P752AT90 = new ClickEvent("p752at90", "");
    public  static final ClickEvent ULJEK1K7 = new ClickEvent("uljek1k7", "");
    public  static final ClickEvent IMXXM1HD = new ClickEvent("imxxm1hd", "");
    public  static final ClickEvent X62159AR = new ClickEvent("x62159ar", "");

    public static final ClickEvent FZA481ZB = new ClickEvent("fza481zb", "");
    public static final ClickEvent UB6Q9IGY = new ClickEvent("ub6q9igy", "");
    public static final ClickEvent INB9RGZF = new ClickEvent("inb9rgzf", "");
    public static final ClickEvent B5PL1VGU = new ClickEvent("b5pl1vgu", "");
    public static final ClickEvent EVENT_8L0TT7O3 = new ClickEvent("8l0tt7o3", "");
    public static final ClickEvent O8G6U7Q8 = new ClickEvent("o8g6u7q8", "");
    public static final ClickEvent VIJTNPWZ = new ClickEvent("vijtnpwz", "");
    public static final ClickEvent EVENT_52ZRGIXV = new ClickEvent("52zrgixv", "");
    public static final ClickEvent V473C3OL = new ClickEvent("v473c3ol", "");
    public static final ClickEvent RS1JZJGU = new ClickEvent("rs1jzjgu", "");
    public static final ClickEvent LSYERW4I = new ClickEvent("lsyerw4i", "");
    public static final ClickEvent EVENT_2F8M7JEK = new ClickEvent("2f8m7jek", "");
    public static final ClickEvent VAE5C1O0 = new ClickEvent("vae5c1o0", "");
    public static final ClickEvent P50S8ETL = new ClickEvent("p50s8etl", "");
    public static final ClickEvent FRD7SVLB = new ClickEvent("frd7svlb", "");
    public static final ClickEvent EVENT_56CO8Y20 = new ClickEvent("56co8y20", "");
    public static final ClickEvent OD7MJURT = new ClickEvent("od7mjurt", "");
    public static final ClickEvent Y9A0OK8M = new ClickEvent("y9a0ok8m", "");
    /**
     * EVENT_1ZYXRS6V is the first of five instances with tid "1zyxrs6v"; EVENT_1ZYXRS6V_2 to
     * EVENT_1ZYXRS6V_5 follow directly.
     */
    public static final ClickEvent EVENT_1ZYXRS6V = new ClickEvent("1zyxrs6v", "");
    public static final ClickEvent EVENT_1ZYXRS6V_2 = new ClickEvent("1zyxrs6v", "");
    public static final ClickEvent EVENT_1ZYXRS6V_3 = new ClickEvent("1zyxrs6v", "");
    public static final ClickEvent EVENT_1ZYXRS6V_4 = new ClickEvent("1zyxrs6v", "");
    public static final ClickEvent EVENT_1ZYXRS6V_5 = new ClickEvent("1zyxrs6v", "");


    /**
     * LMHN0M26 is the single object behind ALIAS_3 to ALIAS_7 below. A param added through any of
     * those six names lands on this instance.
     */
    public static final ClickEvent LMHN0M26 = new ClickEvent("lmhn0m26", "");
    /**
     * ALIAS_3 to ALIAS_7 each copy the reference just above them, which is already set in
     * declaration order. The chain therefore resolves to LMHN0M26 with no new instance. Each must
     * stay below the field it names, because a simple-name forward reference in a static
     * initializer does not compile.
     */
    @Deprecated
    public static final ClickEvent ALIAS_3 = LMHN0M26;

    @Deprecated
    public static final ClickEvent ALIAS_4 = ALIAS_3;

    @Deprecated
    public static final ClickEvent ALIAS_5 = ALIAS_4;

    @Deprecated
    public static final ClickEvent ALIAS_6 = ALIAS_5;

    @Deprecated
    public static final ClickEvent ALIAS_7 = ALIAS_6;

     /**
      * The leading space before these declarations is formatting only.
      */
     public static final ClickEvent EVENT_5KPRB67I = new ClickEvent("5kprb67i", "");
     public static final ClickEvent CG5M9S0V = new ClickEvent("cg5m9s0v", "");
     public static final ClickEvent MF2EO37T = new ClickEvent("mf2eo37t", "");
     public static final ClickEvent RE3WB3JU = new ClickEvent("re3wb3ju", "");

     public static final ClickEvent QLZB4UK7 = new ClickEvent("qlzb4uk7", "");

     public static final ClickEvent C7TCQ65D = new ClickEvent("c7tcq65d", "");

     public static final ClickEvent EVENT_5XV2ITV5 = new ClickEvent("5xv2itv5", "");

     public static final ClickEvent Q3SBXR5B = new ClickEvent("q3sbxr5b", "");

     public static final ClickEvent A6JUZ55Q = new ClickEvent("a6juz55q", "");

     public static final ClickEvent ILB32U9S = new ClickEvent("ilb32u9s", "");
     public static final ClickEvent YYAJPKK0 = new ClickEvent("yyajpkk0", "");
    public static final ClickEvent LSIWO3RL = new ClickEvent("lsiwo3rl", "");

    public static final ClickEvent UXUMKOTZ = new ClickEvent("uxumkotz", "");

    public static final ClickEvent EVENT_3NHHOKJB = new ClickEvent("3nhhokjb", "");
    public static final ClickEvent UZJXTQVA = new ClickEvent("uzjxtqva", "");
    public static final ClickEvent KN2H46OQ = new ClickEvent("kn2h46oq", "");
    public static final ClickEvent OIV4HE8V = new ClickEvent("oiv4he8v", "");
    public static final ClickEvent QVMTTUMA = new ClickEvent("qvmttuma", "");
    public static final ClickEvent MC31NM7D = new ClickEvent("mc31nm7d", "");
    public static final ClickEvent K2YSLS6F = new ClickEvent("k2ysls6f", "");

    /**
     * M4L2NJAE_2 is the second "m4l2njae" instance, after M4L2NJAE.
     */
    public static final ClickEvent M4L2NJAE_2 = new ClickEvent("m4l2njae", "");
    public static final ClickEvent F45H083E = new ClickEvent("f45h083e", "");
    public static final ClickEvent ZH6EV4SM = new ClickEvent("zh6ev4sm", "");
    public static final ClickEvent EVENT_957SNPI7 = new ClickEvent("957snpi7", "");
    public static final ClickEvent YAL14ANL = new ClickEvent("yal14anl", "");
    public static final ClickEvent THJQOQC4 = new ClickEvent("thjqoqc4", "");
    public static final ClickEvent EVENT_921H3Y8U = new ClickEvent("921h3y8u", "");
    public static final ClickEvent YLVAVDKA = new ClickEvent("ylvavdka", "");
    public static final ClickEvent LE1GE7CL = new ClickEvent("le1ge7cl", "");
    public static final ClickEvent EVENT_5DO4YRNL = new ClickEvent("5do4yrnl", "");
    public static final ClickEvent EVENT_78RQ2YF4 = new ClickEvent("78rq2yf4", "");
    public static final ClickEvent HJIQ1L34 = new ClickEvent("hjiq1l34", "");

    public static final ClickEvent MOM49HGK = new ClickEvent("mom49hgk", "");
    public static final ClickEvent C7250RDG = new ClickEvent("c7250rdg", "");
    public static final ClickEvent Y8HJANZM = new ClickEvent("y8hjanzm", "");
    public static final ClickEvent X1QMLWYR = new ClickEvent("x1qmlwyr", "");
    public static final ClickEvent FMILZV09 = new ClickEvent("fmilzv09", "");
    public static final ClickEvent RP06YEB8 = new ClickEvent("rp06yeb8", "");
    public static final ClickEvent EVENT_77BKE78Z = new ClickEvent("77bke78z", "");
    public static final ClickEvent EVENT_85KF7C12 = new ClickEvent("85kf7c12", "");
    public static final ClickEvent PORPIYHM = new ClickEvent("porpiyhm", "");
    public static final ClickEvent DH25S2UR = new ClickEvent("dh25s2ur", "");
    public static final ClickEvent PM0SDYS2 = new ClickEvent("pm0sdys2", "");
    public static final ClickEvent THU9PY9R = new ClickEvent("thu9py9r", "");
    public static final ClickEvent EVENT_1OLKSE2D = new ClickEvent("1olkse2d", "");
    public static final ClickEvent XNTX8BZ0 = new ClickEvent("xntx8bz0", "");
    public static final ClickEvent VYVW8TXA = new ClickEvent("vyvw8txa", "");
    public static final ClickEvent EMJV7EPA = new ClickEvent("emjv7epa", "");
    
    public static final ClickEvent EVENT_43DHR44U = new ClickEvent("43dhr44u", "");
    public static final ClickEvent EVENT_44ZUT915 = new ClickEvent("44zut915", "");
    public static final ClickEvent N78PCLP8 = new ClickEvent("n78pclp8", "");
    public static final ClickEvent DNQ3GXU0 = new ClickEvent("dnq3gxu0", "");

    public static final ClickEvent EVENT_1KK41XVE = new ClickEvent("1kk41xve", "");
    public static final ClickEvent VWCGJI3W = new ClickEvent("vwcgji3w", "");
    public static final ClickEvent NYOWAMGO = new ClickEvent("nyowamgo", "");
    public static final ClickEvent WX0TAOFW = new ClickEvent("wx0taofw", "");
    public static final ClickEvent BGCUDAUN = new ClickEvent("bgcudaun", "");
    public static final ClickEvent UOYM50QK = new ClickEvent("uoym50qk", "");
    public static final ClickEvent EVENT_4ZEXQ28T = new ClickEvent("4zexq28t", "");
    public static final ClickEvent EKR18H1V = new ClickEvent("ekr18h1v", "");
    public static final ClickEvent EVENT_6Z6WCSVE = new ClickEvent("6z6wcsve", "");
    public static final ClickEvent JA5F95FI = new ClickEvent("ja5f95fi", "");
    public static final ClickEvent LDUOAJJN = new ClickEvent("lduoajjn", "");
    public static final ClickEvent F2VERUR4 = new ClickEvent("f2verur4", "");
    public static final ClickEvent J1ER1OLU = new ClickEvent("j1er1olu", "");
    public static final ClickEvent B3LX0KYD = new ClickEvent("b3lx0kyd", "");
    public static final ClickEvent K9MRV6OS = new ClickEvent("k9mrv6os", "");
    public static final ClickEvent EVENT_60V6E91D = new ClickEvent("60v6e91d", "");
    public static final ClickEvent T3XGE4VN = new ClickEvent("t3xge4vn", "");
    public static final ClickEvent EJP0CAQ5 = new ClickEvent("ejp0caq5", "");
    public static final ClickEvent UVA51UCB = new ClickEvent("uva51ucb", "");
    public static final ClickEvent PFQ2K00B = new ClickEvent("pfq2k00b", "");
    public static final ClickEvent XONRUBRZ = new ClickEvent("xonrubrz", "");
    public static final ClickEvent GI7R2TRQ = new ClickEvent("gi7r2trq", "");
    public static final ClickEvent XYUIYDMF = new ClickEvent("xyuiydmf", "");
    public static final ClickEvent ROYK0EEM = new ClickEvent("royk0eem", "");
    public static final ClickEvent H68VGE7O = new ClickEvent("h68vge7o", "");
    public static final ClickEvent EVENT_6FM9OZZ7 = new ClickEvent("6fm9ozz7", "");
    public static final ClickEvent WPNC4M8O = new ClickEvent("wpnc4m8o", "");
    public static final ClickEvent K3OTKVRC = new ClickEvent("k3otkvrc", "");
    public static final ClickEvent EVENT_S0JNRGS9 = new ClickEvent("s0jnrgs9", "");
    public static final ClickEvent DPURNCIB = new ClickEvent("dpurncib", "");
    public static final ClickEvent EVENT_S9HA8DW9 = new ClickEvent("s9ha8dw9", "");
    public static final ClickEvent HSE71FJS = new ClickEvent("hse71fjs", "");
    public static final ClickEvent WDTZ0QE9 = new ClickEvent("wdtz0qe9", "");
    public static final ClickEvent NS9BR323 = new ClickEvent("ns9br323", "");
    public static final ClickEvent I9XF2GBG = new ClickEvent("i9xf2gbg", "");
    public static final ClickEvent MDLW0O47 = new ClickEvent("mdlw0o47", "");
    public static final ClickEvent ANNFRPU8 = new ClickEvent("annfrpu8", "");
    public static final ClickEvent EVENT_1YFXJH8H = new ClickEvent("1yfxjh8h", "");
    public static final ClickEvent DKBCO9Z2 = new ClickEvent("dkbco9z2", "");
    public static final ClickEvent GJX7F3DQ = new ClickEvent("gjx7f3dq", "");
    public static final ClickEvent EVENT_7IH7RYAH = new ClickEvent("7ih7ryah", "");
    public static final ClickEvent EVENT_4RN97AFL = new ClickEvent("4rn97afl", "");
    public static final ClickEvent LFMMDBQL = new ClickEvent("lfmmdbql", "");
    public static final ClickEvent O8U9LG9B = new ClickEvent("o8u9lg9b", "");
    public static final ClickEvent EVENT_331B5D1O = new ClickEvent("331b5d1o", "");
    public static final ClickEvent DVNCGCJV = new ClickEvent("dvncgcjv", "");
    public static final ClickEvent LHY8FABX = new ClickEvent("lhy8fabx", "");
    public static final ClickEvent X6H7I0NF = new ClickEvent("x6h7i0nf", "");
    public static final ClickEvent DQXHERUR = new ClickEvent("dqxherur", "");
    public static final ClickEvent M7Y3L1EW = new ClickEvent("m7y3l1ew", "");
    public static final ClickEvent JLUI8BSY = new ClickEvent("jlui8bsy", "");
    public static final ClickEvent Q4O6UMOA = new ClickEvent("q4o6umoa", "");
    public static final ClickEvent CDX5W9P8 = new ClickEvent("cdx5w9p8", "");
    public static final ClickEvent CDLZ63QP = new ClickEvent("cdlz63qp", "");
    public static final ClickEvent EVENT_56CKQ39T = new ClickEvent("56ckq39t", "");
    public static final ClickEvent ZSA91HA9 = new ClickEvent("zsa91ha9", "");
    public static final ClickEvent PVA4Y3UH = new ClickEvent("pva4y3uh", "");
    public static final ClickEvent MR0FS43C = new ClickEvent("mr0fs43c", "");
    public static final ClickEvent OLS5O2UO = new ClickEvent("ols5o2uo", "");
    public static final ClickEvent EVENT_7R18DSMA = new ClickEvent("7r18dsma", "");
    public static final ClickEvent EVENT_8MFLO40L = new ClickEvent("8mflo40l", "");
    public static final ClickEvent EVENT_0SZ4SVNF = new ClickEvent("0sz4svnf", "");
    public static final ClickEvent H93RJNC5 = new ClickEvent("h93rjnc5", "");
    public static final ClickEvent CTWXWGK2 = new ClickEvent("ctwxwgk2", "");
    public static final ClickEvent D8QUDBZP = new ClickEvent("d8qudbzp", "");
    public static final ClickEvent H7MMPXNM = new ClickEvent("h7mmpxnm", "");
    public static final ClickEvent TYA5OUKX = new ClickEvent("tya5oukx", "");
    public static final ClickEvent YJOLLUXJ = new ClickEvent("yjolluxj", "");
    public static final ClickEvent EVENT_1DN3GB4O = new ClickEvent("1dn3gb4o", "");
    public static final ClickEvent MIB4MLZV = new ClickEvent("mib4mlzv", "");
    public static final ClickEvent T5AZFPWV = new ClickEvent("t5azfpwv", "");
    public static final ClickEvent RCD2LBFT = new ClickEvent("rcd2lbft", "");
    public static final ClickEvent EVENT_92F4E9LA = new ClickEvent("92f4e9la", "");
    /**
     * JGTKTCD passes a seven-character tid, one shorter than most neighbours. Nothing in this
     * class checks tid length, so the string goes on as written.
     */
    public static final ClickEvent JGTKTCD = new ClickEvent("jgtktcd", "");
    public static final ClickEvent TPD0ZBM5 = new ClickEvent("tpd0zbm5", "");
    public static final ClickEvent V0C1IV5H = new ClickEvent("v0c1iv5h", "");
    public static final ClickEvent YXQROVCE = new ClickEvent("yxqrovce", "");
    /**
     * The APP_MINE_11_…_NEW tids end in "_new" and so are separate strings from APP_MINE_11_4 and
     * APP_MINE_11_6_2. APP_MINE_11_6_2 and APP_MINE_11_6_2_NEW, for example, send different tids.
     */
    public static final ClickEvent APP_MINE_11_4_NEW = new ClickEvent("app_mine_11_4_new", "");
    public static final ClickEvent APP_MINE_11_10_NEW = new ClickEvent("app_mine_11_10_new", "");
    public static final ClickEvent APP_MINE_11_6_1_NEW = new ClickEvent("app_mine_11_6_1_new", "");
    public static final ClickEvent APP_MINE_11_6_2_NEW = new ClickEvent("app_mine_11_6_2_new", "");
    public static final ClickEvent APP_MINE_11_6_2 = new ClickEvent("app_mine_11_6_2", "");
    public static final ClickEvent APP_MINE_11_6_3_NEW = new ClickEvent("app_mine_11_6_3_new", "");
    public static final ClickEvent APP_MINE_11_6_4_NEW_1 = new ClickEvent("app_mine_11_6_4_new_1", "");
    public static final ClickEvent APP_MINE_11_6_4_NEW_2 = new ClickEvent("app_mine_11_6_4_new_2", "");
    public static final ClickEvent APP_MINE_11_6_4_NEW_3 = new ClickEvent("app_mine_11_6_4_new_3", "");
    public static final ClickEvent APP_MINE_11_6_4_NEW_4 = new ClickEvent("app_mine_11_6_4_new_4", "");
    /**
     * LH02UFMJ sits among the APP_MINE_11_ constants, but its opaque tid bears no relation to
     * theirs.
     */
    public static final ClickEvent LH02UFMJ = new ClickEvent("lh02ufmj", "");
    public static final ClickEvent APP_MINE_11_7_NEW = new ClickEvent("app_mine_11_7_new", "");
    public static final ClickEvent APP_MINE_11_9_NEW_1 = new ClickEvent("app_mine_11_9_new_1", "");
    public static final ClickEvent APP_MINE_11_9_NEW_2 = new ClickEvent("app_mine_11_9_new_2", "");
    public static final ClickEvent EVENT_8XGAKF89 = new ClickEvent("8xgakf89", "");
    public static final ClickEvent XT421XD4 = new ClickEvent("xt421xd4", "");
    public static final ClickEvent F11WFLX5 = new ClickEvent("f11wflx5", "");
    public static final ClickEvent Z172GUBU = new ClickEvent("z172gubu", "");
    public static final ClickEvent Q4XNG6IE = new ClickEvent("q4xng6ie", "");
    public static final ClickEvent U1IDJC1J = new ClickEvent("u1idjc1j", "");
    public static final ClickEvent EVENT_8O8LZ4H5 = new ClickEvent("8o8lz4h5", "");
    public static final ClickEvent S830DZBT = new ClickEvent("s830dzbt", "");
    public static final ClickEvent O0W8CP2T = new ClickEvent("o0w8cp2t", "");
    public static final ClickEvent AJFB1WOK = new ClickEvent("ajfb1wok", "");
    public static final ClickEvent EVENT_8WNRFJ55 = new ClickEvent("8wnrfj55", "");
    public static final ClickEvent B4CNYNEF = new ClickEvent("b4cnynef", "");
    public static final ClickEvent JN4T3SM2 = new ClickEvent("jn4t3sm2", "");
    public static final ClickEvent J97BT9EY = new ClickEvent("j97bt9ey", "");
    public static final ClickEvent PRFF95OF = new ClickEvent("prff95of", "");
    public static final ClickEvent FLJ89ID2 = new ClickEvent("flj89id2", "");
    public static final ClickEvent EVENT_3P2A8TWW = new ClickEvent("3p2a8tww", "");
    /**
     * EVENT_3P2A8TWW and EVENT_3P2A8123 share their first five tid characters. Check the full
     * string before picking one.
     */
    public static final ClickEvent EVENT_3P2A8123 = new ClickEvent("3p2a8123", "");
    public static final ClickEvent GHY2EK0M = new ClickEvent("ghy2ek0m", "");
    public static final ClickEvent B9M8B35W = new ClickEvent("b9m8b35w", "");
    public static final ClickEvent YDBYHQ4L = new ClickEvent("ydbyhq4l", "");
    public static final ClickEvent SGC6IO6X = new ClickEvent("sgc6io6x", "");
    public static final ClickEvent MQ4GSH2C = new ClickEvent("mq4gsh2c", "");
    public static final ClickEvent WNBPRHXF = new ClickEvent("wnbprhxf", "");
    public static final ClickEvent YQYEWQYT = new ClickEvent("yqyewqyt", "");
    public static final ClickEvent X3751QQW = new ClickEvent("x3751qqw", "");
    public static final ClickEvent EVENT_8T2LIESJ = new ClickEvent("8t2liesj", "");
    public static final ClickEvent EVENT_7L48YG2N = new ClickEvent("7l48yg2n", "");
    public static final ClickEvent U9PNBRFT = new ClickEvent("u9pnbrft", "");
    public static final ClickEvent LMPYZ8YE = new ClickEvent("lmpyz8ye", "");
    public static final ClickEvent BU6TYRIT = new ClickEvent("bu6tyrit", "");
    public static final ClickEvent R4EJHF6B = new ClickEvent("r4ejhf6b", "");
    public static final ClickEvent XGFGDDEK = new ClickEvent("xgfgddek", "");
    public static final ClickEvent ARWHPP6E = new ClickEvent("arwhpp6e", "");
    public static final ClickEvent BSC6RYEK = new ClickEvent("bsc6ryek", "");
    public static final ClickEvent EVENT_4ZKVWDGK = new ClickEvent("4zkvwdgk", "");
    public static final ClickEvent II2L32E3 = new ClickEvent("ii2l32e3", "");
    public static final ClickEvent N8YF5DUI = new ClickEvent("n8yf5dui", "");
    public static final ClickEvent OFQET5OL = new ClickEvent("ofqet5ol", "");
    public static final ClickEvent Z09YO5XU = new ClickEvent("z09yo5xu", "");
    public static final ClickEvent EVENT_903RVIYD = new ClickEvent("903rviyd", "");
    public static final ClickEvent D7XO6JD9 = new ClickEvent("d7xo6jd9", "");
    /**
     * B02ZECV6 to UXND5BVM pass their tids in upper case, unlike the lower-case tids around them.
     * The constructor passes case unchanged, so "B02ZECV6" and "b02zecv6" would be different
     * strings.
     */
    public static final ClickEvent B02ZECV6 = new ClickEvent("B02ZECV6", "");
    public static final ClickEvent U7N9HB6F = new ClickEvent("U7N9HB6F", "");
    public static final ClickEvent LAWH7GV0 = new ClickEvent("LAWH7GV0", "");
    public static final ClickEvent D210O4CE = new ClickEvent("D210O4CE", "");
    public static final ClickEvent EVENT_10Y3RE55 = new ClickEvent("10Y3RE55", "");
    public static final ClickEvent UXND5BVM = new ClickEvent("UXND5BVM", "");
    public static final ClickEvent SJ6KWEWX = new ClickEvent("sj6kwewx", "");
    public static final ClickEvent TY64AELO = new ClickEvent("ty64aelo", "");
    public static final ClickEvent EVENT_2X4H0RB4 = new ClickEvent("2x4h0rb4", "");
    public static final ClickEvent SC0Z2R2I = new ClickEvent("sc0z2r2i", "");
    public static final ClickEvent FGOFN70F = new ClickEvent("fgofn70f", "");
    public static final ClickEvent IV4P5PRM = new ClickEvent("iv4p5prm", "");
    public static final ClickEvent FB3C5461 = new ClickEvent("fb3c5461", "");
    public static final ClickEvent CFOA66OZ = new ClickEvent("cfoa66oz", "");
    public static final ClickEvent KOSHUAVR = new ClickEvent("koshuavr", "");
    public static final ClickEvent P6K00ORD = new ClickEvent("p6k00ord", "");
    public static final ClickEvent XEGBESWH = new ClickEvent("xegbeswh", "");
    public static final ClickEvent EVENT_0CFW4MZW = new ClickEvent("0cfw4mzw", "");
    public static final ClickEvent VF98LXX9 = new ClickEvent("vf98lxx9", "");
    public static final ClickEvent KY1Y7TX2 = new ClickEvent("ky1y7tx2", "");
    public static final ClickEvent ZDD4FD88 = new ClickEvent("zdd4fd88", "");
    public static final ClickEvent EVENT_4I9DL5GW = new ClickEvent("4i9dl5gw", "");
    public static final ClickEvent YHP0PJ8D = new ClickEvent("yhp0pj8d", "");
    public static final ClickEvent Z60SIVX2 = new ClickEvent("z60sivx2", "");
    public static final ClickEvent ZIXAT8QI = new ClickEvent("zixat8qi", "");
    public static final ClickEvent EVENT_6B0RQE9K = new ClickEvent("6b0rqe9k", "");
    public static final ClickEvent EVENT_7QC4F4LC = new ClickEvent("7qc4f4lc", "");
    public static final ClickEvent IPVAZF6I = new ClickEvent("ipvazf6i", "");
    /**
     * LA6JHAE9 and LA6JHAE9_2 share the tid "la6jhae9" and differ only in their text argument. The
     * constructor sets params' "text" to "" in both, so any difference between them rests on what
     * the superclass does with text.
     */
    public static final ClickEvent LA6JHAE9 = new ClickEvent("la6jhae9", "我的-试穿入口");
    public static final ClickEvent LA6JHAE9_2 = new ClickEvent("la6jhae9", "商品列表-导航条试穿");
    /**
     * TT299X7F_2 repeats TT299X7F with identical arguments, giving a second object for the same
     * tid.
     */
    public static final ClickEvent TT299X7F = new ClickEvent("tt299x7f", "");
    public static final ClickEvent TT299X7F_2 = new ClickEvent("tt299x7f", "");
    public static final ClickEvent EVENT_3QH57JM9 = new ClickEvent("3qh57jm9", "");
    public static final ClickEvent UTHTWKEL = new ClickEvent("uthtwkel", "");
    public static final ClickEvent EVENT_73VZ4CMU = new ClickEvent("73vz4cmu", "");
    public static final ClickEvent C9YRQIVJ = new ClickEvent("c9yrqivj", "");
    public static final ClickEvent A4NT2MXM = new ClickEvent("a4nt2mxm", "");
    public static final ClickEvent YV1A7TIO = new ClickEvent("yv1a7tio", "");
    public static final ClickEvent CQNXI4U3 = new ClickEvent("cqnxi4u3", "");
    public static final ClickEvent IUTWGU65 = new ClickEvent("iutwgu65", "");
    public static final ClickEvent EVENT_6BNR8PGZ = new ClickEvent("6bnr8pgz", "");
    public static final ClickEvent IE9QOZDH = new ClickEvent("ie9qozdh", "");
    public static final ClickEvent Q0UQV90J = new ClickEvent("q0uqv90j", "");
    public static final ClickEvent FXB4O2UP = new ClickEvent("fxb4o2up", "");
    public static final ClickEvent XDW398QE = new ClickEvent("xdw398qe", "");
    public static final ClickEvent YT9HBVF9 = new ClickEvent("yt9hbvf9", "");
    public static final ClickEvent EVENT_7DQOX9HU = new ClickEvent("7dqox9hu", "");
    public static final ClickEvent EVENT_6EZLS1ZE = new ClickEvent("6ezls1ze", "");
    public static final ClickEvent YOOO80MV = new ClickEvent("yooo80mv", "");
    public static final ClickEvent XP5UZFWK = new ClickEvent("xp5uzfwk", "");
    public static final ClickEvent PG5KT2YX = new ClickEvent("pg5kt2yx", "");
    public static final ClickEvent EVENT_8VA8OV8V = new ClickEvent("8va8ov8v", "");
    public static final ClickEvent GMQNHU4M = new ClickEvent("gmqnhu4m", "");
    public static final ClickEvent WXBODDYR = new ClickEvent("wxboddyr", "");
    public static final ClickEvent RXC2K881 = new ClickEvent("rxc2k881", "");
    public static final ClickEvent Y2FW2M9N = new ClickEvent("y2fw2m9n", "");
    public static final ClickEvent BRTCLY9Q = new ClickEvent("brtcly9q", "");
    public static final ClickEvent R0X210M3 = new ClickEvent("r0x210m3", "");
    public static final ClickEvent SCB821FT = new ClickEvent("scb821ft", "");
    public static final ClickEvent A33N2G69 = new ClickEvent("a33n2g69", "");
    public static final ClickEvent EVENT_5BYM2KRT = new ClickEvent("5bym2krt", "");
    public static final ClickEvent N2L3KMXS = new ClickEvent("n2l3kmxs", "");
    public static final ClickEvent XC4A5ADO = new ClickEvent("xc4a5ado", "");
    public static final ClickEvent EVENT_8VFMUCTM = new ClickEvent("8vfmuctm", "");
    public static final ClickEvent OJPO1RU2 = new ClickEvent("ojpo1ru2", "");
    public static final ClickEvent F7LRT0MF = new ClickEvent("f7lrt0mf", "");
    public static final ClickEvent SE9V1YJK = new ClickEvent("se9v1yjk", "");
    public static final ClickEvent QAJEOVR6 = new ClickEvent("qajeovr6", "");
    public static final ClickEvent JNWHDHVO = new ClickEvent("jnwhdhvo", "");
    public static final ClickEvent BZVXCMYK = new ClickEvent("bzvxcmyk", "");
    public static final ClickEvent EVENT_0TZZ2YSB = new ClickEvent("0tzz2ysb", "");
    public static final ClickEvent HOO3TYGF = new ClickEvent("hoo3tygf", "");
    public static final ClickEvent EVENT_02C61WTL = new ClickEvent("02c61wtl", "");
    public static final ClickEvent MSCHXGHN = new ClickEvent("mschxghn", "");
    public static final ClickEvent GZVZOC6C = new ClickEvent("gzvzoc6c", "");
    public static final ClickEvent S8WXV6L6 = new ClickEvent("s8wxv6l6", "");
    public static final ClickEvent O8RF4PU0 = new ClickEvent("o8rf4pu0", "");
    public static final ClickEvent EVENT_0RYM2Q8V = new ClickEvent("0rym2q8v", "");
    public static final ClickEvent PUXRRT6Q = new ClickEvent("puxrrt6q", "");
    public static final ClickEvent E2TOWVA6 = new ClickEvent("e2towva6", "");
    public static final ClickEvent TCY5CJWI = new ClickEvent("tcy5cjwi", "");
    public static final ClickEvent RWUCJ8IB = new ClickEvent("rwucj8ib", "");
    public static final ClickEvent F42YD5MF = new ClickEvent("f42yd5mf", "");
    public static final ClickEvent QB6XKVK0 = new ClickEvent("qb6xkvk0", "");
    public static final ClickEvent EVENT_8U17NNNM = new ClickEvent("8u17nnnm", "");
    public static final ClickEvent LG0D37QE = new ClickEvent("lg0d37qe", "");
    public static final ClickEvent EVENT_1MJ5OVB6 = new ClickEvent("1mj5ovb6", "");
    public static final ClickEvent C6U9XFKZ = new ClickEvent("c6u9xfkz", "");
    public static final ClickEvent AXFJBYRS = new ClickEvent("axfjbyrs", "");
    public static final ClickEvent EVENT_21NLIB36 = new ClickEvent("21nlib36", "");
    public static final ClickEvent XKQYF2MY = new ClickEvent("xkqyf2my", "");
    public static final ClickEvent HMLW2G0J = new ClickEvent("hmlw2g0j", "");
    public static final ClickEvent DUS1UD3E = new ClickEvent("dus1ud3e", "");
    public static final ClickEvent EVENT_1RTRSOBD = new ClickEvent("1rtrsobd", "");
    public static final ClickEvent WHYP6K0S = new ClickEvent("whyp6k0s", "");
    public static final ClickEvent K8W6J25Y = new ClickEvent("k8w6j25y", "");
    public static final ClickEvent QP6TRK7D = new ClickEvent("qp6trk7d", "");
    public static final ClickEvent MP4ZGW8Z = new ClickEvent("mp4zgw8z", "");
    public static final ClickEvent L14KXRJX = new ClickEvent("l14kxrjx", "");
    public static final ClickEvent R9M4A07M = new ClickEvent("r9m4a07m", "");
    public static final ClickEvent RRSQBAJL = new ClickEvent("rrsqbajl", "");
    public static final ClickEvent PQI324V2 = new ClickEvent("pqi324v2", "");
    public static final ClickEvent EVENT_36U6EIQF = new ClickEvent("36u6eiqf", "");
    public static final ClickEvent SLALDTFG = new ClickEvent("slaldtfg", "");
    public static final ClickEvent JWPOWIA8 = new ClickEvent("jwpowia8", "");
    public static final ClickEvent Y2EF11CI = new ClickEvent("y2ef11ci", "");
    public static final ClickEvent EQY8N2QQ = new ClickEvent("eqy8n2qq", "");
    public static final ClickEvent O2CYQJAJ = new ClickEvent("o2cyqjaj", "");
    public static final ClickEvent K4RHZG4W = new ClickEvent("k4rhzg4w", "");
    /**
     * The STREAM_ constants have readable tids that differ only after "stream_". They are built
     * the same way as the opaque ones.
     */
    public static final ClickEvent STREAM_EQUIP = new ClickEvent("stream_equip", "");
    public static final ClickEvent STREAM_TOPIC = new ClickEvent("stream_topic", "");
    public static final ClickEvent STREAM_AD = new ClickEvent("stream_ad", "");
    public static final ClickEvent STREAM_SERVICE = new ClickEvent("stream_service", "");
    public static final ClickEvent STREAM_CATEGORY = new ClickEvent("stream_category", "");
    public static final ClickEvent N4GD56JE = new ClickEvent("n4gd56je", "");
    public static final ClickEvent M4GG6VPN = new ClickEvent("m4gg6vpn", "");
    public static final ClickEvent F33F644F = new ClickEvent("f33f644f", "");
    public static final ClickEvent OAOANLF3 = new ClickEvent("oaoanlf3", "");
    public static final ClickEvent EVENT_425AXNWV = new ClickEvent("425axnwv", "");
    public static final ClickEvent DB3NCJ04 = new ClickEvent("db3ncj04", "");
    public static final ClickEvent MUFXSN3M = new ClickEvent("mufxsn3m", "");
    public static final ClickEvent XEVGMM00 = new ClickEvent("xevgmm00", "");
    public static final ClickEvent DNJDHYN4 = new ClickEvent("dnjdhyn4", "");
    public static final ClickEvent F95S74WO = new ClickEvent("f95s74wo", "");
    public static final ClickEvent OKIRYRF0 = new ClickEvent("okiryrf0", "");
    public static final ClickEvent XJ25ZAQL = new ClickEvent("xj25zaql", "");
    public static final ClickEvent GZ0J3PNH = new ClickEvent("gz0j3pnh", "");
    public static final ClickEvent MVIAKKSX = new ClickEvent("mviakksx", "");
    public static final ClickEvent EVENT_6X5XB212 = new ClickEvent("6x5xb212", "");
    public static final ClickEvent EVENT_5QDUH72D = new ClickEvent("5qduh72d", "");
    public static final ClickEvent TTAHABZN = new ClickEvent("ttahabzn", "");
    public static final ClickEvent EVENT_7RB7413L = new ClickEvent("7rb7413l", "");
    public static final ClickEvent EVENT_0U0IPK0Z = new ClickEvent("0u0ipk0z", "");
    public static final ClickEvent IT0UXHN2 = new ClickEvent("it0uxhn2", "");
    public static final ClickEvent EVENT_540D8BZ9 = new ClickEvent("540d8bz9", "");
    public static final ClickEvent WQMT88IM = new ClickEvent("wqmt88im", "");
    public static final ClickEvent KSOLMGLQ = new ClickEvent("ksolmglq", "");
    public static final ClickEvent OAA8F8TD = new ClickEvent("oaa8f8td", "");
    public static final ClickEvent UHYRAJT9 = new ClickEvent("uhyrajt9", "");
    public static final ClickEvent VL8MS44I = new ClickEvent("vl8ms44i", "");
    public static final ClickEvent J892BKQ4 = new ClickEvent("j892bkq4", "");
    public static final ClickEvent YXN1RMKB = new ClickEvent("yxn1rmkb", "");
    public static final ClickEvent T64EG5E2 = new ClickEvent("t64eg5e2", "");
    public static final ClickEvent I233P0EY = new ClickEvent("i233p0ey", "");
    public static final ClickEvent TCSHWFSW = new ClickEvent("tcshwfsw", "");
    public static final ClickEvent DQ8M46T3 = new ClickEvent("dq8m46t3", "");
    public static final ClickEvent EVENT_2Y3YXECL = new ClickEvent("2y3yxecl", "");
    public static final ClickEvent EVENT_6IT2XOSD = new ClickEvent("6it2xosd", "");
    public static final ClickEvent TNEAZAUU = new ClickEvent("tneazauu", "");
    public static final ClickEvent JU3KG827 = new ClickEvent("ju3kg827", "");
    public static final ClickEvent O2F5TTUJ = new ClickEvent("o2f5ttuj", "");
    
    public static final ClickEvent RQOAAM7R = new ClickEvent("rqoaam7r", "");
    public static final ClickEvent EVENT_SACLTYL3 = new ClickEvent("sacltyl3", "");
    public static final ClickEvent EVENT_4JNKL5ZU = new ClickEvent("4jnkl5zu", "");
    public static final ClickEvent GZK6MMGS = new ClickEvent("gzk6mmgs", "");
    public static final ClickEvent UQSOC7PJ = new ClickEvent("uqsoc7pj", "");
    public static final ClickEvent EVENT_G94J18EF = new ClickEvent("g94j18ef", "");
    public static final ClickEvent SS1JTVTE = new ClickEvent("ss1jtvte", "");
    public static final ClickEvent EVENT_5C5LANAE = new ClickEvent("5c5lanae", "");
    public static final ClickEvent EVENT_9OW3OOJ2 = new ClickEvent("9ow3ooj2", "");
    public static final ClickEvent NVFXI3BJ = new ClickEvent("nvfxi3bj", "");
    public static final ClickEvent EVENT_23DXFJ76 = new ClickEvent("23dxfj76", "");
    public static final ClickEvent EVENT_6KL4F0TT = new ClickEvent("6kl4f0tt", "");
    public static final ClickEvent NTFDP0LF = new ClickEvent("ntfdp0lf", "");
    public static final ClickEvent SO9FQ6GR = new ClickEvent("so9fq6gr", "");
    public static final ClickEvent EVENT_ZJ2MPYP4 = new ClickEvent("zj2mpyp4", "");
    public static final ClickEvent I45PXYUS = new ClickEvent("i45pxyus", "");
    public static final ClickEvent EL9LGJ29 = new ClickEvent("el9lgj29", "");
    public static final ClickEvent EVENT_033FTWL6 = new ClickEvent("033ftwl6", "");
    public static final ClickEvent XZYEHAVX = new ClickEvent("xzyehavx", "");
    public static final ClickEvent PUAFN433 = new ClickEvent("puafn433", "");
    public static final ClickEvent Y9UANZP7 = new ClickEvent("y9uanzp7", "");
    public static final ClickEvent GNZ89GOI = new ClickEvent("gnz89goi", "");
    public static final ClickEvent MVRLKCU9 = new ClickEvent("mvrlkcu9", "");
    public static final ClickEvent M7SBW3Z9 = new ClickEvent("m7sbw3z9", "");
    public static final ClickEvent CZL6O4W5 = new ClickEvent("czl6o4w5", "");
    public static final ClickEvent YHXBQ3X3 = new ClickEvent("yhxbq3x3", "");
    public static final ClickEvent EVENT_0NVFBA74 = new ClickEvent("0nvfba74", "");
    public static final ClickEvent O46WZGDL = new ClickEvent("o46wzgdl", "");
    public static final ClickEvent M6P4AGKP = new ClickEvent("m6p4agkp", "");
    public static final ClickEvent GAX54RA9 = new ClickEvent("gax54ra9", "");
    public static final ClickEvent EVENT_11DTJ6AA = new ClickEvent("11dtj6aa", "");
    public static final ClickEvent RN3G89I8 = new ClickEvent("rn3g89i8", "");
    public static final ClickEvent BN4HS3WV = new ClickEvent("bn4hs3wv", "");
    public static final ClickEvent IRX0FMGO = new ClickEvent("irx0fmgo", "");
    public static final ClickEvent EVENT_2WZKWVXH = new ClickEvent("2wzkwvxh", "");
    public static final ClickEvent EN7HHL0P = new ClickEvent("en7hhl0p", "");
    public static final ClickEvent HG70SSHP = new ClickEvent("hg70sshp", "");
    public static final ClickEvent IBKYW6WH = new ClickEvent("ibkyw6wh", "");
    public static final ClickEvent QNVJO0IM = new ClickEvent("qnvjo0im", "");
    public static final ClickEvent EVENT_0FS3EQ1J = new ClickEvent("0fs3eq1j", "");
    public static final ClickEvent FL51P0T5 = new ClickEvent("fl51p0t5", "");
    public static final ClickEvent ANEQ9QJN = new ClickEvent("aneq9qjn", "");
    public static final ClickEvent XQLF1FYK = new ClickEvent("xqlf1fyk", "");
    public static final ClickEvent WDBW3S9Q = new ClickEvent("wdbw3s9q", "");
    public static final ClickEvent OVB7W5D1 = new ClickEvent("ovb7w5d1", "");
    public static final ClickEvent N8EJHMXV = new ClickEvent("n8ejhmxv", "");
    /**
     * Readable tids from here to the end follow the rule that the field name is the tid in upper
     * case. walletClickEvent and friendPayClickEvent are the camel-case exceptions.
     */
    public static final ClickEvent ADVERTISE_CLICK = new ClickEvent("advertise_click", "");
    public static final ClickEvent AUTH_PRIMARY = new ClickEvent("auth_primary", "");
    public static final ClickEvent AUTH_TERTIARY = new ClickEvent("auth_tertiary", "");
    public static final ClickEvent BARGAIN_OPEN_PRIMARY = new ClickEvent("bargain_open_primary", "");
    public static final ClickEvent BARGAIN_OPEN_TERTIARY = new ClickEvent("bargain_open_tertiary", "");
    public static final ClickEvent CART_CANCEL = new ClickEvent("cart_cancel", "");
    public static final ClickEvent CART_PAY = new ClickEvent("cart_pay", "");
    public static final ClickEvent CART_CLICK = new ClickEvent("cart_click", "");
    public static final ClickEvent TO_BIND_PHONE = new ClickEvent("to_bind_phone", "");
    public static final ClickEvent DELETE_COLLECT = new ClickEvent("delete_collect", "");
    public static final ClickEvent DYNAMIC_TAGS_CLICK = new ClickEvent("dynamic_tags_click", "");
    public static final ClickEvent EQUIP_PK = new ClickEvent("equip_pk", "");
    public static final ClickEvent EXPOSURE_CARD_EXPIRED_TAB = new ClickEvent("exposure_card_expired_tab", "");
    public static final ClickEvent EXPOSURE_CARD_HELP = new ClickEvent("exposure_card_help", "");
    public static final ClickEvent EXPOSURE_CARD_NOT_USED_TAB = new ClickEvent("exposure_card_not_used_tab", "");
    public static final ClickEvent EXPOSURE_CARD_USING_TAB = new ClickEvent("exposure_card_using_tab", "");
    public static final ClickEvent FAST_SELL_CHANGE_PRICE = new ClickEvent("fast_sell_change_price", "");
    public static final ClickEvent FAST_SELL_CONFIRM_OFF_SALE = new ClickEvent("fast_sell_confirm_off_sale", "");
    public static final ClickEvent FAST_SELL_KEEP_PRICE = new ClickEvent("fast_sell_keep_price", "");
    public static final ClickEvent FIND_SIMILAR = new ClickEvent("find_similar", "");
    public static final ClickEvent FIND_SIMILAR_POPUP = new ClickEvent("find_similar_popup", "");
    public static final ClickEvent GAME_CENTER = new ClickEvent("game_center", "");
    public static final ClickEvent HELP_CENTER = new ClickEvent("help_center", "");
    public static final ClickEvent IDLE_EQUIP_DETAIL_AD_CLICK = new ClickEvent("idle_equip_detail_ad_click", "");
    public static final ClickEvent IDLE_EQUIP_MSG_DETAIL_AD_CLICK = new ClickEvent("idle_equip_msg_detail_ad_click", "");
    public static final ClickEvent IDLE_LIST_TIPS_CLICK = new ClickEvent("idle_list_tips_click", "");
    public static final ClickEvent KIND_CLICK = new ClickEvent("kind_click", "");
    public static final ClickEvent MEMO_CLICK = new ClickEvent("memo_click", "");
    public static final ClickEvent MEMO_EDIT = new ClickEvent("memo_edit", "");
    public static final ClickEvent MOBILE_SERVICE = new ClickEvent("mobile_service", "");
    public static final ClickEvent MOBILE_SERVICE_XYQ = new ClickEvent("mobile_service_xyq", "");
    public static final ClickEvent ONLINE_SERVICE = new ClickEvent("online_service", "");
    public static final ClickEvent PRICE_REMIND = new ClickEvent("price_remind", "");
    public static final ClickEvent RANK = new ClickEvent("rank", "");
    public static final ClickEvent REMIND_ONSALE_EXPOSURE = new ClickEvent("remind_onsale_exposure", "");
    public static final ClickEvent REMIND_PRICE = new ClickEvent("remind_price", "");
    public static final ClickEvent REMIND_PRICE_SET = new ClickEvent("remind_price_set", "");
    public static final ClickEvent SIMILAR_ON_SALE_TAB = new ClickEvent("similar_on_sale_tab", "");
    public static final ClickEvent SIMILAR_SELL_PRICE = new ClickEvent("similar_sell_price", "");
    public static final ClickEvent SIMILAR_SOLD_TAB = new ClickEvent("similar_sold_tab", "");
    public static final ClickEvent SPIRIT_ASK = new ClickEvent("spirit_ask", "");
    public static final ClickEvent SWIPE_MENU_CLICK = new ClickEvent("swipe_menu_click", "");
    public static final ClickEvent TRY_BARGAIN = new ClickEvent("try_bargain", "");
    public static final ClickEvent TRY_ON = new ClickEvent("try_on", "");
    public static final ClickEvent USER_CENTER_ADVERTISE = new ClickEvent("user_center_advertise", "");
    public static final ClickEvent WECHAT_NOTIFICATION = new ClickEvent("wechat_notification", "");
    public static final ClickEvent PAY_TYPE_CLICK = new ClickEvent("pay_type_click", "");
    /**
     * walletClickEvent and friendPayClickEvent use camel-case field names, but their tids are
     * lower case with underscores. Search by tid string, not by field name pattern.
     */
    public static final ClickEvent walletClickEvent = new ClickEvent("wallet_click_event", "");
    public static final ClickEvent friendPayClickEvent = new ClickEvent("friend_pay_click_event", "");

    /**
     * The constructor is public, so callers can build events outside this catalog. It runs once
     * for each constant above during class initialization, so an exception thrown here or in the
     * superclass constructor would make initializing ClickEvent fail, and then none of the
     * constants could be used.
     */
    public ClickEvent(String tid, String text) {
        // The superclass always receives "click_event" as its first argument. The tid and text
        // pass through unchanged, for example ("la6jhae9", text) for LA6JHAE9.
        super("click_event", tid, text);
        // This runs after super(...), so any "text" entry the superclass constructor may have put
        // in params is replaced with "". A fresh instance therefore starts with an empty "text"
        // param whatever text argument it was given.
        params.put("text", "");
    }

    /**
     * ignoreWidget is static, so it passes null in place of an instance and true as the flag to
     * ThunderUtil, where the instance methods pass this and false. Without a drop, the widget gets
     * a Boolean true tag under tree_click_event_ignore_widget_id. A null widget then throws
     * NullPointerException at setTag.
     */
    public static void ignoreWidget(final View widget) {
        if (thunderState != null) {
            // cs lists the declared parameter types in the same order as the argument array passed
            // alongside it. If the signature changes, both arrays must change together.
            Class[] cs = {View.class};
            // canDrop and dropVoid receive identical arguments, including the same number, so the
            // handler that said yes is the one that runs. dropVoid's result is unused because this
            // method returns nothing, and the return skips the tag.
            if (ThunderUtil.canDrop(new Object[]{widget}, cs, null, thunderState, true, 14895)) {
                ThunderUtil.dropVoid(new Object[]{widget}, cs, null, thunderState, true, 14895);
                return;
            }
        }
        // canTrace is reached only on the path that was not dropped, and it runs before the
        // method's own work. Each method passes its own number here, matching the one it gives
        // canDrop.
        ThunderUtil.canTrace(14895);
        // The tag is set on the view itself. Calling ignoreWidget again on the same view just sets
        // the same key to true again.
        widget.setTag(R.id.tree_click_event_ignore_widget_id, true);
    }

    /**
     * Sends this event for the given view through the object returned by
     * EventTracker.getInstance(). The instance itself is passed, not a copy, so parameters that
     * withEquip added to a shared constant go along with it.
     */
    public void track(final View widget) {
        // The check uses the static thunderState, so a value set there affects every ClickEvent
        // instance at once. When it is null, this block is skipped entirely and canDrop is never
        // consulted.
        if (thunderState != null) {
            Class[] cs = {View.class};
            // A dropped call never reaches EventTracker.
            if (ThunderUtil.canDrop(new Object[]{widget}, cs, this, thunderState, false, 14893)) {
                ThunderUtil.dropVoid(new Object[]{widget}, cs, this, thunderState, false, 14893);
                return;
            }
        }
        // canTrace runs only when the call was not dropped. It uses the same number that this
        // method gives canDrop and dropVoid.
        ThunderUtil.canTrace(14893);
        // trackViewEvent receives the widget and this instance. The widget is not checked for null
        // here, so what happens with a null view is up to EventTracker.
        EventTracker.getInstance().trackViewEvent(widget, this);
    }

    /** The clicked row's position, as a param of this instance (put it on a clone of a constant). */
    public ClickEvent withPosition(String position) {
        // The key is always "position", so a second call on the same instance passes a new value
        // under the same key. On a constant, the value stays for every later user. A typical chain
        // is SOME_EVENT.clone().withPosition("3").track(view).
        putParam("position", position);
        return this;
    }

    /** The event's label (its text), for events that tell their cases apart by it. */
    public ClickEvent withLabel(String label) {
        // setText is inherited. Returning this allows chaining, as in
        // SOME_EVENT.clone().withLabel("a").track(view).
        setText(label);
        return this;
    }

    /**
     * Adds "kindid" and "storage_type" from the equip, plus either "game_ordersn" or "eid". For
     * example, an equip with kindid 12, storage_type 3 and game_ordersn "x1" gives kindid "12",
     * storage_type "3" and game_ordersn "x1". With game_ordersn null or "", eid is passed instead.
     * A null equip adds nothing and returns this.
     */
    public ClickEvent withEquip(Equip equip) {
        if (thunderState != null) {
            Class[] cs = {Equip.class};
            // A dropped call returns whatever ThunderUtil.drop produces, cast to ClickEvent, and
            // none of the params below are added to this instance.
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunderState, false, 14896)) {
                return (ClickEvent) ThunderUtil.drop(new Object[]{equip}, cs, this, thunderState, false, 14896);
            }
        }
        ThunderUtil.canTrace(14896);
        // A null equip is allowed: the method skips every putParam and returns this unchanged.
        if (equip != null) {
            // String.valueOf turns each field into text, so numeric fields arrive as their decimal
            // strings, for example 12 becomes "12".
            putParam("kindid", String.valueOf(equip.kindid));
            putParam("storage_type", String.valueOf(equip.storage_type));
            // TextUtils.isEmpty is true for both null and a zero-length string. In either case the
            // eid branch is taken.
            if (!TextUtils.isEmpty(equip.game_ordersn)) {
                // This method removes neither key. A second call on the same instance with a
                // different equip can therefore leave a game_ordersn from the first call beside an
                // eid from the second.
                putParam("game_ordersn", String.valueOf(equip.game_ordersn));
            } else {
                putParam("eid", String.valueOf(equip.eid));
            }
        }
        // The receiver itself is returned, not a copy. Calling this on a shared constant changes
        // that constant for everyone.
        return this;
    }

    /**
     * Clones this event, marks the clone valid, and stores the clone on the view under
     * tree_click_event_log_action. The receiver keeps its own valid value and params. The returned
     * value is the very object stored in the tag, so calling withPosition or withEquip on it
     * changes what the view holds.
     */
    public ClickEvent asLogAction(final View view) {
        if (thunderState != null) {
            Class[] cs = {View.class};
            // When the call is dropped, whatever ThunderUtil.drop returns is handed back, and
            // nothing from the lines below runs, including the clone and the view tag.
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunderState, false, 14894)) {
                return (ClickEvent) ThunderUtil.drop(new Object[]{view}, cs, this, thunderState, false, 14894);
            }
        }
        ThunderUtil.canTrace(14894);
        // The clone comes from clone() below, which checks thunderState again, so one asLogAction
        // call can consult ThunderUtil twice.
        ClickEvent clone = this.clone();
        // Only the copy is set valid, so the shared constant this was called on is left as it was.
        clone.valid = true;
        // A null view throws NullPointerException here, after the clone has been made. Calling
        // this again on the same view replaces the stored event with the new clone.
        view.setTag(R.id.tree_click_event_log_action, clone);
        return clone;
    }

    /**
     * The override narrows the return type to ClickEvent, so callers can chain withPosition,
     * withLabel or withEquip without a cast.
     */
    @Override
    public ClickEvent clone() {
        if (thunderState != null) {
            // clone takes no arguments, so an empty argument array and null types go to
            // ThunderUtil, with this as the instance.
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 14897)) {
                return (ClickEvent) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 14897);
            }
        }
        ThunderUtil.canTrace(14897);
        // The copy is made by the superclass's clone and cast back. Whether params end up shared
        // with the original depends on that superclass method.
        return (ClickEvent) super.clone();
    }

    /**
     * Returns the inherited tid field as is, with no thunderState check, so it still runs when the
     * other methods would be dropped.
     */
    public String getTid() {
        return tid;
    }
}
