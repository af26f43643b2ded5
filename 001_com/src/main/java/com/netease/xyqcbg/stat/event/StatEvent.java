package com.netease.xyqcbg.stat.event;

import java.util.HashMap;
import java.util.Map;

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

    /** Extra values sent with the event; copy() gives a per-use instance to put them on. */
    public final Map<String, String> params = new HashMap<>();

    public StatEvent(String key) {
        this.key = key;
    }

    public StatEvent copy() {
        StatEvent event = new StatEvent(key);
        event.params.putAll(params);
        return event;
    }

    public StatEvent put(String name, String value) {
        params.put(name, value);
        return this;
    }
}
