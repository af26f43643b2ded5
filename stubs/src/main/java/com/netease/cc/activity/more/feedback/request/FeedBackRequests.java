package com.netease.cc.activity.more.feedback.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.network.http.request.HttpRequestCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's feedback requests and, behind them, the live-room feedback
 * server (a host's server, not rebuilt): it offers the report types, keeps each uploaded picture
 * and each submitted report in memory. Replies come on the main thread.
 */
public class FeedBackRequests {
    private static final String[][] TYPES = {
            {"1", "Live room", "Room: \nWhat happened: "},
            {"2", "Gifts and recharge", "Order or gift: \nWhat happened: "},
            {"3", "Account", "What happened: "},
            {"4", "Other", ""},
    };
    private static final List<JSONObject> REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> PICTURES = Collections.synchronizedList(new ArrayList<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** {"data": [{report_identity, report_name, template_text}]} */
    public static HttpRequestCall fetchReportTypes(ResponseCallback callback, boolean withTemplate) {
        JSONArray data = new JSONArray();
        try {
            for (String[] type : TYPES) {
                JSONObject item = new JSONObject().put("report_identity", type[0]).put("report_name", type[1]);
                if (withTemplate) item.put("template_text", type[2]);
                data.put(item);
            }
            return reply(callback, new JSONObject().put("code", 0).put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the picture; answers {"code": 0, "url": ...}. Synchronous (call it off the main thread). */
    public static String uploadPicture(Uri picture) {
        PICTURES.add(picture.toString());
        return "https://cc-feedback.invalid/pic/" + PICTURES.size();
    }

    /** Keeps the report (every given field); answers {"code": 0, "id": n}, or code 1 without a type or text. */
    public static HttpRequestCall submitFeedback(Map<String, String> fields, ResponseCallback callback) {
        try {
            JSONObject report = new JSONObject(fields);
            if (report.optString("report_identity").isEmpty() || report.optString("content").isEmpty()) {
                return reply(callback, new JSONObject().put("code", 1).put("msg", "type and content are required"));
            }
            REPORTS.add(report);
            return reply(callback, new JSONObject().put("code", 0).put("id", REPORTS.size()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reports the server holds (read by the feedback tests). */
    public static List<JSONObject> reports() {
        return new ArrayList<>(REPORTS);
    }

    private static HttpRequestCall reply(ResponseCallback callback, JSONObject response) {
        HttpRequestCall call = new HttpRequestCall();
        MAIN.post(() -> {
            if (!call.isCancelled()) callback.onResponse(response, 200);
        });
        return call;
    }
}
