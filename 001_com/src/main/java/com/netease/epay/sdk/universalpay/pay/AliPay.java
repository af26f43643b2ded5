/*
 * Alipay option with index 2 that pays through the channel. When unionxOrderUrl is set, toPay runs
 * GetChannelPayInfoBiz with risk scene "huiFuApPay", keeps the risk token it receives, parses
 * channelBizData from the pay info, and opens AlipayWebActivity with the QR code, the order-state
 * query URL and the token. Errors are shown as a toast.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base_pay.model.AliPayInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.universalpay.biz.GetChannelPayInfoBiz;
import com.netease.epay.sdk.universalpay.biz.OtherPayInfoBiz;
import com.netease.epay.sdk.universalpay.model.ChannelOrderInfo;
import com.netease.epay.sdk.universalpay.ui.AlipayWebActivity;

import java.io.IOException;

import org.json.JSONObject;

public class AliPay extends OtherPay {

    public String unionxOrderUrl; // 渠道支付信息查询
    public String unionxQueryOrderStateUrl;//渠道订单信息查询

    public AliPay(HomeData payMethodModel, AliPayInfo aliPayInfo, String originalJson) {
        super(payMethodModel, aliPayInfo, originalJson);
        unionxOrderUrl = aliPayInfo.unionxOrderUrl;
        unionxQueryOrderStateUrl = aliPayInfo.unionxQueryOrderStateUrl;
    }

    @Override
    public int index() {
        return 2;
    }

    @Override
    public void getAmount(FragmentActivity activity, GetAmountCallback callback) {
        // Works like the AbsPay default: the home data serves as the amount.
        if (payMethodModel != null && callback != null) {
            callback.onResult(payMethodModel);
        }
    }

    @Override
    public void toPay(Activity activity) {
        // An empty order URL makes toPay do nothing. The cast requires a FragmentActivity.
        if (!TextUtils.isEmpty(unionxOrderUrl)) {
            //先获取风控token，再查询渠道支付信息
            new GetChannelPayInfoBiz().execute((FragmentActivity) activity, unionxOrderUrl, "huiFuApPay", new GetChannelPayInfoBiz.Callback<ChannelOrderInfo>() {
                // Set by onRisk, which GetChannelPayInfoBiz calls before requesting pay info, so
                // it is already filled when onSuccess runs.
                private String uxToken;

                @Override
                public ChannelOrderInfo onBodyJson(JSONObject result) throws IOException {
                    ChannelOrderInfo channelOrderInfo = new ChannelOrderInfo();
                    // channelBizData arrives as a JSON string inside data and is parsed with Gson.
                    // A parse failure sends the flow to onError with the fallback message.
                    channelOrderInfo.channelBizData = SdkGson.getGson().getAdapter(ChannelOrderInfo.ChannelBizData.class).fromJson(result.optString("channelBizData"));

                    return channelOrderInfo;
                }

                @Override
                public void onSuccess(ChannelOrderInfo channelOrderInfo) {
                    // Without a non-empty qrCode, nothing is opened and no message is shown.
                    if (channelOrderInfo != null && channelOrderInfo.channelBizData != null && !TextUtils.isEmpty(channelOrderInfo.channelBizData.qrCode)) {
                        Intent intent = new Intent(activity, AlipayWebActivity.class);
                        // The qrCode value is passed to the web page as its post URL.
                        intent.putExtra("WebActivity_h5PostUrl", channelOrderInfo.channelBizData.qrCode);
                        intent.putExtra("WebActivity_unionxQueryOrderStateUrl", unionxQueryOrderStateUrl);
                        intent.putExtra("WebActivity_uxToken", uxToken);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.show(activity, msg);
                }

                @Override
                public void onRisk(String uxToken) {
                    this.uxToken = uxToken;
                }
            });
        }
    }

    @Override
    protected OtherPayInfoBiz getPayInfoBiz() {
        return null;
    }
}
