/*
 * Routes a string key to a controller class named in a manifest, builds it by reflection, keeps it
 * on a stack and tears it down when its callback reports a result. Before a native controller is
 * built, a listed key may be redirected to the "h5c" controller when a URL mapping yields a URL,
 * and "face" to "faceH5" when the face SDK can't be used; both redirects re-enter route.
 * initCtrlManifest must run first, or every route fails with FC0008. ControllerCallback.sendResult
 * calls removeController with the key route stored, which destroys the controller and pops it.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.DemoteCfgData;
import com.netease.epay.sdk.base.speed.SpeedManager;
import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.base.ui.IPageWithoutUI;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.datac.DataPointCaches;
import com.netease.epay.sdk.datac.H5cTrackHelper;
import com.netease.epay.sdk.h5c.AbsWebTurbo;
import com.netease.epay.sdk.h5c.ControllerUrlMapping;
import com.netease.epay.sdk.h5c.ControllerUrlMappingFactory;
import com.netease.epay.sdk.h5c.WebTurboConfig;
import com.netease.epay.sdk.h5c.turbo.H5CWebTurbo;
import com.tencent.ocr.sdk.common.OcrSDKKit;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ControllerRouter {

    /**
     * Holds the latest controller per key; an older controller started under the same key is kept
     * in the newer one's preSameTypeCtrl and put back here when the newer one is removed.
     */
    private static HashMap<String, BaseController> controllers = new HashMap<>(16, 0.75f);
    /**
     * Start order of live controllers; the last entry is the top controller used by getTopCtrl,
     * getTopBus and getTheBus.
     */
    private static ArrayList<BaseController> controllerList = new ArrayList<>();

    /**
     * Simple class name of every controller ever cached, including those containing
     * DeviceRegister; only clearAllControllers empties it.
     */
    private static List<String> controllerSteps = new CopyOnWriteArrayList<>();

    /**
     * Name last written to the DataPointCaches step string, so a removal does not append the same
     * top controller twice in a row.
     */
    private static String lastStep;

    /**
     * Maps a key to a fully qualified class name; it is set by initCtrlManifest, and a null map or
     * a missing entry makes route fail.
     */
    private static Map<String, String> ctrl_manifest;

    /**
     * Keys for which route first asks a URL mapping whether to open an H5 page instead; "h5c" is
     * not listed, so the redirected nested route is not intercepted again.
     */
    private static final List<String> H5C_INTERCEPT_CONTROLLERS = new ArrayList<String>() {{
        add("card");
        add("dw");
        add("pay");
        add("setPasswdFreePayLimit");
        add("setPasswdFreePaySequence");
        add("passwdFreePayUpgrade");
        add("risk");
        add("universalPay");
        add("resetPwd");
        add("verifySms");
        add("verifyPwd");
        add("finger");
        add("verifySms");
        add("otherpay");
        add("h5onlinebank");
        add("abroadPay");
    }};

    /**
     * Order matters: the H5 check runs before the manifest lookup, so an intercepted key needs no
     * manifest entry of its own; the bus is inserted before the face check, so a redirect to
     * faceH5 carries it; the controller is cached before start. Failures are reported through
     * dealError, not thrown.
     */
    public static synchronized void route(@NonNull String controllerKey, @NonNull Context context, JSONObject data, ControllerCallback callback) {
        if (context instanceof IPageWithoutUI) {
            IPageWithoutUI page = (IPageWithoutUI) context;
            String action = page.getControllerAction();
            if (TextUtils.equals("passwdFreePay", action)) {
                if (!"passwdFreePayUpgrade".equals(controllerKey) && context instanceof CommonEntranceActivity) {
                    // 无密流程的页面先设置好通用背景
                    ((CommonEntranceActivity) context).setCommonBg();
                }
            }
        }

        checkIfInitH5cWebTurbo(controllerKey, context);

        // A null data becomes an empty object, so the later optString, has and put calls need no
        // null checks.
        if (data == null) {
            data = new JSONObject();
        }

        boolean hitH5cRule = shouldInterceptByH5c(controllerKey, context, data, callback);
        String h5cScene = data.optString("h5cScene", "");
        boolean isFirstIntoSdk = controllerList.isEmpty();
        H5cTrackHelper.trackBizEnter(controllerKey, h5cScene, hitH5cRule, isFirstIntoSdk);
        if (hitH5cRule) {
            return;
        }

        // Only a direct "h5c" route from a caller is tracked here; a redirected one carries
        // h5c_hitResult and was already tracked inside shouldInterceptByH5c.
        trackDirectH5cRoute(controllerKey, data);

        String controller;
        if (ctrl_manifest != null) {
            controller = ctrl_manifest.get(controllerKey);
        } else {
            controller = null;
        }

        // Covers an unset manifest, a missing key and an empty class name alike.
        if (TextUtils.isEmpty(controller)) {
            dealError("FC0008", "找不到key对应的controller", callback);
            return;
        }

        // The key lets the callback's sendResult remove this controller later; on a face redirect
        // the nested route sets it again to "faceH5" once that manifest entry is found.
        if (callback != null) {
            callback.setKey(controllerKey);
        }

        // A new controller inherits the top controller's bus, or BaseData's when none is live,
        // unless the caller supplied one.
        if (!data.has("customDataBus")) {
            LogicUtil.jsonPut(data, "customDataBus", getTopBus());
        }

        if (shouldIntercept(controllerKey, context, data, callback)) {
            return;
        }

        BaseController ctrl;
        try {
            @SuppressWarnings("unchecked")
            Class<BaseController> clazz = (Class<BaseController>) Class.forName(controller);
            // Each controller class needs a public constructor taking (JSONObject,
            // ControllerCallback); getConstructor finds only public ones and otherwise throws into
            // the generic catch below.
            ctrl = clazz.getConstructor(JSONObject.class, ControllerCallback.class).newInstance(data, callback);
            // Cached before start, so the controller is already the top one and reachable by key
            // while it starts.
            cacheCtrl(controllerKey, ctrl);
            SpeedManager.getInstance().onBizStart(controllerKey);
            LogUtil.i("start Controller：" + controller);
            ctrl.start(context);
        } catch (ClassNotFoundException e) {
            // 没有该控制器，报错
            LogUtil.d(e, "EP01E3_P");
            dealError("FC0008", "操作失败，暂不支持：" + controllerKey, callback);
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP01E4_P");
            dealError("FC0008", "操作失败:ControllerRouter:route", callback);
        }

    }

    /**
     * Returns the last-started live controller, e.g. list [A, B] gives B, or null when the list is
     * empty; it locks the same class monitor as the synchronized methods.
     */
    public static BaseController getTopCtrl() {
        BaseController topCtrl = null;
        synchronized (ControllerRouter.class) {
            if (controllerList != null && controllerList.size() > 0) {
                int size = controllerList.size();
                topCtrl = controllerList.get(size - 1);
            }
        }
        return topCtrl;
    }

    /**
     * Redirects "face" to "faceH5" when isSupportFaceSdk is false and returns true so the caller
     * stops; every other key returns false.
     */
    private static boolean shouldIntercept(
            @NonNull String controllerKey,
            @NonNull Context context,
            JSONObject data,
            ControllerCallback callback) {
        if ("face".equals(controllerKey)) {
            if (!isSupportFaceSdk()) {
                route("faceH5", context, data, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the key is listed, a mapping exists and it yields a non-empty URL;
     * data is then enriched, converted by the mapping and routed to "h5c". Any Throwable,
     * including one from the nested route, is logged and tracked and yields false, so the caller
     * goes on to the native controller.
     */
    private static boolean shouldInterceptByH5c(
            @NonNull String controllerKey,
            @NonNull Context context,
            JSONObject data,
            ControllerCallback callback) {
        String hitKey = null;
        try {
            if (!H5C_INTERCEPT_CONTROLLERS.contains(controllerKey)) {
                return false;
            }
            ControllerUrlMapping mapper = getControllerUrlMapping(controllerKey);
            if (mapper == null) {
                hitKey = data.optString("h5cScene", "");
                // With no mapping, the h5cScene from data is tracked as the hit key.
                H5cTrackHelper.trackRouteHit(controllerKey, hitKey, 0, false, "", "mapperNull");
                return false;
            }

            mapper.attachContext(context);
            String h5cUrl = mapper.getH5cUrl(data);
            hitKey = mapper.getUrlMappingKey();
            if (TextUtils.isEmpty(h5cUrl)) {
                H5cTrackHelper.trackRouteHit(controllerKey, hitKey, 0, false, "", "h5cUrlEmpty");
                return false;
            }

            // These keys go into data before convert, so the mapping sees the original key, the
            // URL and itself.
            LogicUtil.jsonPut(data, "originController", controllerKey);
            LogicUtil.jsonPut(data, "h5cUrl", h5cUrl);
            LogicUtil.jsonPut(data, "controller_url_mapper", mapper);
            JSONObject h5cData = mapper.convert(data);
            int hitResult = H5cTrackHelper.findHitResult(hitKey);
            // The presence of h5c_hitResult is what marks the nested h5c route as redirected for
            // shouldTrackDirectH5cRoute.
            LogicUtil.jsonPut(h5cData, "h5c_hitResult", hitResult);
            H5cTrackHelper.trackRouteHit(controllerKey, hitKey, hitResult, true, h5cUrl, "");
            route("h5c", context, h5cData, callback);
            return true;
        } catch (Throwable t) {
            ExceptionUtil.handleException(t, "EP01G3");
            H5cTrackHelper.trackRouteHit(controllerKey, hitKey, 0, false, "", "");
        }
        return false;
    }

    /**
     * Prefers a non-empty top-level h5cScene, then callingParam.h5cScene, and otherwise returns an
     * empty string.
     */
    private static String extractH5cScene(JSONObject data) {
        String scene = data.optString("h5cScene", "");
        if (scene.length() != 0) {
            return scene;
        }
        JSONObject param = data.optJSONObject("callingParam");
        if (param == null) {
            return scene;
        }
        return param.optString("h5cScene", "");
    }

    /**
     * True only for an "h5c" route that did not come through the redirect path, since that path
     * adds h5c_hitResult before routing.
     */
    static boolean shouldTrackDirectH5cRoute(String controllerKey, JSONObject data) {
        return "h5c".equals(controllerKey) && !data.has("h5c_hitResult");
    }

    private static void trackDirectH5cRoute(String controllerKey, JSONObject data) {
        if (!shouldTrackDirectH5cRoute(controllerKey, data)) {
            return;
        }
        H5cTrackHelper.trackRouteHit(
                controllerKey,
                extractH5cScene(data),
                1,
                true,
                data.optString("h5cUrl", ""),
                ""
        );
    }

    /**
     * A non-null ctrl is a push: its name goes to controllerSteps and, unless it contains
     * DeviceRegister, to the DataPointCaches string. A null ctrl is a pop: the new top
     * controller's name is appended only if it differs from lastStep. E.g. pushing A, pushing B
     * and removing B gives "A,B,A,"; a further removal that leaves A on top appends nothing.
     */
    private static void appendStep(BaseController ctrl) {
        String currentStep = null;
        String className = null;
        if (ctrl != null) {
            className = ctrl.getClass().getSimpleName();
            currentStep = className;
            controllerSteps.add(className);
        }
        if (currentStep != null && currentStep.contains("DeviceRegister")) {
            return;
        }
        StringBuilder steps = DataPointCaches.getControllerSteps();
        if (steps == null) steps = new StringBuilder();

        if (ctrl != null) {
            steps.append(className + ",");
            lastStep = className;
        } else {
            if (controllerList != null && controllerList.size() > 0) {
                int index = controllerList.size() - 1;
                BaseController ctrlX = controllerList.get(index);
                if (ctrlX != null) {
                    String simpleName = ctrlX.getClass().getSimpleName();
                    if (!TextUtils.equals(lastStep, simpleName)) {
                        steps.append(simpleName).append(",");
                        lastStep = simpleName;
                    }
                }
            }
        }
    }

    /**
     * Links ctrl to any controller already stored under the same key before replacing it, so
     * removeCtrl can restore that one later.
     */
    public static void cacheCtrl(String key, BaseController ctrl) {
        ctrl.preSameTypeCtrl = controllers.get(key);
        controllers.put(key, ctrl);
        controllerList.add(ctrl);
        appendStep(ctrl);
    }

    /**
     * The map holds one controller per key; e.g. with card1 then card2 started under "card",
     * removing "card" returns card2 and maps "card" to card1 again.
     */
    private static BaseController removeCtrl(String key) {
        BaseController ctrl = controllers.remove(key);
        if (ctrl != null && ctrl.preSameTypeCtrl != null) {
            controllers.put(key, ctrl.preSameTypeCtrl);
        }
        return ctrl;
    }

    /**
     * Destroys the controller mapped to key and drops that instance from the list wherever it
     * sits, not only from the top, then records the new top as a step. An unknown key destroys
     * nothing but still records the step.
     */
    public synchronized static void removeController(String key) {
        if (controllers == null || key == null) return;
        BaseController ctrl = ControllerRouter.removeCtrl(key);
        if (ctrl != null) {
            ctrl.destroy();
        }
        int index = controllerList.indexOf(ctrl);
        if (index >= 0) {
            controllerList.remove(index);
        }

        appendStep(null);
    }

    public static void appendQvhuaStep(String step) {
        StringBuilder steps = DataPointCaches.getControllerSteps();
        steps.append(step + ",");
    }

    /**
     * Destroys each controller currently in the key map, then empties the map, the list and all
     * step records.
     */
    public synchronized static void clearAllControllers() {
        Collection<BaseController> values = controllers.values();
        if (values != null) {
            for (BaseController ctrl : values) {
                ctrl.destroy();
            }
        }
        controllers.clear();
        controllerList.clear();
        DataPointCaches.clearCtrlSteps();
        lastStep = null;
        controllerSteps.clear();
    }

    @SuppressWarnings("unchecked")
    public synchronized static <T> T getController(String key) {
        return controllers == null ? null : (T) controllers.get(key);
    }

    /**
     * Falls back to BaseData's bus when no controller is live; the top controller's getBus falls
     * back the same way when it has no bus of its own.
     */
    public synchronized static CustomerDataBus getTopBus() {
        BaseController topCtrl = getTopCtrl();
        if (topCtrl != null) {
            return topCtrl.getBus();
        } else {
            return BaseData.getBus();
        }
    }

    /**
     * E.g. list [X, Y] gives "X, Y, " with a trailing separator; an empty list gives "".
     */
    public synchronized static String getCtrlChain() {
        StringBuilder sb = new StringBuilder();
        if (controllerList != null) {
            for (BaseController baseController : controllerList) {
                sb.append(baseController.getClass().getSimpleName())
                        .append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Unlike getTopBus, this returns the top controller's own bus field with no fallback, so it is
     * null when that controller got no bus or nothing is live.
     */
    public static CustomerDataBus getTheBus() {
        BaseController controller = getTopCtrl();
        return controller == null ? null : controller.bus;
    }

    public static String getControllerSteps() {
        return TextUtils.join(",", controllerSteps);
    }

    /**
     * Uses the latest controller under that key, falling back to BaseData's bus when there is
     * none.
     */
    public static CustomerDataBus getBusByCtrlKey(String controllerKey) {
        BaseController controller = getController(controllerKey);
        return null == controller ? BaseData.getBus() : controller.getBus();
    }

    public static void initCtrlManifest(Map<String, String> map) {
        ctrl_manifest = map;
    }

    /**
     * True when initCtrlManifest has not supplied a non-empty map; route then fails with FC0008
     * for every key.
     */
    public static boolean isDataLost() {
        return ctrl_manifest == null || ctrl_manifest.isEmpty();
    }


    /**
     * Probes class presence only; any load failure counts as not supported.
     */
    public static boolean supportPluginMode() {
        try {
            Class.forName("com.netease.epay.sdk.main.PluginSupport");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unused")
    public static boolean supportSwitchAccount() {
        return true;
    }

    public static ControllerUrlMapping getControllerUrlMapping(String controllerKey) {
        return ControllerUrlMappingFactory.create(controllerKey);
    }

    /**
     * Without a callback the error exits the SDK through BaseData; with one, the callback gets a
     * result whose isSuccess is derived from the code (false for FC0008) and then removes its key.
     */
    public static void dealError(String code, String msg, ControllerCallback cb) {
        if (cb == null) {
            BaseData.callExit(code, msg);
        } else {
            cb.sendResult(new ControllerResult(code, msg));
        }
    }

    /**
     * True only when the stored int is 1; the default of 1 makes an unset preference count as
     * enabled, and any read error gives false.
     */
    public static boolean isSupportCphone(Context ctx) {
        boolean canSupportCPhone = false;
        try {
            int sdkEnable = SharedPreferencesUtil.readInt(ctx, "epaysdk_local_cphone_enable_state", 1);
            if (1 == sdkEnable) {
                canSupportCPhone = true;
            }
        } catch (Exception ignore) {

        }

        return canSupportCPhone;
    }

    public static boolean isSupportBankOcr() {
        if (LogicUtil.isUnsupportedCpu()) {
            return false;
        }
        try {
            // reading the field fails when the OCR SDK is not packaged
            int result = OcrSDKKit.a_4;
        } catch (Throwable ignore) {
            return false;
        }
        return true;
    }

    /**
     * False when the config's faceDegrade rule matches, on an unsupported CPU, or when the
     * emulator info flag is "Y"; otherwise true. A null sCfgData skips the degrade check.
     */
    public static boolean isSupportFaceSdk() {
        if (BaseData.sCfgData != null && DemoteCfgData.processRuleResult(null, BaseData.sCfgData.faceDegrade)) {
            return false;
        }
        if (LogicUtil.isUnsupportedCpu()) {
            return false;
        }
        return !isEmulator();
    }

    private static boolean isEmulator() {
        return BaseData.emulatorInfo != null && "Y".equals(BaseData.emulatorInfo.hasFace);
    }

    /**
     * Does nothing once BaseData.h5cWebTurbo is set. The class is created by reflection, and any
     * Exception, such as a missing constructor, is logged and ignored, so routing continues
     * without it.
     */
    public static void newH5cWebTurbo(@NonNull Context context, WebTurboConfig config) {
        if (BaseData.h5cWebTurbo != null) {
            return;
        }

        try {
            Constructor<H5CWebTurbo> constructor = H5CWebTurbo.class.getDeclaredConstructor();
            AbsWebTurbo webTurbo = constructor.newInstance();
            BaseData.h5cWebTurbo = webTurbo;
            BaseData.h5cWebTurbo.init(context, config);
        } catch (Exception e) {
            LogUtil.i("H5CWebTurbo not found, ignore it.");
        }
    }

    private static void checkIfInitH5cWebTurbo(@NonNull String controllerKey, @NonNull Context context) {
        // 仅在 register 时启动 h5cturbo
        switch (controllerKey) {
            case "register":
                newH5cWebTurbo(context, BaseData.h5cWebTurboConfig);
                break;
        }
    }

}
