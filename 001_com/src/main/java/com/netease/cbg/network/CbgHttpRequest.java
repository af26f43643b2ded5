/*
 * Builds, signs and sends the app's HTTP requests and routes their results back to a
 * BaseHttpCallback. A request gathers device parameters shared by every request, per-session
 * tracking ids and the caller's own parameters, then executeRequest picks the final method and
 * URL, adds login, trace and signature headers, builds any body and hands a JsonRequest to
 * HttpClient. Setters such as setProduct, setParamsProvider, setJsonBody and putBodyParams change
 * instance state that executeRequest reads, so they take effect only when called before execute or
 * run. The anonymous JsonRequest reports start, finish, response, failure and cancel into a
 * RequestEvent log entry and on to the callback. getUrl and postUrl adapt the older
 * CbgAsyncHttpResponseHandler through HandlerCallback.
 */
package com.netease.cbg.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.SecurityCrypto;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.group.OfflineFunctionConfigGroup;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.collect.CollectVersionHelper;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.ErrorMessageUtil;
import com.netease.cbg.util.FormParamsHelper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.HttpDns;
import com.netease.cbgbase.net.request.HttpRequest;
import com.netease.cbgbase.net.request.JsonRequest;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import app.tracking.RequestEvent;
import app.response.action.BaseResponseHandler;
import app.response.action.ResponseActionHandler;
import dranera.MainThreadErrorCatcher;
import com.netease.cbgbase.net.HttpUtil;

import io.jaegertracing.internal.JaegerSpan;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import io.opentracing.propagation.Format;
import io.opentracing.propagation.TextMapAdapter;
import io.opentracing.util.GlobalTracer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is mutable and can be sent more than once: every executeRequest builds a fresh
 * JsonRequest and a fresh RequestEvent log entry from the current fields. Nearly every method
 * opens with the same guard: when thunderHook is set and ThunderUtil.canDrop agrees, the method
 * returns what ThunderUtil.drop or dropVoid gives instead of running its own body. Each guarded
 * method passes a different numeric constant to these calls.
 */
public class CbgHttpRequest {
    /**
     * Static, so one hook value governs the guard in every instance. The anonymous JsonRequest and
     * Runnable classes below declare their own separate hook fields.
     */
    public static Thunder thunderHook;
    /** The server's status for a session that has timed out (ErrorInfo.isSessionTimeout). */
    public static final int RESPONSE_SESSION_TIME_OUT = 2;
    /**
     * Filled once, when the class first loads, and copied into each new instance's sessionParams.
     * Later changes, such as refreshAppVersion, reach only requests constructed afterwards.
     */
    public static Map<String, String> commonParams = new HashMap<>();

    static {
        // The static block needs CbgApp.getContext() to return a usable context by the time this
        // class is first touched, or the device and package lookups below cannot run.
        final Context context = CbgApp.getContext();
        commonParams.put("device_id", EquipUtil.getDeviceIdLegacy(context));
        commonParams.put("platform", "android");
        commonParams.put("client_type", "android");
        commonParams.put("app_version", AppUtils.getVersionNameCompat(context));
        commonParams.put("app_version_code", String.valueOf(AppUtils.getVersionCode(context)));
        commonParams.put("device_name", AppUtils.getDeviceModelCompat());
        commonParams.put("os_name", AppUtils.getProductName());
        commonParams.put("os_version", AppUtils.getOsVersion());
        commonParams.put("os_version_code", AppUtils.getSdkVersion());
        commonParams.put("package_name", context.getPackageName());
        commonParams.put("app_type", ChannelConfig.getInstance().getPlatform());
        commonParams.put("device_brand", EquipUtil.getDeviceBrand());
        // Evaluated once at class load, so "1" or "0" here does not follow later changes in the
        // collect page setting for the rest of the process.
        commonParams.put("collect_page_version", CollectVersionHelper.INSTANCE.isNewCollectV2(ProductContext.getDefaultFactory()) ? "1" : "0");
    }

    /**
     * Shared by all instances: incremented in each JsonRequest's onStart and decremented in its
     * onFinish, so getRequestCount gives the number of requests started but not yet finished.
     * AtomicInteger keeps these updates consistent whichever threads run the callbacks.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);
    private static boolean debugEnabled;

    static {
        debugEnabled = LogHelper.d;
    }

    private Context context;
    private String url;
    private JsonRequest httpRequest;
    private HttpClient.Method method;
    private RequestEvent logEntry;
    /**
     * Starts as a copy of commonParams and then gains the tracking ids and the interceptor's
     * channel parameters. It is merged into extraParams, and buildUrl also uses it alone as the
     * query of a POST that is not a form post.
     */
    private HashMap<String, String> sessionParams = new HashMap<>(commonParams);
    /**
     * The full parameter set that executeRequest sends, as query string or as form fields.
     * putParam, putAllParams and removeParam edit only this map.
     */
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Used only when building a POST body: sent as JSON when jsonBody is set, otherwise each value
     * must be a String.
     */
    private HashMap<String, Object> bodyParams = new HashMap<>();
    private BaseHttpCallback callback;
    /**
     * true makes executeRequest hand the request to HttpClient.enqueue; false makes it call
     * HttpClient.execute instead.
     */
    private boolean useMainClient = true;
    private String product;
    private BaseResponseHandler requestInterceptor;
    /**
     * Selects HttpClient.getNoRetryClient() over HttpClient.getDefault(), in both the enqueue and
     * the execute path.
     */
    private boolean useAltClient;
    private ParamsProvider paramsProvider;
    private boolean jsonBody;
    /**
     * Replaced by a new Throwable at the start of every executeRequest and never thrown; it only
     * records the call stack of the latest send for getCreationStack.
     */
    private Throwable creationStack;
    /**
     * Only a sampled span is used: addTraceHeaders injects its context into the request headers.
     */
    private JaegerSpan traceSpan;

