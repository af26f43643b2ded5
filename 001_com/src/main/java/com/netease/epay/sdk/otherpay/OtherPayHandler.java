/*
 * Starts WeChat or UnionPay payments through the NEPAggregatePay library and turns each result
 * into a ControllerResult for OtherPayController.dealResult. wxPay and unionPay each create a new
 * NEPAggregatePay for the given activity and send its callback to handlePayResult, which also
 * reports failures.
 */
package com.netease.epay.sdk.otherpay;

import android.app.Activity;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.api.IOtherPayService;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

/**
 * 第三方支付回调
 */

@Keep
public class OtherPayHandler implements IOtherPayService {
    /**
     * Success maps to "000000". Any other outcome uses the library's numeric pay code, turned into
     * a string.
     */
    private void handlePayResult(NEPAggregatePayResult result, Activity activity) {
        String resultCode;
        if (result.code == NEPAggregatePayResult.PayCode.SUCCESS) {
            resultCode = "000000";
        } else {
            resultCode = String.valueOf(result.code.getPayCode());

            // A missing WeChat app is uploaded under EP1204 and shown to the user in a toast.
            if (NEPAggregatePayResult.PayCode.ERROR_WX_NOT_INSTALL == result.code) {
                ExceptionUtil.uploadSentry("EP1204");
                ToastUtil.show(activity, "\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f\u4ed8\u6b3e");
            } else if (NEPAggregatePayResult.PayCode.FAIL_CANCEL == result.code) {
                SWBuilder builder = new SWBuilder();
                builder.action("OtherPayError");
                builder.errorCode(resultCode);
                builder.errorDes(result.code.getPayDesc());
                builder.extra("channel", result.channel.name());
                builder.extra("channelCode", String.valueOf(result.channelCode));
                builder.extra("channelDesc", String.valueOf(result.channelDesc));
                builder.extra("errorLog", String.valueOf(result.errorLog));
                builder.extra("channelMemo", String.valueOf(result.channelMemo));
                builder.setLevel(3);
                PacManHelper.eat(builder.build());
            } else {
                // Any other failure is uploaded under EP1205 and also shown in a toast.
                ExceptionUtil.uploadSentry("EP1205");
                ToastUtil.show(activity, "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f\u4ed8\u6b3e");
            }
        }
        // Runs for every outcome, so each callback gives the controller one result, with the
        // library's description as the message.
        OtherPayController.dealResult(new ControllerResult(resultCode, result.code.getPayDesc()));
    }

    @Keep
    @Override
    public void unionPay(final Activity activity, String tn) {
        // tn is passed to the library unchanged. The activity is kept so the callback can show a
        // toast.
        new NEPAggregatePay(activity).unionPay(tn, new NEPAggregatePayCallback() {
            @Override
            public void onResult(NEPAggregatePayResult nepAggregatePayResult) {
                handlePayResult(nepAggregatePayResult, activity);
            }
        });
    }

    @Keep
    @Override
    public void wxPay(final Activity activity, String tokenId) {
        new NEPAggregatePay(activity).wxPay(tokenId, new NEPAggregatePayCallback() {
            @Override
            public void onResult(NEPAggregatePayResult nepAggregatePayResult) {
                handlePayResult(nepAggregatePayResult, activity);
            }
        });
    }

}
