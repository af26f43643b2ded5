/*
 * Adapts one ebank entry into a pay-method item. The constructor copies the entry's id, URL and
 * name into the inherited fields and adds the coupon text. The display getters delegate to the
 * wrapped entry, except for the title, which is built from the entry's label, and the label
 * itself, which is null.
 */
package com.netease.epay.sdk.universalpay.model;

import com.netease.epay.sdk.base_pay.model.HomeData;

public class EbankItemModel extends HomeData.EbankInfo.Ebank {
    private HomeData.EbankInfo.Ebank ebank;

    public EbankItemModel(HomeData.EbankInfo.Ebank ebank, String couponInfo) {
        this.ebank = ebank;
        this.bankId = ebank.bankId;
        this.ebankUrl = ebank.ebankUrl;
        this.bankName = ebank.bankName;
        this.couponInfo = couponInfo;
    }

    @Override
    public String getTitle() {
        return buildTitle(ebank.getLabel());
    }

    @Override
    public String getDesp() {
        return ebank.getDesp();
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return ebank.getIconUrl();
    }

    @Override
    public int getIconDefaultRes() {
        return ebank.getIconDefaultRes();
    }

    @Override
    public boolean isUsable() {
        return ebank.isUsable();
    }
}
