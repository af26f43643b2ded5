package com.netease.cbg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pays orders (key_pay_args, the pay arguments the server gave for them) with WeChat Pay or
 * UnionPay QuickPass: the channel's pay info is asked for with those arguments and handed to the
 * aggregate pay SDK; a paid order closes the page with RESULT_OK.
 */
public class WalletPayActivity extends CbgBaseActivity {
    private JSONObject payArgs;

    /** A pay info request of this page; the subclasses read the channel's sdk_pay_info. */
    public abstract class PayRequestCallback extends BaseHttpCallback {
        public PayRequestCallback(Activity activity, String loadingTips) {
            super(activity, loadingTips);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            payArgs = new JSONObject(getIntent().getStringExtra("key_pay_args"));
        } catch (Exception e) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cash_register);
        setTitle("支付");
        ((TextView) findViewById(R.id.tv_pay_desc)).setText(payArgs.optString("title"));
        findViewById(R.id.btn_wx_pay).setOnClickListener(v ->
                requestPayInfo("wxpay", new WxPayCallback(this, this, "请稍候...")));
        findViewById(R.id.btn_quick_pass_pay).setOnClickListener(v ->
                requestPayInfo("quick_pass", new QuickPassPayCallback(this, this, "请稍候...")));
    }

    private void requestPayInfo(String channel, PayRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = payArgs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, payArgs.optString(key));
        }
        params.put("pay_channel", channel);
        currentProduct.getNetworkClient().request("user_trade.py?act=get_order_pay_info", params, callback);
    }

    static void startWxSdkPay(WalletPayActivity activity, String sdkPayInfo) {
        new NEPAggregatePay(activity).wxPay(sdkPayInfo, activity::onPayResult);
    }

    static void startUnionSdkPay(WalletPayActivity activity, String sdkPayInfo) {
        new NEPAggregatePay(activity).unionPay(sdkPayInfo, activity::onPayResult);
    }

    static void handlePayFailed(WalletPayActivity activity) {
        ToastUtils.showToastRes(activity, R.string.tip_pay_faile);
    }

    private void onPayResult(NEPAggregatePayResult result) {
        if (result.code == NEPAggregatePayResult.PayCode.SUCCESS) {
            setResult(RESULT_OK);
            finish();
        } else {
            handlePayFailed(this);
        }
    }
}
