/*
 * Builds URLs and HTTP requests against one product's hosts. An ApiHostProvider supplies four base
 * URLs (api, proxy api, cgi, file), resolveApiUrl picks one of them by the path's prefix, and
 * joinUrl hands the joining to UrlUtils. Each request method creates a CbgHttpRequest tagged with
 * pathPrefix through setProduct. newRequest, newApiRequest and postWithContext return it unsent,
 * while getApi, getRaw and doPost execute it at once. Most methods open with the Thunder hook:
 * when the static thunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil.drop
 * supplies the result and the body is skipped.
 */
package com.netease.cbg.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.net.HttpClient;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.Map;

public class ApiClient {
    /**
     * Static, so one hook serves every instance; while it is null every method runs its own body.
     */
    public static Thunder thunder;
    /**
     * Read on every URL build rather than cached, so a change in the provider's answers shows on
     * the next call.
     */
    protected ApiHostProvider hostProvider;
    /**
     * Only passed to setProduct on each request; it is never joined into a URL.
     */
    private String pathPrefix;

    public ApiClient(ApiHostProvider hostProvider, String pathPrefix) {
        this.hostProvider = hostProvider;
        this.pathPrefix = pathPrefix;
    }

    /**
     * Static so that callers can join URLs without an instance; the join itself is done by
     * UrlUtils.INSTANCE.
     */
    public static String joinUrl(String baseUrl, String subPath) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseUrl, subPath}, new Class[]{String.class, String.class}, null, thunder, true, 21830)) {
            return (String) ThunderUtil.drop(new Object[]{baseUrl, subPath}, new Class[]{String.class, String.class}, null, thunder, true, 21830);
        }
        ThunderUtil.canTrace(21830);
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.joinUrl(baseUrl, subPath);
    }

    /**
     * Has the same body as joinUrl; only the hook id differs, so the two can be hooked separately.
     */
    @Deprecated
    public static String joinUrlLegacy(String baseUrl, String subPath) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseUrl, subPath}, new Class[]{String.class, String.class}, null, thunder, true, 21831)) {
            return (String) ThunderUtil.drop(new Object[]{baseUrl, subPath}, new Class[]{String.class, String.class}, null, thunder, true, 21831);
        }
        ThunderUtil.canTrace(21831);
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.joinUrl(baseUrl, subPath);
    }

    /**
     * Returns a POST that carries the context but is not yet sent; the caller must call execute.
     */
    public CbgHttpRequest postWithContext(Context context, String url, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{context, url, params, callback}, new Class[]{Context.class, String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21818)) {
            return (CbgHttpRequest) ThunderUtil.drop(new Object[]{context, url, params, callback}, new Class[]{Context.class, String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21818);
        }
        ThunderUtil.canTrace(21818);

        return new CbgHttpRequest(context, url, HttpClient.Method.POST, params, callback).setProduct(pathPrefix);
    }

    /**
     * The url is used exactly as given, with no host resolution, unlike newApiRequest.
     */
    public CbgHttpRequest newRequest(String url, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21817)) {
            return (CbgHttpRequest) ThunderUtil.drop(new Object[]{url, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21817);
        }
        ThunderUtil.canTrace(21817);

        return new CbgHttpRequest(url, params, callback).setProduct(pathPrefix);
    }

    /**
     * Runs the path through resolveApiUrl first, so "user/info" and a full https URL are both
     * accepted.
     */
    public CbgHttpRequest newApiRequest(String path, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{path, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21819)) {
            return (CbgHttpRequest) ThunderUtil.drop(new Object[]{path, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21819);
        }
        ThunderUtil.canTrace(21819);

        return new CbgHttpRequest(resolveApiUrl(path), params, callback).setProduct(pathPrefix);
    }

    @Deprecated
    public void getWithBundle(Context context, String subPath, Bundle args, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{context, subPath, args, callback}, new Class[]{Context.class, String.class, Bundle.class, BaseHttpCallback.class}, this, thunder, false, 21814)) {
            ThunderUtil.dropVoid(new Object[]{context, subPath, args, callback}, new Class[]{Context.class, String.class, Bundle.class, BaseHttpCallback.class}, this, thunder, false, 21814);
            return;
        }
        ThunderUtil.canTrace(21814);

        UrlUtils urlUtils = UrlUtils.INSTANCE;
        getApi(subPath, urlUtils.bundleToStringMap(args), callback);
    }

    /**
     * Resolves the path, tags the request with the product, and sends it immediately; the callback
     * receives the outcome.
     */
    public void getApi(String subPath, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{subPath, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21816)) {
            ThunderUtil.dropVoid(new Object[]{subPath, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21816);
            return;
        }
        ThunderUtil.canTrace(21816);

        new CbgHttpRequest(resolveApiUrl(subPath), params, callback)
                .setProduct(pathPrefix).execute();
    }

    /**
     * No resolution is applied, so absoluteUrl must already be a complete URL.
     */
    public void getRaw(String absoluteUrl, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{absoluteUrl, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21820)) {
            ThunderUtil.dropVoid(new Object[]{absoluteUrl, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21820);
            return;
        }
        ThunderUtil.canTrace(21820);

        new CbgHttpRequest(absoluteUrl, params, callback)
                .setProduct(pathPrefix).execute();
    }

    public String getApiBaseUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21828)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21828);
        }
        ThunderUtil.canTrace(21828);

        return hostProvider.getApiUrl();
    }

    public String buildFileUrl(String relativeUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{relativeUrl}, new Class[]{String.class}, this, thunder, false, 21827)) {
            return (String) ThunderUtil.drop(new Object[]{relativeUrl}, new Class[]{String.class}, this, thunder, false, 21827);
        }
        ThunderUtil.canTrace(21827);

        // TextUtils.isEmpty is true for both null and "", so either input returns the bare file
        // host.
        if (TextUtils.isEmpty(relativeUrl)) {
            return hostProvider.getFileUrl();
        }
        return joinUrl(hostProvider.getFileUrl(), relativeUrl);
    }

    public String buildHostUrl(String relativeUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{relativeUrl}, new Class[]{String.class}, this, thunder, false, 21826)) {
            return (String) ThunderUtil.drop(new Object[]{relativeUrl}, new Class[]{String.class}, this, thunder, false, 21826);
        }
        ThunderUtil.canTrace(21826);

        // Null or empty gives the bare cgi host; anything else is joined onto it.
        if (TextUtils.isEmpty(relativeUrl)) {
            return hostProvider.getCgiUrl();
        }
        return joinUrl(hostProvider.getCgiUrl(), relativeUrl);
    }

    /**
     * The order of checks matters: full URLs pass through before any prefix test. For example,
     * "app-api/list" is joined to the proxy host, "/cgi/api/x" also goes to the proxy host, and
     * "user/info" is joined to the api host. "cgi/proxy-api" is matched only without a leading
     * slash.
     */
    public String resolveApiUrl(String pathOrUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{pathOrUrl}, new Class[]{String.class}, this, thunder, false, 21824)) {
            return (String) ThunderUtil.drop(new Object[]{pathOrUrl}, new Class[]{String.class}, this, thunder, false, 21824);
        }
        ThunderUtil.canTrace(21824);

        // A null or empty path yields the api base URL itself.
        if (TextUtils.isEmpty(pathOrUrl)) {
            return hostProvider.getApiUrl();
        }
        // A full URL (as CbgRequestBuilder hands it on) is already resolved.
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        if (pathOrUrl.startsWith("app-api/")
                || pathOrUrl.startsWith("/app-api/")
                || pathOrUrl.startsWith("cgi/api/")
                || pathOrUrl.startsWith("/cgi/api/")
                || pathOrUrl.startsWith("cgi/proxy-api")) {
            return joinUrl(hostProvider.getProxyApiUrl(), pathOrUrl);
        }
        return joinUrl(hostProvider.getApiUrl(), pathOrUrl);
    }

    /**
     * Joins onto a caller-supplied base instead of choosing a host. An empty or null relativeUrl
     * returns baseUrl unchanged.
     */
    public String appendPath(String baseUrl, String relativeUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseUrl, relativeUrl}, new Class[]{String.class, String.class}, this, thunder, false, 21825)) {
            return (String) ThunderUtil.drop(new Object[]{baseUrl, relativeUrl}, new Class[]{String.class, String.class}, this, thunder, false, 21825);
        }
        ThunderUtil.canTrace(21825);

        if (TextUtils.isEmpty(relativeUrl)) {
            return baseUrl;
        }
        if (relativeUrl.startsWith("app-api/")
                || relativeUrl.startsWith("/app-api/")
                || relativeUrl.startsWith("cgi/api/")
                || relativeUrl.startsWith("/cgi/api/")) {
            return joinUrl(baseUrl, relativeUrl);
        }
        return joinUrl(baseUrl, relativeUrl);
    }

    public String getProxyBaseUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21829)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21829);
        }
        ThunderUtil.canTrace(21829);

        return hostProvider.getProxyApiUrl();
    }

    /**
     * Carries its own hook id, then delegates to doPost, which can be hooked separately.
     */
    public void post(String subPath, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{subPath, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21823)) {
            ThunderUtil.dropVoid(new Object[]{subPath, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21823);
            return;
        }
        ThunderUtil.canTrace(21823);

        doPost(subPath, params, callback);
    }

    @Deprecated
    public void postWithBundle(Context context, String subPath, Bundle args, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{context, subPath, args, callback}, new Class[]{Context.class, String.class, Bundle.class, BaseHttpCallback.class}, this, thunder, false, 21815)) {
            ThunderUtil.dropVoid(new Object[]{context, subPath, args, callback}, new Class[]{Context.class, String.class, Bundle.class, BaseHttpCallback.class}, this, thunder, false, 21815);
            return;
        }
        ThunderUtil.canTrace(21815);

        UrlUtils urlUtils = UrlUtils.INSTANCE;
        doPost(subPath, urlUtils.bundleToStringMap(args), callback);
    }

    public void doPost(String path, Map<String, String> params, BaseHttpCallback callback) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{path, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21822)) {
            ThunderUtil.dropVoid(new Object[]{path, params, callback}, new Class[]{String.class, Map.class, BaseHttpCallback.class}, this, thunder, false, 21822);
            return;
        }
        ThunderUtil.canTrace(21822);

        // The (Context) cast selects the constructor overload that takes a context and method,
        // here passed null. The path is resolved like the GET paths.
        new CbgHttpRequest((Context) null, resolveApiUrl(path), HttpClient.Method.POST, params, callback)
                .setProduct(pathPrefix)
                .execute();
    }

    /** Sends a request for path at once, as getApi does. */
    public void request(String path, Map<String, String> params, BaseHttpCallback callback) {
        getApi(path, params, callback);
    }

    /**
     * This alias and the ones below have no hook of their own, so only the hook of the method they
     * call applies.
     */
    public void get(String path, Map<String, String> params, BaseHttpCallback callback) {
        getApi(path, params, callback);
    }

    /** The full url of an api path, as resolveApiUrl gives it. */
    public String buildUrl(String path) {
        return resolveApiUrl(path);
    }

    /**
     * Same result as buildUrl.
     */
    public String getUrl(String path) {
        return resolveApiUrl(path);
    }

    /**
     * Same result as buildUrl.
     */
    public String getHttpUrl(String path) {
        return resolveApiUrl(path);
    }

    /** The url of an H5 resource on the product's static file host. */
    public String getH5ResUrl(String path) {
        return buildFileUrl(path);
    }

    /**
     * Supplies the four base URLs that every URL built here starts from.
     */
    public interface ApiHostProvider {
        String getApiUrl();

        String getProxyApiUrl();

        String getCgiUrl();

        String getFileUrl();
    }

    // The older pages' requests, as static calls: a path of the current game (sent the way its
    // other requests go), a full URL, and a binary answer (a captcha image) through the loopj client.
    public static void post(String path, com.loopj.android.http.RequestParams params, CbgAsyncHttpResponseHandler handler) {
        // The product is looked up at call time, so the request goes through whichever product is
        // current then. The (Object) cast picks the Http.post overload that takes an Object.
        com.netease.cbg.common.ProductFactory.getCurrent().Http.post(path, (Object) params, handler);
    }

    /**
     * Alias of the static post.
     */
    public static void request(String path, com.loopj.android.http.RequestParams params, CbgAsyncHttpResponseHandler handler) {
        post(path, params, handler);
    }

    /**
     * Alias of the static post.
     */
    public static void requestApi(String path, com.loopj.android.http.RequestParams params, CbgAsyncHttpResponseHandler handler) {
        post(path, params, handler);
    }

    public static void requestUrl(String url, com.loopj.android.http.RequestParams params, CbgAsyncHttpResponseHandler handler) {
        // The loopj RequestParams are turned into a map by ConfigAsyncHttp.toMap, then posted to
        // the full URL.
        CbgHttpRequest.postUrl(url, ConfigAsyncHttp.toMap(params), handler);
    }

    public static void getBinary(String url, com.loopj.android.http.RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler handler) {
        // The params and handler are passed unchanged to CbgAsyncHttpClient.getUrl, so the handler
        // receives the raw response.
        CbgAsyncHttpClient.getUrl(url, params, handler);
    }
}
