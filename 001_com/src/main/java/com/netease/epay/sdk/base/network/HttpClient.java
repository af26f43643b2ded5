/*
 * Sends JSON API requests through one lazily built, shared OkHttp client and routes every outcome
 * to a single global IParseCallback. Each startRequest overload wraps the URL and params in an
 * EpayNetRequest; processRequest runs the request interceptors and may show loading, and doRequest
 * builds the HTTP request with extra headers and enqueues it with a RequestCallback, which decodes
 * bodies through gsonConvert. The client is built once, so the verifier and interceptors
 * configured through the static setters count only if set before the first request.
 * sendSilentRequest uses the same client but reports straight to a SilentCallback, without
 * interceptors, loading or the parse callback.
 */
package com.netease.epay.sdk.base.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.epay.okhttp3.Call;
import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.Interceptor;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Protocol;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.netcookie.JavaNetCookieJar;
import com.netease.epay.sdk.base.network.netpreintercepter.RequestInterceptorManager;
import com.netease.epay.sdk.base.network.security.SecurityChannelUtil;
import com.netease.epay.sdk.base.npm.NpmObserver;
import com.netease.epay.sdk.base.speed.SpeedManager;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;

import epay.npm.AppLogger;
import epay.npm.NpmSwitch;
import epay.npm.GuidePageLayoutListener;
import epay.npm.GuideQueue;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import org.json.JSONObject;

import tls.DefaultHostnameVerifier;

public class HttpClient {
    /**
     * Loading modes passed as loadingType: processRequest shows loading for any value >=
     * LOADING_SHOW, and on finish LOADING_SHOW dismisses it through dismissLoading while
     * LOADING_SHOW_MISS_RN uses dismissRightNow; LOADING_NO shows and dismisses nothing.
     */
    public static final int LOADING_NO = 0;
    public static final int LOADING_SHOW = 1;
    public static final int LOADING_SHOW_MISS_RN = 2;
    /**
     * Same header name that RequestCallback reads from each response to fill serverRequestId.
     */
    public static final String SERVER_REQUEST_ID = "X-Epay-RequestId";

    /**
     * Global handler for every decoded response and failure from ResponseDelivery, FailureDelivery
     * and notifyFailure; while it is null, callers get only onResponseArrived and nothing else.
     */
    static IParseCallback parseCallback;

    /**
     * Built by buildUserAgent on first need; it stays empty while no context or base agent is
     * available, and the build is then tried again on every request.
     */
    private static String userAgent;

    /**
     * Created and registered as an npm observer the first time npm monitoring starts;
     * isHighSpeedNetwork reports false until then.
     */
    private static AppLogger highSpeedMonitor;

    /**
     * Created and installed into the builder when the shared client is built, then started later
     * by initClient once NpmSwitch allows it.
     */
    private static GuideQueue npmManager;

    /**
     * Read only when the shared client is first built; when null, DefaultHostnameVerifier is used
     * instead.
     */
    private static HostnameVerifier hostnameVerifier;

    private static Interceptor sentryInterceptor;

    private static Interceptor mockInterceptor;

    public static boolean isCallbackNull() {
        return parseCallback == null;
    }

    /**
     * 启动请求
     *
     * @param url          接口地址
     * @param params       要发送的参数
     * @param isToast      是否展示 loading
     */
    public static <T> void startRequest(@NonNull String url, @NonNull JSONObject params,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback, boolean isToast) {
        // isToast true maps to LOADING_SHOW and false to LOADING_NO.
        startRequest(url, params, include, activity, callback, isToast ? LOADING_SHOW : LOADING_NO);
    }

    public static <T> void startRequest(@NonNull String url, @NonNull JSONObject params,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback, int loadingType) {
        EpayNetRequest request = new EpayNetRequest(url, include, params, null);
        processRequest(request, activity, callback, loadingType);
    }

    // extra 未被使用，loadingType 决定 loading 展示方式
    public static <T> void startRequest(@NonNull String url, @NonNull JSONObject params,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback, int extra, int loadingType) {
        EpayNetRequest request = new EpayNetRequest(url, include, params, null);
        processRequest(request, activity, callback, loadingType);
    }

