/*
 * Forwards each named call from the page to InnerActionHelper.performNativeCall, parsing the
 * content as JSON and passing a callback tied to this hook's web view.
 */
package com.netease.cbg.web;

import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.hook.SimpleWebHook;

import org.json.JSONObject;

public class NativeInnerActionWebHook extends SimpleWebHook {
    public static Thunder thunder;

    @Override
    public boolean loadMethod(String method, String content) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{method,content}, new Class[]{String.class,String.class}, this, thunder, false, 3393)) {
                return (boolean) ThunderUtil.drop(new Object[]{method,content}, new Class[]{String.class,String.class}, this, thunder, false, 3393);
            }
        }
        try {
            InnerActionHelper.getInstance().performNativeCall(
                    mWebView.getContext(),
                    method,
                    new JSONObject(content),
                    new InnerActionHelper.WebViewCallBack(mWebView)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false both when the call was forwarded and when parsing or the helper threw, in
        // which case the exception is only printed.
        return false;
    }
}
