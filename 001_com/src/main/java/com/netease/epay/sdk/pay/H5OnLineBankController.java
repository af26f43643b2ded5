/*
 * Reads the bank page address, bankId and an e-wallet flag from the business data. start opens
 * H5OnLineBankPayActivity with the address, and deal closes that page if it is still open before
 * exiting with the event.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import org.json.JSONObject;

/** The online bank pay: opens the bank's web pay page (or looks it up by bankId); the page's result ends it. */
public class H5OnLineBankController extends BaseController {
    public String bankId;
    public boolean isChantEwalletPay;
    private final String h5BankUrl;

    @Keep
    public H5OnLineBankController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        // Null when the data has no "h5BankUrl"; start passes it to Launch unchanged.
        h5BankUrl = data.optString("h5BankUrl", null);
        bankId = data.optString("bankId", null);
        isChantEwalletPay = data.optBoolean("isChantEwalletPay");
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        H5OnLineBankPayActivity.Launch(context, h5BankUrl);
    }

    @Override
    public void deal(BaseEvent event) {
        // Only this pay page is finished here; an event from any other activity leaves that
        // activity open and just exits.
        if (event.activity instanceof H5OnLineBankPayActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exit(event);
    }
}
