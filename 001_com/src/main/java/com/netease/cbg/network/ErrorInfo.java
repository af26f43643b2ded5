/*
 * Carries a failed request as one of three kinds: a JSON error with the server's json_code and
 * result object, an exception, or the default. Two static build factories fill the fields, and the
 * query methods classify the failure. The shared static thunder can take over build, isCbgMaintain
 * and toString.
 */
package com.netease.cbg.network;

import android.util.Log;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class ErrorInfo {
    public static final int ERROR_DEFAULT = 0;
    public static final int ERROR_JSON_ERROR = 1;
    public static final int ERROR_EXCEPTION = 2;

    public static Thunder thunder;

    /**
     * An ErrorInfo created with new directly keeps ERROR_DEFAULT.
     */
    public int code = ERROR_DEFAULT;
    /**
     * build with an exception sets this to an empty JSONObject rather than leaving it null.
     */
    public JSONObject result;
    /**
     * Only meaningful with ERROR_JSON_ERROR; it stays 0 for the other kinds.
     */
    public int json_code;
    public Throwable exception;

    public static ErrorInfo build(int code, int json_code, JSONObject result) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, JSONObject.class};
            // Passes null as the receiver because the method is static.
            if (ThunderUtil.canDrop(new Object[]{code, json_code, result}, cs, null, thunder, true, 2847)) {
                return (ErrorInfo) ThunderUtil.drop(new Object[]{code, json_code, result}, cs, null, thunder, true, 2847);
            }
        }
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.json_code = json_code;
        info.result = result;
        return info;
    }

    public static ErrorInfo build(int code, Throwable exception) {
        if (thunder != null) {
            Class[] cs = {int.class, Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{code, exception}, cs, null, thunder, true, 2848)) {
                return (ErrorInfo) ThunderUtil.drop(new Object[]{code, exception}, cs, null, thunder, true, 2848);
            }
        }
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.exception = exception;
        info.result = new JSONObject();
        return info;
    }

    public boolean isSessionTimeout() {
        // Needs both the JSON-error kind and the timeout code; an exception-kind error never
        // counts.
        return code == ERROR_JSON_ERROR && json_code == CbgHttpRequest.RESPONSE_SESSION_TIME_OUT;
    }

    public boolean isCbgMaintain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2849)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2849);
        }
        // optBoolean gives false when the key is absent or not a boolean, so only an explicit true
        // flag counts.
        return code == ERROR_JSON_ERROR && result.optBoolean("is_cbg_cbg_cbg_maintain");
    }

    public boolean isJsonError() {
        return code == ERROR_JSON_ERROR;
    }

    @Override
    public String toString() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2850)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2850);
        }
        if (code == ERROR_JSON_ERROR) {
            // For example, code 1 with result {"a":1} gives 1;{"a":1}.
            return String.format("%s;%s", code, result);
        } else if (code == ERROR_EXCEPTION) {
            return Log.getStackTraceString(exception);
        }
        // For any other code, Object's class-name-and-hash form is returned.
        return super.toString();
    }
}
