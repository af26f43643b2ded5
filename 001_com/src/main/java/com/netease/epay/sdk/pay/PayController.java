package com.netease.epay.sdk.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * The pay business: holds how the order is to be paid and opens the pay page. Every end of the pay
 * (paid, failed or left) goes through deal().
 */
public class PayController extends BaseController {

    public String quickPayId;
    public boolean bindAccount;
    public boolean supportSwitchAccount;
    /** Set once the page has tried the quick account switch. */
    public boolean hasSwitchAccount;
    public boolean isSecondPayGuide;
    public boolean foceToPayChooser;
    public boolean isMerChantEwalletObj;
    public boolean isValidateFreePay;

    @Keep
    public PayController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        quickPayId = data.optString("quickPayId", null);
        bindAccount = data.optBoolean("bindAccount");
        supportSwitchAccount = data.optBoolean("supportSwitchAccount");
        // A switch-method pay opens the pay chooser instead of the default method.
        foceToPayChooser = data.optBoolean("switchMethodPay");
        isValidateFreePay = data.optBoolean("isValidateFreePay");
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        PayingActivity.startActivity(context);
    }

    /** Closes the pay page and hands the result to the caller, or ends the SDK with it. */
    @Override
    public void deal(BaseEvent event) {
        if (event.activity instanceof PayingActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        if (callback == null && event.isSuccess) {
            exitSDK(event, quickPayId);
        } else {
            exit(event);
        }
    }
}
