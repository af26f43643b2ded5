/*
 * Answers launch-related checks: whether the device brand or the app's channel matches fixed
 * values, and whether a scheme may be opened according to its guide-download entry in the global
 * manual-center config. Every public method first lets ThunderUtil supply the result when the
 * static thunder field is set and canDrop accepts the call. openApp is openAppWithPrompt with
 * prompting off, and neither starts another app; both only return whether opening is permitted.
 */
package com.netease.cbg.util;

import android.text.TextUtils;

import app.config2.GuideDownloadCheckConfig;
import com.netease.cbg.CbgApp;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.Arrays;

public class AppLauncher {

    public static Thunder thunder;

    public static boolean isHuaweiDevice(){
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17723)) {
                return (boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17723);
            }
        }
        ThunderUtil.canTrace(17723);
        // Compares the device brand against a single fixed brand string, ignoring case.
        return "HUAWEI".equalsIgnoreCase(AppUtils.getDeviceBrand());
    }

    public static boolean isSpecialChannel() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17724)) {
                return (boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17724);
            }
        }
        ThunderUtil.canTrace(17724);
        // Exact, case-sensitive match against six lowercase channel names, so a channel reported
        // in another case does not match.
        return Arrays.asList(new String[]{"oppo", "vivo", "huawei", "xiaomi", "baidu", "honor"}).contains(CbgApp.getChannel());
    }

    /**
     * 根据配置检查目标应用是否允许唤起
     */
    public static boolean openApp(String scheme) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{scheme}, argTypes, null, thunder, true, 17725)) {
                return (boolean) ThunderUtil.drop(new Object[]{scheme}, argTypes, null, thunder, true, 17725);
            }
        }
        ThunderUtil.canTrace(17725);
        return openAppWithPrompt(scheme, false);
    }

    /**
     * 根据配置检查目标应用是否允许唤起，prompt 为 true 时不允许会弹出提示
     */
    public static boolean openAppWithPrompt(String scheme, boolean prompt) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{scheme, prompt}, argTypes, null, thunder, true, 17726)) {
                return (boolean) ThunderUtil.drop(new Object[]{scheme, prompt}, argTypes, null, thunder, true, 17726);
            }
        }
        ThunderUtil.canTrace(17726);
        GuideDownloadCheckConfig.GuideDownloadInfo info = GlobalManualCenterConfig.getInstance().guideDownloadCheckConfig.getGuideDownloadInfo(scheme);
        // A scheme with no config entry is refused the same way as one whose entry forbids it.
        if (info == null) {
            if (prompt) {
                ToastUtils.showToastText(CbgApp.getContext(), "应用打开失败，请检查安装后重试");
            }
            return false;
        }
        // Only an existing entry that allows guide download returns true. With prompt set, the
        // toast prefers the entry's own forbid tips and falls back to the fixed message when they
        // are empty.
        if (!info.getCanGuideDownload()) {
            if (prompt) {
                if (!TextUtils.isEmpty(info.getForbidTips())) {
                    ToastUtils.showToastText(CbgApp.getContext(), info.getForbidTips());
                } else {
                    ToastUtils.showToastText(CbgApp.getContext(), "应用打开失败，请检查安装后重试");
                }
            }
            return false;
        }
        return true;
    }
}
