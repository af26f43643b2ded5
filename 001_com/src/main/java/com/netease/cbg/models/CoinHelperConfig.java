/*
 * Holds coin-helper settings as public fields, plus one getter that supplies a default amount unit
 * when none has been set.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.model.Thunder;

import java.util.List;

public class CoinHelperConfig {
    public static Thunder thunder;

    public String unit;
    public String header_title;
    public String icon;
    public String coin_name;
    public String nickname;
    public String kindid_coin;
    public String average_unit;
    public boolean support_coins_helper;

    public long buy_min;//求购最小值
    public long buy_max;//求购最大值
    public List<String> coin_icons;//图标
    public List<Long> shortcut_limits;
    public boolean hide_server_choice;
    public boolean header_new_mask;

    private long coin_buyer_helper_amount_unit;//金币求购里面的“金额单位”，未设置时默认值为10000

    public boolean can_buy_coin_with_urs;
    public boolean support_coin_use_default_receiver;// 求购时默认使用当前收货人为求购收货人

    /**
     * Any value of zero or below counts as unset: 0 or -5 gives 10000, while 500 gives 500, so
     * callers never receive a non-positive unit.
     */
    public long getCoinBuyerHelperAmountUnit() {
        return coin_buyer_helper_amount_unit > 0 ? coin_buyer_helper_amount_unit : 10000L;
    }

    /**
     * Stores the value unchecked; the fallback is applied only on read, so setting 0 brings back
     * the default.
     */
    public void setCoinBuyerHelperAmountUnit(long coinBuyerHelperAmountUnit) {
        coin_buyer_helper_amount_unit = coinBuyerHelperAmountUnit;
    }
}
