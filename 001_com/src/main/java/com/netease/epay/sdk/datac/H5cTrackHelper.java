/*
 * Builds diagnostic tracking events for H5C flows. Each public track method first applies its own
 * skip rule. It then sets an action name and level 1 on a new SWBuilder, builds a Watch, writes
 * string fields into the watch's main pairs map and passes the watch to PacManHelper.eat. Route
 * data comes from the shared BaseData.h5cRoutes list and the filter config from BaseData.sCfgData;
 * both are read at call time and never changed here. Every build-and-send step is wrapped in a
 * catch of Throwable that only logs the message, so a tracking failure never reaches the caller.
 */
package com.netease.epay.sdk.datac;

import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.DemoteCfgData;
import com.netease.epay.sdk.base.model.H5cRoute;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * H5C 诊断埋点辅助类
 */
public final class H5cTrackHelper {

    private static final String TAG = "H5cTrackHelper";

    /** 噪音业务，过滤掉. */
    private static final List<String> NOISE_CONTROLLERS = Arrays.asList(
            "register",
            "h5c"
    );

    /**
     * Each constant is the action name of one event type, set on the builder by the matching track
     * method.
     */
    public static final String ACTION_BIZ_ENTER = "NEPH5CBizEnterAction";
    public static final String ACTION_BUSINESS_RESULT = "NEPH5CBusinessResultAction";
    public static final String ACTION_CONTAINER_APPEAR = "NEPH5CContainerAppearAction";
    public static final String ACTION_ROUTE_HIT = "NEPH5cRouteHitAction";

    /**
     * 根据 h5c 场景值，在已拉取的 h5cRoutes 中查找命中结果
     *
     * @param h5cScene h5c 场景值
     * @return 命中时返回 hitResult，未命中返回 0
     */
    public static int findHitResult(String h5cScene) {
        // A null or empty scene and routes not yet fetched both yield 0, the same value as a miss,
        // so callers cannot tell these cases apart.
        if (TextUtils.isEmpty(h5cScene) || BaseData.h5cRoutes == null) {
            return 0;
        }

        // Linear scan where the first route whose scene equals the argument wins, so with routes
        // [pay→2, pay→5] and scene "pay" the result is 2; routes with a null scene never match
        // because equals is called on the argument.
        for (H5cRoute h5cRoute : BaseData.h5cRoutes) {
            if (h5cScene.equals(h5cRoute.scene)) {
                return h5cRoute.hitResult;
            }
        }

        return 0;
    }

    /**
     * Gives 0 instead of failing when routes have not been fetched; used for the h5cRouteCount
     * field.
     */
    private static int getH5cRouteCount() {
        return null == BaseData.h5cRoutes ? 0 : BaseData.h5cRoutes.size();
    }

    /**
     * 判断是否过滤该业务跳转埋点
     *
     * @param businessType 业务类型
     */
    private static boolean shouldFilter(String businessType) {
        // A null or empty business type is always dropped.
        if (TextUtils.isEmpty(businessType)) {
            return true;
        }
        // 1. 写死的噪音过滤
        if (NOISE_CONTROLLERS.contains(businessType)) {
            return true;
        }

        // 2. 云端配置的黑名单过滤
        DemoteCfgData cfgData = BaseData.sCfgData;
        // The blacklist applies only when config, filter config and list are all non-null; if any
        // link is missing, no extra filtering happens.
        if (cfgData != null
            && cfgData.h5cTrackFilterConfig != null
            && cfgData.h5cTrackFilterConfig.blackList != null) {
            return cfgData.h5cTrackFilterConfig.blackList.contains(businessType);
        }
        return false;
    }

    /**
     * 记录业务进入
     */
    public static void trackBizEnter(String businessType, String h5cScene,
                                     boolean isH5cConfigHit, boolean isFirstPush) {
        // Only trackBizEnter applies shouldFilter; the other track methods send regardless of
        // business type.
        if (shouldFilter(businessType)) {
            return;
        }
        try {
            SWBuilder builder = new SWBuilder();
            builder.action(ACTION_BIZ_ENTER);
            // Stores level 1 in the builder's interceptParams under a fixed key, see
            // SWBuilder.setLevel.
            builder.setLevel(1);
            // build() already adds screen, SDK-level, emulator and CPU fields to the same map, so
            // a same-named put below would overwrite them.
            Watch watch = builder.build();
            Map<String, String> logs = watch.getMainPairs();
            // emptyIfNull keeps every value non-null, and booleans and ints are sent in string
            // form such as "true" or "3".
            logs.put("businessType", emptyIfNull(businessType));
            logs.put("h5cScene", emptyIfNull(h5cScene));
            logs.put("isH5cConfigHit", String.valueOf(isH5cConfigHit));
            logs.put("h5cRouteCount", String.valueOf(getH5cRouteCount()));
            logs.put("isFirstPush", String.valueOf(isFirstPush));
            PacManHelper.eat(watch);
        } catch (Throwable t) {
            LogUtil.e(TAG, "trackBizEnter error: %s", t.getMessage());
        }
    }

