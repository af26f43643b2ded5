/*
 * Parses an action URL into a scheme, a Uri and query parameters, and carries the WebView,
 * callback and product context of the request. It also sends results back to JavaScript. The
 * constructor unwraps an app-link URL first, then reads the query parameters from the resulting
 * URL. Most methods first ask the static thunder, through ThunderUtil.canDrop, whether to hand the
 * call to ThunderUtil.drop or dropVoid; when it does, that result replaces the method body. Each
 * method passes one integer to canDrop, drop and canTrace, and the three must stay equal.
 */
package com.netease.xyqcbg.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.event.BaseLogEvent;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ext.ContextExtKt;

public class ActionEvent {
    /**
     * Filled once in the constructor from the query of url after any app-link unwrapping.
     * callbackToJs reads cbg_callback from here.
     */
    public HashMap<String, String> params = new HashMap<>(); // url参数
    public String url;
    public Uri uri; // url uri
    public String scheme; // 解析出来的aciton,即scheme
    public BaseWebView webView;
    public String webUrl;
    public int accessPermisson;
    public ProductFactory productFactory = ProductFactory.getDefaultFactory();
    public UrlActionRouter.JsCallback callBack;
    public String pos = "none";
    /**
     * Stays -1 until setPerformStart records SystemClock.elapsedRealtime(), which is a monotonic
     * clock, not wall time.
     */
    private long startPerformTime = -1;
    public boolean isFromKeyWordV2 = false;
    public String tag_key;

    public ActionEvent(String url) {
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
        // Taken from the original url. tryParseULink may replace it with the scheme of the
        // unwrapped action.
        this.scheme = InnerActionManager.getSchemeFromUrl(url);
        this.accessPermisson = 20;

        try {
            // Must run before parseQuery, because it may replace this.url with the app-action
            // value. The params read below then come from the unwrapped URL, not from the wrapper.
            tryParseULink(url);

            Map<String, String> urlParams = UrlUtils.parseQuery(this.url);
            if (urlParams != null) {
                params.putAll(urlParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActionEvent(String url, int accessPermisson) {
        this(url);
        this.accessPermisson = accessPermisson;
    }

    public long getStartPerformTime() {
        return startPerformTime;
    }

    public BaseWebView getWebView() {
        return webView;
    }

    private void setProductFactory() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25770)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25770);
            return;
        }
        ThunderUtil.canTrace(25770);

        // Re-derives productFactory from the WebView's context on each call, overwriting any
        // earlier value. A CbgBaseActivity supplies its own factory; no WebView, or any other
        // context, falls back to the default.
        Context activity = null;
        if (webView != null) {
            activity = ContextExtKt.getViewContext(webView);
        }
        if (activity instanceof CbgBaseActivity) {
            CbgBaseActivity base = (CbgBaseActivity) activity;
            productFactory = base.getProductFactory();
        } else {
            productFactory = ProductFactory.getDefaultFactory();
        }
    }


