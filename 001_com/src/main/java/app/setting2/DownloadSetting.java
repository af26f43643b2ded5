/*
 * Exposes two download-related preferences kept in the "cbg_common" store, the same store
 * ReactBundleSetting uses. getInstance returns the object held by a static LazyValue, whose init
 * builds it from the app context.
 */
package app.setting2;

import app.AppGlobals;
import app.preference.IntPref;
import app.preference.StringPref;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

public class DownloadSetting extends PrefsWrapper {

    protected DownloadSetting(String name) {
        super(AppGlobals.getAppContext(), name);
    }

    private static LazyValue<DownloadSetting> instance = new LazyValue<DownloadSetting>() {
        @Override
        protected DownloadSetting init() {
            return new DownloadSetting("cbg_common");
        }
    };
    /**
     * 下载方式
     */
    public StringPref downloadType = new StringPref("download_type", this);
    /**
     * Typed accessor for the count kept under download_exception_count; no default is given here.
     */
    public IntPref downloadExceptionCount = new IntPref("download_exception_count", this);

    public static DownloadSetting getInstance() {
        return instance.get();
    }

}
