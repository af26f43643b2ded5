/*
 * Builds the analytics event logged for one network request. A static trace action and its random
 * id are shared by all instances. updateTraceFromEvent and setTraceAction replace them from
 * app-use and click events, and each new instance copies them into its params at construction.
 * After setUrl, callers add headers, extra query parameters, page info and the JSON response;
 * handleResponse records response fields and then calls reportError, which merges the URL, extra
 * parameters, headers and error fields into params. Every method except the constructor, setUrl
 * and onClear first lets ThunderUtil take over the call when the static thunder is set and canDrop
 * agrees.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.business.gamedownload.CpsApkDownloadManager;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.SecurityCrypto;
import com.netease.cbg.common.UrlResolver;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.UrlScriptUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpDns;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.UrlUtils;

import app.event.BaseLogEvent;
import app.ext.StringExtKt;
import servertime.ServerTime;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RequestEvent extends BaseLogEvent {
    // 非空且命中时，方法调用由ThunderUtil接管
    public static Thunder thunder;
    /**
     * Key under which addScriptName stores the script name, with the act appended when the URL has
     * one.
     */
    private static String scriptNameKey = "script_name_act";
    /**
     * Shared by all instances and empty until the first setTraceAction; while it is empty the
     * constructor adds no trace fields.
     */
    private static String traceAction = "";
    /**
     * Regenerated on every setTraceAction, so all requests created between two trace changes carry
     * the same id.
     */
    private static String traceActionId = UUID.randomUUID().toString();
    // 会话超时的累计次数
    private static int sessionTimeoutCount = 0;
    /**
     * Extra query parameters from addParams; buildParams lets them override same-named keys parsed
     * from the URL.
     */
    private final Map<String, Object> extraParams = new HashMap<>();
    /**
     * Headers from putHeader, copied into params by reportError; as a ConcurrentHashMap it rejects
     * null keys and values with a NullPointerException.
     */
    private final Map<String, String> extraHeaders = new ConcurrentHashMap<>();
    /**
     * Set by setUrl; reportError and addStorageType do nothing while it is null or empty.
     */
    private String url;

    /**
     * Snapshots the network type, the two HttpDns flags as "1" or "0", the current trace and the
     * download state when the event is constructed, so later changes do not reach this event.
     */
    public RequestEvent() {
        super("app_request", "网络请求", true);
        params.put("net", NetworkUtils.getNetworkTypeName(CbgApp.getContext()));
        params.put("http_dns_prior", HttpDns.getInstance().isHttpDnsPrior() ? "1" : "0");
        params.put("switch_flag", HttpDns.getInstance().isSwitchFlag() ? "1" : "0");
        if (!TextUtils.isEmpty(traceAction)) {
            params.put("trace_action", traceAction);
            params.put("trace_action_id", traceActionId);
        }

        // Stored as the integer 1, and left out entirely when no task is running.
        if (CpsApkDownloadManager.INSTANCE.hasRunningTasks()) {
            params.put("is_downloading_game_cps", 1);
        }
    }

    /**
     * Moves the shared trace from another logged event. An activate app-use event sets "init" when
     * no trace exists yet and "active" otherwise. A click sets its tid, or its widget_id when tid
     * is empty. Other log types change nothing.
     */
    public static void updateTraceFromEvent(BaseLogEvent baseLogEvent) {
        // Same guard as in the other methods: when thunder is set and canDrop accepts the
        // arguments, dropVoid runs instead and the body is skipped.
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{baseLogEvent}, types, null, thunder, true, 14908)) {
                ThunderUtil.dropVoid(new Object[]{baseLogEvent}, types, null, RequestEvent.thunder, true, 14908);
                return;
            }
        }
        ThunderUtil.canTrace(14908);

        String log = baseLogEvent.getParam("log");
        if (TextUtils.equals(log, "app_use")) {
            String use_action = baseLogEvent.getParam("use_action");
            if (TextUtils.equals(use_action, "activate")) {
                if (TextUtils.isEmpty(traceAction))
                    setTraceAction("init");
                else {
                    setTraceAction("active");
                }
            }
        } else if (TextUtils.equals(log, "click")) {
            String tid = baseLogEvent.getParam("tid");
            String widgetId = baseLogEvent.getParam("widget_id");
            String text = baseLogEvent.getParam("text");
            // A click on the first home tab with text "default" keeps the current trace; a click
            // with neither tid nor widget_id also keeps it.
            if (TextUtils.equals(ClickEvent.HOME_TAB_1.getTid(), tid) && "default".equals(text)) {
                LogHelper.log("suntest", "屏蔽traceAction修改");
                return;
            } else if (!TextUtils.isEmpty(tid)) {
                setTraceAction(tid);
            } else if (!TextUtils.isEmpty(widgetId)) {
                setTraceAction(widgetId);
            }
        }
    }

    /**
     * Every call replaces the id, even with the same action, so a repeated action still starts a
     * new trace id.
     */
    public static void setTraceAction(String action) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{action}, types, null, thunder, true, 14907)) {
                ThunderUtil.dropVoid(new Object[]{action}, types, null, RequestEvent.thunder, true, 14907);
                return;
            }
        }
        ThunderUtil.canTrace(14907);

        RequestEvent.traceAction = action;
        RequestEvent.traceActionId = UUID.randomUUID().toString(); // 更新traceActionId
        LogHelper.log("suntest", "setTraceAction:" + action);
    }

    /**
     * Reads act and url already present in params. Only an ad_config URL without an act gets one,
     * taken from the script name. The script name is then added unless params already hold it.
     */
    public void prepareActParam() {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14909)) {
            ThunderUtil.dropVoid(new Object[0], null, this, RequestEvent.thunder, false, 14909);
            return;
        }
        ThunderUtil.canTrace(14909);

        final String act = getParam("act");
        String requestUrl = getParam("url");
        final boolean noActionDefined = TextUtils.isEmpty(act);
        if (noActionDefined && requestUrl != null && requestUrl.endsWith("ad/ad_config")) {
            params.put("act", UrlScriptUtil.INSTANCE.getScriptName(requestUrl));
        }
        addScriptName(requestUrl);
    }

    /**
     * Returns null when the query parses but has no act, and the empty string only when parseQuery
     * itself returns null.
     */
    public String getActFromUrl(String url) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, types, this, thunder, false, 14901)) {
                return (String) ThunderUtil.drop(new Object[]{url}, types, this, RequestEvent.thunder, false, 14901);
            }
        }
        ThunderUtil.canTrace(14901);

        Map<String, String> query = UrlUtils.parseQuery(url);
        if (query != null) {
            return query.get("act");
        }
        return "";
    }

    /**
     * 增加url后边动态请求参数
     */
    public void addParams(Map<String, String> stringParams, Map<String, Object> objectParams) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {Map.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{stringParams, objectParams}, types, this, thunder, false, 14903)) {
                ThunderUtil.dropVoid(new Object[]{stringParams, objectParams}, types, this, RequestEvent.thunder, false, 14903);
                return;
            }
        }
        ThunderUtil.canTrace(14903);

        // String entries go in first, so an object entry with the same key replaces them; null or
        // empty maps are skipped.
        if (stringParams != null && stringParams.size() > 0) {
            extraParams.putAll(stringParams);
        }
        if (objectParams != null && objectParams.size() > 0) {
            extraParams.putAll(objectParams);
        }
    }

    /**
     * Gathers everything recorded for the request into params; errorStatus is stored as text, so
     * -1 becomes "-1".
     */
    public void reportError(int errorStatus, String errorDes) {
        if (thunder != null) {
            Class[] types = {int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(errorStatus), errorDes}, types, this, thunder, false, 14899)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(errorStatus), errorDes}, types, this, thunder, false, 14899);
                return;
            }
        }
        ThunderUtil.canTrace(14899);

        // Without a URL, neither error fields nor request parameters are added.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("errStatus", String.valueOf(errorStatus));
        // Descriptions are cut to their first 200 characters; null passes through unchanged.
        if (!TextUtils.isEmpty(errorDes) && errorDes.length() > 200) {
            errorDes = errorDes.substring(0, 200);
        }
        errorParams.put("errDes", errorDes);
        try {
            // Any "act" substring in the URL, not only a query key, routes to the query lookup,
            // which may then yield null.
            if (this.url.contains("act")) {
                errorParams.put("act", getActFromUrl(this.url));
            } else {
                errorParams.put("act", UrlScriptUtil.INSTANCE.getScriptName(this.url));
            }

            // 去掉url中的查询参数
            if (this.url.contains("?")) {
                // For "a/b.py?act=x&id=1" this stores "a/b.py".
                errorParams.put("url", this.url.substring(0, this.url.indexOf("?")));
            } else {
                errorParams.put("url", this.url);

            }
            // Runs before addScriptName; a JSONException here is reported below and stops the
            // remaining steps.
            buildParams();
            // Has no effect if prepareActParam already stored the script name, because the first
            // stored name is kept.
            addScriptName(this.url);

            addStringParams(extraHeaders);
            addStringParams(errorParams);

            // Flags requests whose product param differs from the default product, and records
            // that default.
            if (params.containsKey("product") && !TextUtils.equals(getParam("product"), ProductContext.getDefaultProductKey())) {
                params.put("cross_product_request", "true");
                params.put("selected_product", ProductContext.getDefaultProductKey());
            }
        } catch (Exception e) {
            // Failures are reported rather than thrown, so the caller's response handling
            // continues.
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Only an Activity yields page fields; page_id is added just when it is non-empty, and lookup
     * errors are printed and ignored.
     */
    public void addPageInfo(Context context) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, types, this, thunder, false, 14898)) {
                ThunderUtil.dropVoid(new Object[]{context}, types, this, RequestEvent.thunder, false, 14898);
                return;
            }
        }
        ThunderUtil.canTrace(14898);

        if (context instanceof Activity) {
            try {
                params.put("current_page", EventTracker.getInstance().getPageName((Activity) context));
                String pageId = EventTracker.getInstance().getPageIdByActivity((Activity) context);
                if (!TextUtils.isEmpty(pageId)) {
                    params.put("page_id", pageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the parsed response into event fields, then calls reportError, which needs setUrl
     * first, and finally addStorageType.
     */
    public void handleResponse(CbgHttpRequest request, JSONObject response) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {CbgHttpRequest.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{request, response}, types, this, thunder, false, 14905)) {
                ThunderUtil.dropVoid(new Object[]{request, response}, types, this, RequestEvent.thunder, false, 14905);
                return;
            }
        }
        ThunderUtil.canTrace(14905);

        // A missing status_code is logged as "ERR".
        String statusCode = response.optString("status_code", "ERR");
        int checkSignCode = response.optInt("check_sign_code", 0);
        // 客户端签名错误
        if (checkSignCode > 0) {
            BaseLogEvent clientErr = new BaseLogEvent("app_error", "app_error", true);
            clientErr.putString("error_type", "security_sign_error");
            clientErr.putString("errStatus", "" + checkSignCode);
            EventTracker.getInstance().track(clientErr);

            putString("check_sign_code", "" + checkSignCode);
            putString("secure_version_name", SecurityCrypto.encryptToServer(CbgApp.getContext(), AppUtils.getVersionNameCompat(CbgApp.getContext())));
            putString("package_md5", EquipUtil.getAppMd5());
        }
        // total_pages is recorded only when it is present and zero.
        if (response.has("total_pages") && response.optInt("total_pages") == 0) {
            putString("total_pages", "0");
        }
        if (response.has("empty_status")) {
            putString("empty_status", "" + response.optInt("empty_status"));
        }
        putString("json_status", statusCode);

        // 会话超时打点
        if ("SESSION_TIMEOUT".equals(statusCode)) {
            // The counter is static, so it counts timeouts across all requests in the process; the
            // third timeout logs "3".
            sessionTimeoutCount++;
            putString("session_timeout_count", String.valueOf(sessionTimeoutCount));
            // The gap since the last login is taken from server time in whole seconds, so 125,400
            // ms becomes 125. It is skipped when no login time is stored.
            if (AppSettings.getInstance().appLastLoginTime.getValue() > 0L) {
                int seconds = (int) ((ServerTime.getInstance().getTimeMillis() - AppSettings.getInstance().appLastLoginTime.getValue()) / 1000L);
                putString("dev_app_last_login_duration", AttrsParser.formatDurationCompact(seconds));
            }
        }

        // reportError always gets status -1. The message is "None error." on OK; otherwise it is
        // the server msg, or "" when msg is absent.
        if ("OK".equals(statusCode)) {
            reportError(-1, "None error.");
        } else {
            reportError(-1, response.optString("msg"));
        }
        addStorageType(response);
    }

    public void putHeader(String key, String value) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, types, this, thunder, false, 14906)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, types, this, RequestEvent.thunder, false, 14906);
                return;
            }
        }
        ThunderUtil.canTrace(14906);

        extraHeaders.put(key, value);
    }

    /**
     * Serializes the URL query plus extraParams into one JSON string stored under "params". For
     * URL "x?id=1" with extra {id=2, page=3}, the stored JSON has id 2 and page 3. The local map
     * hides the inherited params field. JSONStringer throws JSONException for values it cannot
     * write, such as non-finite doubles.
     */
    public void buildParams() throws JSONException {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14902)) {
            ThunderUtil.dropVoid(new Object[0], null, this, RequestEvent.thunder, false, 14902);
            return;
        }
        ThunderUtil.canTrace(14902);

        Map<String, Object> params = new HashMap<>();
        Map<String, String> urlParams = UrlUtils.parseQuery(url);
        if (urlParams != null) {
            params.putAll(urlParams);
        }
        if (extraParams.size() > 0) {
            params.putAll(extraParams);
        }
        final JSONStringer stringer = new JSONStringer();
        stringer.object();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringer.key(entry.getKey());
            stringer.value(entry.getValue());
        }
        stringer.endObject();
        putString("params", stringer.toString());
    }

    /**
     * Stores the script name, suffixed with "_" and the act when there is one, so script "list"
     * with act "hot" gives "list_hot". An empty URL or an existing entry leaves params untouched.
     */
    public void addScriptName(String url) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, types, this, thunder, false, 14900)) {
                ThunderUtil.dropVoid(new Object[]{url}, types, this, RequestEvent.thunder, false, 14900);
                return;
            }
        }
        ThunderUtil.canTrace(14900);

        if (TextUtils.isEmpty(url)) return;
        if (getParams().containsKey(scriptNameKey)) return;
        String scriptName = UrlScriptUtil.INSTANCE.getScriptName(url);
        final String act = getActFromUrl(url);
        if (!TextUtils.isEmpty(act)) {
            scriptName += "_" + act;
        }
        putString(scriptNameKey, scriptName);
    }

    /**
     * Only URLs containing one of the equip method names are checked. storage_type comes from the
     * response's equip object and is "" when that object lacks it.
     */
    public void addStorageType(JSONObject response) {
        Thunder thunder = RequestEvent.thunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, types, this, thunder, false, 14904)) {
                ThunderUtil.dropVoid(new Object[]{response}, types, this, RequestEvent.thunder, false, 14904);
                return;
            }
        }
        ThunderUtil.canTrace(14904);

        if (TextUtils.isEmpty(url)) return;
        if (StringExtKt.containsAny(url, UrlResolver.EquipMethods.equipMethodNames)) {
            JSONObject json_equip = response.optJSONObject("equip");
            if (json_equip != null) {
                putString("storage_type", json_equip.optString("storage_type"));
            }
        }
    }

    @Override
    public void onClear() {

    }

    public void setUrl(String url) {
        this.url = url;
    }
}
