/*
 * Records one network request as an app_request tracker action. The constructor stamps the network
 * type. The caller sets the url and request params, calls onStart when the request begins, and
 * calls traceNet once it ends. traceNet then gathers the status, act, the url without its query,
 * the merged params as JSON and per key, and the elapsed time, and adds them to the action.
 * Without a url nothing is recorded, and without onStart the duration counts from construction.
 */
package com.netease.cbg.statis;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbgbase.utils.NetworkUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Des: log 网络请求打印
 */

public class NetRequestAction extends Action {
    private String requestUrl;
    private Map<String, String> requestParams;
    /**
     * Set at construction and reset by onStart; traceNet subtracts it from the current time to get
     * the duration in milliseconds.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Only ERROR_STATUS_NONE and ERROR_STATUS_CODE change what traceNet records; for other codes
     * it keeps just errStatus and errDes.
     */
    public static final int ERROR_STATUS_NONE = -1;//无错误
    public static final int ERROR_STATUS_DATA = 1;//数据非json
    public static final int ERROR_STATUS_TIMEOUT = 2;//请求超时
    public static final int ERROR_STATUS_CODE = 3;//code错误
    public static final int ERROR_STATUS_CANCEL = 4;//取消请求
    public static final String REQUEST_FAILURE_NONE = "None error.";
    public static final String REQUEST_FAILURE_BADDATA = "Data error.";
    public static final String REQUEST_FAILURE_BADNET = "Net error or timeout.";
    public static final String REQUEST_FAILURE_ERRORCODE = "Error with code.";
    public static final String REQUEST_FAILURE_CANCEL = "Error with cancel.";

    public NetRequestAction() {
        super("app_request", "网络请求", true);
        // The network type is read once here, so it reflects the connection when the action was
        // built, not when traceNet runs.
        mParams.put("net", NetworkUtil.getNetTypeString(CbgApp.getContext()));
    }

    public void onStart() {
        if (thunder != null) {
            Class[] argsClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argsClass, this, thunder, false, 2987)) {
                ThunderUtil.dropVoid(new Object[]{}, argsClass, this, thunder, false, 2987);
                return;
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * jsonStatus is stored as json_status for ERROR_STATUS_NONE, as http_code for
     * ERROR_STATUS_CODE, and dropped otherwise. For example, traceNet(3, 500, "Error with code.")
     * records errStatus 3, errDes and http_code 500.
     */
    public void traceNet(int errStatus, int jsonStatus, String requestError) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{int.class, int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(errStatus), new Integer(jsonStatus), requestError}, argsClass, this, thunder, false, 2988)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(errStatus), new Integer(jsonStatus), requestError}, argsClass, this, thunder, false, 2988);
                return;
            }
        }
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("errStatus", String.valueOf(errStatus));
        params.put("errDes", requestError);
        switch (errStatus) {
            case ERROR_STATUS_NONE:
                params.put("json_status", String.valueOf(jsonStatus));
                break;
            case ERROR_STATUS_CODE:
                params.put("http_code", String.valueOf(jsonStatus));
                break;
            default:
                break;
        }
        // An exception here, such as a JSONException from addRequestParams, is printed and skips
        // addAllParams, so the local map is lost while params already added by addRequestParams
        // stay.
        try {
            // The test runs on the whole url text, so any url containing those three letters, such
            // as a /contact path, triggers the lookup.
            if (requestUrl.contains("act")) {
                params.put("act", getActStr());
            }
            if (requestUrl.contains("?")) {
                params.put("url", requestUrl.substring(0, requestUrl.indexOf("?")));
            } else {
                params.put("url", requestUrl);
            }
            addRequestParams();
            params.put("duration", String.valueOf((System.currentTimeMillis() - startTime)));
            addAllParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getActStr() {
        if (thunder != null) {
            Class[] argsClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argsClass, this, thunder, false, 2989)) {
                return (String) ThunderUtil.drop(new Object[]{}, argsClass, this, thunder, false, 2989);
            }
        }
        Map<String, String> urlParams = StringUtil.parseUrlParams(requestUrl);
        return urlParams.get("act");
    }

    /**
     * Url params go in first and request params second, so on a duplicate key the request value
     * wins in the params JSON.
     */
    public void addRequestParams() throws JSONException {
        if (thunder != null) {
            Class[] argsClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argsClass, this, thunder, false, 2990)) {
                ThunderUtil.dropVoid(new Object[]{}, argsClass, this, thunder, false, 2990);
                return;
            }
        }
        Map<String, String> tempAllParams = new HashMap<>();

        Map<String, String> urlParams = StringUtil.parseUrlParams(requestUrl);
        if (urlParams != null) {
            tempAllParams.putAll(urlParams);
        }
        if (requestParams != null) {
            tempAllParams.putAll(requestParams);
        }

        // Keys follow HashMap iteration, so their order in the JSON text is not fixed.
        JSONStringer jsonStringer = new JSONStringer();
        jsonStringer.object();
        for (Map.Entry<String, String> entry : tempAllParams.entrySet()) {
            jsonStringer.key(entry.getKey());
            jsonStringer.value(entry.getValue());
        }
        jsonStringer.endObject();
        addParam("params", jsonStringer.toString());
        // Runs for the url params and then the request params, so a key present in both is added
        // twice, with the request value last.
        addExtraParams(urlParams);
        addExtraParams(requestParams);
    }

    private void addExtraParams(Map<String, String> params) {
        if (thunder != null) {
            Class[] argsClass = new Class[]{Map.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argsClass, this, thunder, false, 2991)) {
                ThunderUtil.dropVoid(new Object[]{params}, argsClass, this, thunder, false, 2991);
                return;
            }
        }
        // A null map adds nothing. Keys listed in CbgHttpRequest.commonParams are left out here
        // but still appear in the "params" JSON.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!CbgHttpRequest.commonParams.containsKey(entry.getKey())) {
                    addParam("params." + entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void setUrl(String url) {
        requestUrl = url;
    }

    /**
     * The map is kept by reference, so whatever the caller changes in it before traceNet is what
     * gets recorded.
     */
    public void setRequestParams(Map<String, String> params) {
        this.requestParams = params;
    }

    public static Thunder thunder;
}
