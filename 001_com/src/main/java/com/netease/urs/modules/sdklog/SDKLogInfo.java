/*
 * Describes one SDK event log, built with chained setters and appendParam calls and then turned
 * into a flat JSON object by makeJsonLog. The log manager in this package fills inherited context
 * fields such as session id, app id and network before serialization. Extra parameters are kept as
 * strings in a map, and the whole map is serialized into a single JSON string.
 */
package com.netease.urs.modules.sdklog;

import android.text.TextUtils;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.utils.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SDKExport
public final class SDKLogInfo extends BaseLogInfo {
    private final String eventTypeCode;
    private String loginType;
    private Integer errorCode;
    private String msg;
    private String ssn;
    private String smsOriginType;
    private final Map<String, String> paramMap = new HashMap<>();
    private String function;

    /**
     * Serializes the parameter map with Gson; on any failure the empty string is sent instead.
     */
    private String getParams() {
        try {
            return GsonHelper.INSTANCE.objectToJson(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public SDKLogInfo(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    /**
     * Empty keys and null values are ignored; the value is stored as its toString, and a repeated
     * key overwrites the earlier value.
     */
    public SDKLogInfo appendParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.paramMap.put(key, value.toString());
        }
        return this;
    }

    /**
     * With org.json, putting a null value removes the key, so unset fields are left out of the
     * output.
     */
    JSONObject makeJsonLog() {
        JSONObject log = new JSONObject();
        try {
            log.put("sid", sessionId);
            log.put("etc", eventTypeCode);
            log.put("ts", timestamp);
            log.put("ver", version);
            log.put("appId", appId);
            log.put("cr", carrier);
            log.put("nw", network);
            log.put("apv", appVersion);
            log.put("sysv", systemVersion);
            log.put("errc", errorCode);
            log.put("msg", msg);
            log.put("ssn", ssn);
            log.put("func", function);
            // The parameters go in as one JSON-encoded string, so a map holding code 5 becomes the
            // string {"code":"5"}, not a nested object.
            log.put("pamt", getParams());
            log.put("logt", loginType);
            log.put("orit", smsOriginType);
        } catch (Exception ignored) {
        }
        return log;
    }

    /**
     * Unlike the single-key form, keys are not checked for emptiness; only null values are
     * skipped.
     */
    public SDKLogInfo appendParam(Map<String, Object> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                this.paramMap.put(key, value.toString());
            }
        }
        return this;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getEventTypeCode() {
        return eventTypeCode;
    }

    public String getSsn() {
        return ssn;
    }

    public SDKLogInfo setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public SDKLogInfo setFunction(String function) {
        this.function = function;
        return this;
    }

    public SDKLogInfo setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public SDKLogInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public SDKLogInfo setSmsOriginType(String smsOriginType) {
        this.smsOriginType = smsOriginType;
        return this;
    }

    public SDKLogInfo setSsn(String ssn) {
        this.ssn = ssn;
        return this;
    }
}
