/*
 * Inserts a payment-signature step before qualifying pay requests are sent. shouldIntercept
 * repeats the verify interceptor's checks, with two differences: the WeChat and online-banking
 * branches defer to each helper's usePaySign, and the order case also needs
 * SignSignatureHelper.needSignature(). intercept marks the params as pending, then runs
 * doWithSignature. Code "000000" resumes the request; any other code fails it and shows the
 * details as a toast.
 */
package com.netease.epay.sdk.pay.netpreintercepter;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.netpreintercepter.RequestInterceptor;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base_pay.PayCrossModuleData;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.pay.util.SignSignatureHelper;

import org.json.JSONObject;

@Keep
public class PaySignatureRequestInterceptor implements RequestInterceptor {

    private static final String TAG = "PaySignatureRequestInterceptor";

    @Override
    public boolean shouldIntercept(String url, Object originalParams) {
        // 判断微信支付特殊处理的通道
        if (WxInterceptorHelper.check(url, originalParams)) {
            // A matched WeChat request returns the helper's usePaySign answer instead of always
            // returning true.
            return WxInterceptorHelper.usePaySign(originalParams);
        }
        // 判断网银支付特殊处理的通道
        if (EbankInterceptorHelper.check(url, originalParams)) {
            return EbankInterceptorHelper.usePaySign(originalParams);
        }

        if (!PayData.newQuickPayMergeVerify
                || (!"sign_pay.htm".equals(url) && !"pay.htm".equals(url))) {
            return false;
        }

        // 如果是通过 pay 接口进入 paysign 验证的，则仅在 isPayMethodVerifySuccess=true 上才拦截
        if ("pay.htm".equals(url) && !PayCrossModuleData.isPayMethodVerifySuccess) {
            return false;
        }

        try {
            if (!(originalParams instanceof JSONObject)) {
                return false;
            }
            JSONObject originalParamsJson = (JSONObject) originalParams;
            // Both conditions must hold; needSignature is not called when bizType is not "order".
            return "order".equals(originalParamsJson.optString("bizType"))
                    && SignSignatureHelper.needSignature();
        } catch (Throwable e) {
            // 如果解析异常，则不拦截，继续走原来的流程
            LogUtil.e(TAG, "shouldIntercept parse bizType error", e);
            return false;
        }
    }

    @Override
    public void intercept(String url, Object originalParams, FragmentActivity activity, InterceptCallback callback) {
        JSONObject originalParamsJson = (JSONObject) originalParams;
        // The marker is written into the caller's own params object before signing starts, so it
        // stays even when signing fails.
        LogicUtil.jsonPut(originalParamsJson, "hasInterceptorPendingParams", true);
        SignSignatureHelper.doWithSignature(activity, new SignSignatureHelper.ResultCallback() {
            @Override
            public void onResult(String code, String details) {
                // Only exactly "000000" counts as success; any other code, null included, takes
                // the failure branch.
                if ("000000".equals(code)) {
                    callback.onInterceptSuccess();
                } else {
                    // The failure is reported to the callback before the details text is shown to
                    // the user.
                    callback.onInterceptFailure(code, details);
                    ToastUtil.show(activity, details);
                }
            }
        }, originalParamsJson);
    }
}
