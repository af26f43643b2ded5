package com.netease.cbg;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.netease.cbg.config.CbgConfig;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.common.ActivityLifecycleAdapter;

import java.util.UUID;

import app.AppGlobals;
import app.staticfile.StaticFileManager;

/**
 * The Application base: holds the app instance, when this process started, its process and launch
 * ids and whether it is the main process, then hands start-up on to
 * {@link #handleDeviceIdEnabledCallback()}, which subclasses extend with their start-up steps:
 * at once when the user has agreed to the privacy policy, else once the user agrees in the
 * dialog that the first start shows over the screen in front.
 */
public class BaseApp extends Application {
    public static BaseApp sApp;
    /** This process's id, for the trackers. */
    public static String sProcessId;
    /** One id per launch of the process, for the trackers. */
    public static String sLaunchId;
    /** A pre-release build shows what is marked for release only. */
    public static boolean sIsPreRelease;
    public static boolean sIsMainProcess = true;

    private static long sAppStartTime = System.currentTimeMillis();
    private static long sAppStartElapsed = SystemClock.elapsedRealtime();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sProcessId = String.valueOf(Process.myPid());
        sLaunchId = UUID.randomUUID().toString();
        sIsMainProcess = getPackageName().equals(currentProcessName());
        AppGlobals.init(this);
        CbgBase.init(this);
        // the static files ship in the assets' content.tar: installed once per version
        StaticFileManager.getInstance().attachProvider(CbgConfig.getInstance());
        StaticFileManager.getInstance().init();
        com.netease.cbgbase.staticfiles.StaticFileManager.getInstance().setLoadConfig(CbgStaticFileLoadConfig.getDefault());
        if (sIsMainProcess) {
            if (AppSettings.getInstance().isAgreementUrlChecked.value()) {
                handleDeviceIdEnabledCallback();
            } else {
                registerActivityLifecycleCallbacks(new PrivacyConsent());
            }
        }
    }

    /** Asks for the user's consent over each screen that comes to the front until it is given. */
    private class PrivacyConsent extends ActivityLifecycleAdapter implements LicenseDialog.LicenseListener {
        private LicenseDialog dialog;
        private Activity front;

        @Override
        public void onActivityResumed(Activity activity) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            front = activity;
            dialog = new LicenseDialog(activity);
            dialog.setTitleText("隐私政策");
            dialog.setTitle(GlobalManualCenterConfig.getInstance().userProtocolConfig.getPrivacyAgreementContent().getValue());
            dialog.setListener(this);
            dialog.show();
        }

        @Override
        public void onRightBtnClick(LicenseDialog licenseDialog) {
            licenseDialog.dismiss();
            unregisterActivityLifecycleCallbacks(this);
            AppSettings.getInstance().isAgreementUrlChecked.setTrue();
            handleDeviceIdEnabledCallback();
        }

        @Override
        public void onClose(LicenseDialog licenseDialog) {
            licenseDialog.dismiss();
            front.finishAffinity();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Runs once the device ids may be read: the start-up of the main process. */
    public void handleDeviceIdEnabledCallback() {
    }

    private String currentProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }

    /** Wall-clock time (ms) at which this process started. */
    public static long getAppStartTime() {
        return sAppStartTime;
    }

    public static long getAppAliveMilliseconds() {
        return SystemClock.elapsedRealtime() - sAppStartElapsed;
    }

    public static long getAppAliveSeconds() {
        return getAppAliveMilliseconds() / 1000;
    }
}
