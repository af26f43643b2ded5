/*
 * Runs a WeChat or UnionPay payment through the other-pay controller, then checks whether it
 * succeeded once the user returns to the screen. execute chains the steps through callbacks.
 * Merchant e-wallet orders are queried first. The pay methods are fetched if the controller asks
 * for them, an SMS check runs for wallet-combined WeChat pay, and then the payment token is
 * requested and handed to the controller. After the token is handed over, each onResume asks the
 * server for the order status unless the controller already has a result. Every failure ends
 * through exit with a response code.
 */
package com.netease.epay.sdk.otherpay;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.OtherPayInfo;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.AbsPreCheckAction;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.BaseEpayMethodBiz;
import com.netease.epay.sdk.base_pay.biz.QueryCombinationEpayOrder;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.QueryOrderInfo;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 网易云闪付/网易微信 支付
 */

@Keep
public class GetOtherPayTokenAction extends AbsPreCheckAction {
    /**
     * Same object as the constructor's controller, cast to OtherPayController. Its type field
     * picks the wallet, and its flags steer which steps run.
     */
    OtherPayController otherPayController;

    /**
     * Set only when a separate pay-method fetch succeeds. Otherwise it stays null, and the SMS
     * step then sends an empty payAmount.
     */
    private HomeData mPayMethodModel;

    /**
     * Set only after the token has gone to the controller, so onResume starts status checks only
     * once the payment may have been launched.
     */
    private boolean isOtherPayCalled = false;
    /**
     * Limits the server query to one. The first resume without a result queries the server, and
     * any later resume exits at once with FC0000.
     */
    private boolean isOrderStatusChecked = false;

    @Keep
    public GetOtherPayTokenAction(SdkActivity act, BaseController baseController) {
        super(act, baseController);
        this.otherPayController = (OtherPayController) baseController;
    }

    /**
     * Does nothing once the controller reports a received pay result. A null controller counts as
     * having no result.
     */
    private void checkOrderStatus() {
        if (otherPayController == null || !otherPayController.hasReceivedPayResult) {
            if (isOrderStatusChecked) {
                exit(new NewBaseResponse<>("FC0000", "\u7528\u6237\u624b\u52a8\u9000\u51fa\u8be5\u4e1a\u52a1"));
            } else {
                doCheckOrderStatus();
            }
        }
    }

    private void doCheckOrderStatus() {
        // Set before the request is sent, so a resume during the query exits with FC0000 instead
        // of starting a second query.
        isOrderStatusChecked = true;
        JSONObject json = new JsonBuilder()
                .build();
        // Asks the server for the order status with an empty body. Only isPaySuccess counts as
        // success; anything else, null data included, ends with FC0000.
        HttpClient.startRequest("query_order_info.htm", json, false, act, new NetCallback<QueryOrderInfo>() {
            @Override
            public void success(FragmentActivity act, QueryOrderInfo data) {
                if (data != null && data.isPaySuccess()) {
                    exit(new NewBaseResponse<>("000000", "\u652f\u4ed8\u6210\u529f"));
                } else {
                    exit(new NewBaseResponse<>("FC0000", "\u7528\u6237\u624b\u52a8\u9000\u51fa\u8be5\u4e1a\u52a1"));
                }
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                exit(response);
                return true;
            }

        }, false);
    }

