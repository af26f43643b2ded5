/*
 * Handles the bridge command that ends the SDK session. It builds an ExitSDKMsg from the page's
 * JSON, acknowledges the page, clears the activities marked as temporary keeps, then reports
 * success or failure through SdkExitKeeper.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.msg.ExitSDKMsg;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;

import org.json.JSONObject;

public class ExitSDKHandler extends FinanceHandler<ExitSDKMsg> {
    /**
     * create object from param json
     */
    @Override
    protected ExitSDKMsg buildMsgFromJson(JSONObject paramsObj) {
        return new ExitSDKMsg(paramsObj);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, ExitSDKMsg msg, JsCallback JsCallback) {
        // The check runs before any side effect, so a missing message or a view without a context
        // closes nothing and reports nothing.
        if (msg == null || webView.getContext() == null) {
            replyParamErr(JsCallback, "param_invalidate", "参数错误");
            return;
        }
        // Confirms with code 0 before closing activities and calling back the host, so the page
        // gets its reply first.
        JsCallback.confirm(FinanceRep.createRep(0, command));
        // 关闭所有临时标记的activity
        FrameworkActivityManager.getInstance().removeAllTempKeepActivityClass();
        // 回调用户
        if (msg.isSuccess()) {
            // On success no code or message is passed on; on failure the message's own code and
            // message are forwarded.
            SdkExitKeeper.callExitSucc(null, null);
        } else {
            SdkExitKeeper.callExitFailed(msg.code, msg.message);
        }

    }
}
