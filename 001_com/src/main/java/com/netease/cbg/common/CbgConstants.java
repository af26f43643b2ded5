/*
 * Integer and string codes shared across the app, one small numbering scheme per kind of state:
 * agent role registration, equip status, platform, message state, storage type, order status,
 * wallet payment and income, and several game-specific categories. Values are unique only within
 * their group. EQUIP_STORE, EQUIP_PASS_FAIR_SHOW and ORDER_NO_PAY are all 1, so a code must be
 * compared against the constants of its own group.
 */
package com.netease.cbg.common;

public class CbgConstants {

    /**
     * Agent role codes run from 1 to 8 with no gaps; a new code must take a number not already
     * used here.
     */
    public static final int AGENT_ROLE_REGISTERING = 1;  // 报名中
    public static final int AGENT_ROLE_REGISTER_FINISH = 2; // 报名完成
    public static final int AGENT_ROLE_REGISTER_EXPIRE = 3;  // 报名过期
    public static final int AGENT_ROLE_REGISTER_CANCEL = 4;  // 取消报名
    public static final int AGENT_ROLE_AGENTING = 5;
    public static final int AGENT_ROLE_AGENT_SUCCESS = 6;
    public static final int AGENT_ROLE_AGENT_FAIL = 7;
    public static final int AGENT_ROLE_AGENT_PREPARE_DATA = 8;

    // 状态
    public static final int EQUIP_TAKE_BACK = 0;
    /**
     * Equip status codes start at EQUIP_TAKE_BACK = 0 just above and run without gaps to
     * EQUIP_PROBLEM_TRADE = 7.
     */
    public static final int EQUIP_STORE = 1;
    public static final int EQUIP_SELLING = 2;
    public static final int EQUIP_BOOKING = 3;
    public static final int EQUIP_PAID = 4;
    public static final int EQUIP_TRADE_FINISH = 5;
    public static final int EQUIP_TAKE_AWAY = 6;
    public static final int EQUIP_PROBLEM_TRADE = 7;
    /**
     * The fair-show pair is a separate two-value flag, 1 for passed and 0 for not, and its numbers
     * overlap the status codes above.
     */
    public static final int EQUIP_PASS_FAIR_SHOW = 1;
    public static final int EQUIP_UNPASS_FAIR_SHOW = 0;

    // 平台
    public static final int EQUIP_PLATFORM_TYPE_IOS = 1;
    public static final int EQUIP_PLATFORM_TYPE_ANDROID = 2;
    // 消息
    public static final int MSG_UNREAD = 1;
    public static final int MSG_READ = 2;
    public static final int MSG_DELETE = 3;

    /**
     * Storage types 1 to 4 name concrete kinds, and 0 marks a type that is not set.
     */
    public static final int STORAGE_TYPE_UNDEFINED = 0;
    public static final int STORAGE_TYPE_NORMAL_EQUIP = 1;
    public static final int STORAGE_TYPE_PET = 2;
    public static final int STORAGE_TYPE_MONEY = 3;
    public static final int STORAGE_TYPE_ROLE = 4;

    // 订单状态
    public static final int ORDER_NO_PAY = 1;
    /**
     * Order states run from ORDER_NO_PAY = 1 just above through 7. ORDER_REFUNDMENT (5) and
     * ORDER_REFUNDMENT_FINISH (7) are distinct states, with ORDER_SUCCESS between them.
     */
    public static final int ORDER_PAIED = 2;
    public static final int ORDER_CANCEL = 3;
    public static final int ORDER_EXPIRED = 4;
    public static final int ORDER_REFUNDMENT = 5;
    public static final int ORDER_SUCCESS = 6;
    public static final int ORDER_REFUNDMENT_FINISH = 7;

    /**
     * Pay-type codes are 0, 1 and 3. The income-mode codes below are a separate scheme starting at
     * 1.
     */
    public static final int WALLET_PAY_TYPE_BALANCE = 0;
    public static final int WALLET_PAY_TYPE_BALANCE_FREE = 1;
    public static final int WALLET_PAY_TYPE_NOT_SUPPORT = 3;
    public static final int WALLET_INCOME_MODE_WALLET = 1;
    public static final int WALLET_INCOME_MODE_EPAY = 2;

    /**
     * STZB country codes run 1 to 5, and the STZB_HER_TYPE codes below run 1 to 3; both start at
     * 1, not 0.
     */
    public static final int STZB_COUNTRY_HAN = 1;
    public static final int STZB_COUNTRY_WEI = 2;
    public static final int STZB_COUNTRY_SHU = 3;
    public static final int STZB_COUNTRY_WU = 4;
    public static final int STZB_COUNTRY_QUN = 5;

    public static final int STZB_HER_TYPE_GONG = 1;
    public static final int STZB_HER_TYPE_BU = 2;
    public static final int STZB_HER_TYPE_QI = 3;

    /**
     * YYS rarity codes rise by one from N = 1 to SP = 5 in declared order, so comparing the
     * numbers follows that order.
     */
    public static final int YYS_RARITY_N = 1;
    public static final int YYS_RARITY_R = 2;
    public static final int YYS_RARITY_SR = 3;
    public static final int YYS_RARITY_SSR = 4;
    public static final int YYS_RARITY_SP = 5;

    /**
     * Category types are lowercase strings rather than ints, so they must be compared with equals,
     * not ==.
     */
    public static final String CATEGORY_TYPE_HOLY = "holy";
    public static final String CATEGORY_TYPE_DARK = "dark";
    public static final String CATEGORY_TYPE_NATURE = "nature";
    public static final String CATEGORY_TYPE_MYSTIC = "mystic";
    public static final String CATEGORY_TYPE_TITAN = "titan";
}
