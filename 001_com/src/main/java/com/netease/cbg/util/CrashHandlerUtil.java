/*
 * Configures the crash reporter from AndroidCrashHandler and reports caught exceptions through it.
 * initAppdump fills the reporter's default post entity with the project, app key, client version
 * with build suffix, device serial and start time, then starts crash handling.
 * uploadCatchedException posts an exception's text as an OTHER error on a pool thread, building
 * the request from that default entity. Uploads therefore carry those params only after
 * initAppdump has run. setUserScene keeps the most recent scene strings in a synchronized list.
 */
package com.netease.cbg.util;

import android.app.Application;
import android.text.TextUtils;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.androidcrashhandler.MyCrashCallBack;
import com.netease.androidcrashhandler.MyNetworkUtils;
import com.netease.androidcrashhandler.MyPostEntity;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CrashHandlerUtil {

    /**
     * Holds at most ten scenes: adding an eleventh removes the oldest at index 0. Access is
     * guarded by synchronizing on the list itself.
     */
    private static List<String> userScenes = new ArrayList<>();

    public static void setUserScene(String scene) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{scene}, cs, null, thunder, true, 3090)) {
                ThunderUtil.dropVoid(new Object[]{scene}, cs, null, thunder, true, 3090);
                return;
            }
        }
        try {
            synchronized (userScenes) {
                userScenes.add(scene);
                if (userScenes.size() > 10) {
                    userScenes.remove(0);
                }
                for (int i = 0; i < userScenes.size(); i++) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAppdump(final Application application) {
        if (thunder != null) {
            Class[] cs = {Application.class};
            if (ThunderUtil.canDrop(new Object[]{application}, cs, null, thunder, true, 3091)) {
                ThunderUtil.dropVoid(new Object[]{application}, cs, null, thunder, true, 3091);
                return;
            }
        }
        AndroidCrashHandler instance = AndroidCrashHandler.getInstance();
        MyNetworkUtils networkUtils = instance.getNetworkUtils();
        MyPostEntity defaultPostEntity = networkUtils.getDefaultPostEntity();
        instance.setCallBack(new MyCrashCallBack() {
            public static Thunder thunder;

            @Override
            public void crashCallBack() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3088)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3088);
                    return;
                }
                AndroidCrashHandler.getInstance().getCrashIdentity();
            }
        });

        String cbg_appdump_apikey = "YOUR_APPDUMP_APP_KEY";
                defaultPostEntity.setParam("project", "cbg");
                defaultPostEntity.setParam("appkey", cbg_appdump_apikey);
                // The client version is the versionName plus "_" and the suffix. Name V with
                // version code 120 gives "V_beta_120" on beta and "V_debug" on other non-release
                // builds. Release gives plain "V", since an empty suffix gets no underscore.
                String build_suffix = getBuildSuffix(application);
                if (!TextUtils.isEmpty(build_suffix)) {
                    build_suffix = "_" + build_suffix;
                }
                defaultPostEntity.setParam("client_v", AppUtil.getVersionName(application) + build_suffix);
                defaultPostEntity.setParam("uid", CbgAppUtil.getPhoneSerial(application));
                defaultPostEntity.setParam("cbg_app_init_time", TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // All params are set before crash handling starts, so every report sent afterwards carries
        // them.
        instance.startCrashHandle(application);
    }

    /**
     * Beta is checked before release, so a beta build gets "beta_" plus its version code even if
     * isRelease would also hold.
     */
    private static String getBuildSuffix(Application application) {
        if (thunder != null) {
            Class[] cs = {Application.class};
            if (ThunderUtil.canDrop(new Object[]{application}, cs, null, thunder, true, 3092)) {
                return (String) ThunderUtil.drop(new Object[]{application}, cs, null, thunder, true, 3092);
            }
        }
        if (BuildCheck.isBeta()) {
            return String.format("beta_%s", AppUtil.getVersionCode(application));
        } else if (!BuildCheck.isRelease()) {
            return "debug";
        } else {
            return "";
        }
    }

    /**
     * Returns at once. The exception is formatted by AndroidCrashHandler and uploaded on a
     * TaskThreaPool thread, so the network post stays off the caller's thread.
     */
    public static void uploadCatchedException(final Throwable e) {
        if (thunder != null) {
            Class[] cs = {Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{e}, cs, null, thunder, true, 3093)) {
                ThunderUtil.dropVoid(new Object[]{e}, cs, null, thunder, true, 3093);
                return;
            }
        }
        TaskThreaPool.get().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3089)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3089);
                    return;
                }
                uploadOtherError("", "" + AndroidCrashHandler.getInstance().getExceptionInfo(e));

            }
        });
    }

    /**
     * Params are set on a new MyPostEntity built from the default, not on the default entity
     * itself. The message is attached as a text/plain file named tag + ".other".
     * uploadCatchedException passes an empty tag, so its file is ".other" and no identify param is
     * set.
     */
    private static void uploadOtherError(String tag, String msg) {
        if (thunder != null) {
            Class[] cs = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tag, msg}, cs, null, thunder, true, 3094)) {
                ThunderUtil.dropVoid(new Object[]{tag, msg}, cs, null, thunder, true, 3094);
                return;
            }
        }
        MyNetworkUtils networkUtils = AndroidCrashHandler.getInstance().getNetworkUtils();
        MyPostEntity postRequestInfo = new MyPostEntity(networkUtils.getDefaultPostEntity());
        if (!TextUtils.isEmpty(tag)) { //用以区分类型
            postRequestInfo.setParam("identify", tag);
        }
        postRequestInfo.setParam("error_type", "OTHER");
        postRequestInfo.setFile(msg, tag + ".other", "text/plain");
        networkUtils.postOtherError(postRequestInfo);
    }
    /**
     * Hook checked by each method in this class; while it is null, every method runs its own body.
     */
    public static Thunder thunder;
}
