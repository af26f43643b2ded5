/*
 * Turns native calls from a page, whether sent as JS prompts or as navigated URLs, into
 * ActionEvent objects and runs them through an InnerActionManager filled from the attached
 * listeners. setWebView must run before any dispatch so that the manager holds actions. onJsPrompt
 * builds a native-call URL from the action name and JSON arguments, while shouldOverrideUrlLoading
 * wraps the URL as it is. Both paths pass through dispatchActionEvent, which logs the access and
 * lets the manager handle the event; unhandled calls fall back to the parent group.
 */
package com.netease.cbg.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.event.BaseLogEvent;
import app.webhook.InnerActionBase;
import app.webview.WebViewListenerGroup;
import app.webview3.WebEventListener;
import dranera.MainThreadErrorCatcher;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.InnerActionRegistry;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlWhitelist;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.model.ActionEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCallWebHook extends WebViewListenerGroup {
    /**
     * When non-null, each method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, returns what ThunderUtil.drop gives, or calls dropVoid, instead of running its
     * body.
     */
    public static Thunder thunder;
    /**
     * This hook's own set of inner actions. It is separate from InnerActionManager.getInstance(),
     * which is used here only to answer check-method calls.
     */
    private final InnerActionManager dispatcher = new InnerActionManager();

    @Override
    public void setWebView(BaseWebView webView) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{webView}, paramTypes, this, thunder, false, 11689)) {
                ThunderUtil.dropVoid(new Object[]{webView}, paramTypes, this, NativeCallWebHook.thunder, false, 11689);
                return;
            }
        }
        ThunderUtil.canTrace(11689);
        // Actions are collected after super.setWebView and registerWebHooks(this), so listeners
        // those calls add are included in the scan. Nothing here clears dispatcher, so each call
        // adds the collected actions again.
        super.setWebView(webView);
        InnerActionRegistry.INSTANCE.registerWebHooks(this);
        for(WebEventListener webEventListener : getListeners()) {
            if(webEventListener instanceof InnerActionBase) {
                for(InnerAction innerAction : ((InnerActionBase) webEventListener).getInnerActions()){
                    dispatcher.addAction(innerAction);
                }
            }
        }
        if(webView != null) {
            for(WebEventListener webEventListener : webView.getWebHookDispatcher().getListeners()) {
                if(webEventListener instanceof InnerActionBase) {
                    for(InnerAction innerAction : ((InnerActionBase) webEventListener).getInnerActions()){
                        dispatcher.addAction(innerAction);
                    }
                }
            }
        }
    }

    public static ActionEvent buildActionEvent(BaseWebView webView, String action, String jsonArgs, String webUrl, String pos) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {BaseWebView.class, String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{webView, action, jsonArgs, webUrl, pos}, paramTypes, null, thunder, true, 11694)) {
                return (ActionEvent) ThunderUtil.drop(new Object[]{webView, action, jsonArgs, webUrl, pos}, paramTypes, null, NativeCallWebHook.thunder, true, 11694);
            }
        }
        ThunderUtil.canTrace(11694);
        try {
            String url = String.format("%s%s%s", "native-call", "://", action);
            Map<String, String> params = new HashMap<>();
            JSONObject json;
            try {
                json = new JSONObject(jsonArgs);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                // optString gives non-string values in their text form, so numbers and nested
                // objects are kept as strings.
                String value = json.optString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
            url = UrlUtils.appendParams(url, params);
            ActionEvent actionEvent = new ActionEvent(url).setWebView(webView).setWebUrl(webUrl).setAccessPermission(UrlWhitelist.getSourceLevel(webUrl, url));
            // The WebViewJsCallback wraps the same web view and event, so a result can be sent
            // back to the calling page.
            actionEvent.setCallBack(new UrlActionRouter.WebViewJsCallback(webView, actionEvent)).setPos(pos);
            return actionEvent;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Tracks one misc event per dispatched call, including calls that no action handles. It logs
     * the URI host and query when the event has a parsed URI, and the raw URL otherwise; a null
     * event is not logged.
     */
    private void logInnerActionAccess(ActionEvent actionEvent) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent}, paramTypes, this, thunder, false, 11693)) {
                ThunderUtil.dropVoid(new Object[]{actionEvent}, paramTypes, this, NativeCallWebHook.thunder, false, 11693);
                return;
            }
        }
        ThunderUtil.canTrace(11693);
        if (actionEvent == null) {
            return;
        }
        BaseLogEvent baseLogEvent = new BaseLogEvent("misc", "", true);
        baseLogEvent.putString("misc_type", "INNER_ACTION_ACCESS");
        if (actionEvent.uri != null) {
            baseLogEvent.putString("info", actionEvent.uri.getHost());
            baseLogEvent.putString("params", actionEvent.uri.getQuery());
        } else {
            baseLogEvent.putString("event_url", actionEvent.url);
        }
        if (this.webView != null) {
            baseLogEvent.putString("url", this.webView.getUrl());
        }
        EventTracker.getInstance().track(baseLogEvent);
    }

    /**
     * Logs first, then asks this hook's manager whether any registered action takes the URL. If
     * none does, it returns false without running anything.
     */
    private boolean dispatchActionEvent(ActionEvent actionEvent) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent}, paramTypes, this, thunder, false, 11692)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{actionEvent}, paramTypes, this, NativeCallWebHook.thunder, false, 11692)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11692);
        logInnerActionAccess(actionEvent);
        if (dispatcher.handleUrl(getPageContext(), actionEvent)) {
            // check-method requests are answered by the registry and count as handled
            if (InnerActionManager.CHECK_METHOD.isAction(InnerActionManager.getHostFromUrl(actionEvent.url))) {
                InnerActionManager.getInstance().respondCheckMethod(getPageContext(), actionEvent, this.dispatcher);
                return true;
            }
            // For other handled calls the action's own result is returned, so an action that
            // reports false lets the caller fall back to its parent.
            return dispatcher.performEvent(getPageContext(), actionEvent);
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(String url, String action, String jsonArgs) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{url, action, jsonArgs}, paramTypes, this, thunder, false, 11691)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url, action, jsonArgs}, paramTypes, this, NativeCallWebHook.thunder, false, 11691)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11691);
        try {
            // An empty url argument falls back to the web view's current URL, which is then used
            // for the access check.
            String webUrl = TextUtils.isEmpty(url) ? getCurrentUrl() : url;
            // The simple class name is recorded as the event's pos.
            if (dispatchActionEvent(buildActionEvent(this.webView, action, jsonArgs, webUrl, getClass().getSimpleName()))) {
                return true;
            }
        } catch (Exception e) {
            // Errors are reported, and the prompt falls through to the parent group.
            MainThreadErrorCatcher.reportException(e);
        }
        return super.onJsPrompt(url, action, jsonArgs);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Thunder thunder = NativeCallWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 11690)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url}, paramTypes, this, NativeCallWebHook.thunder, false, 11690)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11690);
        // Here the navigated URL itself is the action URL, and its access level is checked against
        // the current page URL.
        ActionEvent actionEvent = new ActionEvent(url).setWebView(this.webView).setWebUrl(getCurrentUrl()).setAccessPermission(UrlWhitelist.getSourceLevel(getCurrentUrl(), url));
        actionEvent.setCallBack(new UrlActionRouter.WebViewJsCallback(this.webView, actionEvent)).setPos(getClass().getSimpleName());
        if (getPageContext() instanceof Activity) {
            // When the page sits in an Activity, the advertise tag key from its launch intent is
            // copied onto the event; other contexts leave tag_key unset.
            actionEvent.tag_key = ((Activity) getPageContext()).getIntent().getStringExtra("key_advertise_tag_key");
        }
        if (dispatchActionEvent(actionEvent)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(url);
    }
}
