/*
 * Wraps the shared NewVersionChecker with this app's setup. The first getInstance call creates the
 * single helper through the Singleton holder, and its constructor runs configure once. configure
 * installs an error callback that reports to TrackerHelper, sets LoadingActivity as the launcher
 * activity, and builds the upgrade URL from the common request params plus a channel. checkUpgrade
 * then delegates to NewVersionChecker, but on a test server it rebuilds the URL first. Each method
 * can instead be routed through ThunderUtil when its static thunder field is set and canDrop
 * agrees.
 */
package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.upgrade.NewVersionChecker;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class NewVersionCheckerHelper {

    /**
     * Creates the helper lazily on the first get(). This init override is the only place here that
     * calls the private constructor.
     */
    private static Singleton<NewVersionCheckerHelper> instanceHolder = new Singleton<NewVersionCheckerHelper>() {
        public static Thunder thunder;

        @Override
        protected NewVersionCheckerHelper init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1568)) {
                    return (NewVersionCheckerHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1568);
                }
            }
            return new NewVersionCheckerHelper();
        }
    };

    public static NewVersionCheckerHelper getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1570)) {
                return (NewVersionCheckerHelper) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1570);
            }
        }
        return instanceHolder.get();
    }

    private NewVersionCheckerHelper() {
        // Configuration runs once per instance. The URL built here stays in place unless
        // checkUpgrade replaces it on a test server.
        configure();
    }

    private void configure() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1571)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1571);
                return;
            }
        }
        NewVersionChecker.getInstance().setErrorCallback(new NewVersionChecker.ErrorCallback() {
            public static Thunder thunder;

            @Override
            public void onError(String title, String msg) {
                if (thunder != null) {
                    Class[] clsArr = new Class[]{String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{title, msg}, clsArr, this, thunder, false, 1569)) {
                        ThunderUtil.dropVoid(new Object[]{title, msg}, clsArr, this, thunder, false, 1569);
                        return;
                    }
                }
                TrackerHelper.get().traceAppError(title, msg);
            }

            // Exceptions reported by the checker are dropped; only onError results reach the
            // tracker.
            @Override
            public void onException(Exception exp) {
            }
        });
        NewVersionChecker.getInstance().setLauncherActivity(LoadingActivity.class);
        // The common params are copied so that adding "channel" leaves
        // CbgHttpRequest.commonParams unchanged.
        Map<String, String> urlParams = new HashMap<String, String>(CbgHttpRequest.commonParams);
        // The check URL is read from GlobalConfig once, when the helper is built.
        String checkUrl = GlobalConfig.getInstance().getCheckAndroidUpdateUrl();
        // channel is added after the copy is made, so it overwrites any channel already present in
        // the common params. appendUrlParams then combines checkUrl with all of these entries.
        urlParams.put("channel", "ANDNETEASE");
        NewVersionChecker.getInstance().setUpgradeUrl(StringUtil.appendUrlParams(checkUrl, urlParams));
    }

    public void checkUpgrade(Activity activity, boolean showToast) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Activity.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, new Boolean(showToast)}, clsArr, this, thunder, false, 1572)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Boolean(showToast)}, clsArr, this, thunder, false, 1572);
                return;
            }
        }
        // On a test server, every call rebuilds the URL from the android_check_update path of
        // mRootHttp. It uses the same copy-then-add-channel steps and replaces the URL set in
        // configure.
        if (GlobalConfig.getInstance().mBoolean_isTestServer.isTrue()) {
            Map<String, String> urlParams = new HashMap<String, String>(CbgHttpRequest.commonParams);
            String checkUrl = GlobalConfig.getInstance().mRootHttp.getHttpUrl("android_check_update");
            urlParams.put("channel", "ANDNETEASE");
            NewVersionChecker.getInstance().setUpgradeUrl(StringUtil.appendUrlParams(checkUrl, urlParams));
        }
        // showToast is passed through unchanged.
        NewVersionChecker.getInstance().checkUpgrade(activity, showToast);
    }

    public static Thunder thunder;
}
