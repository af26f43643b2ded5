/*
 * Wraps the shared Tracker in a single lazily built helper that adds device, app and login details
 * to traced events. Creating the helper reads the device serial and version strings, initializes
 * Tracker with a TraceConfig whose URL comes from GlobalConfig, and switches posting on. Each
 * trace path merges params into a clone of the given Action: common params always, and login info
 * in every path except traceRawAction. The two-argument overloads also add explicit params or text
 * and route through trace(Action). Error tracing wraps a stack trace in an AppErrorAction and then
 * calls sendAll.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.util.Log;

import com.netease.cbg.CbgApp;
import com.netease.cbg.autotracker.config.TraceConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.tracker.Tracker;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.tracker.action.AppErrorAction;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.HashMap;
import java.util.Map;

public class TrackerHelper {
    /**
     * When set, each method first offers the call to ThunderUtil.canDrop and, if accepted, returns
     * ThunderUtil's result without running its body.
     */
    public static Thunder thunder;
    /**
     * get() hands out singleton.get(); init() below is where the helper is constructed.
     */
    private static Singleton<TrackerHelper> singleton = new Singleton<TrackerHelper>() {
        public static Thunder thunder;

        @Override
        protected TrackerHelper init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1711)) {
                return (TrackerHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1711);
            }
            return new TrackerHelper();
        }
    };

    public static TrackerHelper get() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1713)) {
            return (TrackerHelper) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1713);
        }
        return singleton.get();
    }

    private String phoneSerial;
    private String versionName;
    private String versionCode;
    /**
     * Application context from CbgApp, used for the device and version lookups and for Tracker's
     * init.
     */
    private Context context;

    private TrackerHelper() {
        context = CbgApp.getContext();
        // Any failure during setup is printed and uploaded through CrashHandlerUtil instead of
        // escaping the constructor. Fields set before the failure keep their values and later ones
        // stay null, so getCommonParams may then put null values.
        try {
            initTracker();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandlerUtil.uploadCatchedException(e);
        }
    }

    private void initTracker() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1714)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1714);
            return;
        }
        phoneSerial = CbgAppUtil.getPhoneSerial(context);
        // Version values are kept as strings because the common params map holds only strings.
        versionName = String.valueOf(AppUtil.getVersionName(context));
        versionCode = String.valueOf(AppUtil.getVersionCode(context));
        getUserInfo();
        Tracker.get().init(context, new TraceConfig(context) {
            public static Thunder thunder;

            @Override
            public String getTraceUrl() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1712)) {
                    return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1712);
                }
                // If reading the configured trace URL throws, a fixed fallback URL is used.
                try {
                    return GlobalConfig.getInstance().mString_TraceUrl.value();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "http://tracer.host.example/1.gif";
                }
            }
        });
        // This must follow Tracker's init call, since setPost works on
        // Tracker.get().getTraceConfig().
        setPost(true);
    }

    public Map<String, String> getUserInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1715)) {
            return (Map) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1715);
        }
        // A new map is built on each call, so every trace carries the login state at that moment.
        HashMap<String, String> userInfo = new HashMap<>();
        String urs = LoginInformation.getInstance().getUrs();
        String isUserLogin;
        if (LoginInformation.checkIsLogin()) {
            isUserLogin = "true";
        } else {
            isUserLogin = "false";
        }
        userInfo.put("urs", urs);
        userInfo.put("is_user_login", isUserLogin);
        return userInfo;
    }

    public void trace(Action action, Map<String, String> params) {
        if (thunder != null) {
            Class[] cs = {Action.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{action, params}, cs, this, thunder, false, 1716)) {
                ThunderUtil.dropVoid(new Object[]{action, params}, cs, this, thunder, false, 1716);
                return;
            }
        }
        // Params go onto the result of action.clone(), which trace(Action) then extends with
        // common params and login info.
        trace(action.clone().addAllParams(params));
    }

    public void trace(Action action, String text) {
        if (thunder != null) {
            Class[] cs = {Action.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{action, text}, cs, this, thunder, false, 1717)) {
                ThunderUtil.dropVoid(new Object[]{action, text}, cs, this, thunder, false, 1717);
                return;
            }
        }
        trace(action.clone().setText(text));
    }

    public void traceRawAction(Action action) {
        if (thunder != null) {
            Class[] cs = {Action.class};
            if (ThunderUtil.canDrop(new Object[]{action}, cs, this, thunder, false, 1718)) {
                ThunderUtil.dropVoid(new Object[]{action}, cs, this, thunder, false, 1718);
                return;
            }
        }
        // The debug log shows only the action's own params, before the common ones are added.
        LogHelper.d("trace", "" + action.getParams());
        // Unlike trace(Action), no login info is added here.
        Tracker.get().trace(action.clone().addAllParams(getCommonParams()));
    }

    public void trace(Action action) {
        if (thunder != null) {
            Class[] cs = {Action.class};
            if (ThunderUtil.canDrop(new Object[]{action}, cs, this, thunder, false, 1719)) {
                ThunderUtil.dropVoid(new Object[]{action}, cs, this, thunder, false, 1719);
                return;
            }
        }
        LogHelper.d("trace", "" + action.getParams());
        Tracker.get().trace(action.clone().addAllParams(getCommonParams()).addAllParams(getUserInfo
                ()));
    }

    public Map<String, String> getCommonParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1720)) {
            return (Map) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1720);
        }
        Map<String, String> commonParamsMap = new HashMap<>();
        commonParamsMap.put("version", versionName);
        commonParamsMap.put("version_code", versionCode);
        // Time is read from Tracker on each call, so it reflects when the event was traced.
        commonParamsMap.put("time", Tracker.get().getCurTimeString());
        commonParamsMap.put("fingerprint", phoneSerial);
        commonParamsMap.put("client_type", "android");
        commonParamsMap.put("app_type", AppType.getInstance().getName());
        // Without a current product the value is an empty string, so the key is always present.
        commonParamsMap.put("product", ProductFactory.getCurrent() != null ? ProductFactory
                .getCurrent().getIdentifier() : "");
        commonParamsMap.put("os_version", String.valueOf(AppUtil.getSystemVersion()));
        commonParamsMap.put("model", AppUtil.getDeviceType());
        commonParamsMap.put("channel", "official");
        commonParamsMap.put("origin_channel", DefaultSetting.getInstance().mString_OriginChannel
                .value());
        commonParamsMap.put("static_version", StaticFileManager.getInstance().getStaticVersion());
        // game_channel is the one key added only for channel apps.
        if (AppType.getInstance().isChannelApp())
            commonParamsMap.put("game_channel", AppType.getInstance().getGameChannel());
        return commonParamsMap;
    }

    public void traceException(Throwable thr) {
        if (thunder != null) {
            Class[] cs = {Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{thr}, cs, this, thunder, false, 1721)) {
                ThunderUtil.dropVoid(new Object[]{thr}, cs, this, thunder, false, 1721);
                return;
            }
        }
        // The full stack trace text from Log.getStackTraceString is sent under the key
        // app_exception.
        traceAppError("app_exception", Log.getStackTraceString(thr));
    }

    public void traceAppError(String key, String infoWithStack) {
        if (thunder != null) {
            Class[] cs = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, infoWithStack}, cs, this, thunder, false, 1722)) {
                ThunderUtil.dropVoid(new Object[]{key, infoWithStack}, cs, this, thunder, false, 1722);
                return;
            }
        }
        trace(new AppErrorAction(key, infoWithStack));
        // Each error trace is followed by a call to Tracker's sendAll, instead of waiting for a
        // separate sendAll call.
        sendAll();
    }

    public void sendAll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1723)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1723);
            return;
        }
        Tracker.get().sendAll();
    }

    public void setPost(boolean post) {
        if (thunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(post)}, cs, this, thunder, false, 1724)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(post)}, cs, this, thunder, false, 1724);
                return;
            }
        }
        // Sets the post flag on the TraceConfig held by Tracker, not on this helper.
        Tracker.get().getTraceConfig().setPost(post);
    }
}
