package com.netease.cbg.common;

import org.json.JSONObject;

/**
 * What every product's user data holds from its get_user_data response: the wallet (wallet_data:
 * balance, free and checking balance in fen, the lock), the unpaid order count, coupons about to
 * expire and whether customer service has an unread message. Product subclasses read their own
 * counters on top.
 */
public class BaseUserData {
    protected JSONObject walletData = new JSONObject();
    protected int unpaidOrderNum;
    protected int willExpireCouponNum;
    protected boolean hasKefuMsg;

    public void loadUserData(JSONObject data) {
        JSONObject wallet = data.optJSONObject("wallet_data");
        walletData = wallet == null ? new JSONObject() : wallet;
        unpaidOrderNum = data.optInt("unpaid_order_num");
        willExpireCouponNum = data.optInt("will_expire_coupon_num");
        hasKefuMsg = data.optBoolean("has_kefu_msg");
    }

    public long getWalletBalance() {
        return walletData.optLong("balance");
    }

    public long getWalletFreeBalance() {
        return walletData.optLong("free_balance");
    }

    public long getWalletCheckingBalance() {
        return walletData.optLong("checking_balance");
    }

    public boolean isWalletLock() {
        return walletData.optBoolean("is_locked");
    }

    public int getAllUnPaidNum() {
        return unpaidOrderNum;
    }

    /** Milliseconds until the first unpaid order expires; products that track it override this. */
    public int getMinOrderReminMilliseconds() {
        return 0;
    }

    public boolean hasWillExpireCoupon() {
        return willExpireCouponNum > 0;
    }

    public boolean hasKefuMsg() {
        return hasKefuMsg;
    }

    /** Customer service's message was read; the next load tells again. */
    public void clearKefuMsg() {
        hasKefuMsg = false;
    }
}
