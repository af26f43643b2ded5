/*
 * Sends Kylin's patch reports to analytics. Apply results are tracked only when the code is not
 * 2000 (success). Error reports are always tracked, and exceptions go to CrashReportManager.
 */
package com.netease.cbg.kylin;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.util.CrashReportManager;

public class PatchLogCallBack implements AbsLogCallBack {

    public static final int APPLY_CODE_SUCCESS = 2000;

    @Override
    public void apply(int code, String message) {
        if (APPLY_CODE_SUCCESS != code) {
            EventTracker.getInstance().trackException("patch_apply_rate", message);
        }
    }

    @Override
    public void error(int code, String message) {
        EventTracker.getInstance().trackException("patch_error_info", message);
    }

    @Override
    public void onException(Throwable e) {
        CrashReportManager.reportException(e);
    }
}
