/*
 * A lazily created singleton over the preference file "cbgbase_comm_setting"; each public field
 * binds one key of that file with its default, 0 for codes and counts, an empty string for names.
 * get() builds the instance on first use through the Singleton's init, so CbgBase must already
 * hold a context before the first call.
 */
package com.netease.cbgbase.setting;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingInteger;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

/**
 * The base library's own settings: the installed and the previous app version, and how often the
 * in-app upgrade failed.
 */
public class CommSetting extends SettingPrefs {

    private static final Singleton<CommSetting> sInstance = new Singleton<CommSetting>() {
        @Override
        protected CommSetting init() {
            return new CommSetting();
        }
    };

    public static CommSetting get() {
        return sInstance.get();
    }

    public final SettingInteger mCurrentVersionCode = new SettingInteger("current_version_code", this, 0);
    public final SettingString mCurrentVersionName = new SettingString("current_version_name", this, "");
    public final SettingInteger mOldVersionCode = new SettingInteger("old_version_code", this, 0);
    public final SettingString mOldVersionName = new SettingString("old_version_name", this, "");
    public final SettingInteger mInt_UpdateErrorCount = new SettingInteger("update_error_count", this, 0);

    /**
     * Private so that get() is the only way to reach this preference file.
     */
    private CommSetting() {
        super(CbgBase.getContext(), "cbgbase_comm_setting");
    }
}