    /**
     * Short form with no context and GET. A null context can later be filled from the callback's
     * context in executeRequest.
     */
    public CbgHttpRequest(String url, Map<String, String> para,
            BaseHttpCallback callback) {
        this(null, url, HttpClient.Method.GET, para, callback);
    }

    /**
     * The order matters: the interceptor must exist before it appends channel parameters, and the
     * session parameters must be complete before they are merged over the caller's map.
     * setCallback comes last so the callback is linked to a fully built request.
     */
    public CbgHttpRequest(Context context, String url, HttpClient.Method method,
            Map<String, String> para, BaseHttpCallback callback) {
        this.context = context;
        // product is still null here, so createRequestInterceptor sets it to the default product
        // key and builds the interceptor for that key. A later setProduct changes the
        // interceptor's channel, but the channel parameters already appended below are not
        // recomputed.
        this.requestInterceptor = createRequestInterceptor();
        this.url = url;
        this.method = method;

        addSessionParams();
        requestInterceptor.appendChannelParams(sessionParams);

        if (para != null && para.size() > 0) {
            extraParams.putAll(para);
        }
        // Copies the caller's app_version into sessionParams before the merge below, so the
        // caller's value is kept. Without this step the shared app_version would overwrite it.
        mergeAppVersion(sessionParams, para);
        // Session values win on any key clash. Example: if the caller passes device_id "x", the
        // shared device_id replaces it; app_version survives only because of the merge above.
        extraParams.putAll(sessionParams);
        setCallback(callback);
    }

