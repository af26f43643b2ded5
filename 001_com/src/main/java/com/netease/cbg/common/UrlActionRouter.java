/*
 * Routes in-app action URLs through a lazily created singleton. dispatchEvent, reached from
 * openUrl, sends URLs that YhpRouterHandler can handle to either the Yhp H5 handler or XRouter,
 * and hands every other URL to InnerActionManager. handleUrl makes the same split but, for
 * natively routable URLs, only reports them as handled. handleCrossProductUrl catches URLs whose
 * cbg_product names another game and, through openGameUrl, asks the user to switch before
 * reopening the URL. WebViewJsCallback sends an action's result back to a web page by calling the
 * function named in its cbg_callback parameter; each method except constructors first lets a
 * static thunder hook supply its outcome.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.model.ActionEvent;
import app.event.AppErrorEvent;
import xrouter.RouteRequest;
import xrouter.XRouter;
import app.router2.YhpRouterHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class UrlActionRouter {
    /**
     * Hook checked at the start of each UrlActionRouter method; the nested classes keep their own.
     */
    public static Thunder thunder;
    /**
     * Holds the singleton, built on the first getInstance call by the LazyValue set up in the
     * static block.
     */
    private static LazyValue<UrlActionRouter> instanceHolder;
    /**
     * Schemes recognized by isSchemeUrl: five fixed ones plus three read from string resources
     * when the class is initialized; the list is public and mutable.
     */
    public static List<String> schemes = new ArrayList(Arrays.asList("inner_action", "native-call", "inner-action", "netease-xyqcbg", "netease-cbgplatform"));

    public interface JsCallback {
        void onCallback(String str, JSONObject jSONObject);
    }

    public static String extractHost(String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, clsArr, null, thunder, true, 17095)) {
                return (String) ThunderUtil.drop(new Object[]{url}, clsArr, null, thunder, true, 17095);
            }
        }
        ThunderUtil.canTrace(17095);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = url.contains("?") ? url.substring(url.indexOf("://") + 3, url.indexOf("?")) : url.substring(url.indexOf("://") + 3);
        if (host.endsWith("/")) {
            return host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static UrlActionRouter getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17092)) {
            return (UrlActionRouter) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17092);
        }
        ThunderUtil.canTrace(17092);
        return (UrlActionRouter) instanceHolder.get();
    }

    /**
     * Opens a URL meant for another game. An unknown productKey shows a not-supported toast, and a
     * product that EquipUtil reports enabled gets a dialog asking the user to switch to that game.
     * Any other product gets a toast saying it is not initialized yet.
     */
    private static void openGameUrl(Context context, String productKey, Uri uri) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, String.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{context, productKey, uri}, clsArr, null, thunder, true, 17100)) {
                ThunderUtil.dropVoid(new Object[]{context, productKey, uri}, clsArr, null, thunder, true, 17100);
                return;
            }
        }
        ThunderUtil.canTrace(17100);
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(productKey);
        if (gameInfo == null) {
            ToastUtils.showToastText(context, "暂不支持该游戏");
        } else if (EquipUtil.isProductEnabled(gameInfo.identifier)) {
            DialogHelper.showOkDialog(context, String.format("切换至%s方可继续查看", new Object[]{gameInfo.name}), new DialogInterface.OnClickListener() {
                public static Thunder thunder;

                // Re-dispatches the whole original URI through openUrl with whatever
                // ProductFactory.getCurrent() returns when it runs.
                private static void openSchemeUrl(Context context, Uri uri) {
                    if (thunder != null) {
                        Class[] clsArr = new Class[]{Context.class, Uri.class};
                        if (ThunderUtil.canDrop(new Object[]{context, uri}, clsArr, null, thunder, true, 16312)) {
                            ThunderUtil.dropVoid(new Object[]{context, uri}, clsArr, null, thunder, true, 16312);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16312);
                    UrlActionRouter.getInstance().openUrl(context, ProductFactory.getCurrent(), uri.toString());
                }

                private static void openSchemeUrlDelayed(Context context, Uri uri) {
                    if (thunder != null) {
                        Class[] clsArr = new Class[]{Context.class, Uri.class};
                        if (ThunderUtil.canDrop(new Object[]{context, uri}, clsArr, null, thunder, true, 16311)) {
                            ThunderUtil.dropVoid(new Object[]{context, uri}, clsArr, null, thunder, true, 16311);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16311);
                    // Runs openSchemeUrl on the main thread 300 ms after the selection callback
                    // fires.
                    ThreadUtils.getMainHandler().postDelayed(() -> openSchemeUrl(context, uri), 300L);
                }

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (thunder != null) {
                        Class[] clsArr = new Class[]{DialogInterface.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{dialogInterface, Integer.valueOf(i)}, clsArr, this, thunder, false, 16310)) {
                            ThunderUtil.dropVoid(new Object[]{dialogInterface, Integer.valueOf(i)}, clsArr, this, thunder, false, 16310);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16310);
                    // Only a FragmentActivity can host GameSelectHelper, so with any other context
                    // the OK click does nothing further.
                    if (context instanceof FragmentActivity) {
                        GameSelectHelper gameSelectHelper = new GameSelectHelper((FragmentActivity) context);
                        // The URL is reopened only once the helper reports a selection through its
                        // setOnSelected callback.
                        gameSelectHelper.setOnSelected(() -> openSchemeUrlDelayed(context, uri));
                        gameSelectHelper.select(productKey);
                    }
                }
            });
        } else {
            ToastUtils.showToastText(context, String.format("%s尚未初始化", new Object[]{gameInfo.name}));
        }
    }

    /**
     * Returns true without routing anything when YhpRouterHandler can handle the URL; otherwise
     * the answer comes from InnerActionManager.handleUrl on a fresh ActionEvent. The
     * productFactory argument is not used by this body.
     */
    public boolean handleUrl(Context context, ProductFactory productFactory, String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, ProductFactory.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, productFactory, url}, clsArr, this, thunder, false, 17093)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, productFactory, url}, clsArr, this, thunder, false, 17093)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17093);
        return handleNativeScheme(context, url) ? true : InnerActionManager.getInstance().handleUrl(context, new ActionEvent(url));
    }

    public boolean handleNativeScheme(Context context, String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, clsArr, this, thunder, false, 17094)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, url}, clsArr, this, thunder, false, 17094)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17094);
        // Only asks whether the router can handle the URL, passing empty parameters; no navigation
        // happens here.
        return YhpRouterHandler.INSTANCE.canHandle(new RouteRequest(context, url, new JSONObject()));
    }

    /**
     * Returns false, letting the caller carry on, when the URL has no cbg_product or it equals the
     * event's product key. A null productFactory counts as key "", so any non-empty target
     * differs. For example, current key a with ?cbg_product=b is treated as cross-product and
     * returns true.
     */
    public boolean handleCrossProductUrl(Context context, ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, actionEvent}, clsArr, this, thunder, false, 17099)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, actionEvent}, clsArr, this, thunder, false, 17099)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17099);
        String url = actionEvent.url;
        String targetProductKey = Uri.parse(url).getQueryParameter("cbg_product");
        String productKey = actionEvent.productFactory != null ? actionEvent.productFactory.getProductKey() : "";
        if (TextUtils.isEmpty(targetProductKey) || TextUtils.equals(productKey, targetProductKey)) {
            return false;
        }
        // For a type-three channel the switch is refused: the user sees a link-format error toast,
        // an AppErrorEvent carrying the url is tracked, and the method still returns true.
        if (ChannelConfig.getInstance().isTypeThree()) {
            ToastUtils.showToastText(context, "链接格式异常");
            EventTracker.getInstance().track(new AppErrorEvent("error_inner_action", "链接格式异常").clone().putString("url", url));
            return true;
        }
        openGameUrl(context, targetProductKey, Uri.parse(url));
        return true;
    }

    /**
     * Plain substring test for any known scheme followed by ://, so a match can sit anywhere in
     * the string, such as inside a query parameter.
     */
    public boolean isSchemeUrl(String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, clsArr, this, thunder, false, 17098)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url}, clsArr, this, thunder, false, 17098)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17098);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String scheme : schemes) {
            if (url.contains(scheme + "://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same resource string that the static block adds to schemes.
     */
    public String getDefaultScheme() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17091)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17091);
        }
        ThunderUtil.canTrace(17091);
        return CbgApp.getContext().getString(R.string.url_open_scheme);
    }

    /**
     * Wraps url in a new ActionEvent; a null productFactory leaves the event's own default in
     * place.
     */
    public boolean openUrl(Context context, ProductFactory productFactory, String url) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, ProductFactory.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, productFactory, url}, clsArr, this, thunder, false, 17097)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, productFactory, url}, clsArr, this, thunder, false, 17097)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17097);
        ActionEvent actionEvent = new ActionEvent(url);
        if (productFactory != null) {
            actionEvent.productFactory = productFactory;
        }
        return dispatchEvent(context, actionEvent);
    }

    /**
     * URLs that YhpRouterHandler cannot handle go to InnerActionManager.performEvent, whose result
     * is returned; natively handled URLs return true after being opened.
     */
    public boolean dispatchEvent(Context context, ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, actionEvent}, clsArr, this, thunder, false, 17096)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, actionEvent}, clsArr, this, thunder, false, 17096)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17096);
        String url = actionEvent.url;
        if (!handleNativeScheme(context, url)) {
            return InnerActionManager.getInstance().performEvent(context, actionEvent);
        }
        if (GlobalManualCenterConfig.getInstance().isYhpUseH5() && url.startsWith("yhp://") && !"1".equals(actionEvent.uri.getQueryParameter("use_native"))) {
            YhpRouterHandler.INSTANCE.handleRequest(new RouteRequest(context, url, new JSONObject()), null);
        } else {
            XRouter.INSTANCE.open(context, actionEvent.url);
        }
        return true;
    }

    static {
        // Runs at class initialization and reads string resources through CbgApp.getContext(), so
        // that context must be available before the class is first used.
        schemes.add(CbgApp.getContext().getString(R.string.url_open_scheme));
        schemes.add(CbgApp.getContext().getString(R.string.url_open_scheme_xy2));
        schemes.add(CbgApp.getContext().getString(R.string.url_open_scheme_xyq));
        // Deferred construction of the singleton; init runs when getInstance first calls get.
        instanceHolder = new LazyValue<UrlActionRouter>() {
            public static Thunder thunder;

            @Override
            protected UrlActionRouter init() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17036)) {
                    return (UrlActionRouter) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17036);
                }
                ThunderUtil.canTrace(17036);
                return new UrlActionRouter();
            }
        };
    }

    /**
     * Bridges an action result back to the web page that started it, using the event's
     * cbg_callback parameter; a null event makes onCallback a no-op.
     */
    public static class WebViewJsCallback implements JsCallback {
        public static Thunder thunder;
        private BaseWebView webView;
        private ActionEvent actionEvent;

        public WebViewJsCallback(BaseWebView webView, ActionEvent actionEvent) {
            this.webView = webView;
            this.actionEvent = actionEvent;
        }

        /**
         * Used from a Runnable posted to the web view itself; loadDataWithCallback receives the
         * javascript: URL and a null callback.
         */
        private void runScriptOnView(String script) {
            if (thunder != null) {
                Class[] clsArr = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{script}, clsArr, this, thunder, false, 17080)) {
                    ThunderUtil.dropVoid(new Object[]{script}, clsArr, this, thunder, false, 17080);
                    return;
                }
            }
            ThunderUtil.canTrace(17080);
            this.webView.loadDataWithCallback(script, null);
        }

        /**
         * Used from a Runnable posted to the main-thread handler when the view is not attached to
         * a window.
         */
        private void runScriptOnMainThread(String script) {
            if (thunder != null) {
                Class[] clsArr = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{script}, clsArr, this, thunder, false, 17079)) {
                    ThunderUtil.dropVoid(new Object[]{script}, clsArr, this, thunder, false, 17079);
                    return;
                }
            }
            ThunderUtil.canTrace(17079);
            this.webView.loadDataWithCallback(script, null);
        }

        @Override
        public void onCallback(String str, JSONObject jSONObject) {
            if (thunder != null) {
                Class[] clsArr = new Class[]{String.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{str, jSONObject}, clsArr, this, thunder, false, 17078)) {
                    ThunderUtil.dropVoid(new Object[]{str, jSONObject}, clsArr, this, thunder, false, 17078);
                    return;
                }
            }
            ThunderUtil.canTrace(17078);
            ActionEvent event = this.actionEvent;
            if (event == null) {
                return;
            }
            String callbackName = event.params.get("cbg_callback");
            // Accepts only dotted identifiers such as app.onDone, so a name like a();b is rejected
            // and no other script text can be spliced into the call.
            if (TextUtils.isEmpty(callbackName) || !callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                return;
            }
            // Invokes the page's callback function only if it is defined
            String script = String.format("javascript:window.%s&&%s(%s);", callbackName, callbackName,
                    jSONObject == null ? Integer.valueOf(0) : jSONObject);
            // Example: name app.onDone with result {"ok":1} gives
            // javascript:window.app.onDone&&app.onDone({"ok":1}); and a null result passes 0. An
            // attached view runs the script via its own post; otherwise the main-thread handler is
            // used, since a detached view's post is held until it is attached.
            if (this.webView.isAttachedToWindow()) {
                this.webView.post(() -> runScriptOnView(script));
            } else {
                ThreadUtils.getMainHandler().post(() -> runScriptOnMainThread(script));
            }
        }
    }
}
