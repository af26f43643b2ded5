/*
 * Holds process-wide app state in static fields: the application context, mode flags, the
 * analytics tracker and a swipe-back listener. init must run first, because it stores the
 * application context that checkVersionUpgrade and getAppContext read. It also sets up downloads
 * and web view listeners and records any version change. dispatchPending later hands that recorded
 * change to a logger once, and reportException forwards throwables to the tracker whenever one has
 * been set.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import analytics.AnalyticsTracker;
import analytics.AppLogger;

import app.setting2.ReactBundleSetting;
import app.webview.WebViewListenerRegistry;
import app.webview3.ExternalIntentHandler;
import app.webview3.WebEventListener;

import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.swipe.SwipeBackActivity;
import com.netease.cbgbase.utils.AppUtils;

import download.DownloadManager;

import unnamed.HttpFileFetcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 应用全局信息
 */
public class AppGlobals {
    private static Context appContext;
    private static Set<Class<? extends Object>> ignoredActivities = new HashSet<>();
    private static SwipeBackActivity.ActivityStartListener swipeBackCallback = null;

    private static boolean isNewInstall = false;
    private static long launchTime = SystemClock.elapsedRealtime();
    /**
     * Null until setAnalytics is called; reportException sends events only while this is non-null.
     */
    public static AnalyticsTracker analytics;
    /**
     * Reports a pending version change to the logger, then clears the flag so the same upgrade is
     * reported once. A null logger leaves the flag set for a later call. An exception from the
     * logger is swallowed, and the flag is still cleared.
     */
    public static void dispatchPending(AppLogger logger) {
        if (ReactBundleSetting.getInstance().isNewVersion.isTrue() && logger != null) {
            try {
                logger.onVersionChanged(ReactBundleSetting.getInstance().oldVersionCode.get(), ReactBundleSetting.getInstance().currentVersionCode.get());
            } catch (Exception e) {
            }
            ReactBundleSetting.getInstance().isNewVersion.set(false);
        }
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's context, so no activity is
        // retained; the cast below requires it to be an Application.
        appContext = context.getApplicationContext();
        AppUtils.init(appContext);
        ((Application)appContext).registerActivityLifecycleCallbacks(AppContext.getInstance());

        DownloadManager.getInstance().init(context);
        DownloadManager.getInstance().getConfig().setFetcher(new HttpFileFetcher());
        // Runs after appContext is set, because it reads the installed version through it.
        checkVersionUpgrade();
        isSecureEnv = AppUtils.isDebuggable(getAppContext());
        // The registry is given a factory, so each create call yields a new ExternalIntentHandler.
        WebViewListenerRegistry.getInstance().register(new WebViewListenerRegistry.ListenerCreator() {
            @Override
            public WebEventListener create() {
                return new ExternalIntentHandler();
            }
        });
    }

    /**
     * Compares the version code last stored in ReactBundleSetting with the installed one. Any
     * difference, upgrade or downgrade, moves current into old and flags a new version. Example:
     * stored 0 and installed 120 gives isNewInstall true, old 0, current 120; stored 120 and
     * installed 125 gives isNewInstall false, old 120, current 125.
     */
    private static void checkVersionUpgrade() {
        if (ReactBundleSetting.getInstance().currentVersionCode.get() != AppUtils.getVersionCode(appContext)) {
            isNewInstall = ReactBundleSetting.getInstance().currentVersionCode.get() == 0;
            ReactBundleSetting.getInstance().oldVersionCode.set(ReactBundleSetting.getInstance().currentVersionCode
                .get());
            ReactBundleSetting.getInstance().oldVersionName.set(ReactBundleSetting.getInstance().currentVersionName.get());
            ReactBundleSetting.getInstance().currentVersionCode.set(AppUtils.getVersionCode(appContext));
            ReactBundleSetting.getInstance().currentVersionName.set(AppUtils.getVersionName(appContext));
            ReactBundleSetting.getInstance().isNewVersion.set(true);
        }
    }

    /**
     * Prints the stack trace, then, if a tracker is set, sends an app_exception event with the
     * class name, location, message and stack; failures while building or sending it are
     * swallowed, so tracking raises nothing to the caller.
     */
    public static void reportException(Throwable t, String type) {
        if (t == null) {
            return;
        }
        t.printStackTrace();
        if (analytics != null) {
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("exception_type", t.getClass().getSimpleName());
                data.put("exception_location", type);
                data.put("exception_message", t.getMessage());
                data.put("exception_stack", Arrays.toString(t.getStackTrace()));
                analytics.track("app_exception", data);
            } catch (Throwable e) {
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SwipeBackActivity.ActivityStartListener getSwipeBackCallback() {
        return swipeBackCallback;
    }

    public static boolean isNewInstall() {
        return isNewInstall;
    }

    public static boolean isSecureEnv = false;
    public static boolean isSecure() {
        return isSecureEnv;
    }

   private static boolean isTestMode = false;
    public static boolean isTestMode() {
        return isTestMode;
    }

    private static boolean isDebugMode = false;
    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static void setSwipeBackCallback(SwipeBackActivity.ActivityStartListener swipeBackCallback) {
        AppGlobals.swipeBackCallback = swipeBackCallback;
    }

    public static void setHttpLogEnabled(boolean httpLogEnabled) {
        HttpClient.setCustomTlsEnabled(httpLogEnabled);
    }

    public static void setTestMode(boolean b) {
        isTestMode = b;
    }

    public static void setDebugMode(boolean b) {
        isDebugMode = b;
    }

    public static void setAnalytics(AnalyticsTracker analytics) {
        AppGlobals.analytics = analytics;
    }
}
