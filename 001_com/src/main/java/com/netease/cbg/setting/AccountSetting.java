/*
 * Keeps per-account preferences in a store of their own, whose name is built from an MD5 hash of
 * the account rather than the raw account string.
 */
package com.netease.cbg.setting;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.utils.MD5Util;

public class AccountSetting extends SettingPrefs {
    public static Thunder thunder;
    public final SettingBoolean mBoolean_SellMoneyToWallet = new SettingBoolean("key_sell_money_to_wallet", this);

    private String account;

    public AccountSetting(Context context, String account) {
        // hashAccount is static, so it can run in the argument to super before this object exists.
        super(context, "account_setting_" + hashAccount(account));
        this.account = account;
    }

    public final String getAccount() {
        return account;
    }

    /**
     * Example: a null or empty account, or an MD5 failure, gives the text "null", so all such
     * accounts share the store account_setting_null.
     */
    private static String hashAccount(String account) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{account}, cs, null, thunder, true, 2969)) {
                return (String) ThunderUtil.drop(new Object[]{account}, cs, null, thunder, true, 2969);
            }
        }
        if (!TextUtils.isEmpty(account)) {
            try {
                return MD5Util.getMd5(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "null";
    }

}
