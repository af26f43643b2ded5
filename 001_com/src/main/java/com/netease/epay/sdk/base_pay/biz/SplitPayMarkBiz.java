package com.netease.epay.sdk.base_pay.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.SplitLargeAmountInfo;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/** Tells the pay server that the order is to be paid in parts (or by bank transfer for a large amount). */
public class SplitPayMarkBiz {
    public void execute(FragmentActivity activity, IPayChooser chooser, NetCallback callback) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "payMethod", chooser instanceof SplitLargeAmountInfo ? "splitLargeAmountPay" : "splitPay");
        HttpClient.startRequest("split_pay_mark.htm", params, false, activity, callback);
    }
}