    public static <T> void startRequest(@NonNull String url, @NonNull JSONObject params,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback) {
        // Defaults to showing loading.
        startRequest(url, params, include, activity, callback, true);
    }

    public static <T> void startRequest(@NonNull String url, @NonNull IParamsCallback paramsCallback,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback) {
        startRequest(url, paramsCallback, include, activity, callback, LOADING_SHOW);
    }

    public static <T> void startRequest(@NonNull String url, @NonNull IParamsCallback paramsCallback,
                                        boolean include, FragmentActivity activity,
                                        @NonNull INetCallback<T> callback, int loadingType) {
        // Params come from paramsCallback, so reqParams is null and processRequest hands the
        // interceptors an empty JSON object.
        EpayNetRequest request = new EpayNetRequest(url, include, null, paramsCallback);
        processRequest(request, activity, callback, loadingType);
    }

    /**
     * Interceptors get a fresh totalRequestParams object filled from request.reqParams, not
     * reqParams itself; what they put there reaches the sent request only when it carries
     * hasInterceptorPendingParams and reqParams is non-null. Loading is shown only after the
     * interceptors succeed, and an interceptor failure is delivered on the UI thread through
     * notifyFailure.
     */
    private static void processRequest(final EpayNetRequest request, final FragmentActivity activity, final INetCallback callback, final int loadingType) {
        JSONObject totalRequestParams = new JSONObject();
        JSONObject requestBody = request.reqParams;
        if (requestBody != null) {
            LogicUtil.jsonPutAll(totalRequestParams, requestBody);
        }
        final JSONObject finalParams = totalRequestParams;

        RequestInterceptorManager.getInstance().processInterceptors(request.url, totalRequestParams, activity, new RequestInterceptorManager.ProcessCallback(callback) {
            @Override
            public void onProcessSuccess() {
                // True for both LOADING_SHOW and LOADING_SHOW_MISS_RN.
                if (loadingType >= LOADING_SHOW) {
                    // start loading
                    LoadingHandler.getInstance().showLoading(activity, request.url);
                }
                // 拦截器追加的参数合并回请求参数
                if (finalParams.optBoolean("hasInterceptorPendingParams")) {
                    if (request != null && request.reqParams != null) {
                        LogicUtil.jsonPutAll(request.reqParams, finalParams);
                    }
                }
                doRequest(request, activity, callback, loadingType);
            }

            @Override
            public void onProcessFailure(String code, String msg) {
                // Same dismiss choice as dismissLoadingAndCheckNull, keyed on the loading mode.
                if (loadingType == LOADING_SHOW) {
                    LoadingHandler.getInstance().dismissLoading(activity);
                } else if (loadingType == LOADING_SHOW_MISS_RN) {
                    LoadingHandler.getInstance().dismissRightNow(activity);
                }
                // Posted to the UI thread, like the success and network-failure deliveries.
                UIDispatcher.runOnUiThread(null, () -> notifyFailure(callback, code, msg, activity));
            }
        });
    }

    /**
     * Failure path used before any HTTP call exists, so the parse callback gets a null request,
     * null params and a null exception; callback must be non-null because onResponseArrived is
     * called on it directly.
     */
    private static void notifyFailure(INetCallback callback, String code, String msg, FragmentActivity activity) {
        callback.onResponseArrived();
        NewBaseResponse response = new NewBaseResponse(code, msg);
        if (HttpClient.parseCallback != null) {
            parseCallback.parseFailure(activity, response, null, null, callback, null);
        }
    }

