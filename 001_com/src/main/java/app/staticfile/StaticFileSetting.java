/*
 * Preferences store "static_file_setting" holding the install state shared by the installer and
 * the manager. copyFlag and staticVersion are written after a successful extraction.
 * lastUpdateTime and lastModified are cleared before each fresh copy. newStaticVersion is only
 * read, through the manager's getFlag.
 */
package app.staticfile;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import app.AppGlobals;
import app.preference.LongPref;
import app.preference.StringPref;

class StaticFileSetting extends PrefsWrapper {
    private static final LazyValue<StaticFileSetting> holder = new LazyValue<StaticFileSetting>() {
        @Override
        protected StaticFileSetting init() {
            return new StaticFileSetting("static_file_setting");
        }
    };
    /**
     * Defaults to the empty string, which no computed flag equals, so saving the default forces
     * the next install.
     */
    public StringPref copyFlag = new StringPref("key_static_file_copy_flag", this, "");
    public LongPref lastUpdateTime = new LongPref("key_last_update_time", this);
    public StringPref lastModified = new StringPref("key_last_modified", this);
    public StringPref newStaticVersion = new StringPref("new_static_version", this, "");
    public StringPref staticVersion = new StringPref("static_version", this, "");

    public static StaticFileSetting getInstance() {
        return (StaticFileSetting) holder.get();
    }

    protected StaticFileSetting(String name) {
        super(AppGlobals.getAppContext(), name);
    }
}
