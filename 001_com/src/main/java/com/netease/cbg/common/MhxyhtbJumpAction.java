/*
 * Sends the user to another app, identified by package name, and signs them in through a web
 * ticket when the request needs login. execute picks one of three paths: open the app directly;
 * fetch a web ticket through URSdkHelper and let UrlJumpTicketCallback and UrlJumpResponseCallback
 * build a link with login parameters; or, when the app is not installed, prompt via AppLauncher
 * and fall back to a web page. Every path that reaches the app ends in openUrlScheme.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.AppLauncher;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.xyqcbg.model.ActionEvent;
import app.webview3.ExternalIntentHandler;

public class MhxyhtbJumpAction extends InnerAction {
    public static Thunder thunder;

    MhxyhtbJumpAction(String action, APPLY apply) {
        super(action, apply);
    }

    void openUrlScheme(Context context, String urlScheme, String link) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, urlScheme, link}, new Class[]{Context.class, String.class, String.class}, this, thunder, false, 16950)) {
            ThunderUtil.canTrace(16950);
            if (ExternalIntentHandler.isKnownScheme(urlScheme)) {
                ExternalIntentHandler.openExternalIntent(context, urlScheme + "://" + link, "mhxyhtb");
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{context, urlScheme, link}, new Class[]{Context.class, String.class, String.class}, this, thunder, false, 16950);
        }
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 16949)) {
            ThunderUtil.canTrace(16949);
            boolean needLogin = false;
            String action = null;
            String packageName = "com.netease.mhxyhtb";
            if (event.params != null) {
                action = event.params.get("action");
                // Login is needed when with_login_params is "1" or the action is "cbg_sell_login".
                // A null params map leaves action null and needLogin false.
                if ("1".equals(event.params.get("with_login_params")) || TextUtils.equals(action, "cbg_sell_login")) {
                    needLogin = true;
                }
            }
            if (PackageIntentHelper.isPackageInstalled(context, packageName)) {
                // When no login is required, or the user's login is not URS-only, the app is
                // opened plainly with "open". The same string checked as the package name also
                // serves as the URL scheme.
                if (!needLogin || !LoginInformation.getInstance().isUrsOnlyLogin()) {
                    openUrlScheme(context, "com.netease.mhxyhtb", "open");
                    return;
                }
                URSdkHelper.getInstance().getWebTicket("", new UrlJumpTicketCallback(this, event, context, action, "com.netease.mhxyhtb"));
            } else if (AppLauncher.openAppWithPrompt(TextUtils.equals(action, "cbg_sell_login") ? "agent_jump_mhxyhtb" : "split_jump_mhxyhtb", true)) {
                WebNavigator.pageRouter.openUrl(context, "https://helper.example/");
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 16949);
        }
    }
}
