/*
 * Wraps one shared async HTTP client behind static helpers for GET, POST and cookie access. Each
 * static call goes through getInstance, which builds the client lazily with a 10-second timeout
 * and a persistent cookie store. Cookies kept from one request are therefore sent with later ones
 * and can be read or cleared here. Every request carries platform and app_version: GETs add them
 * to the parameters, and POSTs append them to the URL.
 */
package com.netease.cbg.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.CbgApp;
import com.netease.cbg.util.AppUtil;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;

public class CbgAsyncHttpClient {
    /**
     * Holds the single instance, which stays null until the first static call.
     */
    public static CbgAsyncHttpClient _instance = null;

    /**
     * Created on first use. The constructor reads CbgApp.getContext(), so that must be set before the
     * first call.
     */
    public static CbgAsyncHttpClient getInstance() {
        if (_instance == null) {
            _instance = new CbgAsyncHttpClient();
        }
        return _instance;
    }

    public static void getUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        CbgAsyncHttpClient.getInstance().sendGet(url, params, responseHandler);
    }

    public static void getUrl(String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        CbgAsyncHttpClient.getInstance().sendGet(url, headers, params, responseHandler);
    }

    public static void postUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        CbgAsyncHttpClient.getInstance().sendPost(url, params, responseHandler);
    }

    public static String getCookie(String name) {
        return CbgAsyncHttpClient.getInstance().readCookie(name);
    }

    public static void clearCookieStore() {
        CbgAsyncHttpClient.getInstance().sweepCookieStore();
    }

    private Context mContext;
    private AsyncHttpClient mClient;
    private PersistentCookieStore mCookieStore;

    public CbgAsyncHttpClient() {
        mContext = CbgApp.getContext();
        init();
    }

    private void init() {
        mClient = new AsyncHttpClient();
        mClient.setTimeout(10 * 1000);
        mCookieStore = new PersistentCookieStore(mContext);
        // Cookies received by any request are kept in this persistent store and sent with later
        // requests.
        mClient.setCookieStore(mCookieStore);
    }

    private void sendGet(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (params == null) {
            params = new RequestParams();
        }
        // A null params is replaced first because fitParams writes into it. A params object passed
        // in by the caller gains the two extra keys.
        fitParams(params);
        mClient.get(url, params, responseHandler);
    }

    private void sendGet(String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (params == null) {
            params = new RequestParams();
        }
        fitParams(params);
        mClient.get(mContext, url, headers, params, responseHandler);
    }

    private void sendPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // POST parameters go in the body, so platform and version go into the query string
        // instead.
        url = formatUrl(url);
        mClient.post(url, params, responseHandler);
    }

    private String readCookie(String name) {
        String s = null;
        // Reads the cookie store the client keeps in its HTTP context. It returns the value of the
        // first cookie with exactly this name, or null if no cookie matches or there is no store.
        CookieStore cookies = (CookieStore) mClient.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        if (cookies != null) {
            for (Cookie c : cookies.getCookies()) {
                if (c.getName().equals(name)) {
                    s = c.getValue();
                    break;
                }
            }
        }
        return s;
    }

    private void sweepCookieStore() {
        mCookieStore.clear();
    }

    private void fitParams(RequestParams params) {
        params.put("platform", "android");
        params.put("app_version", AppUtil.getVersionName(mContext));
    }

    private String formatUrl(String url) {
        // For example, "a/list" becomes "a/list?platform=android&app_version=V", while
        // "a/list?p=1" gets the pairs joined with & instead.
        String modeToken = "?";
        if (url.indexOf("?") != -1) {
            modeToken = "&";
        }

        return url + modeToken + "platform=android&app_version=" + AppUtil.getVersionName(mContext);
    }

}
