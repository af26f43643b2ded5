/*
 * Bridges a web page's request to scan a bank card into the SDK's "bankcardScan" controller and
 * answers the page through its JsCallback. The request carries no parameters. When the
 * controller's asynchronous callback fires, its result becomes a FinanceRep tagged with this
 * handler's command and is confirmed back to JavaScript.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

public class BankCardOcrHandler extends FinanceHandler<BaseMsg> {


    @Override
    protected BaseMsg buildMsgFromJson(JSONObject jsonObject) {
        return null;
    }

    @Override
    protected void handleRequest(final WebView v, Context context, BaseMsg param, final JsCallback jsCallback) {
        final JSONObject data = new JSONObject();
        // Asks the scan controller only to scan, so on success its result message is read as the
        // card number.
        LogicUtil.jsonPut(data, "onlyScan", true);
        ControllerRouter.route("bankcardScan", context, data, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult cResult) {
                FinanceRep financeRep;
                if (cResult.isSuccess) {
                    // Success is code 0, and cResult.msg goes under "bankCardId" in the result
                    // object.
                    financeRep = FinanceRep.createRep(0, command);
                    JSONObject bankCardJson = new JSONObject();
                    LogicUtil.jsonPut(bankCardJson, "bankCardId", cResult.msg);
                    financeRep.result = bankCardJson;
                } else {
                    // Failures pass the controller's own code and message through unchanged.
                    financeRep = FinanceRep.createRep(cResult.code, cResult.msg, command);
                }
                // Reached on both branches, so the page gets exactly one reply per controller
                // result.
                jsCallback.confirm(financeRep);
            }
        });
    }

}
