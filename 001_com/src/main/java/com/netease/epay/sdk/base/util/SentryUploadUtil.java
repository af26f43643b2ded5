package com.netease.epay.sdk.base.util;

import android.util.Log;

import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Error reports of the SDK (crashes and caught exceptions), kept as telemetry records. */
public class SentryUploadUtil {
    private SentryUploadUtil() {
    }

    /** Adds the level and the exception's stack that a builder was given to its record. */
    public static class HzSentryInterceptor implements Watch.Interceptor {
        public static final HzSentryInterceptor INTERCEPTOR = new HzSentryInterceptor();

        @Override
        public void intercept(Watch watch, Map<String, Object> params) {
            if (params == null) {
                return;
            }
            Object level = params.get("hz_sentry_interceptor_level");
            if (level != null) {
                watch.getMainPairs().put("level", String.valueOf(level));
            }
            Object exception = params.get("hz_sentry_interceptor_exception");
            if (exception instanceof Throwable) {
                watch.getMainPairs().put("exception", Log.getStackTraceString((Throwable) exception));
            }
        }
    }

    /** A crash: its stack and the fields of data go into one record. */
    public static void syncSend2Sentry(String cause, JSONObject data) {
        SWBuilder builder = new SWBuilder();
        builder.action("NEPCrash_release");
        builder.errorDes(cause);
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.extra(key, data.optString(key));
            }
        }
        PacManHelper.eat(builder.build());
    }
}
