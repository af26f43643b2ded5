/*
 * Enumerates payment types, each carrying an identifier string and a second string,
 * epayPayTypeName, which is empty for some constants and shared by others. isEPay reports
 * membership in a fixed private list unless a static thunder hook, when set and accepted by
 * ThunderUtil.canDrop, supplies the answer. CHANNEL_SUPPORT_PAY_TYPES is a separate public list of
 * constants.
 */
package com.netease.cbg.pay;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public enum PayType implements Serializable {
    PAY_TYPE_CASHIER_FRONT_PAY("PAY_CASHIER_FRONT_PAY", "epay"),
    PAY_TYPE_BIND_AND_PAY("SELF_PAY_BIND_AND_PAY", "bindPay"),
    PAY_TYPE_NORMAL_PAY("SELF_PAY_NORMAL_PAY", "normalPay"),
    PAY_TYPE_AUTH_PRE_PAY("PAY_TYPE_AUTH_PRE_PAY", "prePay"),
    PAY_TYPE_PASSWORD_FREE_PAY("PAY_TYPE_PASSWORD_FREE_PAY","freePay"),//免密支付
    PAY_TYPE_CBG_WALLET("PAY_TYPE_CBG_WALLET","epayWallet"),//钱包支付
    PAY_TYPE_NO_SELECT("no_select", ""),//没有选择支付方式

    PAY_TYPE_BALANCE("balance", "balance"),//余额抵扣
    PAY_TYPE_QUICK_PAY("quick_pay", "bindQuick"),//快捷支付
    PAY_TYPE_ADD_NEW_CARD("bind_card", "newQuick"),//添加新卡支付
    PAY_TYPE_INSTALMENT("instalment", "splitPay"),//分期支付
    PAY_TYPE_MOBILE_BANK("mobile_bank", "ebank"),//网银支付

    PAY_TYPE_WX("wechat", "wx"),//微信支付（渠道）
    PAY_TYPE_ALI_PAY("alipay", "alipay"),//支付宝支付（渠道）
    PAY_TYPE_UP_PAY("uppay", "uamp"),//银联支付（渠道）
    PAY_TYPE_EPAY("epay", ""),
    PAY_TYPE_LARGE_AMOUNTS_TRANSFER("large_amounts_transfer", "splitLargeAmountPay"),//快捷大额转账
    /**
     * Shares epayPayTypeName "newQuick" with PAY_TYPE_ADD_NEW_CARD, so that field alone cannot
     * tell the two apart.
     */
    PAY_TYPE_RECOMMEND_CARD_PAY("recommend_card_pay", "newQuick"),//推荐卡支付
    PAY_TYPE_BIND_ACCOUNT("recommend_bind_account", "switchAccountPay"),//绑定账户支付
    ;

    /**
     * Backs isEPay. Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    private final static List<PayType> isEPayPayList = Arrays.asList(PAY_TYPE_BALANCE,
            PAY_TYPE_QUICK_PAY,
            PAY_TYPE_ADD_NEW_CARD,
            PAY_TYPE_INSTALMENT,
            PAY_TYPE_LARGE_AMOUNTS_TRANSFER,
            PAY_TYPE_RECOMMEND_CARD_PAY,
            PAY_TYPE_BIND_ACCOUNT);

    /**
     * Also fixed-size. It overlaps isEPayPayList, for example PAY_TYPE_QUICK_PAY and
     * PAY_TYPE_INSTALMENT, and adds channel types such as PAY_TYPE_WX and PAY_TYPE_UP_PAY.
     */
    public final static List<PayType> CHANNEL_SUPPORT_PAY_TYPES = Arrays.asList(PAY_TYPE_MOBILE_BANK, PAY_TYPE_UP_PAY, PAY_TYPE_INSTALMENT, PAY_TYPE_QUICK_PAY, PAY_TYPE_ADD_NEW_CARD, PAY_TYPE_WX, PAY_TYPE_ALI_PAY, PAY_TYPE_LARGE_AMOUNTS_TRANSFER);

    public static Thunder thunder;
    /**
     * Differs from Enum.name(): PAY_TYPE_WX.name is "wechat", while PAY_TYPE_WX.name() returns
     * "PAY_TYPE_WX".
     */
    public final String name;
    public final String epayPayTypeName;

    PayType(String name, String epayPayType) {
        this.name = name;
        this.epayPayTypeName = epayPayType;
    }

    public boolean isEPay() {
        if (thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11794)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11794);
        }
        ThunderUtil.canTrace(11794);
        // Linear search over seven entries; for example PAY_TYPE_BALANCE gives true and
        // PAY_TYPE_WX gives false.
        return isEPayPayList.contains(this);
    }

    /**
     * Returns the field, not Enum.name(), so PAY_TYPE_QUICK_PAY yields "quick_pay".
     */
    public String getPayTypeName() {
        return name;
    }
}
