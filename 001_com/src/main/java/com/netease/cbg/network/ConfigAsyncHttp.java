/*
 * Builds absolute URLs by joining a relative path onto an http or https root taken from an
 * IRootUrl, and sends GET or POST requests. Requests with a string map go through CbgHttpRequest.
 * Requests with a loopj handler go through CbgAsyncHttpClient. The RequestParams overloads first
 * flatten their parameters with toMap and then take the map path. The map request methods and the
 * URL builders first consult the shared static thunder; when it is set and ThunderUtil.canDrop
 * agrees, ThunderUtil handles the call instead of the code below.
 */
package com.netease.cbg.network;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigAsyncHttp {
    /**
     * Static, so one value is shared by every instance; while it is null, each method goes
     * straight to its own body.
     */
    public static Thunder thunder;
    /**
     * Read again on every URL build rather than cached, so the roots an IRootUrl returns at call
     * time are the ones used.
     */
    private IRootUrl rootUrl;

    public ConfigAsyncHttp(IRootUrl rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Fixed roots, as the global config reads them once.
     */
    public ConfigAsyncHttp(final String httpUrl, final String httpsUrl) {
        // The two strings are captured in an anonymous IRootUrl, so the roots of an instance built
        // this way cannot change later.
        this(new IRootUrl() {
            @Override
            public String getHttpUrl() {
                return httpUrl;
            }

            @Override
            public String getHttpsUrl() {
                return httpsUrl;
            }
        });
    }

    public void get(String url,Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null) {
            Class[] cs = {String.class, Map.class, CbgAsyncHttpResponseHandler.class};
            // The same argument array, type array, receiver and this method's own number (2839) go
            // to both canDrop and dropVoid; when canDrop agrees, no request is sent.
            if (ThunderUtil.canDrop(new Object[]{url, params, handler}, cs, this, thunder, false, 2839)) {
                ThunderUtil.dropVoid(new Object[]{url, params, handler}, cs, this, thunder, false, 2839);
                return;
            }
        }
        // For example, root "r/" and url "a.py" give "r/a.py".
        CbgHttpRequest.getUrl(getHttpUrl(url), params, handler);
    }

    public void post(String url,Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null) {
            Class[] cs = {String.class, Map.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{url, params, handler}, cs, this, thunder, false, 2840)) {
                ThunderUtil.dropVoid(new Object[]{url, params, handler}, cs, this, thunder, false, 2840);
                return;
            }
        }
        // Same as get apart from the verb; 2840 is this method's number.
        CbgHttpRequest.postUrl(getHttpUrl(url), params, handler);
    }
    
    public void httpsGet(String url,Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null) {
            Class[] cs = {String.class, Map.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{url, params, handler}, cs, this, thunder, false, 2841)) {
                ThunderUtil.dropVoid(new Object[]{url, params, handler}, cs, this, thunder, false, 2841);
                return;
            }
        }
        // Uses the https root; otherwise the same as get.
        CbgHttpRequest.getUrl(getHttpsUrl(url), params, handler);
    }

    public void httpsPost(String url,Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null) {
            Class[] cs = {String.class, Map.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{url, params, handler}, cs, this, thunder, false, 2842)) {
                ThunderUtil.dropVoid(new Object[]{url, params, handler}, cs, this, thunder, false, 2842);
                return;
            }
        }
        // Https root with POST; 2841 and 2842 belong to httpsGet and this method.
        CbgHttpRequest.postUrl(getHttpsUrl(url), params, handler);
    }

    // The older screens build their parameters as loopj RequestParams; they go out the same way.
    // Typed Object so that a null argument still picks the Map form.
    public void get(String url, Object params, CbgAsyncHttpResponseHandler handler) {
        get(url, toMap((RequestParams) params), handler);
    }

    /**
     * params must be a RequestParams or null; any other type fails the cast with a
     * ClassCastException, and null becomes an empty map.
     */
    public void post(String url, Object params, CbgAsyncHttpResponseHandler handler) {
        post(url, toMap((RequestParams) params), handler);
    }

    /**
     * Same conversion as the overloads above, then the https POST path.
     */
    public void httpsPost(String url, Object params, CbgAsyncHttpResponseHandler handler) {
        httpsPost(url, toMap((RequestParams) params), handler);
    }

    /**
     * A list of the user center across the products the user's center covers (the old screens'
     * orders, messages, trade records, user data): user_info.py?act=&lt;act&gt;, with products added
     * when the caller did not set it.
     */
    public void getCenterList(String act, Object params, CbgAsyncHttpResponseHandler handler) {
        // toMap returns a new HashMap, so adding products here leaves the caller's RequestParams
        // untouched.
        Map<String, String> map = toMap((RequestParams) params);
        // A products value the caller set wins, even an empty one; only a missing key is filled
        // in.
        if (!map.containsKey("products")) {
            map.put("products", getProductsParamValue());
        }
        get("user_info.py?act=" + act, map, handler);
    }

    /** The identifiers of the game list's products, comma-joined: the products the user center covers. */
    public String getProductsParamValue() {
        StringBuilder products = new StringBuilder();
        com.netease.cbg.common.GlobalConfigManager.GlobalConfig config = com.netease.cbg.common.GlobalConfigManager.GlobalConfig.getInstance();
        // With no config or no game list, the result is an empty string, and getCenterList still
        // sends products with that empty value.
        if (config != null && config.mGameList != null) {
            for (com.netease.cbg.common.GlobalConfigManager.GlobalConfigBase.GameInfo game : config.mGameList) {
                // A comma goes only before the second and later identifiers: identifiers "a" and
                // "b" give "a,b", with no leading or trailing comma.
                if (products.length() > 0) {
                    products.append(',');
                }
                products.append(game.identifier);
            }
        }
        return products.toString();
    }

    /**
     * A loopj handler (binary answers such as a captcha image) goes through the loopj client.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Skips the thunder check and hands the RequestParams to the loopj client unchanged.
        CbgAsyncHttpClient.getUrl(getHttpUrl(url), params, handler);
    }

    /**
     * The plain text fields of params, read back from their form encoding.
     */
    public static Map<String, String> toMap(RequestParams params) {
        Map<String, String> map = new HashMap<>();
        // A null argument gives an empty, mutable map, so callers such as getCenterList can still
        // put into it.
        if (params == null) {
            return map;
        }
        try {
            // The form-encoded entity is parsed back into name-value pairs; when a name repeats,
            // the later pair overwrites the earlier one, so only the last value survives.
            for (NameValuePair pair : URLEncodedUtils.parse(params.getEntity(null))) {
                map.put(pair.getName(), pair.getValue());
            }
        } catch (IOException e) {
            // Rethrown unchecked, so the request methods above need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    public String getHttpUrl(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, this, thunder, false, 2843)) {
                // The value from ThunderUtil.drop is cast to String and returned in place of the
                // joined URL.
                return (String) ThunderUtil.drop(new Object[]{url}, cs, this, thunder, false, 2843);
            }
        }
        return joinUrl(rootUrl.getHttpUrl(), url);
    }

    public String getHttpUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2844)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2844);
        }
        // The bare http root, with no path joined.
        return rootUrl.getHttpUrl();
    }

    public String getHttpsUrl(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, this, thunder, false, 2845)) {
                return (String) ThunderUtil.drop(new Object[]{url}, cs, this, thunder, false, 2845);
            }
        }
        // Same as getHttpUrl but joined onto the https root.
        return joinUrl(rootUrl.getHttpsUrl(), url);
    }

    private String joinUrl(String root, String path) {
        if (thunder != null) {
            Class[] cs = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{root, path}, cs, this, thunder, false, 2846)) {
                return (String) ThunderUtil.drop(new Object[]{root, path}, cs, this, thunder, false, 2846);
            }
        }
        // Adds a slash only when the root lacks one: "r/" with "a" gives "r/a", and "r" with "a"
        // also gives "r/a".
        if (root != null && root.endsWith("/")) {
            return root + path;
        }
        return root + "/" + path;
    }


    /**
     * Supplies the two roots; implementations are asked for them on each URL build.
     */
    public interface IRootUrl {
        public String getHttpUrl();
        public String getHttpsUrl();
    }
}
