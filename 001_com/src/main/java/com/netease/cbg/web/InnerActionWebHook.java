/*
 * Intercepts URL loads in the web view. When InnerActionHelper recognises the URL, it performs the
 * action with a callback bound to the same web view and reports the load as handled. Otherwise the
 * decision falls to SimpleWebHook. When the static thunder is set and ThunderUtil.canDrop agrees,
 * ThunderUtil's result replaces this logic.
 */
package com.netease.cbg.web;

import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.hook.SimpleWebHook;

public class InnerActionWebHook extends SimpleWebHook {
    public static Thunder thunder;

    @Override
    public boolean handleUrlLoading(String url) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 3392)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 3392);
            }
        }
        if (InnerActionHelper.getInstance().check(mWebView.getContext(), url)) {
            InnerActionHelper.getInstance().perform(
                    mWebView.getContext(),
                    url,
                    new InnerActionHelper.WebViewCallBack(mWebView));
            return true;
        }
        return super.handleUrlLoading(url);
    }
}