    /**
     * Updates only the static map, so requests already constructed keep the app_version they
     * copied when they were created.
     */
    public static void refreshAppVersion() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunderHook, true, 21788)) {
                ThunderUtil.dropVoid(new Object[0], null, null, thunderHook, true, 21788);
                return;
            }
        }
        ThunderUtil.canTrace(21788);
        commonParams.put("app_version", AppUtils.getVersionNameCompat(CbgApp.getContext()));
    }

    /**
     * session_id and external_origin are added only when non-empty. page_session_id is added
     * whenever it is non-null, so an empty string is still sent.
     */
    private void addSessionParams() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21803)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21803);
                return;
            }
        }
        ThunderUtil.canTrace(21803);
        if (!TextUtils.isEmpty(EventTracker.getInstance().getSessionId())) {
            sessionParams.put("session_id", EventTracker.getInstance().getSessionId());
        }
        if (!TextUtils.isEmpty(EventTracker.getInstance().getSource())) {
            sessionParams.put("external_origin", EventTracker.getInstance().getSource());
        }
        if (EventTracker.getInstance().getPageSessionId(null) != null) {
            sessionParams.put("page_session_id", EventTracker.getInstance().getPageSessionId(null));
        }
    }

    /**
     * Login headers first, then trace headers. addTraceHeaders writes into logEntry, so this must
     * run after executeRequest has created the log entry.
     */
    private void addHeaders(JsonRequest request) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21805)) {
                ThunderUtil.dropVoid(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21805);
                return;
            }
        }
        ThunderUtil.canTrace(21805);
        addLoginHeaders(request);
        addTraceHeaders(request);
    }

    /**
     * Does nothing unless the useLoginIdRound switch is on. Each header is added only when its
     * value is non-empty; the role header carries LoginInformation.getChannel().
     */
    private void addLoginHeaders(JsonRequest request) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21807)) {
                ThunderUtil.dropVoid(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21807);
                return;
            }
        }
        ThunderUtil.canTrace(21807);
        if (!GlobalManualCenterConfig.getInstance().useLoginIdRound.isEnabled()) {
            return;
        }
        String originUrlHash = LoginInformation.getInstance().getUrsLoginId();
        String roleHash = LoginInformation.getInstance().getChannel();
        if (!TextUtils.isEmpty(originUrlHash)) {
            request.addHeader("X-CBG-URS-LOGIN-ID", originUrlHash);
        }
        if (!TextUtils.isEmpty(roleHash)) {
            request.addHeader("X-CBG-ROLE-LOGIN-ID", roleHash);
        }
    }

    /**
     * The signed string is the encoded path, then "?" and the encoded query if there is one, then
     * the POST body text, then the server time and a random UUID salt. Example: a GET to /a/b?x=1
     * at server time 12345 signs "/a/b?x=1" + "12345" + salt. The MD5 of that string goes through
     * SecurityCrypto.encryptToServer, and the result, the salt and the timestamp are sent as three
     * cbg-auth headers.
     */
    private void signRequest(JsonRequest request, String url, RequestBody requestBody) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{request, url, requestBody}, new Class[]{JsonRequest.class, String.class, RequestBody.class}, this, thunderHook, false, 21804)) {
                ThunderUtil.dropVoid(new Object[]{request, url, requestBody}, new Class[]{JsonRequest.class, String.class, RequestBody.class}, this, thunderHook, false, 21804);
                return;
            }
        }
        ThunderUtil.canTrace(21804);
        // 签名逻辑
        String singData = null;
        try {
            Uri uri = Uri.parse(url);
            String rawString = uri.getEncodedPath();
            // With no path nothing is signed and no cbg-auth headers are added; the request still
            // goes out.
            if (TextUtils.isEmpty(rawString)) {
                return;
            }

            if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
                rawString += "?" + uri.getEncodedQuery();
            }

            // Reads the very RequestBody already attached by executeRequest, so the signature
            // covers the exact bytes sent. The bytes become text with the platform default
            // charset.
            if (method == HttpClient.Method.POST && requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                buffer.buffer().copyTo(stream);
                String body_value = new String(stream.toByteArray());
                rawString += body_value;
            }

            String timestamp;
            String salt = UUID.randomUUID().toString();
            Map<String, String> headers = new HashMap<>();
            // Uses the server time from the default HttpClient rather than the device clock, so
            // the timestamp header and the signed string carry the same number.
            long timestampLong = HttpClient.getDefault().getServerTime();
            rawString += timestampLong + salt;
            singData = SecurityCrypto.encryptToServer(CbgApp.getContext(), Md5Utils.md5String(rawString));
            timestamp = timestampLong + "";
            headers.put("cbg-auth-salt", salt);
            headers.put("cbg-auth-timestamp", timestamp);
            headers.put("cbg-auth-sign", singData);
            request.addHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
            EventTracker.getInstance().trackException("sdk_sign_error", "sdk_sign_error" + singData);
            EventTracker.getInstance().trackAppException(e);
        }
    }

    /**
     * When the sampled span's injected keys include cbg-trace-id, the span's trace id becomes the
     * request id and is also logged as trace_id. Otherwise a random UUID is used. Either way the
     * id is sent as cbg-request-id and logged as request_id, which needs logEntry to exist
     * already.
     */
    private void addTraceHeaders(JsonRequest request) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21806)) {
                ThunderUtil.dropVoid(new Object[]{request}, new Class[]{JsonRequest.class}, this, thunderHook, false, 21806);
                return;
            }
        }
        ThunderUtil.canTrace(21806);
        boolean hasTraceHeader = false;
        String requestId = "";
        if (traceSpan != null && traceSpan.context().isSampled()) {
            HashMap<String, String> map = new HashMap<>();
            GlobalTracer.get().inject(traceSpan.context(), Format.Builtin.HTTP_HEADERS, new TextMapAdapter(map));
            for (String key : map.keySet()) {
                request.addHeader(key, map.get(key));
                if (key.equals("cbg-trace-id")) {
                    requestId = traceSpan.context().getTraceId();
                    hasTraceHeader = true;
                }
            }
        }
        if (!hasTraceHeader) {
            requestId = UUID.randomUUID().toString();
        } else {
            logEntry.putString("trace_id", requestId);
        }
        request.addHeader("cbg-request-id", requestId);
        logEntry.putString("request_id", requestId);
    }

    /**
     * Builds the JsonRequest whose overrides feed the logging and the callback. They read the
     * outer fields callback, logEntry and context when each event fires, not when the request is
     * built. So if executeRequest runs again, events from an earlier request touch the newer log
     * entry.
     */
    private JsonRequest createRequest(final String requestUrl) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{requestUrl}, new Class[]{String.class}, this, thunderHook, false, 21809)) {
                return (JsonRequest) ThunderUtil.drop(new Object[]{requestUrl}, new Class[]{String.class}, this, thunderHook, false, 21809);
            }
        }
        ThunderUtil.canTrace(21809);
        return new JsonRequest(requestUrl) {
            public static Thunder thunderHook;

            @Override
            public void onException(final Throwable e) {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[]{e}, new Class[]{Throwable.class}, this, thunderHook, false, 21753)) {
                        ThunderUtil.dropVoid(new Object[]{e}, new Class[]{Throwable.class}, this, thunderHook, false, 21753);
                        return;
                    }
                }
                ThunderUtil.canTrace(21753);
                super.onException(e);
                HttpDns.getInstance().recordError();
                reportError(requestUrl, e);
                // Without a callback the failure is only logged.
                if (callback == null) {
                    return;
                }
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public static Thunder thunderHook;

                    @Override
                    public void run() {
                        if (thunderHook != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21759)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21759);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(21759);
                        callback.dispatchFail(ApiResponse.fromError(2, e));
                        callback.dispatchFinish();
                    }
                });
            }

            @Override
            public void onCancel() {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21754)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21754);
                        return;
                    }
                }
                ThunderUtil.canTrace(21754);

                logEntry.reportError(4, "Error with cancel.");

                if (callback == null) {
                    return;
                }
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public static Thunder thunderHook;

                    @Override
                    public void run() {
                        if (thunderHook != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21780)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21780);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(21780);
                        callback.dispatchFinish();
                    }
                });
            }

            @Override
            protected void onStart() {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21756)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21756);
                        return;
                    }
                }
                ThunderUtil.canTrace(21756);
                requestCounter.incrementAndGet();
                super.onStart();
            }

            @Override
            protected void onFinish() {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21755)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21755);
                        return;
                    }
                }
                ThunderUtil.canTrace(21755);
                requestCounter.decrementAndGet();
                super.onFinish();
                logEntry.addPageInfo(context);
                logEntry.putString("duration", getDuration() + "");
            }

            @Override
            public void onResponse(final JSONObject json) {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 21752)) {
                        ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 21752);
                        return;
                    }
                }
                ThunderUtil.canTrace(21752);
                LogHelper.h("CbgHttpRequest", "response=" + json.toString());
                if (callback != null && callback.ignoreStatusCodeCheck()) {
                    try {
                        json.put("status_code", "OK");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                ApiResponse.normalizeStatus(json, product);
                JsonBundleUtils.removeNullsInObject(json);
                logEntry.handleResponse(CbgHttpRequest.this, json);

                if (callback == null) {
                    return;
                }
                // When the callback does not ask for the UI thread, dispatchJSONResponse runs on
                // whatever thread delivered onResponse. Otherwise it is posted to the main
                // handler.
                if (!callback.dispatchJSONResponseInUIThread()) {
                    callback.dispatchJSONResponse(json);
                } else {
                    ThreadUtils.getMainHandler().post(() -> dispatchResponse(json));
                }
            }

            private void dispatchResponse(JSONObject json) {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 21758)) {
                        ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 21758);
                        return;
                    }
                }
                ThunderUtil.canTrace(21758);
                callback.dispatchJSONResponse(json);
            }

            @Nullable
            @Override
            protected Map<String, Object> getExtraUploadArgs() {
                if (thunderHook != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21757)) {
                        return (Map<String, Object>) ThunderUtil.drop(new Object[0], null, this, thunderHook, false, 21757);
                    }
                }
                ThunderUtil.canTrace(21757);
                return logEntry.getParams();
            }

            @Override
            protected boolean isAutoUploadRequestArgs() {
                return false;
            }
        };
    }

    /**
     * Static and shared: counts requests from every instance that have started and not yet
     * finished.
     */
    public static int getRequestCount() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunderHook, true, 21813)) {
                return (int) ThunderUtil.drop(new Object[0], null, null, thunderHook, true, 21813);
            }
        }
        ThunderUtil.canTrace(21813);
        return requestCounter.get();
    }

    /**
     * Records the host IPs cached by HttpDns for this URL. A BadHttpCodeException is logged as
     * error type 3 with its HTTP code and content; any other throwable as type 1 with its
     * exception info. Failures in this logging are swallowed so onException can still reach the
     * callback.
     */
    private void reportError(String requestUrl, Throwable e) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{requestUrl, e}, new Class[]{String.class, Throwable.class}, this, thunderHook, false, 21808)) {
                ThunderUtil.dropVoid(new Object[]{requestUrl, e}, new Class[]{String.class, Throwable.class}, this, thunderHook, false, 21808);
                return;
            }
        }
        ThunderUtil.canTrace(21808);
        try {
            String cachedIps = HttpDns.getInstance().getCachedInfo(requestUrl);
            logEntry.putString("host_ip", cachedIps);
            if (e instanceof HttpRequest.BadHttpCodeException) {
                HttpRequest.BadHttpCodeException cause = (HttpRequest.BadHttpCodeException) e;
                logEntry.putString("http_code", cause.httpCode + "");
                logEntry.reportError(3, cause.content);
            } else {
                logEntry.reportError(1, EquipUtil.getExceptionInfo(e));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the key from extraParams only. sessionParams keep it, so a session key can still
     * appear on the URL of a POST that is not a form post. A null key is ignored.
     */
    public void removeParam(String key) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunderHook, false, 21796)) {
                ThunderUtil.dropVoid(new Object[]{key}, new Class[]{String.class}, this, thunderHook, false, 21796);
                return;
            }
        }
        ThunderUtil.canTrace(21796);
        if (key != null) {
            extraParams.remove(key);
        }
    }

    /**
     * A first send: the callback is told isRetry false.
     */
    public void execute() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21800)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21800);
                return;
            }
        }
        ThunderUtil.canTrace(21800);
        executeRequest(false);
    }

    /** Runs the request again (CbgAsyncHttpResponseHandler.runAgain). */
    public void run() {
        executeRequest(true);
    }

    // The older screens' calls (ConfigAsyncHttp): the handler gets the result, the errors as
    // ErrorInfo with the server's raw status, and this request to run again.
    public static void getUrl(String url, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        send(url, HttpClient.Method.GET, params, handler);
    }

    public static void postUrl(String url, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        send(url, HttpClient.Method.POST, params, handler);
    }

    /** The older handler form of setCallback: the handler gets this request's result and errors. */
    public void setResponseHandler(CbgAsyncHttpResponseHandler handler) {
        setCallback(new HandlerCallback(handler));
        handler.setCbgHttpRequest(this);
    }

    /**
     * Links the handler to the request before execute, so the link exists before any callback
     * event can reach the handler.
     */
    private static void send(String url, HttpClient.Method method, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        CbgHttpRequest request = new CbgHttpRequest(handler.getContext(), url, method, params, new HandlerCallback(handler));
        handler.setCbgHttpRequest(request);
        request.execute();
    }

    /**
     * Turns BaseHttpCallback events into calls on the older handler. Success is reported as HTTP
     * 200 with no headers or body; the parsed JSON goes through dispatchSuccess.
     */
    private static class HandlerCallback extends BaseHttpCallback {
        private final CbgAsyncHttpResponseHandler handler;

        HandlerCallback(CbgAsyncHttpResponseHandler handler) {
            super(handler.getContext(), false);
            this.handler = handler;
        }

        @Override
        public void onStart() {
            super.onStart();
            handler.onStart();
        }

        @Override
        protected void onSuccess(JSONObject data) {
            handler.onSuccess(200, null, null);
            handler.dispatchSuccess(data);
        }

        @Override
        protected void onError(ApiResponse errorInfo) {
            handler.onFailure(errorInfo.status == 2 ? 0 : 200, null, null, errorInfo.throwable);
            if (errorInfo.status == 2) {
                handler.dispatchErrorInfo(ErrorInfo.build(ErrorInfo.ERROR_EXCEPTION, errorInfo.throwable));
                return;
            }
            JSONObject json = errorInfo.json != null ? errorInfo.json : new JSONObject();
            handler.dispatchErrorInfo(ErrorInfo.build(ErrorInfo.ERROR_JSON_ERROR, json.optInt("status"), json));
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            handler.onFinish();
        }
    }

    /**
     * The send path. It records the call stack, gives whichever of request and callback lacks a
     * context the other's, starts a fresh log entry, works out the method and URL, notifies the
     * callback, then builds, signs and hands over the JsonRequest. The callback's onStart and the
     * whole build run on the calling thread.
     */
    public void executeRequest(boolean isRetry) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isRetry)}, new Class[]{Boolean.TYPE}, this, thunderHook, false, 21801)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isRetry)}, new Class[]{Boolean.TYPE}, this, thunderHook, false, 21801);
                return;
            }
        }
        ThunderUtil.canTrace(21801);
        creationStack = new Throwable();
        // If the callback has no context it takes the request's; only if the callback has one and
        // the request does not does the request take the callback's.
        if (callback != null) {
            if (callback.getContext() == null) {
                callback.setContext(context);
            } else if (context == null) {
                context = callback.getContext();
            }
        }
        // A new log entry per send, so a rerun is logged on its own. putLogParam writes only into
        // the entry made by the latest send.
        logEntry = new RequestEvent();
        // Works on a copy, so buildUrl's removal of empty values and its additions do not change
        // extraParams.
        HashMap<String, String> stringParams = new HashMap<>();
        if (extraParams != null) {
            stringParams.putAll(extraParams);
        }
        String getUrl = url;
        // When isFunctionOffline reports "get_to_post_v2", the size-based switch below is skipped.
        boolean useGetToPostV2 = OfflineFunctionConfigGroup.Companion.isFunctionOffline(ProductContext.getOrCreateFactory(product), "get_to_post_v2");
        boolean turnToPost = false;
        if (!useGetToPostV2) {
            // Measures the parameters appended to the three-character string "url", so the length
            // of the real base URL does not count toward the limit.
            final String urlWithParams = UrlUtils.appendParams("url", stringParams);
            int querySize;
            // The debug tool's limit applies when it is positive; otherwise the limit is 1024.
            // Example: a 1100-character result exceeds 1024, so the request becomes a POST.
            if (DebugToolHelper.INSTANCE.getMaxQueryParamLength() > 0) {
                querySize = DebugToolHelper.INSTANCE.getMaxQueryParamLength();
            } else {
                querySize = 1024;
            }

            if (urlWithParams.length() > querySize) {
                // Changes the instance's method field, so later sends of this request also start
                // as POST.
                method = HttpClient.Method.POST;

                HashMap<String, String> urlParams = new HashMap<>();
                // Only "act" stays in the query. Every other parameter goes into the body through
                // buildRequestBody(true).
                if (stringParams.containsKey("act")) {
                    urlParams.put("act", stringParams.get("act"));
                }
                getUrl = UrlUtils.appendParams(getUrl, urlParams);
                turnToPost = true;
            }
        }
        // A switched request keeps its "act"-only URL; buildUrl is skipped.
        if (!turnToPost) {
            getUrl = buildUrl(getUrl, method, stringParams);
        }
        logEntry.setUrl(getUrl);
        // Runs after buildUrl, so for GET the logged parameters already lack empty values and
        // include any traffic_trace.
        logEntry.addParams(stringParams, bodyParams);

        if (callback != null && callback.getAdditionalLogParams() != null) {
            logEntry.addStringParams(callback.getAdditionalLogParams());
        }

        if (!TextUtils.isEmpty(product)) {
            logEntry.putString("product", product);
        }

        logEntry.onClear();
        // The callback's onStart runs here on the calling thread, before the request is even
        // built, so a build failure below is still followed by its fail and finish.
        if (callback != null) {
            callback.onStart();
            callback.setIsRetry(isRetry);
            callback.setRequestInterceptor(requestInterceptor);
        }
        if (requestInterceptor != null) {
            requestInterceptor.setRetryCallback(callback);
            requestInterceptor.setContext(context);
        }
        LogHelper.h("CbgHttpRequest", "getUrl=" + getUrl);

        try {
            JsonRequest request = createRequest(getUrl);
            addHeaders(request);
            // Stored before the body, signing and hand-over, so cancel can reach this request even
            // if a later step throws.
            httpRequest = request;
            RequestBody requestBody = null;
            // The body is attached before signRequest so the signature is computed over the same
            // body that is sent.
            if (method == HttpClient.Method.POST) {
                requestBody = buildRequestBody(turnToPost);
                request.post(requestBody);
            }
            // Only URLs that the interceptor reports it handles are signed.
            if (requestInterceptor != null && requestInterceptor.shouldHandleUrl(getUrl)) {
                signRequest(request, getUrl, requestBody);
            }
            // Tags with the callback's context when there is a callback, otherwise with the
            // request's own context.
            request.tag(callback == null ? context : callback.getContext());

            // When the URL matches the configured pattern, the request is flagged to sync server
            // time, which the timestamp used in signRequest depends on.
            if (!TextUtils.isEmpty(getUrl) && GlobalManualCenterConfig.getInstance().syncTimeUrlConfig.matchUrl(getUrl)) {
                request.setSyncServerTime(true);
            }

            // Two flags pick among four paths: useMainClient chooses enqueue or execute, and
            // useAltClient chooses the no-retry client or the default one.
            if (useMainClient) {
                if (useAltClient) {
                    HttpClient.getNoRetryClient().enqueue(request);
                } else {
                    HttpClient.getDefault().enqueue(request);
                }
            } else {
                if (useAltClient) {
                    HttpClient.getNoRetryClient().execute(request);
                } else {
                    HttpClient.getDefault().execute(request);
                }
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
            if (callback != null) {
                callback.dispatchFail(ApiResponse.fromError(2, e));
                callback.dispatchFinish();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("stringParams", JsonBundleUtils.toJson(stringParams));
            params.put("bodyParams", JsonBundleUtils.toJson(bodyParams));
            EventTracker.getInstance().trackExceptionWithParams("app_request_error", ErrorMessageUtil.INSTANCE.getErrorMessage(e), params);
        }
    }

    public CbgHttpRequest setUseMainClient(boolean useMainClient) {
        this.useMainClient = useMainClient;
        return this;
    }

    /**
     * Must be called before execute to matter. product is read by the get_to_post_v2 lookup,
     * buildUrl's tracing check, normalizeStatus and the log entry, and the interceptor's channel
     * changes here. The channel parameters appended at construction are not redone.
     */
    public CbgHttpRequest setProduct(String product) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{product}, new Class[]{String.class}, this, thunderHook, false, 21790)) {
                return (CbgHttpRequest) ThunderUtil.drop(new Object[]{product}, new Class[]{String.class}, this, thunderHook, false, 21790);
            }
        }
        ThunderUtil.canTrace(21790);
        requestInterceptor.setChannel(product);
        this.product = product;
        return this;
    }

    /**
     * The provider decides whether a POST is a form post, which picks the URL branch in buildUrl
     * and the body content in buildRequestBody, and it supplies extra body fields.
     */
    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    /**
     * Links the callback back to this request, which HandlerCallback's handler and retries rely
     * on.
     */
    public void setCallback(BaseHttpCallback callback) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderHook, false, 21792)) {
                ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderHook, false, 21792);
                return;
            }
        }
        ThunderUtil.canTrace(21792);
        this.callback = callback;
        if (callback != null) {
            callback.setCbgHttpRequest(this);
        }
    }

    /**
     * true sends bodyParams as a JSON body with any value type; false sends a form body in which
     * only String values are kept.
     */
    public CbgHttpRequest setJsonBody(boolean jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    /**
     * A null or empty map is ignored. Otherwise the entries merge into bodyParams, and a later
     * value replaces an earlier one for the same key.
     */
    public CbgHttpRequest putBodyParams(Map<String, Object> params) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{params}, new Class[]{Map.class}, this, thunderHook, false, 21794)) {
                return (CbgHttpRequest) ThunderUtil.drop(new Object[]{params}, new Class[]{Map.class}, this, thunderHook, false, 21794);
            }
        }
        ThunderUtil.canTrace(21794);
        if (params == null || params.size() == 0) {
            return this;
        }
        bodyParams.putAll(params);
        return this;
    }

    /**
     * upload true puts the value among the log parameters returned by getExtraUploadArgs; false
     * stores it as a log header. logEntry exists only after executeRequest, and the next send
     * replaces it.
     */
    public void putLogParam(String key, String value, boolean upload) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{key, value, new Boolean(upload)}, new Class[]{String.class, String.class, Boolean.TYPE}, this, thunderHook, false, 21810)) {
                ThunderUtil.dropVoid(new Object[]{key, value, new Boolean(upload)}, new Class[]{String.class, String.class, Boolean.TYPE}, this, thunderHook, false, 21810);
                return;
            }
        }
        ThunderUtil.canTrace(21810);
        if (upload) {
            logEntry.putString(key, value);
        } else {
            logEntry.putHeader(key, value);
        }
    }

    /**
     * A null key is ignored. A null value is stored but then dropped: buildUrl removes it from a
     * GET and buildRequestBody skips it in a form body.
     */
    public void putParam(String key, String value) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunderHook, false, 21795)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunderHook, false, 21795);
                return;
            }
        }
        ThunderUtil.canTrace(21795);
        if (key != null) {
            extraParams.put(key, value);
        }
    }

    /**
     * Merges over existing keys; a null map is ignored.
     */
    public void putAllParams(Map<String, String> params) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{params}, new Class[]{Map.class}, this, thunderHook, false, 21799)) {
                ThunderUtil.dropVoid(new Object[]{params}, new Class[]{Map.class}, this, thunderHook, false, 21799);
                return;
            }
        }
        ThunderUtil.canTrace(21799);
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    /**
     * executeRequest can still switch a GET to POST when the query is too long.
     */
    public CbgHttpRequest setMethod(@NonNull HttpClient.Method method) {
        this.method = method;
        return this;
    }

    public CbgHttpRequest setUseAltClient(boolean useAltClient) {
        this.useAltClient = useAltClient;
        return this;
    }

    /**
     * Read only when headers are built, so the span must be set before execute; an unsampled span
     * adds no trace headers.
     */
    public CbgHttpRequest setTraceSpan(JaegerSpan traceSpan) {
        this.traceSpan = traceSpan;
        return this;
    }

    /**
     * Cancels only the JsonRequest made by the latest send; before any send there is nothing to
     * cancel.
     */
    public void cancel() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21812)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 21812);
                return;
            }
        }
        ThunderUtil.canTrace(21812);
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }

    /**
     * Copies app_version from the second map into the first only when both maps already contain
     * the key. Example: shared value A and caller value B leave B in sessionParams; if either map
     * lacks the key, nothing changes.
     */
    public void mergeAppVersion(Map<String, String> commParams, Map<String, String> urlParams) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{commParams, urlParams}, new Class[]{Map.class, Map.class}, this, thunderHook, false, 21789)) {
                ThunderUtil.dropVoid(new Object[]{commParams, urlParams}, new Class[]{Map.class, Map.class}, this, thunderHook, false, 21789);
                return;
            }
        }
        ThunderUtil.canTrace(21789);
        if (commParams == null || urlParams == null || !commParams.containsKey("app_version") || !urlParams.containsKey("app_version")) {
            return;
        }

        commParams.put("app_version", urlParams.get("app_version"));
    }

    /**
     * GET: null or empty values are removed from the given map, traffic_trace is added when the
     * product's tracing config matches, and all parameters go in the query. POST that is not a
     * form post: only sessionParams go in the query. Form POST: FormParamsHelper processes the map
     * and all of it goes in the query. Any other case, including GET with a null map, returns the
     * URL unchanged.
     */
    public String buildUrl(String url, HttpClient.Method method, Map<String, String> stringParams) {
        if (thunderHook != null) {
            Class[] argTypes = new Class[]{String.class, HttpClient.Method.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{url, method, stringParams}, argTypes, this, thunderHook, false, 21811)) {
                return (String) ThunderUtil.drop(new Object[]{url, method, stringParams}, argTypes, this, thunderHook, false, 21811);
            }
        }
        ThunderUtil.canTrace(21811);
        if (method == HttpClient.Method.GET && stringParams != null) {
            // Keys are gathered first and removed in a second loop, because removing while
            // iterating keySet would throw ConcurrentModificationException.
            Set<String> removeKeys = new HashSet<>();
            for (String key : stringParams.keySet()) {
                if (TextUtils.isEmpty(stringParams.get(key))) {
                    removeKeys.add(key);
                    LogHelper.k("suntest", "empty value:" + key);
                }
            }
            for (String key : removeKeys) {
                stringParams.remove(key);
            }
            ProductContext factory = ProductContext.getOrCreateFactory(product);
            if (factory != null && factory.getProductConfig().getUserPageTracingConfigGroup().matchUrl(url, stringParams)) {
                String currentPageTrafficInfo = UserPageTracingInfo.Companion.getCurrentPageTrafficInfo(context);
                stringParams.put("traffic_trace", currentPageTrafficInfo);
            }
            return UrlUtils.appendParams(url, stringParams);
        } else if (method == HttpClient.Method.POST && (paramsProvider == null || !paramsProvider.isFormPost())) {
            return UrlUtils.appendParams(url, sessionParams);
        } else if (method == HttpClient.Method.POST && paramsProvider != null && paramsProvider.isFormPost()) {
            FormParamsHelper.INSTANCE.process(stringParams);
            return UrlUtils.appendParams(url, stringParams);
        } else {
            return url;
        }
    }

    /**
     * Fills product with the default product key when it is empty, so calling it has a side
     * effect. Each call builds a new ResponseActionHandler for the product.
     */
    public BaseResponseHandler createRequestInterceptor() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21791)) {
                return (BaseResponseHandler) ThunderUtil.drop(new Object[0], null, this, thunderHook, false, 21791);
            }
        }
        ThunderUtil.canTrace(21791);
        if (TextUtils.isEmpty(product)) {
            product = ProductContext.getDefaultProductKey();
        }
        return new ResponseActionHandler(product);
    }

    /**
     * executeRequest passes true here when it has switched a GET to POST. In JSON mode only
     * bodyParams are sent, and an entry with a null value is left out, since JSONObject.put
     * removes the key on null. In form mode later sources win: String bodyParams first, then the
     * provider's params, then the non-null extraParams.
     */
    public RequestBody buildRequestBody(boolean toGet) throws JSONException {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{new Boolean(toGet)}, new Class[]{Boolean.TYPE}, this, thunderHook, false, 21802)) {
                return (RequestBody) ThunderUtil.drop(new Object[]{new Boolean(toGet)}, new Class[]{Boolean.TYPE}, this, thunderHook, false, 21802);
            }
        }
        ThunderUtil.canTrace(21802);
        if (jsonBody) {
            JSONObject jsonObject = new JSONObject();
            if (bodyParams != null) {
                for (Map.Entry<String, Object> param : bodyParams.entrySet()) {
                    jsonObject.put(param.getKey(), param.getValue());
                }
            }
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        } else {
            Map<String, String> map = new HashMap<>();
            if (bodyParams != null) {
                for (Map.Entry<String, Object> param : bodyParams.entrySet()) {
                    Object value = param.getValue();
                    if (value == null) {
                        continue;
                    }
                    // A non-String value is reported to MainThreadErrorCatcher and left out of the
                    // form body instead of being converted to text.
                    if (!(value instanceof String)) {
                        MainThreadErrorCatcher.reportException(new IllegalArgumentException("非json参数的post请求，value应该是string：" + value.toString()));
                        continue;
                    }
                    map.put(param.getKey(), (String) value);
                }
            }

            // The local name shadows the field; the loop below reads the field through
            // this.extraParams.
            Map<String, String> extraParams = paramsProvider != null ? paramsProvider.getParams() : null;
            if (extraParams != null) {
                map.putAll(extraParams);
            }
            // Example: a form-post provider and a normal POST leave extraParams out of the body,
            // because buildUrl has already put them in the query. With no provider, a non-form
            // provider, or a switched GET, they go into the body.
            if (toGet || paramsProvider == null || !paramsProvider.isFormPost()) {
                if (this.extraParams != null) {
                    for (Map.Entry<String, String> param : this.extraParams.entrySet()) {
                        String value = param.getValue();
                        if (value == null) {
                            continue;
                        }
                        map.put(param.getKey(), value);
                    }
                }
            }
            return HttpUtil.createRequestBody(map);
        }
    }

    public Throwable getCreationStack() {
        return creationStack;
    }

    /**
     * Returns the URL given at construction, not the URL built by the latest send.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The map is copied, so later changes to the returned map do not affect the request.
     */
    public HashMap<String, String> getParamsCopy() {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21798)) {
                return (HashMap) ThunderUtil.drop(new Object[0], null, this, thunderHook, false, 21798);
            }
        }
        ThunderUtil.canTrace(21798);
        HashMap<String, String> copy = new HashMap<>();
        if (extraParams != null) {
            copy.putAll(extraParams);
        }
        return copy;
    }

    /**
     * Checks extraParams only; a null key gives false.
     */
    public boolean hasParam(String key) {
        if (thunderHook != null) {
            if (ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunderHook, false, 21797)) {
                return (boolean) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunderHook, false, 21797);
            }
        }
        ThunderUtil.canTrace(21797);
        if (key != null) {
            return extraParams.containsKey(key);
        }
        return false;
    }

    /**
     * Supplies extra form fields for buildRequestBody. isFormPost defaults to true, so a provider
     * that does not override it makes every POST a form post.
     */
    public interface ParamsProvider {
        HashMap<String, String> getParams();

        default boolean isFormPost() {
            return true;
        }
    }
}
