/*
 * Sets up and runs the Kylin patch system. init hands Kylin the Application, a log callback and an
 * entrance class name. It then registers a patch bundled in the assets as internal.jar, which has
 * its own entrance class. checkAndApply points Kylin at the configured root URL when one is set,
 * then asks Kylin to check for patches and apply them.
 */
package com.netease.cbg.common;

import android.app.Application;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.PatchLogCallBack;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class PatchHelper {

    public static void init(Application context) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Application.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 1577)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, thunder, true, 1577);
                return;
            }
        }
        Kylin.get().init(context, new PatchLogCallBack(),
                "com.netease.cbg.kylin.fix.FixPatchEntrance");

        Kylin.get().addAssetsPatch("com.netease.cbg.kylin.internal.InternalPatchEntrance",
                "internal.jar");
    }

    public static void checkAndApply() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1578)) {
                ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 1578);
                return;
            }
        }
        // When the configured root URL is empty, setRootUrl is skipped, but the check and apply
        // step below still runs.
        if (!GlobalConfig.getInstance().mString_RootUrl.isEmpty()) {
            Kylin.get().setRootUrl(GlobalConfig.getInstance().mString_RootUrl.value());
        }
        Kylin.get().checkAndApply();
    }

    public static Thunder thunder;
}