    /**
     * Reports a business outcome with no skip rule, so it is sent for any input.
     */
    public static void trackBusinessResult(boolean isSuccess, String code, String msg,
                                           boolean shouldExit,
                                           String h5cScene, int hitResult, String h5Url) {
        try {
            SWBuilder builder = new SWBuilder();
            builder.action(ACTION_BUSINESS_RESULT);
            builder.setLevel(1);
            Watch watch = builder.build();
            Map<String, String> logs = watch.getMainPairs();
            logs.put("isSuccess", String.valueOf(isSuccess));
            logs.put("code", emptyIfNull(code));
            logs.put("msg", emptyIfNull(msg));
            logs.put("shouldExit", String.valueOf(shouldExit));
            logs.put("h5cScene", emptyIfNull(h5cScene));
            // Any positive hitResult becomes 1 and zero or negative becomes 0, e.g. 2 gives "1"
            // and -1 gives "0".
            logs.put("hitResult", String.valueOf(hitResult > 0 ? 1 : 0));
            logs.put("h5Url", emptyIfNull(h5Url));
            PacManHelper.eat(watch);
        } catch (Throwable t) {
            LogUtil.e(TAG, "trackBusinessResult error: %s", t.getMessage());
        }
    }

    /**
     * 记录容器页面切换
     */
    public static void trackContainerAppear(String h5cScene, String url, boolean isFirstController) {
        // No skip rule applies, and a null scene or url is recorded as an empty string.
        try {
            SWBuilder builder = new SWBuilder();
            builder.action(ACTION_CONTAINER_APPEAR);
            builder.setLevel(1);
            Watch watch = builder.build();
            Map<String, String> logs = watch.getMainPairs();
            logs.put("h5cScene", emptyIfNull(h5cScene));
            logs.put("url", emptyIfNull(url));
            logs.put("isFirstController", String.valueOf(isFirstController));
            PacManHelper.eat(watch);
        } catch (Throwable t) {
            LogUtil.e(TAG, "trackContainerAppear error: %s", t.getMessage());
        }
    }

    /**
     * 记录路由命中情况
     *
     * @param controllerName 控制器名
     * @param scene          h5c 场景值
     * @param hitResult      命中结果
     * @param isOpen         是否打开
     * @param h5Url          跳转的 h5 地址
     * @param degradeReason  降级原因
     */
    public static void trackRouteHit(String controllerName, String scene,
                                     int hitResult, boolean isOpen,
                                     String h5Url, String degradeReason) {
        // 场景值为空时不打点
        if (TextUtils.isEmpty(scene) ) {
            return;
        }
        try {
            SWBuilder builder = new SWBuilder();
            builder.action(ACTION_ROUTE_HIT);
            builder.setLevel(1);
            Watch watch = builder.build();
            Map<String, String> logs = watch.getMainPairs();
            logs.put("controllerName", emptyIfNull(controllerName));
            logs.put("scene", emptyIfNull(scene));
            // Same positive-to-1 reduction as trackBusinessResult.
            logs.put("hitResult", String.valueOf(hitResult > 0 ? 1 : 0));
            logs.put("isOpen", String.valueOf(isOpen));
            logs.put("h5Url", emptyIfNull(h5Url));
            // The count is read when the event is sent, so it reflects the route list at that
            // moment, not when hitResult was computed.
            logs.put("h5cRouteCount", String.valueOf(getH5cRouteCount()));
            logs.put("degradeReason", emptyIfNull(degradeReason));
            PacManHelper.eat(watch);
        } catch (Throwable t) {
            LogUtil.e(TAG, "trackRouteHit error: %s", t.getMessage());
        }
    }

    /**
     * Keeps map values non-null so every key appears in the event.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    private H5cTrackHelper() {
        // 工具类，禁止实例化
    }
}
