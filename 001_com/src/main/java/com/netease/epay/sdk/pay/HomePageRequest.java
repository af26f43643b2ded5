/*
 * Fetches the pay methods of the "pay" business's order through BaseEpayMethodBiz.execute, adding
 * the order's orderId to the base request parameters. On success the HomeData is stored against
 * the paying activity and the current pay fragment is shown. On failure, the running pay
 * controller, if there is one, receives the server's code and description.
 */
package com.netease.epay.sdk.pay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.biz.BaseEpayMethodBiz;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * Asks the pay server for the order's pay methods, keeps them (HomeData.initHomeData) and shows the
 * pay step; a failure ends the pay with the server's answer.
 */
public class HomePageRequest extends BaseEpayMethodBiz {
    private final PayingActivity activity;

    public HomePageRequest(PayingActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        execute(activity, new Callback() {
            @Override
            public void onSuccess(HomeData data, String payMethodJson) {
                data.initHomeData(activity);
                activity.showCurrentPayFragment();
            }

            @Override
            public void onFail(String retcode, String retdesc) {
                // If no pay business is running, the failure is ignored and the paying page stays
                // as it is.
                PayController controller = ControllerRouter.getController(getCtrlKey());
                if (controller != null) {
                    controller.deal(new BaseEvent(retcode, retdesc, activity));
                }
            }
        });
    }

    @Override
    protected JSONObject prepareParams(FragmentActivity activity) {
        JSONObject params = super.prepareParams(activity);
        // The orderId is taken from the data bus kept under the "pay" key, the same key the
        // failure path uses to find the controller.
        LogicUtil.jsonPut(params, "orderId", ControllerRouter.getBusByCtrlKey(getCtrlKey()).orderId);
        return params;
    }

    @Override
    protected String getCtrlKey() {
        return "pay";
    }

    @Override
    protected String getBusinessType() {
        return null;
    }
}
