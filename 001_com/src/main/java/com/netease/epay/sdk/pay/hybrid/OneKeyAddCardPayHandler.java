/*
 * Handles the web page's report of a one-key add-card result. On success with a non-empty
 * quickPayId, it sets the shared PayCrossModuleData flags, broadcasts the new card locally, stores
 * the id on the "pay" controller, answers the JS side and closes the hosting activity. Otherwise
 * it reports and toasts any error text, then answers and closes with no id. Broadcasts, the toast
 * and the finish run only when the WebView is hosted in a FragmentActivity.
 */
package com.netease.epay.sdk.pay.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.OneKeyAddCardResult;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base_pay.PayCrossModuleData;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayController;

import org.json.JSONObject;

public class OneKeyAddCardPayHandler extends FinanceHandler<OneKeyAddCardResult> {

    /**
     * Sends "action_one_key_add_card_finish" carrying quickPayId, which is null on the failure
     * path, and then finishes the activity; with a null activity nothing happens.
     */
    private void next(FragmentActivity activity, String quickPayId) {
        if (activity != null) {
            Intent intent = new Intent("action_one_key_add_card_finish");
            intent.putExtra("quickPayId", quickPayId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.finish();
        }
    }

    @Override
    protected OneKeyAddCardResult buildMsgFromJson(JSONObject jsonObject) {
        return new OneKeyAddCardResult(jsonObject);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, OneKeyAddCardResult msg, JsCallback jsCallback) {
        FragmentActivity fragmentActivity = null;
        // Only a FragmentActivity context is used; any other context leaves fragmentActivity null,
        // which skips the broadcasts, toast and finish but still replies to JS.
        if (webView != null && webView.getContext() instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) webView.getContext();
        }
        if (msg != null && msg.isSuccess() && !TextUtils.isEmpty(msg.quickPayId)) {
            PayCrossModuleData.isOnlyAddCardSucc = true;
            PayCrossModuleData.isPayMethodVerifySuccess = true;
            if (fragmentActivity != null){
                Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
                intent.putExtra("quickPayId", msg.quickPayId);
                LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(intent);
            }

            // If no "pay" controller is registered, control falls out of this block to the shared
            // ending below, so the page is answered and the activity closed with a null quickPayId
            // while the flags above stay set.
            PayController controller = (PayController) ControllerRouter.getController("pay");
            if (controller != null) {
                controller.quickPayId = msg.quickPayId;
                next(fragmentActivity, msg.quickPayId);
                jsCallback.confirm(createRep(0, null));
                // Returning here keeps the shared ending from replying a second time.
                return;
            }
        }else {
            if (fragmentActivity != null && msg != null && !TextUtils.isEmpty(msg.errorDesc)) {
                ExceptionUtil.uploadSentry("EP1911_P", msg.errorDesc);
                ToastUtil.show(fragmentActivity, msg.errorDesc);
            }
        }
        // Reached on failure or on success without a controller; the reply code is 0 in both
        // cases, the same as on success.
        jsCallback.confirm(createRep(0, null));
        next(fragmentActivity, null);
    }
}
