/*
 * Sets up the crash-reporting kit at startup and feeds it app context: fixed parameters, a branch
 * name, a bundle_version condition and, later, a JSON trace object in the info parameter.
 * initCrashHunter has to run first, because it initializes the shared kit before any setParam or
 * callback registration and starts hunting only at the very end. updateConditions and
 * uploadTraceInfo can be called again afterwards to refresh what the kit holds. Java crashes and
 * ANR events are also logged as app_error events through EventTracker, while reportException
 * uploads caught throwables as associated files on a pool thread.
 */
package com.netease.cbg.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.callback.NTEventOccurCallBack;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;
import com.netease.androidcrashhandler.other.NTAssociatedFile;
import com.netease.cbg.BaseApp;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.react.helper.CbgRnValuableHelper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.AppUtils;
import app.event.BaseLogEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportManager {
    /**
     * Holds the bundle version last bound as a condition, so the next updateConditions call can
     * unbind it before binding the new one; it is null until the first call.
     */
    private static String bundleVersion;
    /**
     * When this is set, each guarded method first asks ThunderUtil.canDrop about the call; if that
     * agrees, dropVoid or drop produces the outcome and the body is skipped, otherwise canTrace
     * runs and the body continues.
     */
    public static Thunder thunder;

    public static void initCrashHunter(Application application) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{application}, new Class[]{Application.class}, null,thunder,true,17412)) {
            ThunderUtil.dropVoid(new Object[]{application}, new Class[]{Application.class}, null,thunder,true,17412);
            return ;
        } else {
            ThunderUtil.canTrace(17412);
        }
        // Internal builds return here, so none of the parameters, callbacks or conditions below
        // are ever set on them.
        if (BuildType.isInternal()) {
            return;
        }
        // init has to come before every setParam and callback registration below, because they all
        // go through the same shared kit.
        NTCrashHunterKit.sharedKit().init(application);
        NTCrashHunterKit.sharedKit().setParam("project", "cbg");
        NTCrashHunterKit.sharedKit().setParam("appkey", "YOUR_CRASH_HUNTER_APP_KEY");
        // engine_version carries the version name, while res_version on the next line carries the
        // numeric version code as text, e.g. code 123 becomes "123".
        NTCrashHunterKit.sharedKit().setParam("engine_version", AppUtils.getVersionName(application));

        NTCrashHunterKit.sharedKit().setParam("res_version", AppUtils.getVersionCode(application) + "");//APP版本信息
        NTCrashHunterKit.sharedKit().setParam("uid", EquipUtil.getDeviceId());
        // info starts out as the process name; uploadTraceInfo later overwrites it with a JSON
        // object. If the package lookup fails, the trace is printed and info stays unset.
        try {
            NTCrashHunterKit.sharedKit().setParam("info", application.getPackageManager().getApplicationInfo(application.getPackageName(), 0).processName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        NTCrashHunterKit.sharedKit().setJavaCrashCallBack(new JavaCrashCallBack() {
            // Each anonymous callback has its own guard field, separate from the class-level one.
            public static Thunder thunder;

            @Override
            public void crashCallBack(Throwable throwable) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, this,thunder,false,17521)) {
                    ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, this,thunder,false,17521);
                    return ;
                } else {
                    ThunderUtil.canTrace(17521);
                }
                BaseLogEvent event = new BaseLogEvent("app_error", "app_error", true);
                event.putString("error_type", "app_crash");
                // toString gives only the class name and message, e.g.
                // "java.lang.IllegalStateException: boom", not the stack frames.
                String exceptionInfo = throwable.toString();
                if (!TextUtils.isEmpty(exceptionInfo)) {
                    event.putString("crash_stack_info", exceptionInfo);
                }
                EventTracker.getInstance().track(event);
            }
        });

        NTCrashHunterKit.sharedKit().setNTEventOccurCallBack(new NTEventOccurCallBack() {
            public static Thunder thunder;

            @Override
            public void onNTEventOccurCallBack(int eventType, String info) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(eventType), info}, new Class[]{Integer.TYPE, String.class}, this,thunder,false,17733)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(eventType), info}, new Class[]{Integer.TYPE, String.class}, this,thunder,false,17733);
                    return ;
                } else {
                    ThunderUtil.canTrace(17733);
                }
                // Only event type 6 is handled; every other eventType falls through the switch and
                // logs nothing.
                switch (eventType) {
                    // ANR 事件
                    case 6: {
                        BaseLogEvent event = new BaseLogEvent("app_error", "app_error", true);
                        event.putString("error_type", "app_anr");
                        // The stack text is added only when present, so an empty info still
                        // produces an app_anr event, just without anr_stack_info.
                        if (!TextUtils.isEmpty(info)) {
                            event.putString("anr_stack_info", info);
                        }
                        EventTracker.getInstance().track(event);
                        break;
                    }
                }
            }
        });

        // 设置打包分支和 bundle 版本
        updateConditions();

        // Hunting starts last, so that the params, callbacks, branch and condition are all in
        // place first.
        NTCrashHunterKit.sharedKit().startHuntingCrash();
    }

    /**
     * Sends the throwable's details, from EquipUtil.getExceptionInfo, as an associated file named
     * after its class; a JSONException becomes "org.json.JSONException.other". The file is posted
     * with the OTHER type, on whichever thread calls this, which is a pool thread when reached
     * through reportException.
     */
    private static void uploadOtherFile(Throwable throwable) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, null,thunder,true,17416)) {
            ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, null,thunder,true,17416);
            return ;
        } else {
            ThunderUtil.canTrace(17416);
        }
        Class<? extends Throwable> exceptionClass = throwable.getClass();
        String fileName = exceptionClass.getName() + ".other";
        NTAssociatedFile associatedFile = NTCrashHunterKit.sharedKit().
                initWithFile(fileName, EquipUtil.getExceptionInfo(throwable), null, "obfu");

        NTCrashHunterKit.sharedKit().postFile(associatedFile, null, "OTHER");
    }

    /**
     * Recomputes the branch and the bundle_version condition, and can be rerun after init to
     * refresh both values.
     */
    public static void updateConditions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null,thunder,true,17413)) {
            ThunderUtil.dropVoid(new Object[0],  null,null,thunder,true,17413);
            return ;
        } else {
            ThunderUtil.canTrace(17413);
        }
        // 设置打包分支
        String buildType = BuildType.isRelease() ? "release" : "debug";
        // The branch is the platform, then the build type, then an optional _rn suffix, e.g.
        // platform P gives "P_release_rn" in a release build with full RN on, and "P_debug" in a
        // non-release build with it off.
        String branch = ChannelConfig.getInstance().getPlatform() + "_" + buildType;
        if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
            branch = branch + "_rn";
        }
        NTCrashHunterKit.sharedKit().setBranch(branch);
        // 设置bundle版本
        if (!TextUtils.isEmpty(bundleVersion)) {
            NTCrashHunterKit.sharedKit().safelyUnbindCondition("bundle_version", bundleVersion);
        }
        // The new value is stored before it is bound, so the next call knows which one to remove.
        bundleVersion = AppUtils.getBundleVersionName();
        NTCrashHunterKit.sharedKit().safelyBindCondition("bundle_version", bundleVersion);
    }

    /**
     * Rolling buffer of recent log lines, shared across threads and guarded by locking on the list
     * itself.
     */
    private static List<String> recentLogs = new ArrayList<>();

    public static void addLog(String log) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{log}, new Class[]{String.class}, null,thunder,true,17411)) {
            ThunderUtil.dropVoid(new Object[]{log}, new Class[]{String.class}, null,thunder,true,17411);
            return ;
        } else {
            ThunderUtil.canTrace(17411);
        }
        try {
            // Holding the list's lock makes the add and the trim one step when several threads log
            // at once.
            synchronized (recentLogs) {
                recentLogs.add(log);
                // Adding an 11th entry drops the oldest, so at most 10 lines are kept, in
                // insertion order.
                if (recentLogs.size() > 10) {
                    recentLogs.remove(0);
                }
                for (int i = 0; i < recentLogs.size(); i++) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the kit's info parameter with a JSON object. trace_action, page_id and product are
     * included only when non-empty, and process is always included, e.g. page id P with an empty
     * action gives {"page_id":"P","process":...}. It reads BaseApp.sApp, so it needs that static
     * to be set. On a JSON or package lookup failure, the exception is logged and info is cleared
     * to "" rather than left at its earlier value.
     */
    public static void uploadTraceInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null,thunder,true,17414)) {
            ThunderUtil.dropVoid(new Object[0],  null,null,thunder,true,17414);
            return ;
        } else {
            ThunderUtil.canTrace(17414);
        }
        try {
            JSONObject traceContent = new JSONObject();
            CbgRnValuableHelper instance = CbgRnValuableHelper.INSTANCE;
            String traceAction = instance.getTraceAction();
            if (TextUtils.isEmpty(traceAction)) {
                traceContent.remove("trace_action");
            } else {
                traceContent.put("trace_action", traceAction);
            }
            String pageId = instance.getPageId();
            if (TextUtils.isEmpty(pageId)) {
                traceContent.remove("page_id");
            } else {
                traceContent.put("page_id", pageId);
            }
            String product = ProductSelector.getCurrentIdentifier();
            if (TextUtils.isEmpty(product)) {
                traceContent.remove("product");
            } else {
                traceContent.put("product", product);
            }
            traceContent.put("process", BaseApp.sApp.getPackageManager().getApplicationInfo(BaseApp.sApp.getPackageName(), 0).processName);
            NTCrashHunterKit.sharedKit().setParam("info", traceContent.toString());
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            LogHelper.logException(e);
            NTCrashHunterKit.sharedKit().setParam("info", "");
        }
    }

    /**
     * Prints the stack trace on the caller's thread straight away, then hands the upload to the
     * shared thread pool so it runs off the calling thread.
     */
    public static void reportException(final Throwable throwable) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, null,thunder,true,17415)) {
            ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, null,thunder,true,17415);
            return ;
        } else {
            ThunderUtil.canTrace(17415);
        }
        throwable.printStackTrace();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this,thunder,false,17516)) {
                    ThunderUtil.dropVoid(new Object[0],  null,this,thunder,false,17516);
                    return ;
                } else {
                    ThunderUtil.canTrace(17516);
                }
                // Any Throwable from the upload is caught and printed, so a failed report does not
                // escape from the pool task.
                try {
                    uploadThrowable(throwable);
                } catch (Throwable throwable1) {
                    throwable1.printStackTrace();
                }
            }
        });
    }

    /**
     * Package-private route to uploadOtherFile that does not hop to the pool.
     */
    static void uploadThrowable(Throwable throwable) {
        uploadOtherFile(throwable);
    }

}
