package com.netease.epay.sdk.base_pay.model;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base_pay.R;

/** A bound card in the cashier, with the bank points it may pay with. */
public class PayCard extends Card {
    public BankJifenDto jifen;

    public void setJifen(BankJifenDto jifen) {
        this.jifen = jifen;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_bankdefault;
    }
}
