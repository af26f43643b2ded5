/*
 * Reports three kinds of "app_use" tracking events through EventTracker. The activation event
 * carries device, channel, WebView and configuration details; the skip event covers incoming
 * scheme URLs; the third covers auth logins. registerActivityCallbacks routes every activity
 * resume and stop to reportActivate. That method uses the static activated flag to send the
 * activation event at most once per process, only in the main process, and flushes it at once. All
 * three report methods go on only when OfflineFunctionConfigGroup.isFunctionOffline(null,
 * "forbid_native_app_use") returns true.
 */
package com.netease.cbg.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.group.OfflineFunctionConfigGroup;
import com.netease.cbg.helper.ChannelInfoHelper;
import com.netease.cbg.helper.QPMHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.AppLauncher;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.FuncRateController;
import com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.ActionEvent;
import app.AppGlobals;
import channel.huawei.GameChannelUtils;
import app.util2.DeviceInfoKt;
import dranera.MainThreadErrorCatcher;
import app.event.BaseLogEvent;
import message.bus.NotifyHelper;
import app.staticfile.StaticFileManager;
import app.webview.WebViewHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppUseTracker {
    /**
     * Static hook read by the guard at the top of each method. While it is null, every method runs
     * its body directly.
     */
    public static Thunder thunder;
    /**
     * Turns true once a main-process call passes the gates, so later resumes and stops skip the
     * report. It stays false while static files are stale or the config gate fails, which lets a
     * later callback retry.
     */
    private static boolean activated = false;

    public static void registerActivityCallbacks(Application application) {
        // When thunder is set and ThunderUtil.canDrop accepts these arguments and this method's
        // id, the call goes to ThunderUtil.dropVoid and the body is skipped. Otherwise canTrace is
        // called with the same id and the body runs. Each method in this class starts with this
        // guard, using its own id.
        if (thunder != null) {
            Class[] argClass = {Application.class};
            if (ThunderUtil.canDrop(new Object[]{application}, argClass, null, thunder, true, 16270)) {
                ThunderUtil.dropVoid(new Object[]{application}, argClass, null, thunder, true, 16270);
                return;
            }
        }
        ThunderUtil.canTrace(16270);
        // Both resume and stop call reportActivate, so the first callback after static files are
        // up to date sends the report. Later calls only set activated to true again.
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            // Belongs to the anonymous class and is separate from AppUseTracker.thunder; the two
            // callbacks below check this field.
            public static Thunder thunder;

            @Override
            public void onActivityResumed(Activity activity) {
                if (thunder != null) {
                    Class[] argClass = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, argClass, this, thunder, false, 16946)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, argClass, this, thunder, false, 16946);
                        return;
                    }
                }
                ThunderUtil.canTrace(16946);
                AppUseTracker.reportActivate(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (thunder != null) {
                    Class[] argClass = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, argClass, this, thunder, false, 16947)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, argClass, this, thunder, false, 16947);
                        return;
                    }
                }
                ThunderUtil.canTrace(16947);
                AppUseTracker.reportActivate(activity);
            }
        });
    }

    @SuppressLint("CatchBlockNoDeal")
    public static void reportActivate(Activity activity) {
        if (thunder != null) {
            Class[] argClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argClass, null, thunder, true, 16269)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argClass, null, thunder, true, 16269);
                return;
            }
        }
        ThunderUtil.canTrace(16269);
        // Returning here leaves activated untouched, so the next resume or stop tries again.
        if (!StaticFileManager.getInstance().isUpToDate()) {
            return;
        }
        // The report continues only when this call returns true for the key. A false result ends
        // it without marking activation.
        if (!OfflineFunctionConfigGroup.Companion.isFunctionOffline(null, "forbid_native_app_use")) {
            return;
        }
        // Outside the main process, the flag is cleared and nothing is sent.
        if (app.process.ProcessUtil.isMainProcess(com.netease.cbg.CbgApp.getContext())) {
            if (!activated) {
                BaseLogEvent log = new BaseLogEvent("app_use", "激活", true);
                if (GlobalManualCenterConfig.getInstance().isTraceAppFileConfig.isEnabled()) {
                    QPMHelper.Companion.reportFileInfo();
                }

                // Channel entries are merged into the event params when present; a null map just
                // leaves them out.
                HashMap<String, String> channelInfo = ChannelInfoHelper.INSTANCE.getChannelInfo(activity.getPackageName(), activity);
                if (channelInfo != null) {
                    log.addStringParams(channelInfo);
                }
                log.putString("use_action", "activate");
                // The key is added only on a new install; otherwise it is absent rather than "0".
                if (AppGlobals.isNewInstall()) {
                    log.putString("dev_is_user_first_install", "1");
                }
                log.putString("push_flag", NotifyHelper.isNotificationEnabled() ? "1" : "0");
                if (AppLauncher.isHuaweiDevice()) {
                    log.putString("dev_is_huawei_appstore_installed",
                            PackageIntentHelper.isPackageInstalled(AppGlobals.getAppContext(), "com.huawei.appmarket")
                                    ? "1" : "0");
                }
                log.putString("SUPPORTED_ABIS", EquipUtil.getSupportedAbis());

                //暗黑模式检测
                Configuration config = activity.getResources().getConfiguration();
                // UI_MODE_NIGHT_MASK is 0x30 and UI_MODE_NIGHT_YES is 0x20. A uiMode of 0x21 masks
                // to 0x20 and counts as dark, while 0x11 masks to 0x10 and does not.
                boolean isDarkMode = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                //主线程检测
                boolean isMainThreadEnabled = GlobalManualCenterConfig.getInstance().isCatchMainThreadErrorEnabled();
                log.putString("is_dark_mode", isDarkMode ? "1" : "0");
                // "hit" records the config switch and "running" records whether the catcher is
                // actually running, so the two can differ.
                log.putString("is_main_thread_catcher_hit", isMainThreadEnabled ? "1" : "0");
                log.putString("is_main_thread_catcher_running", MainThreadErrorCatcher.isRunning() ? "1" : "0");
                // If the user agent can't be read, the exception is reported and the event still
                // goes out without user_agent.
                try {
                    log.putString("user_agent", WebViewHelper.getUserAgent(activity));
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
                if(FuncRateController.getInstance().isInitialized()) {
                    log.putString("device_sampling", String.valueOf(FuncRateController.getInstance().getRate("", false)));
                }
                boolean reportPureMode = AppSettings.getInstance().huaweiPureModeSwitch.isEnabled();
                if (reportPureMode) {
                    log.putString("huawei_pure_mode", String.valueOf(AppUtils.getPureModeState(activity)));
                }

                //上报是否具备使用CBG钱包的权限
                if (ProductContext.getDefaultFactory() != null) {
                    // String concatenation turns the boolean into "true" or "false", unlike the
                    // "1"/"0" used by the other flags.
                    log.putString("dev_can_use_cbg_wallet",
                            "" + ProductContext.getDefaultFactory().getProductConfig().supportCbgWallet.isEnabled());
                }

                JSONObject deviceInfo = DeviceInfoKt.deviceInfo(activity);
                // Each device-info key is copied as a dev param with its raw value; an empty
                // object adds nothing.
                if (deviceInfo.length() > 0) {
                    Iterator<String> itr = deviceInfo.keys();
                    while (itr.hasNext()) {
                        String k = itr.next();
                        log.addDevParam(k, deviceInfo.opt(k));
                    }
                }
                // A failure here is reported and the event still goes out with the keys added so
                // far. String.valueOf turns a null versionName or className into the text "null".
                try {
                    PackageInfo webViewPackage = WebViewHelper.getCurrentWebViewPackage();
                    if (webViewPackage != null) {
                        log.putString("webview_version_code", String.valueOf(webViewPackage.versionCode));
                        log.putString("webview_version_name", String.valueOf(webViewPackage.versionName));
                        log.putString("webview_package_name", String.valueOf(webViewPackage.packageName));
                        log.putString("webview_last_update_time", String.valueOf(webViewPackage.lastUpdateTime));
                        ApplicationInfo applicationInfo = webViewPackage.applicationInfo;
                        if (applicationInfo != null) {
                            log.putString("webview_class_name", String.valueOf(applicationInfo.className));
                            log.putString("webview_data_dir", applicationInfo.dataDir);
                            log.putString("webview_public_source_dir", applicationInfo.publicSourceDir);
                        }
                    }
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
                //游戏详情下载器上报
                ProductFactoryKt productFactory = ProductContext.getDefaultFactory();
                // Download-helper params are added only when all of these hold: a Huawei channel,
                // a product factory, stored game info, and a download state other than -1.
                if (GameChannelUtils.INSTANCE.isHuaweiChannel() && productFactory != null && productFactory.getGameApkDownloadHelper().hasGameInfo() &&
                        productFactory.getGameApkDownloadHelper().getDownloadState().getDownloadState() != -1) {
                    productFactory.getGameApkDownloadHelper().fillTrackerParams(log);
                }

                // Only this activation path flushes right after tracking; the skip and auth-login
                // reports only call track.
                EventTracker.getInstance().track(log);
                EventTracker.getInstance().flush();
            }

            // Set on every main-process call that passes the gates, whether or not this call sent
            // the event.
            activated = true;
        } else {
            activated = false;
        }
    }

    public static void reportSkipAction(ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] argClass = {ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent}, argClass, null, thunder, true, 16271)) {
                ThunderUtil.dropVoid(new Object[]{actionEvent}, argClass, null, thunder, true, 16271);
                return;
            }
        }
        ThunderUtil.canTrace(16271);
        if (!OfflineFunctionConfigGroup.Companion.isFunctionOffline(null, "forbid_native_app_use")) {
            return;
        }
        try {
            // Actions with scheme "inner-action" are not logged, and neither are URLs that
            // UrlActionRouter does not treat as scheme URLs. A null actionEvent throws inside the
            // try, and the only effect is a printed stack trace.
            if (!"inner-action".equals(actionEvent.scheme)) {
                if (UrlActionRouter.getInstance().isSchemeUrl(actionEvent.url)) {
                    Map<String, String> map = UrlUtils.parseQuery(actionEvent.url);
                    String from = "";
                    // "exter" takes precedence over "from" as the tracker source, and in that case
                    // the logged from stays empty. For example, ?exter=a&from=b sets source a and
                    // logs from as "".
                    if (map.containsKey("exter")) {
                        EventTracker.getInstance().setSource(map.get("exter"));
                    } else if (map.containsKey("from")) {
                        from = map.get("from");
                        EventTracker.getInstance().setSource(from);
                    }

                    BaseLogEvent log = new BaseLogEvent("app_use", "激活", true);
                    log.putString("use_action", "skip");
                    log.putString("from", from);
                    log.putString("action_url", actionEvent.url);
                    // fingerprint_from_h5 is added only when the URL carries a fingerprint
                    // parameter.
                    if (map.containsKey("fingerprint")) {
                        log.putString("fingerprint_from_h5", map.get("fingerprint"));
                    }
                    EventTracker.getInstance().track(log);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs authSource as given under the auth_login action; unlike the activation path, nothing is
     * flushed here.
     */
    public static void reportAuthLogin(String authSource) {
        if (thunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{authSource}, argClass, null, thunder, true, 16272)) {
                ThunderUtil.dropVoid(new Object[]{authSource}, argClass, null, thunder, true, 16272);
                return;
            }
        }
        ThunderUtil.canTrace(16272);
        if (!OfflineFunctionConfigGroup.Companion.isFunctionOffline(null, "forbid_native_app_use")) {
            return;
        }
        BaseLogEvent log = new BaseLogEvent("app_use", "授权登录", true);
        log.putString("use_action", "auth_login");
        log.putString("auth_source", authSource);
        EventTracker.getInstance().track(log);
    }
}
