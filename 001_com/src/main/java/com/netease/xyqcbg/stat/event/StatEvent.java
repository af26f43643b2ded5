package com.netease.xyqcbg.stat.event;

/**
 * A click the xyq screens count, under the key it is logged with.
 */
public class StatEvent {
    public static final StatEvent CLICK_WALLET_PAYMENTS = new StatEvent("click_wallet_payments");
    public static final StatEvent CLICK_BANK_CARD = new StatEvent("click_bank_card");
    public static final StatEvent CLICK_WITHDRAW = new StatEvent("click_withdraw");
    public static final StatEvent CLICK_NETEASE_PAY = new StatEvent("click_netease_pay");
    public static final StatEvent CLICK_WALLET_HELP = new StatEvent("click_wallet_help");
    public static final StatEvent SHARE = new StatEvent("share");
    public static final StatEvent HEADLINE_KIND_CLICK = new StatEvent("headline_kind_click");
    public static final StatEvent RANK_TAB = new StatEvent("rank_tab");
    public static final StatEvent MY_COLLECT_TAB = new StatEvent("my_collect_tab");
    public static final StatEvent HISTORY_TAB = new StatEvent("history_tab");

    public final String key;

    public StatEvent(String key) {
        this.key = key;
    }
}
