/*
 * Sends one NetRequest synchronously on the calling thread. Its params become a UTF-8 encoded
 * query string, and its method, timeouts, Host and extra headers are set. Any body is written, and
 * the whole response is read as UTF-8 text. The request's handle then receives exactly one
 * NetResponse, with code -1 and a null body when any step throws.
 */
package com.netease.ntunisdk.httpdns.net;

import android.text.TextUtils;

import com.netease.ntunisdk.httpdns.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a {@link NetRequest} over HttpURLConnection (params as query string, the request's host as Host header)
 * and hands the status code and body to the request.
 */
public class NetProxy {
    private static final String TAG = "NetProxy";
    private static final NetProxy INSTANCE = new NetProxy();

    public static NetProxy getInstance() {
        return INSTANCE;
    }

    public void sendRequest(NetRequest request) {
        int code = -1;
        String body = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(request.getmUrl());
            Map<String, Object> params = request.getmParams();
            if (params != null && !params.isEmpty()) {
                char sep = url.indexOf("?") < 0 ? '?' : '&';
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod(request.getmMethod());
            conn.setConnectTimeout(request.getmConnectTimeOut());
            conn.setReadTimeout(request.getmReadTimeOut());
            if (!TextUtils.isEmpty(request.getmHost())) {
                conn.setRequestProperty("Host", request.getmHost());
            }
            // Extra headers are applied after Host, so a "Host" entry in the map replaces the
            // value set above.
            if (request.getmHeaderMap() != null) {
                for (Map.Entry<String, Object> e : request.getmHeaderMap().entrySet()) {
                    conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (request.getmBody() != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.getmBody().getBytes("UTF-8"));
                }
            }
            code = conn.getResponseCode();
            // Codes of 400 and above read the error stream, which can be null; then the body stays
            // null while the real code is kept.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                body = buf.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "NetProxy [sendRequest] Exception=" + e);
            code = -1;
            body = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // handle runs outside the try, so an exception thrown by the response handler reaches the
        // caller instead of being logged here.
        request.handle(new NetResponse(code, body));
    }
}
