package com.netease.cbg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;

import java.util.HashMap;

import account.login.PayResultChecker;

/**
 * The cashier (收银台) of an order that is not paid through the wallet: the amount (from the order's
 * pay info, which the pay flow hands in as the item's extraJson), and WeChat Pay
 * or UnionPay QuickPass. The order's pay info for the chosen channel comes from the server
 * (get_order_pay_info) and is handed to the aggregate pay SDK; after a pay the SDK reports done, the
 * server's pay check opens the pay result page and the page closes with RESULT_OK.
 */
public class CashRegisterActivity extends CbgBaseActivity {
    private PayItem payItem;

    /** A pay info request of this page; the subclasses read the channel's sdk_pay_info. */
    public abstract class PayResultCallback extends BaseHttpCallback {
        public PayResultCallback(Activity activity, String loadingTips) {
            super(activity, loadingTips);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payItem = getIntent().getParcelableExtra("key_pay_item");
        if (payItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cash_register);
        setTitle("收银台");
        // the amount to pay, as the order's pay info (price_to_epay) gives it
        ((TextView) findViewById(R.id.tv_pay_desc)).setText(MoneyFormatter.currencySymbol
                + MoneyFormatter.formatCents(payItem.extraJson.optLong("price_to_epay")));
        findViewById(R.id.btn_wx_pay).setOnClickListener(v ->
                requestPayInfo("wxpay", new CashRegisterWxPayCallback(this, this, "请稍候...")));
        findViewById(R.id.btn_quick_pass_pay).setOnClickListener(v ->
                requestPayInfo("quick_pass", new CashRegisterQuickPassCallback(this, this, "请稍候...")));
    }

    private void requestPayInfo(String channel, PayResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid_to_epay_list", payItem.title);
        params.put("pay_channel", channel);
        payItem.putParams(params); // the pay's coupon and wallet part
        currentProduct.getNetworkClient().request("user_trade.py?act=get_order_pay_info", params, callback);
    }

    static void startWxPay(CashRegisterActivity activity, String sdkPayInfo) {
        new NEPAggregatePay(activity).wxPay(sdkPayInfo, activity::onPayResult);
    }

    static void startQuickPassPay(CashRegisterActivity activity, String sdkPayInfo) {
        new NEPAggregatePay(activity).unionPay(sdkPayInfo, activity::onPayResult);
    }

    static void handlePayFailed(CashRegisterActivity activity) {
        ToastUtils.showToastRes(activity, R.string.tip_pay_faile);
    }

    private void onPayResult(NEPAggregatePayResult result) {
        if (result.code == NEPAggregatePayResult.PayCode.SUCCESS) {
            // as the SDK's other pays do (CashierFrontPayResultListener): the server's pay check opens the result page
            account.login.ResultCallback checker = EpayPayHelper.createPayStrategy(this, currentProduct, payItem);
            checker.onResult(new PayResultChecker.PayResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail() {
                }
            });
            checker.check();
        } else {
            handlePayFailed(this);
        }
    }
}
