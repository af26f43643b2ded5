/*
 * Logs errors through LogUtil. handleException and uploadSentry also build a telemetry record with
 * SWBuilder and hand it to PacManHelper.eat. The record holds an action name, the error code and a
 * description, plus the throwable or extra pairs. printException only logs.
 */
package com.netease.epay.sdk.base.util;

import android.text.TextUtils;

import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;

import java.util.Map;

/** Reports the SDK's errors: logged, and handed to the error watch under their error code. */
public class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static void handleException(Throwable t, String code) {
        LogUtil.e(code + ": " + t);
        SWBuilder builder = new SWBuilder();
        builder.action("NEPException_release");
        builder.errorCode(code);
        // String.valueOf turns a null throwable into "null" rather than throwing, for both the log
        // line and the description.
        builder.errorDes(String.valueOf(t));
        builder.addException(t);
        PacManHelper.eat(builder.build());
    }

    public static void printException(Throwable t, String code) {
        LogUtil.e((TextUtils.isEmpty(code) ? "" : code + ": ") + t);
    }

    public static void uploadSentry(String code) {
        // The shorter overloads pass null for the parts they lack and all end in the
        // three-argument form.
        uploadSentry(code, null, null);
    }

    public static void uploadSentry(String code, String msg) {
        uploadSentry(code, msg, null);
    }

    public static void uploadSentry(String code, String msg, Map<String, String> extras) {
        LogUtil.e(code + ": " + msg);
        SWBuilder builder = new SWBuilder();
        builder.action("NEPSentry_release");
        builder.errorCode(code);
        builder.errorDes(msg);
        // Extras are optional; each map entry becomes one extra pair on the record.
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                builder.extra(e.getKey(), e.getValue());
            }
        }
        PacManHelper.eat(builder.build());
    }
}
