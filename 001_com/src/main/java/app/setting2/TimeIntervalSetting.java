/*
 * getInstance returns the object held by a static LazyValue, whose init builds the
 * "cbg_time_interval_sp" preference store from the app context. The class declares no preferences
 * of its own.
 */
package app.setting2;

import app.AppGlobals;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

public class TimeIntervalSetting extends PrefsWrapper {

    protected TimeIntervalSetting() {
        super(AppGlobals.getAppContext(), "cbg_time_interval_sp");
    }

    private static LazyValue<TimeIntervalSetting> instance = new LazyValue<TimeIntervalSetting>() {
        @Override
        protected TimeIntervalSetting init() {
            return new TimeIntervalSetting();
        }
    };

    public static TimeIntervalSetting getInstance() {
        return instance.get();
    }

}
