package com.netease.cbg.common;

import org.json.JSONObject;

/**
 * What every product's user data holds from its get_user_data response: the wallet balance (in
 * fen) and the unpaid order count. Product subclasses read their own counters on top.
 */
public class BaseUserData {
    protected long walletBalance;
    protected int unpaidOrderNum;

    public void loadUserData(JSONObject data) {
        walletBalance = data.optLong("balance");
        unpaidOrderNum = data.optInt("unpaid_order_num");
    }

    public long getWalletBalance() {
        return walletBalance;
    }

    public int getAllUnPaidNum() {
        return unpaidOrderNum;
    }
}
