/*
 * Handles the web page's online-bank pay result command. The page's params become an ExitSDKMsg,
 * and its code and message reach the "h5onlinebank" controller as a BaseEvent.
 */
package com.netease.epay.sdk.pay.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.msg.ExitSDKMsg;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/** The online bank page's pay result ("cyberBankPayResult"): it ends the online bank pay with the page's code. */
public class H5BankPayResultHandler extends FinanceHandler<ExitSDKMsg> {

    @Override
    protected ExitSDKMsg buildMsgFromJson(JSONObject paramsObj) {
        return new ExitSDKMsg(paramsObj);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, ExitSDKMsg msg, JsCallback jsCallback) {
        BaseController controller = ControllerRouter.getController("h5onlinebank");
        // With no online-bank controller running, the page gets a param error and no business is
        // ended.
        if (controller == null) {
            replyParamErr(jsCallback, "param_invalidate", "参数错误");
            return;
        }
        // The page is answered with code 0 before the controller deals, so the reply is sent even
        // if dealing closes the page.
        jsCallback.confirm(FinanceRep.createRep(0, command));
        // Any other context leaves the event without an activity.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        controller.deal(new BaseEvent(msg.code, msg.message, activity));
    }
}
