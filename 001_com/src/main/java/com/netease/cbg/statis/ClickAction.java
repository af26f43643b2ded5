/*
 * Fixed set of click tracking events: each public constant is a ClickAction built once at class
 * load. Each carries the log type click_event, an action id and a Chinese description for the log.
 * The ids are grouped by screen prefix, such as main_, mine_ and share_.
 */
package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.BaseClickAction;

/**
 * Des:log 打印埋点事件，点击事件
 */
public class ClickAction extends BaseClickAction {

    /**
     * The log type is the literal click_event, the same text as CbgLogType.TYPE_CLICK_EVENT, so
     * every click action lands under that type.
     */
    public ClickAction(String action, String describe) {
        super("click_event", action, describe);
    }

    //首页-全部商品
    public static final ClickAction CLICK_MAIN_ALL_EQUIP = new ClickAction("main_1", "点击全部商品");
    //首页-全部商品-查看全部
    public static final ClickAction CLICK_MAIN_ALL_EQUIP_BOTTOM = new ClickAction("main_2", "点击查看全部");
    //首页专题
    public static final ClickAction CLICK_MAIN_TOPIC = new ClickAction("main_3", "点击专题");
    //我的-我的出售
    public static final ClickAction CLICK_MAIN_MY_EQUIP = new ClickAction("main_7", "我的出售");
    //我的
    //我的-收藏
    public static final ClickAction CLICK_MINE_COLLECT = new ClickAction("mine_1", "点击我的收藏");
    //我的-我的登记
    public static final ClickAction CLICK_MINE_REGISTER = new ClickAction("mine_2", "点击我的登记");
    //我的-我的出售
    public static final ClickAction CLICK_MINE_SALE = new ClickAction("mine_3", "点击我的出售");
    //我的-站内信
    public static final ClickAction CLICK_MINE_MSG = new ClickAction("mine_4", "点击站内信");
    //我的-最近浏览
    public static final ClickAction CLICK_MINE_SCAN = new ClickAction("mine_5", "点击最近浏览");

    //我的-手机服务/手机号
    public static final ClickAction CLICK_MINE_MOBILE_SERVER = new ClickAction("mine_6", "点击 手机服务/手机号");

    //我的-退出登录
    public static final ClickAction CLICK_MINE_LOGIN_OUT = new ClickAction("mine_7", "点击 退出登录");
    //我的-指定我
    public static final ClickAction CLICK_MINE_APPOINT_ME = new ClickAction("mine_8", "点击 指定我");
    /**
     * Wallet entry on the mine page, with id mine_9, the highest of the mine_ series.
     */
    public static final ClickAction CLICK_MINE_MY_WALLET = new ClickAction("mine_9", "点击 我的钱包");

    // 分类导航
    public static final ClickAction CLICK_MINE_TAB_CATEGORY = new ClickAction("mine_8", "点击 分类导航");

    //首页-资讯
    public static final ClickAction CLICK_HEADLINE_MORE = new ClickAction("main_9_1", "点击 资讯-更多");
    /**
     * The ids run main_9_1 for more, main_9_2 for content and main_9_3 for column, which is not
     * the declaration order.
     */
    public static final ClickAction CLICK_HEADLINE_COLUMN = new ClickAction("main_9_3", "点击 资讯-专栏");
    public static final ClickAction CLICK_HEADLINE_CONTENT = new ClickAction("main_9_2", "点击 资讯-首页内容/商品列表");

    //首页-底部标签-我的
    public static final ClickAction CLICK_TAB_ME = new ClickAction("main_11", "点击 底部我的");
    //首页-底部标签-分类
    public static final ClickAction CLICK_TAB_CATEGORY = new ClickAction("main_10", "点击 底部分类");


    //商品分享
    public static final ClickAction APP_CLICK_SHARE_1 = new ClickAction("share_1", "点击分享按钮");
    /**
     * Second step of the share flow: share_1 records the button tap and share_2 the channel
     * choice.
     */
    public static final ClickAction APP_CLICK_SHARE_2 = new ClickAction("share_2", "选择分享渠道");

    public static final ClickAction APP_TOPIC_1 = new ClickAction("app_topic_1", "点击 首页”个性化专题");

    public static final ClickAction APP_SEARCH_1 = new ClickAction("app_search_1", "点击左侧搜索过滤条件");
}
