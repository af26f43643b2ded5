/*
 * Sends signed JSON POST requests over HTTPS and turns the replies into GLResult objects.
 * postHttps hands the path, body and callback to an HttpTask. postHttpsInternal does the blocking
 * work: it builds a header map with a fresh nonce and passes it with the body to
 * Tools.getPostMethodSignatures to get the URL to open. It sends the same headers and nonce on the
 * connection, then wraps either the HTTP 200 body or a GLCommError in a GLResp. transform parses
 * that body and, when the envelope succeeds and has a result field, converts the field with a
 * Processor.
 */
package com.netease.glfacedetect.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.http.result.GLCommError;
import com.netease.glfacedetect.http.result.GLProtoResult;
import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.http.result.HttpCallback;
import com.netease.glfacedetect.http.result.JsonOrgUtils;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;
import com.netease.glfacedetect.video.utils.DLog;
import com.netease.nep.Tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpUtils {
    public static final String TAG = "http";
    private static final int CONNECT_TIME_OUT_DEFAULT = 15000;
    private static final int READ_TIME_OUT_DEFAULT = 30000;

    /** Turns the envelope's "result" text into the caller's object. */
    public interface Processor {
        Object handle(String result) throws Exception;
    }

    /**
     * Reads Settings.Secure android_id through the profile's context; a null context or any
     * exception while reading yields the fixed fallback of ten zeros instead.
     */
    public static String getAndroidID() {
        Context ctx = GLFaceDetectProfile.getContext();
        if (ctx == null) {
            return "0000000000";
        } else {
            String id;
            try {
                id = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
                return id;
            } catch (Exception ex) {
                ex.printStackTrace();
                DLog.e("http", "fail to get android id");
                id = "0000000000";
                return id;
            }
        }
    }

    /**
     * Builds the map handed to the signing call: client type, device id, the token only when
     * non-empty, version, nonce and User-Agent. The nonce is current epoch millis, then "_-", then
     * 24 SecureRandom decimal digits, so millis 123 gives "123_-" followed by 24 digits.
     */
    private static HashMap getSignExtraInfos() {
        HashMap headers = new HashMap();
        headers.put("Cer-ClientType", "50");
        headers.put("Cer-Device", getAndroidID());
        if (!TextUtils.isEmpty(GLFaceDetectProfile.getToken())) {
            headers.put("Cer-Token", GLFaceDetectProfile.getToken());
        }

        headers.put("Cer-Version", "1.2.2");
        StringBuilder nonce = new StringBuilder();
        nonce.append(System.currentTimeMillis());
        nonce.append("_-");
        Random random = new SecureRandom();

        for (int i = 0; i < 24; ++i) {
            nonce.append(random.nextInt(10));
        }

        headers.put("Cer-Nonce", nonce.toString());

        try {
            // If the property is unset the map gets a null value under User-Agent rather than no
            // key; the empty catch only covers a thrown exception.
            headers.put("User-Agent", System.getProperty("http.agent"));
        } catch (Exception ex) {
            ;
        }

        return headers;
    }

    /**
     * Reads the whole stream as UTF-8 line by line; readLine drops line terminators, so a
     * multi-line body is joined with no newlines and then trimmed. Any read error is logged and
     * gives null, and the reader is closed on every path through finally.
     */
    public static String is2String(InputStream stream) {
        BufferedReader reader = null;
        String out = null;

        try {
            reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
            StringBuilder sb = new StringBuilder();

            for (String line = null; (line = reader.readLine()) != null; sb.append(line)) {
                ;
            }

            out = sb.toString();
            out = out.trim();
            String result = out;
            return result;
        } catch (Exception ex) {
            DLog.e("http", ex.toString());
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeEx) {
                    DLog.e("http", closeEx.toString());
                    closeEx.printStackTrace();
                }
            }

        }

        return null;
    }

    public static void postHttps(String path, String body, HttpCallback callback) {
        // Builds an HttpTask from the three arguments and calls execute with an empty Void array;
        // no result is returned here.
        HttpTask task = new HttpTask(path, body, callback);
        task.execute(new Void[0]);
    }

    public static void postHttps(String path, Map map, HttpCallback callback) {
        // Serializes the map to a JSON string with JsonOrgUtils and sends it through the String
        // overload.
        String param = JsonOrgUtils.map2Json(map).toString();
        postHttps(path, param, callback);
    }

    /**
     * Blocking POST that returns a GLResp instead of throwing: the response body on HTTP 200,
     * otherwise a GLCommError. An empty path gives url_malformed wrapping a NullPointerException.
     * A path that java.net.URL rejects gives url_malformed before any signing or network work.
     */
    static GLResp postHttpsInternal(String path, String param) {
        Logger.infoFormat("FaceDetectLog", "postHttpsInternal url=%s", path);
        if (TextUtils.isEmpty(path)) {
            return new GLResp(GLCommError.url_malformed(new NullPointerException()));
        } else {
            if (TextUtils.isEmpty(param)) {
                // An empty body becomes an empty JSON object, so the signing call and the body
                // write below always get a value.
                param = "{}";
            }

            try {
                new URL(path);
            } catch (MalformedURLException ex) {
                return new GLResp(GLCommError.url_malformed(ex));
            }

            URL url = null;
            String TAG = "http";
            HttpsURLConnection connection = null;

            GLResp resp;
            try {
                HashMap extraInfos = getSignExtraInfos();
                // The string returned by the signing call replaces path, so the URL opened is the
                // signed one, not the caller's.
                path = Tools.getPostMethodSignatures(path, param, extraInfos);
                DLog.d(TAG, "url=" + path);
                url = new URL(path);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                Map headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Cer-ClientType", "50");
                headers.put("Cer-Device", getAndroidID());
                if (!TextUtils.isEmpty(GLFaceDetectProfile.getToken())) {
                    headers.put("Cer-Token", GLFaceDetectProfile.getToken());
                }

                headers.put("Cer-Version", "1.2.2");
                // Reuses the nonce from the signing map rather than making a new one, so the
                // header carries the nonce that went into the signature; User-Agent sits in that
                // map but is not set on the connection.
                headers.put("Cer-Nonce", extraInfos.get("Cer-Nonce"));
                Iterator iterator = headers.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    // the session token is kept out of the log
                    String shownValue = "Cer-Token".equals(entry.getKey()) ? "***" : (String) entry.getValue();
                    DLog.d(TAG, "header " + (String) entry.getKey() + " : " + shownValue);
                }

                // Request properties must be set before connect(); the body is written after it,
                // and getResponseCode below reads the reply once the body writer is closed.
                connection.connect();
                if (!TextUtils.isEmpty(param)) {
                    DLog.d(TAG, " param : " + param);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                    writer.write(param);
                    writer.close();
                }

                DLog.d(TAG, " response code : " + connection.getResponseCode() + " msg : " + connection.getResponseMessage());
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // becomes http_not_ok carrying that code.
                if (connection.getResponseCode() == 200) {
                    String body = is2String(connection.getInputStream());
                    DLog.d(TAG, " result : " + body);
                    Logger.info("FaceDetectLog", "postHttpsInternal HTTP_OK");
                    resp = new GLResp(body);
                    return resp;
                }

                Logger.infoFormat("FaceDetectLog", "postHttpsInternal HTTP_NOT_OK result=%s url=%s param=%s", connection.getResponseCode(), url, param);
                resp = new GLResp(GLCommError.http_not_ok(connection.getResponseCode()));
            } catch (Throwable ex) {
                DLog.e(TAG, ex.toString());
                Logger.infoFormat("FaceDetectLog", "postHttpsInternal exception result=%s", ex.toString());
                if (ex instanceof UnknownHostException) {
                    return new GLResp(GLCommError.network(ex));
                }

                if (ex instanceof SocketTimeoutException) {
                    return new GLResp(GLCommError.timeout(ex));
                }

                GLResp networkError = new GLResp(GLCommError.network(ex));
                resp = networkError;
                return resp;
            } finally {
                // Runs on every exit, including the returns inside try and catch, so the
                // connection is released whatever the outcome.
                if (connection != null) {
                    connection.disconnect();
                }

            }

            return resp;
        }
    }

    /**
     * Turns a GLResp into a GLResult. A non-empty proto string is parsed into a GLProtoResult. The
     * result carries a converted object only when that proto reports success, the JSON has a
     * result key, a processor is given and the result string is non-null. A processor exception is
     * printed and swallowed, leaving a result with the proto only. An empty proto string takes the
     * proto from getCommError instead.
     */
    public static GLResult transform(GLResp response, Processor processor) {
        GLProtoResult proto = null;
        if (!TextUtils.isEmpty(response.getProto())) {
            JSONObject json = JsonOrgUtils.createJsonObject(response.getProto());
            proto = new GLProtoResult(json);
            if (proto.isSuccess() && json != null) {
                try {
                    if (json.has("result") && processor != null) {
                        String resultString = JsonOrgUtils.getString(json, "result");
                        if (resultString != null) {
                            Object obj = processor.handle(resultString);
                            return new GLResult(proto, obj);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            proto = new GLProtoResult(response.getCommError());
        }

        return new GLResult(proto);
    }
}