    /**
     * Enqueues the call with RequestCallback, which handles retry and delivery. An exception before
     * enqueue dismisses loading and reports a failure to the caller's callback.
     */
    private static void doRequest(final EpayNetRequest request, final FragmentActivity activity, final INetCallback callback, final int loadingType) {
        try {
            // The matching onApiLoadEnd runs in ResponseDelivery or FailureDelivery once the call
            // finishes.
            SpeedManager.getInstance().onApiLoadStart(request.url);
            // Set again on every retry, because dispatchRequest comes back through this method.
            request.sentRequestAtMillis = System.currentTimeMillis();

            Request.Builder builder = new Request.Builder();
            // The EpayNetRequest is attached as the tag, and RequestCallback.onResponse looks for
            // it to recover reqParams.
            builder.k(SdkConfig.mergeUrl(request.url))
                    .tag(request);

            // Runs on every send, so each retry gets a new random request-id value.
            addExtraHeadInfo(builder, activity);

            Application app = null;
            // app may stay null; initClient uses it when first building the client and when
            // checking NpmSwitch until npm starts.
            if (activity != null) {
                app = activity.getApplication();
            }
            // initClient is called on every send, so npm monitoring can still start on a later
            // request if NpmSwitch turns it on.
            InstanceHolder.initClient(app).newCall(builder.b()).enqueue(new RequestCallback(request, activity, callback, loadingType));
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP0147_P");
            if (loadingType == LOADING_SHOW) {
                LoadingHandler.getInstance().dismissLoading(activity);
            } else if (loadingType == LOADING_SHOW_MISS_RN) {
                LoadingHandler.getInstance().dismissRightNow(activity);
            }
            // The caller sees the same code EP0147_P that was reported, with the exception message
            // as text.
            UIDispatcher.runOnUiThread(null, () -> notifyFailure(callback, "EP0147_P", e.getMessage(), activity));
        }
    }

    // 关闭 loading，callback 为空时返回 true，调用方据此停止后续逻辑
    static boolean dismissLoadingAndCheckNull(FragmentActivity activity, INetCallback callback, int loadingType) {
        if (loadingType == LOADING_SHOW) {
            LoadingHandler.getInstance().dismissLoading(activity);
        } else if (loadingType == LOADING_SHOW_MISS_RN) {
            LoadingHandler.getInstance().dismissRightNow(activity);
        }
        if (callback == null) {
            return true;
        }
        return false;
    }

    /**
     * Lets RequestCallback resend the same request for a retry. It skips the interceptors and does
     * not show loading again.
     */
    static void dispatchRequest(final EpayNetRequest request, final FragmentActivity activity, final INetCallback callback, final int loadingType) {
        doRequest(request, activity, callback, loadingType);
    }

    /**
     * Holds the single shared client, built under a lock on HttpClient.class with a check before
     * and inside the lock.
     */
    private static class InstanceHolder {
        private static OkHttpClient client;

        /**
         * Everything read inside the lock (app, verifier, interceptors, appId) is fixed once the
         * first call builds the client; later changes to those static fields do not reach it. The
         * npm check after the lock runs on every call.
         */
        private static OkHttpClient initClient(Application app) {
            if (client == null) {
                synchronized (HttpClient.class) {
                    if (client == null) {
                        RequestInterceptorManager.getInstance().init(app);
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .d(10, TimeUnit.SECONDS)
                                .l(40, TimeUnit.SECONDS)
                                .j(40, TimeUnit.SECONDS);

                        // The optional interceptors and UrlSuffixInterceptor are passed to the
                        // builder in this order: sentry, mock, then UrlSuffixInterceptor.
                        if (HttpClient.sentryInterceptor != null) {
                            builder.a(HttpClient.sentryInterceptor);
                        }

                        if (HttpClient.mockInterceptor != null) {
                            builder.a(HttpClient.mockInterceptor);
                        }

                        builder.a(new UrlSuffixInterceptor());

                        // A verifier configured before the first request takes the place of
                        // DefaultHostnameVerifier.
                        if (HttpClient.hostnameVerifier != null) {
                            builder.hostnameVerifier(HttpClient.hostnameVerifier);
                        } else {
                            builder.hostnameVerifier(DefaultHostnameVerifier.INSTANCE);
                        }
                        // For an appId equal to one fixed value or containing "cbg", the builder
                        // is given a protocol list holding only HTTP_1_1.
                        if (!TextUtils.isEmpty(BaseData.appId)
                                && ("com.netease.gl".equals(BaseData.appId) || BaseData.appId.contains("cbg"))) {
                            builder.i(Arrays.asList(Protocol.HTTP_1_1));
                        }
                        builder.e(new JavaNetCookieJar());

                        Interceptor securityInterceptor = SecurityChannelUtil.securityChannelInterceptor(app);
                        if (securityInterceptor != null) {
                            builder.b(securityInterceptor);
                        }

                        // The npm manager is installed into the builder before the client is
                        // built; its listener reports each JSON payload it receives as an
                        // sdkOkhttpNpm event at level 1.
                        npmManager = new GuideQueue();
                        npmManager.install(builder, new GuidePageLayoutListener() {
                            @Override
                            public void onData(String jsonData) {
                                // 上报 npm 数据
                                SWBuilder swBuilder = new SWBuilder();
                                swBuilder.action("sdkOkhttpNpm").errorDes(jsonData);
                                swBuilder.setLevel(1);
                                PacManHelper.eat(swBuilder.build());
                            }
                        });

                        client = builder.c();
                    }
                }
            }

            // Outside the lock: npm is started only while isStarted reports false and NpmSwitch is
            // enabled for app, and highSpeedMonitor is created and registered only on that first
            // start.
            if (npmManager != null && !npmManager.isStarted()) {
                if (shouldEnableNpm(app)) {
                    npmManager.start();
                    if (highSpeedMonitor == null) {
                        highSpeedMonitor = new AppLogger();
                        registerNpmObserver(highSpeedMonitor);
                    }
                }
            }

            return client;
        }
    }

