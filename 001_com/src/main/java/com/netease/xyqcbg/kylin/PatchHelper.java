/*
 * Registers a bundled asset patch with the Kylin singleton and later runs Kylin's check-and-apply
 * step, first pointing it at a configured root URL when one is set.
 */
package com.netease.xyqcbg.kylin;

import android.app.Application;

import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.config.GlobalManualCenterConfig;

@Deprecated
public class PatchHelper {
    public static final String FIX_PATCH_ENTRANCE_CLASS = "com.netease.xyqcbg.kylin.fix.FixPatchEntrance";

    private static final String FIX_PATCH_FILE = "fix.jar";
    private static final String INTERNAL_PATCH_FILE = "internal.jar";
    private static final String INTERNAL_PATCH_ENTRANCE = "com.netease.xyqcbg.kylin.internal.InternalPatchEntrance";

    public static void init(Application application) {
        // The application argument is not used here; only the internal entrance class name and the
        // jar file name are passed to Kylin.
        Kylin.get().addAssetsPatch(INTERNAL_PATCH_ENTRANCE, INTERNAL_PATCH_FILE);
    }

    public static void checkAndApply() {
        // The root URL is overridden only when the config holds a value; otherwise Kylin keeps the
        // URL it already has when checkAndApply runs.
        if (!GlobalManualCenterConfig.getInstance().rootUrlAndroid.isEmpty()) {
            Kylin.get().setRootUrl(GlobalManualCenterConfig.getInstance().rootUrlAndroid.get());
        }
        Kylin.get().checkAndApply();
    }
}
