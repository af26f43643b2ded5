package com.netease.cbg.helper;

import org.json.JSONObject;

/** The paid-description terms of an item (the equip detail's diy_desc_pay_info). */
public class DiyPayInfo {
    /** The description is a paid service for this item's game. */
    public boolean payService;
    /** The seller must accept the paid-service agreement before writing one. */
    public boolean showPayAgreement;
    /** This item's description fee is not paid yet. */
    public boolean needPay;
    /** The fee, in cents. */
    public String diyDescFee;

    public boolean isPayService() {
        return payService;
    }

    public boolean isShowPayAgreement() {
        return showPayAgreement;
    }

    public boolean isFeeUnpaid() {
        return needPay;
    }

    public static DiyPayInfo parse(JSONObject json) {
        DiyPayInfo info = new DiyPayInfo();
        info.payService = json.optBoolean("pay_service");
        info.showPayAgreement = json.optBoolean("show_pay_agreement");
        info.needPay = json.optBoolean("need_pay");
        info.diyDescFee = json.optString("diy_desc_fee", "0");
        return info;
    }
}
