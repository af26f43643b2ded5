/*
 * Base class for the named actions that web pages trigger by URL. Each subclass carries an action
 * name, a minimum access level and an APPLY scope, and implements execute. Callers match an
 * incoming name with isAction, isActionAllowed or isApplicable, gate it with checkAccessLevel, run
 * execute, and answer the page through sendCallback. reportPermissionError logs and tracks a
 * refused call, using a web view snapshot from buildWebEnv. Every method except the constructors,
 * execute and checkAccessLevel first reads the static thunder field. When a Thunder has been
 * stored there, as Kylin's loader does for a class that declares such a field, ThunderUtil.canDrop
 * can hand the call to it and skip the body.
 */
package com.netease.cbg.inneraction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ext.ContextExtKt;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.ActionEvent;

import weblogin.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 内部action
 */
public abstract class InnerAction {

    /**
     * Null until a patch installs a Thunder. While it is null, each guarded method goes straight
     * to ThunderUtil.canTrace and its own body.
     */
    public static Thunder thunder;

    /**
     * Leaves minAccessLevel at 10 and applyScope at BOTH through the field initialisers.
     */
    @Deprecated
    public InnerAction(String action) {
        this.action = action;
    }

    public String action;

    /**
     * Any value of 10 or less makes checkAccessLevel pass without looking at the event.
     */
    public int minAccessLevel = 10;

    public APPLY applyScope = APPLY.BOTH;

    public InnerAction(String action, APPLY applyScope) {
        this(action, 10, applyScope);
    }

    public InnerAction(String action, int minAccessLevel) {
        this(action, minAccessLevel, APPLY.BOTH);
    }

    public InnerAction(String action, int minAccessLevel, APPLY applyScope) {
        this.action = action;
        this.minAccessLevel = minAccessLevel;
        this.applyScope = applyScope;
    }

    /**
     * The checked exceptions declared here go to whoever dispatches the action.
     */
    public abstract void execute(Context context, ActionEvent event) throws UnsupportedEncodingException, NoSuchAlgorithmException, JSONException;

