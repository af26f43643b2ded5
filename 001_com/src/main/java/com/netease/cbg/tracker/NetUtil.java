/*
 * Sends one HTTP GET or POST to a URL and reports the outcome as a boolean, true only when the
 * server answers 200. Each call opens its own HttpURLConnection, adds the system user agent when
 * one is set, and disconnects in finally. A malformed URL or any IOException makes the call return
 * false instead of throwing.
 */
package com.netease.cbg.tracker;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtil {

    /**
     * Read once from the "http.agent" system property when the class loads. It can be null or
     * empty, and then no User-agent header is sent. Public and non-final, so callers can replace
     * it.
     */
    public static String USER_AGENT = System.getProperty("http.agent");

    protected static final int BUFFER_SIZE = 8192;

    /**
     * get请求
     */
    public static boolean get(String url) {
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) urlObj.openConnection();
            if (!TextUtils.isEmpty(USER_AGENT)) {
                conn.setRequestProperty("User-agent", USER_AGENT);
            }

            conn.setRequestMethod("GET");
            conn.connect();

            int responseCode = conn.getResponseCode();

            // Any other status counts as failure, including other 2xx codes such as 204.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * post请求
     */
    public static boolean post(String url, String payload) {
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) urlObj.openConnection();
            if (!TextUtils.isEmpty(USER_AGENT)) {
                conn.setRequestProperty("User-agent", USER_AGENT);
            }
            conn.setRequestMethod("POST");
            conn.connect();

            OutputStream os = conn.getOutputStream();
            // Bytes use the platform default charset. The payload must not be null: the
            // NullPointerException would not be caught by the IOException handler.
            os.write(payload.getBytes());
            os.flush();

            // Reading the status completes the exchange. The response body is never read.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
