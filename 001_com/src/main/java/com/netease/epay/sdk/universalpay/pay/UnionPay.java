/*
 * Pays an order with UnionPay QuickPass in two steps: the first toPay asks the pay server for a
 * channel token through an OtherPayInfoBiz set up for quickpass, keeps it, and calls itself again;
 * with a token it routes to the "otherpay" business, whose result ends the universal cashier.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.UnionPayInfo;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.biz.OtherPayInfoBiz;

import org.json.JSONObject;

/** UnionPay (QuickPass): the pay server's token for it, then the other-channel pay ("otherpay", "union"). */
public class UnionPay extends OtherPay {
    public UnionPay(HomeData payMethodModel, UnionPayInfo info, String originalJson) {
        super(payMethodModel, info, originalJson);
    }

    @Override
    public int index() {
        // Its place in the other-pay list: it sorts after any entry with a lower index.
        return 4;
    }

    @Override
    protected OtherPayInfoBiz getPayInfoBiz() {
        return new OtherPayInfoBiz() {
            @Override
            protected JSONObject prepareParams() {
                JSONObject json = super.prepareParams();
                // Adds the channel to the common token request built by the base biz.
                LogicUtil.jsonPut(json, "payMethod", "quickpass");
                return json;
            }

            @Override
            protected String getH5cScene() {
                return "pay.union";
            }
        };
    }

    @Override
    public void toPay(Activity activity) {
        if (TextUtils.isEmpty(payToken)) {
            // The activity must be a FragmentActivity for this cast. Once a non-empty token is
            // stored, later calls skip this request and go straight to the route.
            getPayInfoBiz().execute((FragmentActivity) activity, info -> {
                payToken = info.token;
                toPay(activity);
            });
            return;
        }
        ControllerRouter.route("otherpay", activity, ControllerJsonBuilder.getOtherPayJson("union", payToken), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Passes this activity on so the cashier's controller gets the page that ended the
                // pay.
                UniversalPayController.handlePayResult(activity, result);
            }
        });
    }
}
