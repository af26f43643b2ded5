package com.netease.epay.sdk.universalpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.ui.UniversalPayActivity;

import org.json.JSONObject;

/**
 * The universal cashier's business: it opens the cashier (UniversalPayActivity), which lists the
 * ways to pay the order; the pay of the way chosen ends it with that pay's result.
 */
public class UniversalPayController extends BaseController {
    public String customServiceUrl;

    @Keep
    public UniversalPayController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        customServiceUrl = data.optString("customServiceUrl", null);
        String orderId = data.optString("orderId", null);
        if (!TextUtils.isEmpty(orderId)) {
            getBus().orderId = orderId;
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        UniversalPayActivity.launch(context);
    }

    /** Ends the running cashier with the result. */
    public static void dealResult(ControllerResult result) {
        UniversalPayController controller = ControllerRouter.getController("universalPay");
        if (controller != null) {
            controller.deal(new BaseEvent(result.code, result.msg, result.activity));
        }
    }

    /** The pay of the way chosen in the cashier ended; the cashier ends with its result. */
    public static void handlePayResult(Activity activity, ControllerResult result) {
        dealResult(new ControllerResult(result.code, result.msg, result.otherParams,
                activity instanceof FragmentActivity ? (FragmentActivity) activity : result.activity));
    }

    @Override
    public void deal(BaseEvent event) {
        FragmentActivity page = event.activity;
        if (page instanceof UniversalPayActivity && !page.isFinishing()) {
            page.finish();
        }
        exit(event);
    }
}
