/*
 * Holds app-wide client preferences, such as the last startup ad time, the push opt-in, a fallback
 * UUID and epay values, in the store com.netease.cbg.setting. getInstance returns whatever the
 * Singleton yields, and init is where a fresh instance is built.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingLong;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

public class ClientSetting extends SettingPrefs {
    public static Thunder thunder;
    private static Singleton<ClientSetting> singleton = new Singleton<ClientSetting>() {
        public static Thunder thunder;

        @Override
        protected ClientSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2970)) {
                return (ClientSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2970);
            }
            return new ClientSetting();
        }
    };

    /**
     * Field initializers run after the SettingPrefs constructor returns, so each setting is
     * created against an already constructed store.
     */
    public SettingLong mRecentShowStartupAdTime = new SettingLong("RECENT_SHOW_STARTUP_AD_TIMESTAMP", this, 0L);
    public SettingBoolean mAcceptMessagePush = new SettingBoolean("accept_message_push", this, true);
    public SettingString mRandomUUID = new SettingString("uuid_for_android_id_is_null", this);
    public SettingString mEpayId = new SettingString("163_cbg_epay_id", this, null);
    public SettingString mEpayKey = new SettingString("163_cbg_epay_key", this, null);

    public static ClientSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2971)) {
            return (ClientSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2971);
        }
        return singleton.get();
    }

    /**
     * Protected, so outside code gets instances through getInstance; every instance uses the same
     * fixed store name.
     */
    protected ClientSetting() {
        super(CbgApp.getContext(), "com.netease.cbg.setting");
    }
}
