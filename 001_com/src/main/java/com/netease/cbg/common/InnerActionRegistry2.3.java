package com.netease.cbg.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.KeyValue;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class InnerActionRegistry2 {
    public static Thunder thunder;
    private static final InnerAction actionC;
    private static final InnerAction actionD;
    public static final InnerAction actionE;
    public static final InnerAction actionF;
    public static final InnerAction actionG;
    private static final InnerAction actionH;
    private static final InnerAction actionI;
    private static final InnerAction actionJ;
    private static final InnerAction actionK;
    private static final InnerAction actionL;
    private static final InnerAction actionM;
    private static final InnerAction actionN;
    private static final InnerAction actionO;
    private static final InnerAction actionP;
    private static final InnerAction actionQ;
    private static final InnerAction actionR;
    private static final InnerAction actionS;
    private static final InnerAction actionT;
    public static final InnerAction actionU;
    private static final InnerAction actionV;
    private static final InnerAction actionW;
    private static final InnerAction actionX;
    private static final InnerAction actionY;
    private static final InnerAction actionZ;
    private static final InnerAction actionUpperA;
    public static final InnerAction actionUpperB;
    public static final InnerAction actionUpperC;
    private static final InnerAction actionUpperD;
    private static final InnerAction actionUpperE;
    private static final InnerAction actionUpperF;
    private static final InnerAction actionUpperG;
    private static final InnerAction actionUpperH;
    private static final InnerAction actionUpperI;
    private static final InnerAction actionUpperJ;
    private static final InnerAction actionUpperK;
    private static final InnerAction actionUpperL;
    public static final InnerAction actionUpperM;
    public static final InnerAction actionUpperN;
    private static final InnerAction actionUpperO;
    private static final InnerAction actionUpperP;
    private static final InnerAction actionUpperQ;
    private static final InnerAction actionUpperR;
    private static final InnerAction actionUpperS;
    private static final InnerAction actionUpperT;
    private static final InnerAction actionUpperU;
    private static final InnerAction actionUpperV;
    public static final InnerAction actionUpperW;
    private static final InnerAction actionUpperX;
    private static final InnerAction actionUpperY;
    private static final InnerAction actionUpperZ;
    private static final InnerAction actionA0;
    private static final InnerAction actionB0;
    private static final InnerAction actionC0;
    private static final InnerAction actionD0;
    private static final InnerAction actionE0;
    private static final InnerAction actionF0;
    private static final InnerAction actionG0;
    private static final InnerAction actionH0;
    @Deprecated
    private static final InnerAction actionI0;
    private static final InnerAction actionJ0;
    public static final InnerAction actionK0;
    private static final InnerAction actionL0;
    private static final InnerAction actionM0;
    private static final InnerAction actionN0;
    private static final InnerAction actionO0;
    private static final InnerAction actionP0;
    private static final InnerAction actionQ0;
    private static final InnerAction actionR0;
    @Deprecated
    private static final InnerAction actionS0;
    private static final InnerAction actionT0;
    private static final InnerAction actionU0;
    private static final InnerAction actionV0;
    public static final InnerAction actionW0;
    private static final InnerAction actionX0;
    private static final InnerAction actionY0;
    private static final InnerAction actionZ0;
    private static final InnerAction actionUpperA0;
    private static final InnerAction actionUpperB0;
    private static final InnerAction actionUpperC0;
    private static final InnerAction actionUpperD0;
    private static final InnerAction actionUpperE0;
    private static final InnerAction actionUpperF0;
    public static final InnerAction actionUpperG0;
    public static final InnerAction actionUpperH0;
    public static final InnerAction actionUpperI0;
    public static final InnerAction actionUpperJ0;
    public static final InnerAction actionUpperK0;
    public static final InnerAction actionUpperL0;
    public static final InnerAction actionUpperM0;
    public static final InnerAction actionUpperN0;
    public static final InnerAction actionUpperO0;
    public static final InnerAction actionUpperP0;
    public static final InnerAction actionUpperQ0;
    public static final InnerAction actionUpperR0;
    public static final InnerAction actionUpperS0;
    public static final InnerAction actionUpperT0;

    public InnerActionRegistry2() {
        actions.add(actionI);
        actions.add(actionR);
        actions.add(actionUpperB);
        actions.add(actionU);
        actions.add(actionE);
        actions.add(actionF);
        actions.add(actionG);
        actions.add(actionV);
        actions.add(actionW);
        actions.add(actionUpperC);
        actions.add(actionUpperE);
        actions.add(actionJ);
        actions.add(actionUpperI);
        actions.add(actionUpperM);
        actions.add(actionUpperJ);
        actions.add(actionUpperN);
        actions.add(actionUpperO);
        actions.add(actionUpperG);
        actions.add(actionUpperH);
        actions.add(actionUpperP);
        actions.add(actionUpperQ);
        actions.add(actionUpperR);
        actions.add(actionUpperW);
        actions.add(actionUpperV);
        actions.add(actionUpperD);
        actions.add(actionUpperS);
        actions.add(actionUpperT);
        actions.add(actionUpperU);
        actions.add(actionUpperX);
        actions.add(actionUpperY);
        actions.add(actionC0);
        actions.add(actionD0);
        actions.add(actionE0);
        actions.add(actionL0);
        actions.add(actionN0);
        actions.add(actionW0);
        actions.add(actionUpperF);
        actions.add(actionI0);
        actions.add(actionZ0);
        actions.add(actionUpperB0);
        actions.add(actionUpperC0);
        actions.add(actionUpperZ);
        actions.add(actionA0);
        actions.add(actionB0);
        actions.add(actionO);
        actions.add(actionUpperD0);
        actions.add(actionH);
        actions.add(actionC);
        actions.add(actionD);
        actions.add(actionX);
        actions.add(actionY);
        actions.add(actionZ);
        actions.add(actionUpperA);
        actions.add(actionUpperK);
        actions.add(actionT);
        actions.add(actionS);
        actions.add(actionUpperA0);
        actions.add(actionUpperL);
        actions.add(actionF0);
        actions.add(actionG0);
        actions.add(actionH0);
        actions.add(actionJ0);
        actions.add(actionK0);
        actions.add(actionM0);
        actions.add(actionO0);
        actions.add(actionP0);
        actions.add(actionT0);
        actions.add(actionU0);
        actions.add(actionR0);
        actions.add(actionS0);
        actions.add(actionQ0);
        actions.add(actionV0);
        actions.add(actionX0);
        actions.add(actionY0);
        actions.add(actionQ);
        actions.add(actionP);
        actions.add(actionM);
        actions.add(actionK);
        actions.add(actionL);
        actions.add(actionN);
        actions.add(actionUpperE0);
        actions.add(actionUpperF0);
        actions.add(actionUpperG0);
        actions.add(actionUpperH0);
        actions.add(actionUpperJ0);
        actions.add(actionUpperI0);
        actions.add(actionUpperK0);
        actions.add(actionUpperL0);
        actions.add(actionUpperM0);
        actions.add(actionUpperN0);
        actions.add(actionUpperO0);
        actions.add(actionUpperR0);
        actions.add(actionUpperS0);
        actions.add(actionUpperP0);
        actions.add(actionUpperQ0);
        actions.add(actionUpperT0);
        // further actions are registered by other modules
        CommonInnerActions.INSTANCE.registerActions(actions);
        extension.ExtraInnerActions.registerActions(actions);
    }

    private static void closeWebView(Context context, BaseWebView webView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{context, webView}, argTypes, null, thunder, true, 16306)) {
                ThunderUtil.dropVoid(new Object[]{context, webView}, argTypes, null, thunder, true, 16306);
                return;
            }
        }
        ThunderUtil.canTrace(16306);
        if (context != null && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            customWebActivity.finish();
        } else if (webView != null && webView.getTag(com.netease.cbg.R.id.tag_close_webview_listener) != null) {
            ((View.OnClickListener) webView.getTag(com.netease.cbg.R.id.tag_close_webview_listener)).onClick(webView);
        }
    }

    public static String getHostFromUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 16304)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 16304);
            }
        }
        ThunderUtil.canTrace(16304);
        String host = null;
        if (url.contains("?")) {
            host = url.substring(url.indexOf("://") + "://".length(), url.indexOf("?"));
        } else {
            host = url.substring(url.indexOf("://") + "://".length());
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static InnerActionRegistry2 getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16289)) {
            return (InnerActionRegistry2) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16289);
        }
        ThunderUtil.canTrace(16289);
        return instanceHolder.get();
    }

    private static Object getIntentExtra(Context context, String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, key}, argTypes, null, thunder, true, 16305)) {
                return ThunderUtil.drop(new Object[]{context, key}, argTypes, null, thunder, true, 16305);
            }
        }
        ThunderUtil.canTrace(16305);
        if (context != null && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            Bundle b = customWebActivity.getIntent().getExtras();
            if (b != null) {
                Object o = b.getParcelable(key);
                if (o == null) {
                    o = b.getString(key);
                }
                return o;
            }
        }
        return null;
    }

    public static String getSchemeFromUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 16303)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 16303);
            }
        }
        ThunderUtil.canTrace(16303);
        return TextUtils.isEmpty(url) || !url.contains("://") ? "" : url.substring(0, url.indexOf("://"));
    }

    public static void setActivityTitle(Context context, String title) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title}, argTypes, null, thunder, true, 16307)) {
                ThunderUtil.dropVoid(new Object[]{context, title}, argTypes, null, thunder, true, 16307);
                return;
            }
        }
        ThunderUtil.canTrace(16307);
        if (!TextUtils.isEmpty(title) && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            customWebActivity.setTitle(title);
        }
    }

    private List<InnerAction> actions = new ArrayList<InnerAction>();

    private boolean handleAction(Context context, InnerAction action, ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, InnerAction.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, action, actionEvent}, argTypes, this, thunder, false, 16299)) {
                return (Boolean) ThunderUtil.drop(new Object[]{context, action, actionEvent}, argTypes, this, thunder, false, 16299);
            }
        }
        ThunderUtil.canTrace(16299);
        if (!action.isProductSupported(actionEvent.productFactory)) {
            action.onProductUnsupported(context, actionEvent);
            return false;
        }
        boolean allowed = action.checkPermission(InnerActionRegistry2.getSchemeFromUrl(actionEvent.url), actionEvent);
        String scheme = InnerActionRegistry2.getSchemeFromUrl(actionEvent.url);
        String msg = "无权限";
        if (!allowed) {
            if (!TextUtils.isEmpty(actionEvent.webUrl) && actionEvent.webUrl.startsWith("https://reg.163.com")) {
                action.notifyResult(-2, msg, scheme, actionEvent);
            }
            action.notifyResult(-1, msg, scheme, actionEvent);
        }
        return !GlobalManualCenterConfig.getInstance().checkInnerActionPermission.value() || allowed;
    }

    private void reportNoPermission(ActionEvent actionEvent, String scheme, InnerAction action) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ActionEvent.class, String.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent, scheme, action}, argTypes, this, thunder, false, 16297)) {
                ThunderUtil.dropVoid(new Object[]{actionEvent, scheme, action}, argTypes, this, thunder, false, 16297);
                return;
            }
        }
        ThunderUtil.canTrace(16297);
        String msg = "无权限";
        action.notifyResult(0, msg, scheme, actionEvent);
    }

    private void reportUnsupportedUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 16298)) {
                ThunderUtil.dropVoid(new Object[]{url}, argTypes, this, thunder, false, 16298);
                return;
            }
        }
        ThunderUtil.canTrace(16298);
        EventTracker.getInstance().trackException("inner_action_error", "不支持的url:" + url);
    }

    /**
     * 判断当前product和action是否匹配
     */
    private boolean checkProductAllowed(ActionEvent actionEvent, InnerAction aInnerAction) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ActionEvent.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent, aInnerAction}, argTypes, this, thunder, false, 16300)) {
                return (Boolean) ThunderUtil.drop(new Object[]{actionEvent, aInnerAction}, argTypes, this, thunder, false, 16300);
            }
        }
        ThunderUtil.canTrace(16300);
        boolean allowed = false;
        String param_product = actionEvent.params.get("cbg_product");
        if (!TextUtils.isEmpty(param_product)) {
            List<KeyValue<String, List<String>>> allowedActions = GlobalManualCenterConfig.getInstance().virtualGameConfig.value();
            for (KeyValue<String, List<String>> virtualAction : allowedActions) {
                if (TextUtils.equals(param_product, virtualAction.key)) {
                    for (String allowedA : virtualAction.value) {
                        if (TextUtils.equals(aInnerAction.action, allowedA)) {
                            allowed = true;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return allowed;
    }
}
