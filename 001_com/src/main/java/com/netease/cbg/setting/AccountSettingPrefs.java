/*
 * Keeps preferences for one account in a file named account_setting_ plus the MD5 string of the
 * account id, so distinct accounts get separate files without the raw id in the name. The three
 * typed prefs are bound to this wrapper with defaults of 0 or false.
 */
package com.netease.cbg.setting;

import android.content.Context;
import android.text.TextUtils;

import app.preference.BooleanPref;
import app.preference.LongPref;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.Md5Utils;
import dranera.MainThreadErrorCatcher;

public class AccountSettingPrefs extends PrefsWrapper {
    public final LongPref enterPasswordPayFreeServiceTime = new LongPref("enterPasswordPayFreeServiceTime", this, 0L);

    public final BooleanPref hasAlreadyShowBindCardDialog = new BooleanPref("hasAlreadyShowBindCardDialog", this, false);

    public final LongPref lastRequestTimeCardInfoInHomeActivity = new LongPref("last_request_time_card_info_in_home_activity", this, 0L);

    private String accountId;

    public AccountSettingPrefs(Context context, String accountId) {
        super(context, "account_setting_" + toSettingsSuffix(accountId));
        this.accountId = accountId;
    }

    /**
     * An empty or null id, or a failure in md5String, yields the literal suffix null, so all such
     * accounts share the file account_setting_null; hashing failures are reported through
     * MainThreadErrorCatcher. The thunder hook may return a suffix instead.
     */
    private static String toSettingsSuffix(String accountId) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{accountId}, paramTypes, null, localThunder, true, 11419)) {
                return (String) ThunderUtil.drop(new Object[]{accountId}, paramTypes, null, thunder, true, 11419);
            }
        }
        ThunderUtil.canTrace(11419);
        if (!TextUtils.isEmpty(accountId)) {
            try {
                return Md5Utils.md5String(accountId);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return "null";
    }

    public final String getAccountId() {
        return accountId;
    }

    public static Thunder thunder;
}