    // 需要时单独获取支付方式信息
    private void fetchPayMethodIfNeededThen(final Runnable runnable) {
        // If needGetPayMethod is false or the fetch fails, the next step still runs, with
        // mPayMethodModel null and walletCombinedPay left as the controller had it.
        if (otherPayController != null && otherPayController.needGetPayMethod) {
            new BaseEpayMethodBiz() {

                @Override
                protected String getBusinessType() {
                    return "wx_pay";
                }

                @Override
                protected String getCtrlKey() {
                    return "otherpay";
                }

            }.execute(act, new BaseEpayMethodBiz.Callback() {

                @Override
                public void onSuccess(HomeData data, String scene) {
                    // Copies walletCombinedPay onto the controller before the runnable runs,
                    // because the SMS step reads it next.
                    data.initBalanceAndAmountData();
                    mPayMethodModel = data;
                    if (otherPayController != null) {
                        otherPayController.walletCombinedPay = data.walletCombinedPay;
                    }
                    runnable.run();
                }

                @Override
                public void onFail(String code, String msg) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    private void getOtherPayToken() {
        JSONObject bizJson = new JsonBuilder()
                .build();
        LogicUtil.jsonPut(bizJson, "appName", BaseData.appType);
        LogicUtil.jsonPut(bizJson, "challengeType", "none");
        LogicUtil.jsonPut(bizJson, "showAccountName", BaseData.getBus().displayAccountId);
        LogicUtil.jsonPut(bizJson, "invokeByH5", BaseData.invokeByH5);

        // Stays empty, and no payMethod is set, when type is neither wx nor union.
        String h5cScene = "";
        if ("wx".equals(otherPayController.type)) {
            // Partial combined pay sends wxPay with the balance deduction amount instead of a
            // plain payMethod. It asks for a pay signature if either balance flag needs one.
            if (PayData.selectPartialCombinePay()) {
                PayData.jsonPutPartialCombinePayMethod(bizJson, "wxPay", BaseData.balanceDeductionAmount);
                BalanceInfo balanceInfo = PayData.balanceInfo;
                if (balanceInfo != null) {
                    LogicUtil.jsonPut(bizJson, "needPaySign", balanceInfo.needPaySign || balanceInfo.combineNeedPaySign);
                }
            } else {
                LogicUtil.jsonPut(bizJson, "payMethod", "wxPay");
            }
            h5cScene = "pay.wx";
        } else if ("union".equals(otherPayController.type)) {
            LogicUtil.jsonPut(bizJson, "payMethod", "quickpass");
            h5cScene = "pay.union";
        }

        // h5c 风控时带上支付场景
        final String finalH5cScene = h5cScene;
        HttpClient.startRequest("get_back_pay_token.htm", bizJson, false, act, new NetCallback<OtherPayInfo>() {

            @Override
            public JSONObject updateRiskParam(FragmentActivity act, JSONObject riskInfo) {
                // The scene flags are added only when the response carries h5cRisk, so other risk
                // checks get their parameters unchanged.
                NewBaseResponse response = (NewBaseResponse) riskInfo.opt("response");
                if (response != null && response.h5cRisk != null) {
                    LogicUtil.jsonPut(riskInfo, "useH5cScene", true);
                    LogicUtil.jsonPut(riskInfo, "h5cScene", finalH5cScene);
                }
                return super.updateRiskParam(act, riskInfo);
            }

            @Override
            public void success(FragmentActivity act, OtherPayInfo data) {
                // A missing or empty token exits with FC2801 instead of launching the payment.
                if (data == null || TextUtils.isEmpty(data.token)) {
                    exit(new NewBaseResponse<>("FC2801", "\u83b7\u53d6\u652f\u4ed8\u8981\u7d20\u5931\u8d25"));
                    return;
                }

                if (otherPayController == null) {
                    exit(new NewBaseResponse<>("FC2802", "\u652f\u4ed8\u63a7\u5236\u5668\u5f02\u5e38"));
                    return;
                }

                // Hands the token to the controller to launch the payment. The flag set next is
                // what lets onResume start the status check.
                otherPayController.setPayTokenAndExecute(act, data.token);
                isOtherPayCalled = true;
            }

            @Override
            public void onRiskBlock(FragmentActivity act, NewBaseResponse risk) {
                exit(risk);
            }

            @Override
            public void onUnhandledFail(FragmentActivity act, NewBaseResponse response) {
                exit(response);
            }

        });
    }

    private void verifyIfWalletCombinedThen(final Runnable runnable) {
        if (otherPayController == null) {
            runnable.run();
            return;
        }

        // Only WeChat payments combined with the wallet need the SMS check. It runs with a fresh
        // random UUID, the wx method and the order amount, or an empty amount when no model was
        // fetched.
        if ("wx".equals(otherPayController.type) && otherPayController.walletCombinedPay) {
            JSONObject extra = ControllerJsonBuilder.getSMSJson(UUID.randomUUID().toString(), null, false);
            LogicUtil.jsonPut(extra, "isCbgCombinePay", true);
            LogicUtil.jsonPut(extra, "payMethod", "wx");

            String amount = mPayMethodModel != null && mPayMethodModel.amount != null
                    && !TextUtils.isEmpty(mPayMethodModel.amount.orderAmount) ?
                    mPayMethodModel.amount.orderAmount : "";
            LogicUtil.jsonPut(extra, "payAmount", amount);

            ControllerRouter.route("verifySms", act, extra, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    // A failed result passes its own code and message out. A null result is
                    // treated as a cancel and exits with FC0008.
                    if (result != null && result.isSuccess) {
                        runnable.run();
                    } else if (result != null) {
                        exit(new NewBaseResponse<>(result.code, result.msg));
                    } else {
                        exit(new NewBaseResponse<>("FC0008", "verify sms canceled"));
                    }
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public void execute() {
        // Later steps read controller fields without null checks, so a null controller exits here
        // with FC2802.
        if (otherPayController == null) {
            exit(new NewBaseResponse<>("FC2802", "\u652f\u4ed8\u63a7\u5236\u5668\u5f02\u5e38"));
            return;
        }

        // Merchant e-wallet orders are queried first. A failed query exits with the server
        // response, and the rest of the chain never starts.
        if (BaseData.getBus().isMerChantEwallet()) {
            new QueryCombinationEpayOrder() {
                @Override
                protected void queryFailed(NewBaseResponse response) {
                    exit(response);
                }

                @Override
                protected void querySuccess() {
                    fetchPayMethodIfNeededThen(new Runnable() {
                        @Override
                        public void run() {
                            verifyIfWalletCombinedThen(new Runnable() {
                                @Override
                                public void run() {
                                    getOtherPayToken();
                                }
                            });
                        }
                    });
                }
            }.query(act, otherPayController);

        } else {
            // The same chain without the query. Each step starts the next one only from its own
            // callback, so the order is pay method fetch, then SMS check, then token request.
            fetchPayMethodIfNeededThen(new Runnable() {
                @Override
                public void run() {
                    verifyIfWalletCombinedThen(new Runnable() {
                        @Override
                        public void run() {
                            getOtherPayToken();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen after the payment was launched starts a status check, since
        // the controller may not have received a pay result.
        if (isOtherPayCalled) {
            checkOrderStatus();
        }
    }


}
