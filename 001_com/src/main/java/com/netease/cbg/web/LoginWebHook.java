/*
 * Gives customer-service link handling the first try at each navigation. When the default product
 * is missing or not isXyq(), OnlineServiceHelper.handleKefuLink is asked; otherwise
 * OnlineServiceUrlHandler is asked. If the chosen handler declines, the parent class decides.
 */
package com.netease.cbg.web;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.OnlineServiceHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import account.login.OnlineServiceUrlHandler;

import app.webview3.DefaultWebHandler;

public class LoginWebHook extends DefaultWebHandler {
    /**
     * When non-null, the method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, returns what ThunderUtil.drop gives instead of running its body.
     */
    public static Thunder thunder;

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Thunder thunder = LoginWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 11679)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url}, paramTypes, this, LoginWebHook.thunder, false, 11679)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11679);
        if (ProductContext.getDefaultFactory() == null || !ProductContext.getDefaultFactory().isXyq()) {
            if (OnlineServiceHelper.Companion.handleKefuLink(this.webView, url)) {
                return true;
            }
        } else if (OnlineServiceUrlHandler.getInstance().handleUrl(this.webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(url);
    }
}
