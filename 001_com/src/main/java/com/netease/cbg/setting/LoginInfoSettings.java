/*
 * Keeps the current account's login values in a preference store separate from AppSettings'
 * "default" store, one StringPref or BooleanPref per field. The LazyValue holder's init()
 * constructs the object and getInstance returns the holder's value, unless ThunderUtil.canDrop
 * accepts the call, in which case ThunderUtil.drop supplies the result and, inside init(), no
 * LoginInfoSettings is constructed.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;
import app.preference.BooleanPref;
import app.preference.StringPref;

public class LoginInfoSettings extends PrefsWrapper {
    public static Thunder thunderState;

    private static LazyValue<LoginInfoSettings> instanceHolder = new LazyValue<LoginInfoSettings>() {
        public static Thunder thunder;

        @Override
        protected LoginInfoSettings init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11423)) {
                return (LoginInfoSettings) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11423);
            } else {
                ThunderUtil.canTrace(11423);
                return new LoginInfoSettings();
            }
        }

    };

    public StringPref displayName = new StringPref("display_name", this);
    public StringPref rawUrs = new StringPref("raw_urs", this);
    public StringPref ursLoginId = new StringPref("urs_login_id", this);
    public StringPref roleLoginId = new StringPref("role_login_id", this);
    /**
     * Both role fields default to the text "{}", an empty JSON object, while the ID and name
     * fields above pass no default.
     */
    public StringPref defaultChoseRole = new StringPref("default_chose_role", this, "{}");
    public StringPref defaultBargainRole = new StringPref("default_bargain_role", this, "{}");
    /**
     * Defaults to an empty string; keyHasEverAuth below passes no explicit default.
     */
    public StringPref keyLoginAccount = new StringPref("key_login_account", this, "");
    public BooleanPref keyHasEverAuth = new BooleanPref("key_has_ever_auth", this);

    // 登录渠道
    public StringPref loginChannel = new StringPref("login_channel", this);

    ///快速登录token值
    public StringPref quickLoginToken = new StringPref("quick_login_token", this);

    protected LoginInfoSettings() {
        super(CbgApp.getContext(), "com.netease.cbg.logininfo");
    }

    public static LoginInfoSettings getInstance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 11424)) {
            return (LoginInfoSettings) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 11424);
        }
        ThunderUtil.canTrace(11424);
        return instanceHolder.get();
    }
}
