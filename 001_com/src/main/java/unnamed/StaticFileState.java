package unnamed;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

/**
 * What the static files on this device are: the flag of the last asset copy (build and asset
 * package), the version of the downloaded update and the version last applied.
 */
public class StaticFileState extends SettingPrefs {
    private static Singleton<StaticFileState> instance = new Singleton<StaticFileState>() {
        @Override
        protected StaticFileState init() {
            return new StaticFileState();
        }
    };

    public static StaticFileState getInstance() {
        return instance.get();
    }

    private StaticFileState() {
        super(CbgBase.getContext(), "StaticFileState");
    }

    public final SettingString copyFlag = new SettingString("copy_flag", this, "");
    public final SettingString lastCopyFlag = new SettingString("last_copy_flag", this, "");
    public final SettingString staticVersion = new SettingString("static_version", this, "");
    public final SettingString appliedVersion = new SettingString("applied_version", this, "");
}
