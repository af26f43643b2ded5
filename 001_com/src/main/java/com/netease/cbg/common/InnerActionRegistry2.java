package com.netease.cbg.common;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.LazyValue;
import java.util.ArrayList;
import java.util.List;

public class InnerActionRegistry2 {
    public static Thunder sThunder;

    /**
     * Builds the single shared registry through init instead of at class load. Every holder of
     * this value sees the same instance.
     */
    private static LazyValue<InnerActionRegistry2> instanceHolder = new LazyValue<InnerActionRegistry2>() {
        // While this field stays null, init always falls through to a plain new registry.
        public static Thunder thunder;

        @Override
        protected InnerActionRegistry2 init() {
            // a hot patch may supply the instance instead
            Thunder thunder2 = thunder;
            // Only a non-null patch field whose canDrop check passes replaces the instance.
            // Otherwise a plain new registry is built. canDrop, canTrace and drop all take the
            // same id, 17005, so it must stay the same in all three calls.
            if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 17005)) {
                ThunderUtil.canTrace(17005);
                return new InnerActionRegistry2();
            }
            return (InnerActionRegistry2) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17005);
        }
    };

    /**
     * Each static final action must be definitely assigned exactly once during class
     * initialization, or the class does not compile.
     */
    private static final InnerAction SHOW_SALE_PROCESS;
    private static final InnerAction SHOW_USER_GUIDE;

    /**
     * Public actions can be referenced from other classes, so renaming or removing one affects
     * callers. Private ones are visible only inside this class.
     */
    public static final InnerAction START_SALE_WITH_SECURITY;
    public static final InnerAction PURCHASED_ITEM_DETAIL;
    public static final InnerAction WAREHOUSE_DETAIL;
    private static final InnerAction CHECK_ON_SALE_LICENSE;
    private static final InnerAction GOTO_MY_EQUIPS;
    private static final InnerAction GOTO_MY_SCAN;
    private static final InnerAction DISMISS_ROUND_WEB_DIALOG;
    private static final InnerAction SHOW_ROUND_WEB_DIALOG;
    private static final InnerAction SHOW_OPEN_BARGAIN_ALERT;
    private static final InnerAction IGNORE_SELLING_TIPS;
    private static final InnerAction TRADE_HISTORY_WITH_INTRO_PAGE;
    private static final InnerAction GOTO_REPRICE;
    private static final InnerAction GOTO_ALL_EQUIPS;
    private static final InnerAction SHOW_EQUIP_DETAIL;

    private static final InnerAction GOTO_BARGAIN;
    private static final InnerAction HELP_CENTER;

    public static final InnerAction UU_ACCELERATOR_HOME;

    private static final InnerAction GOTO_CBG_WALLET;
    private static final InnerAction GOTO_CBG_WALLET_DETAIL;
    private static final InnerAction REGISTER_ROLE;
    private static final InnerAction QUICK_REGISTER_ROLE;
    private static final InnerAction SALE_ROLE;
    private static final InnerAction REGISTER_ROLE_IN_BOOKS;
    public static final InnerAction EQUIP_LIST;
    public static final InnerAction GOTO_MY_COLLECTIONS;

    private static final InnerAction OPEN_EXCHANGE_URL;
    private static final InnerAction GOTO_ALL_KIND;
    private static final InnerAction WEB_PASS_DATA;
    private static final InnerAction GOTO_COLUMN_LIST;
    private static final InnerAction CONFIRM_INSTALMENT_RULE;
    private static final InnerAction GOTO_AUTO_TOPIC;
    private static final InnerAction FEEDBACK;
    private static final InnerAction REGISTER_EQUIP;
    private static final InnerAction REGISTER_MONEY;
    public static final InnerAction NAVIGATOR_POP;
    public static final InnerAction CLOSE_WEBVIEW;
    private static final InnerAction CHANGE_WEBVIEW_TITLE;
    private static final InnerAction VIEW_INSTALMENT_PAY_RECORD;
    private static final InnerAction UPLOAD_IMAGE;

    private static final InnerAction PERSIST_JS_OBJECT;
    private static final InnerAction SAVE_ALBUM_IMAGE;
    private static final InnerAction CAN_OPEN_OTHER_APP;
    private static final InnerAction OPEN_WECHAT_SCAN;
    private static final InnerAction GOTO_EPAY_BIND_CARD;
    public static final InnerAction CHECK_METHOD;
    private static final InnerAction MOBILE_CALL;
    private static final InnerAction GOTO_MY_ORDER;
    private static final InnerAction GOTO_MY_BARGAIN;
    private static final InnerAction GOTO_MY_APPOINTED_ME_PAGE;

    private static final InnerAction MY_FOLLOW_TAB;
    private static final InnerAction BUY_ACCOUNT_PAGE;
    private static final InnerAction BUY_ROLE_ICON_PAGE;
    private static final InnerAction ROLE_REQUESTER_PAGE;

    private static final InnerAction WANTED_EQUIP_SELLER_LIST;
    private static final InnerAction COLLECT_RANK;
    private static final InnerAction GOTO_AUTO_TOPIC_LEGACY;

    /**
     * Uses of this deprecated action draw compiler warnings, but it stays a declared constant.
     */
    @Deprecated
    private static final InnerAction GOTO_CURRENT_TRADE;
    private static final InnerAction MESSAGE_CENTER;
    public static final InnerAction ORDER_REVIEW;
    private static final InnerAction MSG;
    private static final InnerAction ORDER_SUB_PAGE;
    private static final InnerAction FILTER_PAGE;
    private static final InnerAction SEARCH_KEYWORD;
    private static final InnerAction DYNAMIC_KV_ACTION;
    private static final InnerAction EXTERNAL_PAGE;
    private static final InnerAction GOTO_POST;
    @Deprecated
    private static final InnerAction GOTO_PERSONAL_PAGE;
    private static final InnerAction GOTO_TOPIC_UNIQUE_CONFIG;
    private static final InnerAction SHOW_EQUIPS_DESC;
    private static final InnerAction PAGE_COUNT_ACTION;
    public static final InnerAction PROCESSED_URL;
    private static final InnerAction DOMAIN_CONFIG;
    private static final InnerAction DOMAIN_CONFIG_FORWARD;
    private static final InnerAction GOTO_HOME;
    private static final InnerAction ROLE_TRANSFER_CASHIER;
    private static final InnerAction OPEN_IMAGE_BROWSER;
    private static final InnerAction TIME_CARD;

    private static final InnerAction EMPTY_NAME_ACTION;
    private static final InnerAction ADD_ORDER;
    private static final InnerAction GOTO_EQUIP_BARGAIN;
    public static final InnerAction CONTINUE_PREPAY_BARGAIN;
    public static final InnerAction PLAYER_EVENT_NOTIFY;

    public static final InnerAction NETWORK_STATUS;
    public static final InnerAction CALCULATE_WEBVIEW_INFO;
    public static final InnerAction OPEN_PASSWORD_FREE_PAY;
    public static final InnerAction ONSALE;
    public static final InnerAction OPEN_PASSWD_FREE_PAY_BY_H5;
    public static final InnerAction SET_PASSWD_FREE_PAY_SEQUENCE;
    public static final InnerAction SET_PASSWD_FREE_PAY_LIMIT;

    public static final InnerAction GET_COMPLIANT_URS_LIST;
    public static final InnerAction ADD_ACCOUNT_RECHARGE_LIST;
    public static final InnerAction SEND_SMS_VERIFY;
    public static final InnerAction SHOW_USER_SATISFACTION_DIALOG;
    public static final InnerAction GO_SCAN_CAMERA;

    /**
     * Each registry instance has its own list, which starts empty. With the shared instance above,
     * there is normally one list.
     */
    private List<InnerAction> actions = new ArrayList<>();
}