    /**
     * Builds {action, cbg_callback, result}. The action is the host taken from event.url, and
     * cbg_callback is the callback name from the URL parameters. Any exception is sent to
     * CrashReportManager instead of being thrown.
     */
    public static void sendCallback(ActionEvent event, Object result) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ActionEvent.class, Object.class};
            // This method is static, so it passes null as the receiver and true. The instance
            // methods pass this and false, and each method passes the same number to canDrop, drop
            // and canTrace.
            if (ThunderUtil.canDrop(new Object[]{event, result}, paramTypes, null, thunder, true, 11402)) {
                ThunderUtil.dropVoid(new Object[]{event, result}, paramTypes, null, InnerAction.thunder, true, 11402);
                return;
            }
        }
        ThunderUtil.canTrace(11402);
        JSONObject response = new JSONObject();
        try {
            String action = UrlActionRouter.extractHost(event.url);
            String callback = event.params.get("cbg_callback");
            response.put("action", action);
            response.put("cbg_callback", callback);
            response.put("result", result);
            // A null result sends null to the page in place of the JSON envelope, so the page
            // receives only the callback name.
            if (result == null) {
                event.callBack.onCallback(callback, null);
            } else {
                event.callBack.onCallback(callback, response);
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * Returns a JSON string describing the web view and its activity. It returns "{}" when there
     * is no web view or the view has no context.
     */
    private String buildWebEnv(ActionEvent event) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, paramTypes, this, thunder, false, 11401)) {
                return (String) ThunderUtil.drop(new Object[]{event}, paramTypes, this, InnerAction.thunder, false, 11401);
            }
        }
        ThunderUtil.canTrace(11401);
        JSONObject object = new JSONObject();
        try {
            if (event.webView != null && event.webView.getContext() != null) {
                object.put("event_url", event.url);
                object.put("web_visible", event.webView.getVisibility());
                // The fixed prefixes mean a null title or URL is recorded as the text
                // "web_title|null" or "origin_url|null", not as a missing key.
                object.put("web_title", "web_title|" + event.webView.getTitle());
                object.put("web_origin_url", "origin_url|" + event.webView.getOriginalUrl());
                object.put("web_progress", event.webView.getProgress());
                Context context = ContextExtKt.getViewContext(event.webView);
                // The activity keys are added only when the view's context is a CustomWebActivity,
                // for example when it is not wrapped in another context.
                if (context instanceof CustomWebActivity) {
                    object.put("activity_finish", ((Activity) context).isFinishing());
                    object.put("activity_title", ((CustomWebActivity) context).getTitleText());
                }
            }
        } catch (Exception e) {
            // Keys put before the failure are kept. The partial object is still returned with
            // web_exception added.
            try {
                object.put("web_exception", e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * A null context counts as the non-Xyq branch. For example, XYQ_ONLY with a null context gives
     * false, and CBG_ONLY gives true.
     */
    public boolean checkApplyScope(ProductContext context) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context}, paramTypes, this, thunder, false, 11398)) {
                return (Boolean) ThunderUtil.drop(new Object[]{context}, paramTypes, this, InnerAction.thunder, false, 11398);
            }
        }
        ThunderUtil.canTrace(11398);
        if (context != null && context.isXyq()) {
            return applyScope == APPLY.BOTH || applyScope == APPLY.XYQ_ONLY;
        }
        return applyScope == APPLY.BOTH || applyScope == APPLY.CBG_ONLY;
    }

    /**
     * Example: with minAccessLevel 20, accessPermisson 15 fails and 20 passes. With the default
     * 10, the event is not read.
     */
    public boolean checkAccessLevel(String url, ActionEvent event) {
        if (minAccessLevel <= 10) {
            return true;
        }
        return event.accessPermisson >= minAccessLevel;
    }

    public void showUnsupported(Context context, ActionEvent event) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, paramTypes, this, thunder, false, 11399)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, paramTypes, this, InnerAction.thunder, false, 11399);
                return;
            }
        }
        ThunderUtil.canTrace(11399);
        ToastUtils.showToastText(context, "暂不支持该行为");
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a subclass built with a null name matches a
     * null action.
     */
    public boolean isAction(String action) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{action}, paramTypes, this, thunder, false, 11395)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action}, paramTypes, this, InnerAction.thunder, false, 11395);
            }
        }
        ThunderUtil.canTrace(11395);
        return TextUtils.equals(action, this.action);
    }

    public boolean isActionAllowed(String action, ActionEvent event) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{action, event}, paramTypes, this, thunder, false, 11396)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action, event}, paramTypes, this, InnerAction.thunder, false, 11396);
            }
        }
        ThunderUtil.canTrace(11396);
        // cbg_login is refused only when the event has a web view and
        // ResultCallback.checkLoginWebView accepts it. Every other case falls back to a plain name
        // match.
        if (event.webView != null && "cbg_login".equals(action) && ResultCallback.checkLoginWebView(event.webView)) {
            return false;
        }
        return isAction(action);
    }

    /**
     * Combines the name match with the product scope. The access level is checked separately by
     * checkAccessLevel.
     */
    public boolean isApplicable(String action, ProductContext context) {
        Thunder thunder = InnerAction.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{action, context}, paramTypes, this, thunder, false, 11397)) {
                return (Boolean) ThunderUtil.drop(new Object[]{action, context}, paramTypes, this, InnerAction.thunder, false, 11397);
            }
        }
        ThunderUtil.canTrace(11397);
        return isAction(action) && checkApplyScope(context);
    }

    /**
     * Uses this.action, not the scheme argument, as the tracked action name. It needs a non-null
     * event, because event.webUrl and event.url are read.
     */
    public void reportPermissionError(int code, String msg, String scheme, ActionEvent event) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, String.class, String.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{code, msg, scheme, event}, paramTypes, this, thunder, false, 11400)) {
                ThunderUtil.dropVoid(new Object[]{code, msg, scheme, event}, paramTypes, this, thunder, false, 11400);
                return;
            }
        }
        ThunderUtil.canTrace(11400);
        LogHelper.h(
                "inner_action",
                String.format("checkPermission error--> action--> %s | weburl--> %s", action, event.webUrl)
        );
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("code", String.valueOf(code));
        trackMap.put("msg", msg);
        trackMap.put("scheme", scheme);
        // webUrl is added only when a web view exists and the URL is non-empty. web_env is always
        // added, and is "{}" when there is no view.
        if (event.webView != null && !TextUtils.isEmpty(event.webUrl)) {
            trackMap.put("webUrl", event.webUrl);
        }
        trackMap.put("web_env", buildWebEnv(event));
        trackMap.put("action", this.action);
        trackMap.put("action_version", "5602");
        EventTracker.getInstance().trackExceptionWithParams("inner_action_permission_error", event.url, trackMap);
    }

    /**
     * BOTH passes in both branches of checkApplyScope. Each of the other two values passes in only
     * one branch.
     */
    public enum APPLY {
        BOTH,
        XYQ_ONLY,
        CBG_ONLY;
        public static Thunder thunder;
    }
}
