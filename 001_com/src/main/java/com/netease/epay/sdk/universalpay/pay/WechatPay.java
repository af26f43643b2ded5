/*
 * Offers WeChat pay as a payment option and runs it for one order. toPay may first route through
 * SMS verification for combined wallet pay, then calls toWechatPay, which takes one of three
 * paths. With the "HuiFu" channel and an order URL, it fetches channel order data, opens a WeChat
 * mini program through the WeChat open SDK and asks the user to confirm. Without a payToken, it
 * fetches one and calls itself again. With a token, it hands off to the "otherpay" controller.
 * payToken, payAmount, iPayChooser and payMethodModel are inherited fields shared with the parent
 * class, and getAmount caches the fetched amount in payAmount for later reads.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.IKeepPayData;
import com.netease.epay.sdk.base.model.OtherPayInfo;
import com.netease.epay.sdk.base.qconfig.SdkDebugConfig;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base_pay.biz.EpayAmountBiz;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;
import com.netease.epay.sdk.base_pay.model.WechatPayInfo;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.biz.GetChannelPayInfoBiz;
import com.netease.epay.sdk.universalpay.biz.OtherPayInfoBiz;
import com.netease.epay.sdk.universalpay.biz.WechatPayInfoBiz;
import com.netease.epay.sdk.universalpay.model.ChannelOrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

public class WechatPay extends OtherPay implements IKeepPayData {
    /**
     * Copied from WechatPayInfo once at construction; getRealFeeNote may return a newer note from
     * the fetched amount instead.
     */
    private String realFee;
    private String realFeeNote;
    /**
     * Together with unionxOrderUrl, this decides whether toWechatPay takes the mini program path.
     */
    public String channel;
    public String unionxOrderUrl;

    public WechatPay(HomeData data, WechatPayInfo info, String merDlText) {
        super(data, info, merDlText);
        realFee = info.realFee;
        realFeeNote = info.realFeeNote;
        channel = info.channel;
        unionxOrderUrl = info.unionxOrderUrl;
    }

    /**
     * Shown after the mini program is opened so the user can report that payment finished. Only
     * the right button has a handler here, and it passes result code "000000" to
     * UniversalPayController.handlePayResult. A null activity shows nothing.
     */
    private void showConfirmDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        TwoButtonMessageFragment fragment = TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public String getTitle() {
                return "支付确认";
            }

            @Override
            public String getMsg() {
                return "请确认是否完成支付，如果您已支付完成，请点击\"已完成支付\"按钮；\n\n如未完成支付，点击\"重新支付\"。";
            }

            @Override
            public String getLeft() {
                return "重新支付";
            }

            @Override
            public String getRight() {
                return "已完成支付";
            }

            @Override
            public void rightClick() {
                UniversalPayController.handlePayResult(activity, new ControllerResult("000000", ""));
            }
        });
        LogicUtil.showFragmentKeepAll(fragment, "HuiFu", activity);
    }

    private void toWechatPay(Activity activity) {
        // This branch returns early, so the token and "otherpay" path below never also runs for a
        // "HuiFu" order that has a URL.
        if ("HuiFu".equals(channel) && !TextUtils.isEmpty(unionxOrderUrl)) {
            GetChannelPayInfoBiz biz = new GetChannelPayInfoBiz();
            biz.execute((FragmentActivity) activity, unionxOrderUrl, "huiFuWxPay", new GetChannelPayInfoBiz.Callback<ChannelOrderInfo>() {
                @Override
                public ChannelOrderInfo onBodyJson(JSONObject jsonObject) throws IOException {
                    ChannelOrderInfo info = new ChannelOrderInfo();
                    // channelBizData arrives as a string that holds JSON, so it is parsed on its
                    // own with the Gson type adapter; that parse is the source of the declared
                    // IOException.
                    info.channelBizData = SdkGson.getGson().getAdapter(ChannelOrderInfo.ChannelBizData.class).fromJson(jsonObject.optString("channelBizData"));
                    info.appId = jsonObject.optString("appId");
                    return info;
                }

                @Override
                public void onSuccess(ChannelOrderInfo channelInfo) {
                    // If the body has no channelBizData, nothing is launched and no dialog or
                    // toast appears.
                    if (channelInfo != null && channelInfo.channelBizData != null) {
                        try {
                            // The API is created with the outer appId, while the mini program to
                            // open is named by channelBizData.appId; the mini program type comes
                            // from the debug config.
                            IWXAPI sWxApi = WXAPIFactory.createWXAPI(activity, channelInfo.appId);
                            WXLaunchMiniProgram.Req launchMiniReq = new WXLaunchMiniProgram.Req();
                            launchMiniReq.userName = channelInfo.channelBizData.appId;
                            launchMiniReq.path = channelInfo.channelBizData.path;
                            launchMiniReq.miniprogramType = SdkDebugConfig.query().miniprogramType;
                            sWxApi.sendReq(launchMiniReq);
                            // The dialog appears right after sendReq returns, not in response to
                            // any WeChat callback.
                            showConfirmDialog((FragmentActivity) activity);
                        } catch (Exception e) {
                            // Any exception from the SDK calls or the cast is reported under this
                            // tag, and the dialog is then not shown.
                            ExceptionUtil.handleException(e, "EP1215");
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.show(activity, message);
                }

                @Override
                public void onRisk(String msg) {

                }
            });
            return;
        }
        // With no token, one is fetched and stored, and toWechatPay runs again; that second call
        // reaches the route branch once info.token is non-empty.
        if (TextUtils.isEmpty(payToken)) {
            OtherPayInfoBiz biz = getPayInfoBiz();
            biz.execute((FragmentActivity) activity, new OtherPayInfoBiz.Callback() {
                @Override
                public void onSuccess(OtherPayInfo info) {
                    payToken = info.token;
                    toWechatPay(activity);
                }
            });
        } else {
            // subBizType is global state. It is set only for the duration of the "otherpay" flow
            // and is cleared after the result has been handled.
            BaseData.subBizType = "weChatPay";
            JSONObject request = ControllerJsonBuilder.getOtherPayJson("wx", payToken);
            LogicUtil.jsonPut(request, "h5cScene", "pay.ue.wx");
            ControllerRouter.route("otherpay", activity, request, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    UniversalPayController.handlePayResult(activity, result);
                    BaseData.subBizType = null;
                }
            });
        }
    }

    @Override
    public void getAmount(FragmentActivity activity, IPay.GetAmountCallback callback) {
        if (callback == null) {
            return;
        }
        if (payAmount != null) {
            payAmount.initAmountData();
            callback.onResult(payAmount);
        } else {
            EpayAmountBiz epayAmountBiz = new EpayAmountBiz();
            epayAmountBiz.execute(activity, iPayChooser, new NetCallback<GetPayAmount>() {
                @Override
                public void success(FragmentActivity activity, GetPayAmount result) {
                    if (result != null) {
                        result.initAmountData();
                        payAmount = result;
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    @Override
    public String getCouponInfo() {
        if (iPayChooser != null) {
            return iPayChooser.getCouponInfo();
        }
        return super.getCouponInfo();
    }

    @Override
    protected OtherPayInfoBiz getPayInfoBiz() {
        WechatPayInfoBiz biz = new WechatPayInfoBiz();
        if (payMethodModel.balanceInfo != null) {
            biz.setNeedPaySign(payMethodModel.balanceInfo.needPaySign || payMethodModel.balanceInfo.combineNeedPaySign);
        }
        return biz;
    }

    @Override
    public void toPay(final Activity activity) {
        // The SMS request uses a fresh random UUID, the order amount and method "wx". Only a
        // successful result goes on to payment; a null or failed result ends the flow here.
        if (payMethodModel.walletCombinedPay) {
            //合并支付需要先进行短信验证
            JSONObject request = ControllerJsonBuilder.getSMSJson(UUID.randomUUID().toString(), null, false);
            LogicUtil.jsonPut(request, "isCbgCombinePay", true);
            LogicUtil.jsonPut(request, "payAmount", payMethodModel.amount.orderAmount);
            LogicUtil.jsonPut(request, "payMethod", "wx");
            ControllerRouter.route("verifySms", activity, request, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess) {
                        //短信验证成功，执行支付
                        toWechatPay(activity);
                    }
                }
            });
            return;
        }

        toWechatPay(activity);
    }

    @Override
    public PayTableShowConfig calculate(FragmentActivity activity) {
        return super.calculate(activity);
    }

    public String getRealFee() {
        return realFee;
    }

    @Override
    public int index() {
        return 1;
    }

    public String getRealFeeNote() {
        // The note from a fetched amount wins when present and non-empty; otherwise the value from
        // construction is returned.
        if (payAmount != null && payAmount.amount != null && !TextUtils.isEmpty(payAmount.amount.wxPayRealFeeNote)) {
            return payAmount.amount.wxPayRealFeeNote;
        }
        return realFeeNote;
    }
}
