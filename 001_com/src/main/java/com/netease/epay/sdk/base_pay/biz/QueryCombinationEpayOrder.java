/*
 * Creates a merchant-wallet sub-order for a combined payment and puts its id on the bus in place
 * of the order id. query skips the request and reports success at once when
 * BaseData.firstQueryCombinationEpayOrder is already false. Otherwise it saves the main order id
 * in PayData, posts "add_merchantWallet_sub_order.htm", and reports through the querySuccess and
 * queryFailed hooks that subclasses implement.
 */
package com.netease.epay.sdk.base_pay.biz;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.CombinationEpayOrder;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public abstract class QueryCombinationEpayOrder {

    protected abstract void queryFailed(NewBaseResponse baseResponse);

    protected abstract void querySuccess();

    public void query(FragmentActivity activity, @NonNull BaseController controller) {

        if (!BaseData.firstQueryCombinationEpayOrder) {
            querySuccess();
            return;
        }

        CustomerDataBus bus;

        // The parameter is marked NonNull, but null is still handled by falling back to the global
        // bus.
        if (controller != null) {
            bus = controller.getBus();
        } else {
            bus = BaseData.getBus();
        }

        JSONObject params = new JsonBuilder().bus(bus).build();
        // The main order id is saved before a successful reply overwrites the bus's orderId.
        PayData.mainOrderId = bus.orderId;

        final CustomerDataBus finalBus = bus;
        HttpClient.startRequest("add_merchantWallet_sub_order.htm", params, false, activity, new NetCallback<CombinationEpayOrder>() {
            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse bodyResponse) {
                // Base failure handling runs before the subclass hook; the first-query flag stays
                // true, so a later query sends the request again.
                super.onUnhandledFail(activity, bodyResponse);
                queryFailed(bodyResponse);
            }

            @Override
            public void success(FragmentActivity activity, CombinationEpayOrder combinationEpayOrder) {
                // Only a non-empty sub-order id clears the flag, stores the deduction type and
                // replaces both orderId and originOrderId. If the id is empty, querySuccess still
                // runs and the original order id is kept.
                if (!TextUtils.isEmpty(combinationEpayOrder.merchantWalletSubOrderId)) {
                    BaseData.firstQueryCombinationEpayOrder = false;
                    BaseData.cbgDeductionType = combinationEpayOrder.deductionType;
                    finalBus.originOrderId = finalBus.orderId = combinationEpayOrder.merchantWalletSubOrderId;
                }
                querySuccess();
            }
        });
    }
}