    private void tryParseULink(String url) {
        if (thunder != null) {
            Class[] argsType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argsType, this, thunder, false, 25766)) {
                ThunderUtil.dropVoid(new Object[]{url}, argsType, this, thunder, false, 25766);
                return;
            }
        }
        ThunderUtil.canTrace(25766);

        // Only URLs with this app-link prefix are unwrapped. Any other URL leaves url, uri and
        // scheme as the constructor set them.
        if (!url.startsWith("https://applink.example")) {
            return;
        }

        // track url
        BaseLogEvent event = new BaseLogEvent("misc", "", true);
        // The request is logged before app-action is checked, so a prefixed URL is tracked even
        // when it carries no action.
        event.putString("misc_type", "ulink_request");
        event.putString("url", url);
        EventTracker.getInstance().track(event);

        Map<String, String> urlParams = UrlUtils.parseQuery(this.url);
        String appAction = urlParams.get("app-action");
        if (TextUtils.isEmpty(appAction)) {
            return;
        }

        // The app-action query value becomes the event's uri, url and scheme. For example, a
        // prefixed link whose app-action holds an inner action URL is then routed as that inner
        // URL.
        uri = Uri.parse(appAction);
        this.url = appAction;
        this.scheme = InnerActionManager.getSchemeFromUrl(appAction);
    }

    public ActionEvent setCallBack(UrlActionRouter.JsCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    public ActionEvent setAccessPermission(int perm) {
        this.accessPermisson = perm;
        return this;
    }

    public ActionEvent setWebView(BaseWebView webView) {
        if (thunder != null) {
            Class[] argsType = new Class[]{BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{webView}, argsType, this, thunder, false, 25767)) {
                return (ActionEvent) ThunderUtil.drop(new Object[]{webView}, argsType, this, thunder, false, 25767);
            }
        }
        ThunderUtil.canTrace(25767);

        this.webView = webView;
        // Always replaces webUrl with the view's current URL, so only a later setWebUrl call
        // overrides it.
        this.webUrl = webView.getUrl();
        setProductFactory();
        return this;
    }

    public ActionEvent setWebUrl(String webUrl) {
        if (thunder != null) {
            Class[] argsType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{webUrl}, argsType, this, thunder, false, 25768)) {
                return (ActionEvent) ThunderUtil.drop(new Object[]{webUrl}, argsType, this, thunder, false, 25768);
            }
        }
        ThunderUtil.canTrace(25768);

        // Empty or null input is ignored, which keeps the URL taken from setWebView.
        if (!TextUtils.isEmpty(webUrl)) {
            this.webUrl = webUrl;
        }
        return this;
    }

    public void setPerformStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25769)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25769);
            return;
        }
        ThunderUtil.canTrace(25769);

        startPerformTime = SystemClock.elapsedRealtime();
    }

    public ActionEvent setPos(String pos) {
        this.pos = pos;
        return this;
    }

    /**
     * @return true if the product was null; opens the game selection in that case.
     */
    public boolean checkProductNull() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25771)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25771);
        }
        ThunderUtil.canTrace(25771);

        return checkProductNull(true);
    }

    /**
     * @return true if the product was null; opens the game selection in that case when isShowDialog is set.
     */
    public boolean checkProductNull(boolean isShowDialog) {
        if (thunder != null) {
            Class[] argsType = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isShowDialog}, argsType, this, thunder, false, 25772)) {
                return (Boolean) ThunderUtil.drop(new Object[]{isShowDialog}, argsType, this, thunder, false, 25772);
            }
        }
        ThunderUtil.canTrace(25772);

        // Runs setProductFactory first, so the check reflects the current WebView rather than a
        // factory set earlier.
        setProductFactory();
        if (productFactory == null) {
            if (isShowDialog) {
                // The game selection opens only when isShowDialog is set. The method returns true
                // either way when the factory is null.
                NewMainActivity.selectGame((Activity) ContextExtKt.getViewContext(webView), true);
            }
            return true;
        }
        return false;
    }

    public boolean isXyq() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25774)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25774);
        }
        ThunderUtil.canTrace(25774);

        // Returns false when no factory is set.
        return productFactory != null && productFactory.isXyq();
    }

    public void callbackToJs(JSONObject result) {
        if (thunder != null) {
            Class[] argsType = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, argsType, this, thunder, false, 25773)) {
                ThunderUtil.dropVoid(new Object[]{result}, argsType, this, thunder, false, 25773);
                return;
            }
        }
        ThunderUtil.canTrace(25773);

        final String cbgCallback = params.get("cbg_callback");
        LogHelper.log("inner-action", "callbackToJs: " + cbgCallback + ":" + result);
        // Without a cbg_callback parameter nothing is sent, even when a callback and a result are
        // present.
        if (TextUtils.isEmpty(cbgCallback)) {
            return;
        }
        if (callBack != null && result != null) {
            try {
                // The callback name is also written into the result, so the JSON carries the same
                // name that is passed as the first argument. A failed put is only printed, and the
                // callback still runs.
                result.put("cbg_callback", cbgCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallback(cbgCallback, result);
        }
    }

    /**
     * When null, every guarded method runs its own body; ThunderUtil.canTrace is still called.
     */
    public static Thunder thunder;
}