    private static boolean shouldEnableNpm(Context context) {
        NpmSwitch npmSwitch = NpmSwitch.getInstance();
        boolean shouldEnabled = npmSwitch.isEnabled(context);
        return shouldEnabled;
    }

    /**
     * 静默请求
     */
    public static <T> void sendSilentRequest(Activity activity, final EpayNetRequest request, @NonNull final SilentCallback<T> callback) {
        // Sends without interceptors, loading, speed timing, retry or the parse callback. Failures
        // are reported on the calling network thread, while a converted success is posted to the
        // UI thread.
        request.sentRequestAtMillis = System.currentTimeMillis();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.k(SdkConfig.mergeUrl(request.url))
                .tag(request);
        addExtraHeadInfo(requestBuilder, activity);
        Application app = null;
        if (activity != null) {
            app = activity.getApplication();
        }
        InstanceHolder.initClient(app).newCall(requestBuilder.b()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // FC001D carries the exception message; FC001E covers a null exception.
                if (e != null) {
                    e.printStackTrace();
                    callback.onFailure("FC001D", e.getMessage());
                } else {
                    callback.onFailure("FC001E", "silent request http error");
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // On the r() branch the body passes through Base64DataConverter and the caller's
                // responseConvertor; any Throwable from conversion becomes FC001C.
                if (response != null && response.r()) {
                    String orginJsonResponse = Base64DataConverter.convert(request.url, response);
                    try {
                        final T orginT = callback.responseConvertor().convert(orginJsonResponse);
                        UIDispatcher.runOnUiThread(null, new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(orginT);
                            }
                        });
                    } catch (Throwable e) {
                        callback.onFailure("FC001C", e.getMessage());
                    }

                } else if (response != null) {
                    // The response text is taken before close() and reported as FC001B; a null
                    // response gives FC001F.
                    String desc = response.toString();
                    response.close();
                    callback.onFailure("FC001B", desc);
                } else {
                    callback.onFailure("FC001F", "silent request http error");
                }
            }

        });
    }

    /**
     * Passes name/value pairs to the builder: a new random UUID under request-id on every call,
     * the trace id and cross id only when non-empty (the cross id also needs a ControllerRouter
     * bus), and the User-Agent, built on first need and cleaned by validateHeader.
     */
    public static void addExtraHeadInfo(Request.Builder builder, Context context) {
        builder.a("request-id", UUID.randomUUID().toString());
        if (!TextUtils.isEmpty(BaseData.traceId))
            builder.a("X-EPay-Tid", BaseData.traceId);
        if (ControllerRouter.getTheBus() != null && !TextUtils.isEmpty(BaseData.getCrosId())) {
            builder.a("X-CrosId", BaseData.getCrosId());
        }
        if (TextUtils.isEmpty(userAgent)) {
            buildUserAgent(context);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            builder.a("User-Agent", validateHeader(userAgent));
        }
    }

    /**
     * Returns null or empty input unchanged; otherwise copies it char by char, putting '*' in
     * place of each char isControlChar flags. Example: "a\tb\nc" becomes "a\tb*c". If copying
     * throws, the part built so far is returned.
     */
    public static String validateHeader(String headerValue) {
        if (TextUtils.isEmpty(headerValue)) {
            return headerValue;
        }

        StringBuilder newValue = new StringBuilder();

        try {
            appendSanitized(headerValue, newValue);
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP0151");
        }

        return newValue.toString();
    }

    /**
     * Starts from the WebView default user agent, falling back to the http.agent system property
     * if that throws, then appends package name, an optional dark_mode token, app version name and
     * code, and SDK version tokens. userAgent is assigned only after every append succeeds, so an
     * exception leaves it empty and the build runs again on the next request.
     */
    private static void buildUserAgent(Context context) {
        StringBuilder uaSb = new StringBuilder();
        try {
            uaSb.append(WebSettings.getDefaultUserAgent(context));
        } catch (Exception ex) {
            uaSb.append(System.getProperty("http.agent"));
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(uaSb)) { // 基础 ua 获取失败，不再加参数
            return;
        }
        if (context == null) { // 没有 context 时不再加参数
            return;
        }
        try {
            uaSb.append(" ").append("epayAppId").append("/").append(context.getPackageName());
            if (LightDarkSupport.isDarkMode(context)) {
                uaSb.append(" ").append("dark_mode");
            }
            uaSb.append(" ").append("epayAppVersion").append("/").append(AppUtils.getAppVersionName(context))
                    .append(" ").append("epayAppVersionCode").append("/").append(AppUtils.getAppVersionCode(context))
                    .append(" ").append("epaySdkVersion").append("/").append("android7.13.4")
                    .append(" ").append("epaySdkVersionCode").append("/").append(12562);
            userAgent = uaSb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是否为控制字符（制表符除外）
    private static boolean isControlChar(char c) {
        // && binds tighter than ||, so this flags 0 to 31 except tab, plus every char from 127 up,
        // which also covers all non-ASCII letters.
        return c <= '\u001f' && c != '\t' || c >= 127;
    }

    private static void appendSanitized(String header, StringBuilder newValue) {
        for (int i = 0, lengthValue = header.length(); i < lengthValue; i++) {
            char r = header.charAt(i);
            if (isControlChar(r)) {
                newValue.append('*');
            } else {
                newValue.append(r);
            }
        }
    }

    /**
     * Decodes the body via Base64DataConverter into a NewBaseResponse, applies its suggestAttach
     * and eventTrackingMap to BaseData, then fills result.result from the first source that
     * applies: callback.onBodyJson, targetResponseClass, or the callback class's first generic
     * type argument. A null callback returns null. Exceptions after the body is read become an
     * IOException whose message starts with FC0004.
     */
    @Keep
    public static <T> NewBaseResponse gsonConvert(String request, Response response, @NonNull INetCallback<T> callback) throws IOException {
        if (callback == null) {
            return null;
        }
        Type genType;
        String jsonResponse = Base64DataConverter.convert(request, response);
        try {
            Gson gson = SdkGson.getGson();
            NewBaseResponse result = gson.getAdapter(NewBaseResponse.class).fromJson(jsonResponse);
            applySuggestAttach(result);
            recordEventTracking(jsonResponse, request);
            T rlt = callback.onBodyJson(jsonResponse);
            if (rlt != null) {
                result.result = rlt;
            } else {
                Class target = callback.targetResponseClass();
                if (target != null) {
                    result.result = gson.getAdapter(target).fromJson(jsonResponse);
                } else {
                    // The type argument is looked for on the superclass first, as for a subclass
                    // of a generic base like Base<Foo>, then on the first interface, as for new
                    // INetCallback<Foo>(){}, which gives Foo.
                    Type mReadType = callback.getClass().getGenericSuperclass();
                    if (!(mReadType instanceof ParameterizedType) && callback.getClass().getGenericInterfaces().length >= 1) {
                        //适配interface 场景
                        mReadType = callback.getClass().getGenericInterfaces()[0];
                    }
                    if (mReadType instanceof ParameterizedType && ((ParameterizedType) mReadType).getActualTypeArguments().length >= 1) {
                        genType = ((ParameterizedType) mReadType).getActualTypeArguments()[0];
                    } else {
                        // With no type argument found, result.result stays unset and the response
                        // is returned without a typed payload.
                        genType = null;
                    }
                    if (genType != null) {
                        result.result = gson.getAdapter(TypeToken.get(genType)).fromJson(jsonResponse);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP0150");
            // RequestCallback.onFailure looks for this FC0004 prefix to choose its code and allow
            // a retry.
            throw new IOException("FC0004:" + request + ":" + jsonResponse, e);
        }
    }

    /**
     * The cleanup flag is applied first, so a response carrying both the flag and a new
     * suggestAttach ends with the new value; an empty suggestAttach leaves the stored value as it
     * was.
     */
    private static void applySuggestAttach(NewBaseResponse response) {
        if (response == null) return;

        if (response.cleanupSuggestAttach) {
            BaseData.suggestAttach = null;
        }

        if (!TextUtils.isEmpty(response.suggestAttach)) {
            BaseData.suggestAttach = response.suggestAttach;
        }
    }

    /**
     * org.json optString returns a nested object's JSON text, so an object value is parsed again
     * here into a map. BaseData.eventTrackingMap is replaced only by a non-empty map, and any
     * error is uploaded with the URL and full response rather than thrown, so tracking never fails
     * the request.
     */
    private static void recordEventTracking(String jsonResponse, String request) {
        try {
            JSONObject rootObj = new JSONObject(jsonResponse);
            String eventTracking = rootObj.optString("eventTrackingMap");
            if (TextUtils.isEmpty(eventTracking)) return;
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Gson gson = SdkGson.getGson();
            Map<String, Object> eventTrackingMap = gson.fromJson(eventTracking, type);
            if (eventTrackingMap != null && !eventTrackingMap.isEmpty()) {
                BaseData.eventTrackingMap = eventTrackingMap;
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("url:").append(request).append(",")
                    .append("jsonResponse:").append(jsonResponse);
            ExceptionUtil.uploadSentry("EP1959", builder.toString());
        }
    }

    public static void cancelAll() {
        // Goes through initClient, so calling this before any request builds the client with a
        // null Application.
        InstanceHolder.initClient(null).i().a();
    }

    @Deprecated
    public static void configureHostnameVerifier(Context context, HostnameVerifier hostnameVerifier) {
        // Ignored unless AppUtils.isEpayApp accepts the context.
        if (!AppUtils.isEpayApp(context)) {
            // only support in epay_app
            return;
        }
        HttpClient.hostnameVerifier = hostnameVerifier;
    }

    public static void configMockInterceptor(Context context, Interceptor interceptor) {
    }

    @Deprecated
    public static void configSentryPerformanceInterceptor(Context context, Interceptor interceptor) {
        // Ignored unless AppUtils.isEpayApp accepts the context, and read only when the shared
        // client is first built.
        if (!AppUtils.isEpayApp(context)) {
            // only support in epay_app
            return;
        }
        HttpClient.sentryInterceptor = interceptor;
    }

    /**
     * Replaces the handler only when none is set or the new one has a different class, so a second
     * instance of the same class is ignored; the argument must be non-null once a handler exists,
     * since its class is compared.
     */
    public static void setParseCallback(IParseCallback nhttpParseCallback) {
        if (HttpClient.parseCallback == null) {
            HttpClient.parseCallback = nhttpParseCallback;
        } else if (HttpClient.parseCallback.getClass() != nhttpParseCallback.getClass()) {
            HttpClient.parseCallback = nhttpParseCallback;
        }
    }

    public static void registerNpmObserver(NpmObserver observer) {
        // Does nothing until initClient has created npmManager; observers passed earlier are not
        // remembered.
        if (npmManager != null) {
            npmManager.addObserver(observer);
        }
    }

    public static void unRegisterNpmObserver(NpmObserver observer) {
        if (npmManager != null) {
            npmManager.removeObserver(observer);
        }
    }

    /**
     * 检测网络环境是否支持高速网络
     */
    public static boolean isHighSpeedNetwork() {
        // Stays false until npm monitoring has started and created highSpeedMonitor.
        if (highSpeedMonitor == null) {
            return false;
        } else {
            return highSpeedMonitor.isHighSpeed();
        }
    }
}
