/*
 * Lets the web page start a payment through a bank's own app. The message must name
 * availableAppBankId. If the bank app is available, a token is fetched with BankAppTokenQuery and
 * the app is launched with it, naming a result activity in this package. The page gets code 0
 * after launch, or code 7 when the token query fails or the app is unavailable.
 */
package com.netease.epay.sdk.pay.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.pay.biz.BankAppTokenQuery;
import com.netease.epay.sdk.pay.train.BankAppReceiver;
import com.netease.epay.sdk.train.IReceiver;

import org.json.JSONObject;

import bankapp.AccountRouter;

public class PayByBankAppHandler extends FinanceHandler<PayByBankAppMsg> {
    @Override
    protected PayByBankAppMsg buildMsgFromJson(JSONObject jsonObject) {
        return new PayByBankAppMsg(jsonObject);
    }

    @Override
    protected void handleRequest(WebView webView, final Context context, PayByBankAppMsg msg, final JsCallback jsCallback) {
        final FragmentActivity fragmentActivity = (FragmentActivity) context;
        // A missing message or an empty bank id is answered with a parameter error, and nothing
        // else runs.
        if (msg == null || TextUtils.isEmpty(msg.availableAppBankId)) {
            replyParamErr(jsCallback, "param_invalidate", null);
            return;
        }
        if (AccountRouter.isBankAppAvailable(fragmentActivity)) {
            BankAppTokenQuery bankAppTokenQuery = new BankAppTokenQuery();
            // The reply comes later from the receiver rather than from this method, in either
            // success or fall.
            bankAppTokenQuery.query(fragmentActivity, msg.availableAppBankId, msg.bankAppConfig, new BankAppReceiver() {
                @Override
                public void success(String token) {
                    // The launch passes this app's package name and the result activity name, with
                    // "pay" as the action and the fetched token.
                    AccountRouter.launchBankApp(fragmentActivity, context.getPackageName(),
                            "com.netease.epay.sdk.pay.ui.CCBPayResultActivity", "pay", token);
                    jsCallback.confirm(FinanceRep.createRep(0, PayByBankAppHandler.this.command));
                }

                @Override
                public boolean fall(NewBaseResponse response, IReceiver.OtherCase releaseCase) {
                    // The failure is reported to Sentry before the page is answered with code 7.
                    ExceptionUtil.uploadSentry("EP1912_P", "农行支付未成功");
                    jsCallback.confirm(FinanceRep.createRep(7, PayByBankAppHandler.this.command));
                    return true;
                }
            });
        } else {
            // Without an available bank app, no query is made and the page gets code 7 at once.
            jsCallback.confirm(FinanceRep.createRep(7, command));
        }
    }
}
