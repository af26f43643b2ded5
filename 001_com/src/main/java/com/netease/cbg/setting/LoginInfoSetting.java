/*
 * Holds login details in the store com.netease.cbg.logininfo: display name, raw and older account
 * ids, the default roles for choosing and bargaining, and the login account. getInstance returns
 * the instance from the Singleton, whose init builds it with that fixed store name and whose
 * thunder check can hand back another result first.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

public class LoginInfoSetting extends SettingPrefs {
    public static Thunder thunder;
    private static Singleton<LoginInfoSetting> singleton = new Singleton<LoginInfoSetting>() {
        public static Thunder thunder;

        @Override
        protected LoginInfoSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2975)) {
                return (LoginInfoSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2975);
            }
            return new LoginInfoSetting();
        }
    };
    @Deprecated
    public SettingString mUrs = new SettingString("urs", this);
    public SettingString mDisplayName = new SettingString("display_name", this);
    public SettingString mRawUrs = new SettingString("raw_urs", this);
    /**
     * Both role entries are given "{}", the text of an empty JSON object, as their third argument,
     * unlike mLoginAccount, which is given an empty string.
     */
    public SettingString mDefaultChoseRole = new SettingString("default_chose_role", this, "{}");
    public SettingString mDefaultBargainRole = new SettingString("default_bargain_role", this, "{}");
    public SettingString mLoginAccount = new SettingString("key_login_account", this, "");

    public static LoginInfoSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2976)) {
            return (LoginInfoSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2976);
        }
        return singleton.get();
    }

    /**
     * Protected, so outside code goes through getInstance instead of building its own instance.
     */
    protected LoginInfoSetting() {
        super(CbgApp.getContext(), "com.netease.cbg.logininfo");
    }
}
