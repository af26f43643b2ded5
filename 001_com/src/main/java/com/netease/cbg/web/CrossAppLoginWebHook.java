/*
 * Intercepts web view navigations to URLs that carry a scheme and match a registered app entry,
 * and opens that app with login authorization appended instead of loading the URL.
 * shouldOverrideUrlLoading forwards to the static handleCrossAppScheme, which can also be called
 * directly with any Context.
 */
package com.netease.cbg.web;

import android.content.Context;
import android.net.Uri;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbg.util.UrsAuthLoginHelper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ToastUtils;

import app.webview3.DefaultWebHandler;

public class CrossAppLoginWebHook extends DefaultWebHandler {
    /**
     * When non-null, each method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, returns what ThunderUtil.drop gives instead of running its body.
     */
    public static Thunder thunder;

    /**
     * Returns true only when the URI's app entry asks for the auth check, the user is logged in
     * and no third-party login is active. In that case the URL is consumed even if the target app
     * is not installed, and then only a toast naming the package is shown. A URL without a scheme,
     * or with no matching entry, returns false so loading goes on.
     */
    public static boolean handleCrossAppScheme(Context context, String url) {
        Thunder thunder = CrossAppLoginWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, paramTypes, null, thunder, true, 11681)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context, url}, paramTypes, null, CrossAppLoginWebHook.thunder, true, 11681)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11681);
        boolean handled = false;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return false;
        }
        UrsAuthLoginHelper.AppAuthInfo appInfo = UrsAuthLoginHelper.INSTANCE.findAppInfoByUri(uri);
        if (appInfo != null && appInfo.getNeedCheckOrAppendUrsAuth() && LoginInformation.getInstance().isLoggedIn() && !LoginInformation.getInstance().isThirdLoginActive()) {
            LogHelper.h("CrossAppLoginActions", "OuterSchemeAuthorizeWebHook outer scheme match authorize condition");
            handled = true;
            if (PackageIntentHelper.checkPackageInstalled(context, url)) {
                UrsAuthLoginHelper.INSTANCE.openAppWithAppendScheme(context, url, appInfo);
            } else {
                LogHelper.h("CrossAppLoginActions", "OuterSchemeAuthorizeWebHook target app not installed, jump to download url");
                ToastUtils.showToastText(context, "未安装" + appInfo.getPackageName());
            }
        }
        return handled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Thunder thunder = CrossAppLoginWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 11680)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url}, paramTypes, this, CrossAppLoginWebHook.thunder, false, 11680)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11680);
        // getPageContext supplies the Context used for the install check, for starting the other
        // app and for the toast.
        return handleCrossAppScheme(getPageContext(), url);
    }
}
