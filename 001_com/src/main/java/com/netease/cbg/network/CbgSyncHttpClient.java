/*
 * Runs one blocking HTTP request with Apache HttpClient and packs the outcome into a
 * CbgSyncHttpResult. Callers either use the static doGet and doPost helpers, or build an instance,
 * add headers and cookies, and then call sendReq, doGet or doPost. Each path ends in execute,
 * which builds a fresh client and sends the request without following redirects. On a 2xx reply it
 * reads the body, checks it for a maintenance flag and, for JSON requests, parses it. Network and
 * parse failures become an error result with a user-facing message rather than an exception.
 */
package com.netease.cbg.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgSyncHttpClient implements RedirectHandler {
    /**
     * Connect and socket-read timeouts are in milliseconds, 10 seconds each, and are shared by
     * every instance.
     */
    private static int mTimeoutConnection = 10 * 1000;
    private static int mTimeoutRead = 10 * 1000;

    public String mUrl = null;
    public Map<String, Object> mParams = null;
    public int mMethod = METHOD_GET;
    /**
     * When true, a 2xx body must parse as a JSON object or the call ends with an error result.
     * When false, the raw body is accepted.
     */
    public Boolean mIsJsonReq = true;
    public CbgSyncHttpResult mHttpResult = null;
    private Map<String, String> mHttpHeader = null;
    private Map<String, String> mCookies = null;

    public static int METHOD_GET = 0;
    public static int METHOD_POST = 1;

    public CbgSyncHttpClient(String url) {
        mUrl = url;
        mIsJsonReq = true;
        mMethod = METHOD_GET;
    }

    public CbgSyncHttpClient(String url, Boolean isJsonReq) {
        mUrl = url;
        mIsJsonReq = isJsonReq;
        mMethod = METHOD_GET;
    }

    /**
     * Selects POST and stores the params that sendReq will use. mIsJsonReq keeps its default of
     * true.
     */
    public CbgSyncHttpClient(String url, Map<String, Object> params) {
        mUrl = url;
        mParams = params;
        mMethod = METHOD_POST;
    }

    public static CbgSyncHttpResult doGet(String url, Map<String, Object> params) {
        return new CbgSyncHttpClient(url).doGet(params);
    }

    public static CbgSyncHttpResult doGet(String url, boolean isJsonReq, Map<String, Object> params) {
        return new CbgSyncHttpClient(url, isJsonReq).doGet(params);
    }

    public static CbgSyncHttpResult doPost(String url, Map<String, Object> params) {
        return new CbgSyncHttpClient(url).doPost(params);
    }

    public static CbgSyncHttpResult doPost(String url, boolean isJsonReq, Map<String, Object> params) {
        return new CbgSyncHttpClient(url, isJsonReq).doPost(params);
    }

    public CbgSyncHttpResult sendReq() {
        // Uses the params stored by the constructor, which stay null unless the params constructor
        // was used, so a plain GET built this way carries no query.
        return mMethod == METHOD_GET ? doGet(mParams) : doPost(mParams);
    }

    public void addHeader(String name, String value) {
        // Headers and cookies are created lazily, and a repeated name replaces the earlier value.
        // Both are applied to every later execute on this instance.
        if (mHttpHeader == null) {
            mHttpHeader = new HashMap<String, String>();
        }
        mHttpHeader.put(name, value);
    }

    public void addCookie(String name, String value) {
        if (mCookies == null) {
            mCookies = new HashMap<String, String>();
        }
        mCookies.put(name, value);
    }

    /**
     * Joins cookies as name=value pairs separated by ; with no space, in the map's iteration
     * order. For example, a=1 and b with a null value give a=1;b= or b=;a=1. An empty map yields
     * null.
     */
    private String formatCookies(Map<String, String> cookies) {
        if (cookies.size() <= 0) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        Iterator<String> keyIt = cookies.keySet().iterator();
        String key;
        String value;
        while (keyIt.hasNext()) {
            key = keyIt.next();
            value = cookies.get(key);
            buffer.append(key);
            buffer.append("=");
            if (value != null) {
                buffer.append(value);
            }
            if (keyIt.hasNext()) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }

    private DefaultHttpClient getHttpClient() {

        // A new client is built for every request, so no connection or cookie store survives
        // between calls.
        HttpParams httpParams = new BasicHttpParams();

        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, mTimeoutConnection);
        // 请求超时
        HttpConnectionParams.setSoTimeout(httpParams, mTimeoutRead);

        DefaultHttpClient mHttpClient = new DefaultHttpClient(httpParams);

        return mHttpClient;
    }

    public CbgSyncHttpResult doGet(Map<String, Object> params) {
        return execute(mUrl, false, params);
    }

    public CbgSyncHttpResult doPost(Map<String, Object> params) {
        return execute(mUrl, true, params);
    }

    private UrlEncodedFormEntity getParamsEntity(Map<String, Object> params) throws UnsupportedEncodingException {

        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
        Iterator<String> keyIter = params.keySet().iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            // Each value is turned into text with toString, so numbers and other objects are sent
            // as their string form.
            data.add(new BasicNameValuePair(key, params.get(key).toString()));
        }

        // Uses UTF-8 form encoding. EntityUtils.toString of this entity gives text like a=1&b=x+y,
        // which execute reuses as the GET query.
        UrlEncodedFormEntity retformEntity = new UrlEncodedFormEntity(data, "utf-8");

        return retformEntity;

    }

    private byte[] inputStreamToByteArray(InputStream is) throws IOException {
        // Reads to end of stream in 4 KB chunks and closes the input stream before returning the
        // whole body.
        byte[] buf = new byte[4096];

        ByteArrayOutputStream saveStream = new ByteArrayOutputStream();
        int read;

        while ((read = is.read(buf)) != -1) {
            saveStream.write(buf, 0, read);
        }
        is.close();
        byte[] retByte = saveStream.toByteArray();
        saveStream.close();
        return retByte;
    }

    protected CbgSyncHttpResult execute(String url, Boolean isPostMethod, Map<String, Object> params) {
        // 设置request信息
        DefaultHttpClient mHttpClient = getHttpClient();
        HttpUriRequest request;
        if (isPostMethod) {
            request = new HttpPost(url);
        } else {
            request = new HttpGet(url);
        }

        // Custom headers are set first. The Cookie header is set after them, so it replaces any
        // Cookie entry added through addHeader.
        if (mHttpHeader != null) {
            Iterator<Map.Entry<String, String>> headerIter = mHttpHeader.entrySet().iterator();
            while (headerIter.hasNext()) {
                Map.Entry<String, String> entry = headerIter.next();
                ((HttpRequestBase) request).setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (mCookies != null) {
            ((HttpRequestBase) request).setHeader("Cookie", formatCookies(mCookies));
        }

        CbgSyncHttpResult httpResult = new CbgSyncHttpResult();
        try {
            // For POST, the encoded params become the body. For GET, they are appended to the URL
            // after a ?, so URL s with {q=1} is requested as s?q=1.
            if (params != null) {
                UrlEncodedFormEntity paramEntity = getParamsEntity(params);
                if (isPostMethod) {
                    ((HttpPost) request).setEntity(paramEntity);
                } else {
                    ((HttpRequestBase) request).setURI(URI.create(url + "?" + EntityUtils.toString(paramEntity)));
                }
            }

            // 抓取数据
            mHttpClient.setRedirectHandler(this);
            // This object was registered as the redirect handler, so the client never follows a
            // redirect and a 3xx reply reaches the status checks below.
            HttpResponse response = mHttpClient.execute(request);
            httpResult.setResponse(response);

            int statusCode = response.getStatusLine().getStatusCode();
            httpResult.setHttpStatus(statusCode);
            if (200 <= statusCode && statusCode < 300) {
                InputStream content = response.getEntity().getContent();
                byte[] responseByte = inputStreamToByteArray(content);
                httpResult.setResponseByte(responseByte);

                // The body is decoded with the platform default charset, and the raw bytes stay
                // available in the result.
                String bodyString = new String(responseByte);
                httpResult.setResponseBody(bodyString);

                Map<String, String> cookieData = new HashMap<String, String>();
                // Only cookies held by this request's fresh client are collected, which means
                // those received during this exchange.
                List<Cookie> cookies = mHttpClient.getCookieStore().getCookies();
                int cookieNum = cookies.size();
                for (int i = 0; i < cookieNum; i++) {
                    cookieData.put(cookies.get(i).getName(), cookies.get(i).getValue());
                }

                httpResult.setCookie(cookieData);

                try {
                    // The maintenance check runs on every 2xx reply. A body that is not a JSON
                    // object, or that lacks either key, throws JSONException, which is ignored so
                    // normal handling continues.
                    JSONObject checkObj = new JSONObject(bodyString);
                    if (checkObj.getInt("status") == 0 && checkObj.getBoolean("is_cbg_cbg_cbg_maintain")) {
                        httpResult = httpResult.error("系统维护中...");
                        // Returning here still runs the finally block, so the connection manager
                        // is shut down.
                        return httpResult;
                    }
                } catch (JSONException e) {
                }

                if (mIsJsonReq == false) {
                    httpResult = httpResult.suc();
                } else {
                    // The body is parsed a second time. If it is not a JSON object, the
                    // JSONException falls to the handler below and the request counts as failed.
                    JSONObject jsonData = new JSONObject(bodyString);

                    httpResult.setJsonData(jsonData);
                    httpResult = httpResult.suc();
                }

            } else if (300 <= statusCode && statusCode < 400) {
                // Error.

                httpResult = httpResult.error("服务器维护中，请稍候");
            } else {
                // Statuses outside 2xx and 3xx, such as 404 or 500, get the generic busy message;
                // the status stored earlier still tells them apart.
                httpResult = httpResult.error("系统繁忙，请稍后再试");
            }
        } catch (IllegalStateException e) {
            httpResult = httpResult.error("网络连接不可用");
        } catch (ConnectTimeoutException | SocketTimeoutException e) {
            // Connect and read timeouts are caught before IOException, their common supertype, so
            // they get the timeout message.
            httpResult = httpResult.error("网络连接超时");
        } catch (SSLPeerUnverifiedException e) {
            // The peer-verification subclass is caught before the general SSLException, and both
            // give the same HTTPS message.
            httpResult = httpResult.error("HTTPS 验证失败");
        } catch (SSLException e) {
            httpResult = httpResult.error("HTTPS 验证失败");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            httpResult = httpResult.error("系统繁忙，请稍后再试");
        } catch (IOException e) {
            httpResult = httpResult.error("网络连接不可用");
        } catch (NumberFormatException | JSONException e) {
            httpResult = httpResult.error("系统繁忙，请稍后再试");
        } catch (Exception e) {
            httpResult.error("系统繁忙，请稍后再试");
            if (e != null) {
                // Only this catch-all branch records the exception message as a traceback.
                httpResult.setTraceBack(e.getMessage());
            }
        } finally {
            // Runs on every exit, including the early maintenance return, and releases the
            // connections of the per-request client.
            mHttpClient.getConnectionManager().shutdown();
        }

        return httpResult;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        // Returns no location, and isRedirectRequested below refuses every redirect, so each
        // request stays at its first URL.
        return null;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return false;
    }
}
