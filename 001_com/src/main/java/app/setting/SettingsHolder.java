/*
 * Gives callers the GuideSetting singleton by delegating to GuideSetting.getInstance, unless
 * ThunderUtil allows the call to be dropped while thunder is set.
 */
package app.setting;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

@Deprecated
public class SettingsHolder {
    public static Thunder thunder;

    public static GuideSetting getSettings() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 21847)) {
            return (GuideSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 21847);
        }
        ThunderUtil.canTrace(21847);
        return GuideSetting.getInstance();
    }
}
