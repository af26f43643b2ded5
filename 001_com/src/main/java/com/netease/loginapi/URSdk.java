package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.func.NFunc3;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.urs.URSInstance;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the login SDK: keeps one config (and URS instance, where one is started) per product,
 * and hands out the API a login call runs through.
 */
public class URSdk {
    public static final Map<String, URSInstance> instanceMap = new ConcurrentHashMap<>();
    private static final Map<String, NEConfig> configs = new ConcurrentHashMap<>();
    private static final List<URSErrorHandler> globalErrorHandlers = new CopyOnWriteArrayList<>();
    private static volatile String lastProduct;
    static Context appContext;

    private URSdk() {
    }

    /**
     * Creates the SDK of the config's product. A product created before is created again with
     * HOT mode. With postToMain the callbacks run on the main thread, after this returns.
     */
    public static void createAPIAsync(Context context, boolean postToMain, NEConfig config,
                                      NFunc1<SDKLaunchMode> onCreated,
                                      NFunc3<SDKLaunchMode, String, Exception> onFailed) {
        appContext = context.getApplicationContext();
        final String product = config.getProduct();
        final SDKLaunchMode mode = configs.containsKey(product == null ? "" : product) ? SDKLaunchMode.HOT : SDKLaunchMode.COLD;
        Runnable run = () -> {
            if (TextUtils.isEmpty(product)) {
                if (onFailed != null) {
                    onFailed.call(mode, "无法创建SDK[product为空]", new SDKInitException("product"));
                }
                return;
            }
            configs.put(product, config);
            lastProduct = product;
            URSInstance instance = instanceMap.get(product);
            if (instance != null) {
                config.setDavinciInstance(instance);
            }
            if (onCreated != null) {
                onCreated.call(mode);
            }
        };
        if (postToMain) {
            new Handler(Looper.getMainLooper()).post(run);
        } else {
            run.run();
        }
    }

    public static NEConfig getConfig(String product) {
        return product == null ? null : configs.get(product);
    }

    public static URSInstance getURSInstance(String product) {
        return product == null ? null : instanceMap.get(product);
    }

    public static NELoginAPI attach(String product, URSAPICallback callback) {
        return new NELoginAPI(product, callback);
    }

    /** Runs under the product created last. */
    public static NELoginAPI attach(URSAPICallback callback) {
        return new NELoginAPI(lastProduct, callback);
    }

    public static URSAPIBuilder customize(String product, URSAPICallback callback) {
        return new URSAPIBuilder(product, callback);
    }

    public static void addGlobalErrorHandler(URSErrorHandler handler) {
        globalErrorHandlers.add(handler);
    }

    /** True when a global handler registered for the error's type took it. */
    static boolean handleGlobally(Context context, URSAPI api, int errorType, int code, int subCode, String message, Object custom) {
        for (URSErrorHandler handler : globalErrorHandlers) {
            if ((handler.getErrorType() & errorType) != 0
                    && handler.handle(context, api, errorType, code, subCode, message, custom)) {
                return true;
            }
        }
        return false;
    }
}
