package com.netease.epay.sdk.wallet;

import com.netease.epay.sdk.base_pay.model.PayCard;

import java.util.ArrayList;

/** What the wallet business holds while it runs: the account's bank cards as the pay server listed them. */
public class WalletData {
    public static ArrayList<PayCard> cards;

    private WalletData() {
    }

    public static void clearData() {
        cards = null;
    }
}
