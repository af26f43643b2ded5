/*
 * A lazily created singleton bound to the preference file "cbgbase_time_interval"; it declares no
 * setting fields of its own. The first getInstance() call needs CbgBase's context to be available.
 */
package com.netease.cbgbase.setting;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.Singleton;

/**
 * Stores the last times of the persistent {@link com.netease.cbgbase.common.TimeInterval}s, one key
 * a name.
 */
public class TimeIntervalSetting extends SettingPrefs {

    private static final Singleton<TimeIntervalSetting> sInstance = new Singleton<TimeIntervalSetting>() {
        @Override
        protected TimeIntervalSetting init() {
            return new TimeIntervalSetting();
        }
    };

    public static TimeIntervalSetting getInstance() {
        return sInstance.get();
    }

    private TimeIntervalSetting() {
        super(CbgBase.getContext(), "cbgbase_time_interval");
    }
}
