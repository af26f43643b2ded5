/*
 * Relative CGI request paths, mostly a Python script plus an act parameter, covering trading, role
 * registration, bargains, orders, messages, queries, topics and articles. getActQuery is the one
 * computed value. It chooses between the new_query action and plain query.py from the current
 * product's config, and can return ThunderUtil's result instead when the thunder field is set.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CgiActions {

    // 我的上架
    public static final String ACT_MY_EQUIPS = "user_info.py?act=my_equips";
    // 我的已登记角色
    public static final String ACT_MY_REGISTER_ROLES = "user_info.py?act=my_register_roles";
    // 取消登记
    public static final String ACT_CANCEL_REGISTER_ROLE = "user_trade.py?act=cancel_register_role";
    // 登记角色
    public static final String ACT_REGISTER_ROLE = "user_trade.py?act=register_role";

    public static final String ACT_CONSIGN_ROLE = "user_trade.py?act=agent_role";
    /**
     * ACT_CONSIGN_ROLE and ACT_CONSIGN_ROLE_EQUIP go to different scripts, user_trade.py and
     * agent.py, so they are not interchangeable.
     */
    public static final String ACT_CONSIGN_ROLE_EQUIP = "agent.py?act=agent_role_equip";
    // 上架
    public static final String ACT_ON_SALE = "user_trade.py?act=onsale";
    /**
     * 收藏
     */
    public static final String ACT_COLLECT = "user_info.py?act=collect";
    public static final String ACT_MY_BARGAIN_LIST = "bargain.py?act=bargain_equips";
    // 下架
    public static final String ACT_OFF_SALE = "user_trade.py?act=offsale";

    // 到期下架
    public static final String ACT_DUE_OFFSALE = "user_trade.py?act=set_equip_due_offsale";

    // 角色取回
    public static final String ACT_TAKE_BACK = "user_trade.py?act=take_back";

    public static final String ACT_GET_AGENT_ROLE = "user_info.py?act=get_agent_roles";

    public static final String ACT_GET_AGENT_ROLE_FOR_EQUIP = "agent.py?act=get_roles_for_agent_equip";

    // 获取购买角色列表
    public static final String ACT_GET_ROLE_FOR_BUY = "user_info.py?act=get_roles_for_buy";

    // 我的订单
    public static final String ACT_MY_ORDERS = "user_info.py?act=my_orders";

    public static final String ACT_UNPAID_ORDER = "user_info.py?act=unpaid_orders";

    // 我的消息
    public static final String ACT_MY_MESSAGE = "user_info.py?act=my_messages";
    public static final String ACT_MESSAGE_GROUP = "user_info.py?act=my_message_groups";

    // 查询指定的roleid
    public static final String ACT_APPOINTED_ROLE_ID = "appointed_roleid.py?act=parse_appointed_data";
    //转换指定的roleid
    public static final String ACT_CONVERT_APPOINTED_ROLE = "appointed_roleid.py?act=convert_appointed_role";

    // 查询指定给我的订单
    public static final String ACT_APPOINTED_TO_ME = "user_info.py?act=appointed_to_me";

    // 查询
    public static final String ACT_QUERY = "query.py";
    /**
     * ACT_QUERY above has no act and no "?", so unlike most paths here, the first parameter added
     * to it must start with "?". getActQuery returns one of these two.
     */
    public static final String ACT_QUERY_NEW_QUERY = "query.py?act=new_query";

    // 获取热词
    public static final String ACT_QUERY_GET_HOT_WORD = "query.py?act=get_hotwords";
    // 取出账户信息
    public static final String ACT_GET_USER_DATA = "user_info.py?act=get_user_data";

    // 我的砍价列表
    public static final String ACT_EQUIP_BARGAIN_MSG_LIST = "bargain.py?act=equip_bargain_msg_list";
    public static final String ACT_REPLY_BARGAIN = "bargain.py?act=resp_bargain";
    // 修改价格
    public static final String ACT_MODIFY_PRICE = "user_trade.py?act=change_price";

    public static final String ACT_CHOOSE_ROLE_BARGAIN = "user_info.py?act=get_user_roles_for_bargain";
    public static final String ACT_CHOOSE_ROLE_NORMAL = "user_info.py?act=get_user_roles";

    public static final String ACT_GET_POUNDAGE = "user_trade.py?act=get_poundage";
    public static final String ACT_GET_POUNDAGE_CONSIGNMENT = "user_trade.py?act=get_poundage_by_agent";

    //自动专题
    public static final String ACT_AUTO_TOPIC_ENTRANCE = "auto_topic.py?act=get_auto_topics";
    public static final String ACT_AUTO_TOPIC_LIST = "auto_topic.py?act=query_topic_equips";
    /**
     * This calls a different act of the same script as ACT_AUTO_TOPIC_LIST; the choice between the
     * two is left to callers.
     */
    public static final String ACT_AUTO_TOPIC_LIST_XY2 = "auto_topic.py?act=center_topic_equip_query";

    /**
     * Null unless set elsewhere; while null, getActQuery always reads the product config.
     */
    public static Thunder thunder;

    /**
     * Returns the new_query action only when the current product's isNewQuery flag is
     * true. Otherwise it returns plain query.py with no act. Needs ProductFactory to have a
     * current product.
     */
    public static String getActQuery() {
        // When ThunderUtil accepts the empty argument list, its result is cast to String and
        // returned without reading the config; a non-String result would throw ClassCastException.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1391)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1391);
        }
        // Example: with isNewQuery true this yields query.py?act=new_query. False, or any value
        // isTrue does not accept, yields query.py.
        if (ProductFactory.getCurrent().Config.isNewQuery.isTrue()) {
            return ACT_QUERY_NEW_QUERY;
        }
        return ACT_QUERY;
    }

    public static final String ACT_GET_EQUIP_ONSALE_INFO = "user_trade.py?act=get_equip_onsale_info";

//    头条专栏接口
    public static final String ACT_HEAD_LINE_LIST= "article/list";
    /**
     * These article routes, like ACT_HEAD_LINE_LIST above, have no script suffix or query string,
     * so the first parameter appended must start with "?".
     */
    public static final String ACT_COLUMN_LIST = "article/kind_detail";
    public static final String ACT_FIRST_HEAD_LINE = "article/first";
    /**
     * Like and unlike are separate routes, so a toggle picks the path rather than sending a flag.
     */
    public static final String ACT_HEADLINE_ARTICLE_LIKE_ACTION = "article/like_article";
    public static final String ACT_HEADLINE_ARTICLE_CANCEL_LIKE_ACTION = "article/unlike_article";

}
