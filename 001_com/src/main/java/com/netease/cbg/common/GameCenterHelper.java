/*
 * Sets GameCenterConfig's back icon, close icon and theme color to the app's black icons and white
 * color, unless the ThunderUtil hook takes the call.
 */
package com.netease.cbg.common;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.ps.gamecenter.GameCenterConfig;

public class GameCenterHelper {
    public static Thunder thunder;

    public static void init() {
        // The condition is inverted: the configuration below runs when the hook is null or canDrop
        // refuses, and otherwise dropVoid handles the call.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) null, thunder, true, 1458)) {
            GameCenterConfig.setBackIcon(R.drawable.ic_back_black);
            GameCenterConfig.setCloseIcon(R.drawable.ic_close_black);
            GameCenterConfig.setThemeColor(ResourceUtil.getColor(R.color.white));
            return;
        }
        ThunderUtil.dropVoid(new Object[0], (Class[]) null, (Object) null, thunder, true, 1458);
    }
}
