/*
 * Fetches signed payment arguments from the app's server and passes them to the Epay SDK to bind
 * cards, open account pages, set up password-free payment and pay orders. Most flows run the same
 * sequence: check for a URS login (game-channel and third-party logins take other paths), request
 * pay info through PayUtil.startPay or requestPayInfo, then in the success callback call
 * initEpayParams before creating an EpayHelper and starting one SDK action. The action's EpayEvent
 * result becomes a toast, a callback result or a tracked error. The class also routes orders to
 * instalment, confirmation or cashier screens by product and config, and holds one static cache of
 * password-free pay info.
 */
package com.netease.cbg.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.CbgWalletVerifyMessageActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.PayUtil;
import com.netease.cbg.util.UiUtil2;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.base.core.AppConfig;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.OnlyForApp;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.InstalmentActivity;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import account.login.LoginManager;
import account.login.PayResultChecker;

import tracking.ClickEvent;
import app.staticfile.StaticFileManager;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wallet.pay.PayFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class EpayPayHelper {
    /**
     * Last response stored by fetchPasswdFreeInfo. It is null until a request succeeds and again
     * after reset, and it is shared by every caller.
     */
    private static JSONObject cachedPayInfo;

    /**
     * 绑卡
     */
    public static void bindBankCard(Activity activity, ProductContext productContext) {
        // Delegates with the refer "unknown", so the server receives bind_card_refer=unknown.
        bindBankCardWithRefer(activity, productContext, "unknown");
    }

    /**
     * Tracks a click event chosen by product, with the new event for Xyq. It then requests pay
     * info tagged with referType, initialises the SDK with the current login's credentials and
     * opens the SDK's bank-card management screen. Only failures are reported and toasted; a
     * successful result produces no callback to the caller.
     */
    public static void bindBankCardWithRefer(Activity activity, ProductContext productContext, String referType) {
        if (productContext.isXyq()) {
            EventTracker.getInstance().track(ClickEvent.PAY_BIND_CARD_NEW);
        } else {
            EventTracker.getInstance().track(ClickEvent.PAY_BIND_CARD);
        }
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
        // Without a URS account this returns silently, with no dialog and no request.
        if (accountInfo == null) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("bind_card_refer", referType);
        PayUtil.startPay(activity, productContext, false,
                new BaseHttpCallback(activity, true) {
                    @Override
                    protected void onSuccess(final JSONObject resp) {
                        // initEpayParams must run before the SDK action so the helper works with
                        // this response's signed arguments and biz param info.
                        EpayPayHelper.initEpayParams(buildCredentials(activity), resp);
                        EpayHelper epayHelper = createEpayHelper(activity, new EpayCallBack() {
                            @Override
                            public void result(EpayEvent epayEvent) {
                                if (!epayEvent.isSucc) {
                                    // reportEpayError forwards the failure code, description and
                                    // biz type to the exception tracker before the toast is shown.
                                    reportEpayError(epayEvent);
                                    ToastUtils.showToastText(activity, "");
                                }
                            }
                        });
                        epayHelper.manageBankCard(activity);
                    }
                },
                params);
    }

    /**
     * 跳转到网易支付-我的账户 透传活动参数
     *
     * @param activityParams 活动参数
     */
    public static void openAccountDetail(final Activity context, String productKey, String activityParams) {
        // activityParams is sent as bind_card_refer only when it is non-empty; otherwise the
        // request carries no refer from this method. Any login check is done inside
        // requestPayInfo, which shows a dialog and sends no request for non-game channels without
        // a URS account.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(activityParams)) {
            params.put("bind_card_refer", activityParams);
        }
        requestPayInfo(context,
                new PayItem("", productKey),
                new BaseHttpCallback(context) {
                    @Override
                    protected void onSuccess(final JSONObject resp) {
                        // Passes null credentials, unlike bindBankCardWithRefer, so the SDK init
                        // params carry only the signed arguments taken from resp.
                        EpayPayHelper.initEpayParams(null, resp);
                        EpayHelper epayHelper = createEpayHelper(context, new EpayCallBack() {
                            @Override
                            public void result(EpayEvent epayEvent) {
                                if (!epayEvent.isSucc) {
                                    reportEpayError(epayEvent);
                                    ToastUtils.showToastText(context, "");
                                }
                            }
                        });
                        epayHelper.manageCBGAccountDetail(context);
                    }
                },
                params
        );
    }

    public static void openCashier(Context context) {
        // The target URL comes from the global manual-center config, not from the caller.
        EpayPayHelper.openEpayAccount(context, GlobalManualCenterConfig.getInstance().epayUrl);
    }

    public static void openEpayAccount(final Context context, final String url) {
        // Normal URS logins outside game channels exchange the login for a web ticket for url and
        // open the ticket's recommended URL in the web navigator. Game-channel and third-party
        // logins instead open the SDK's native account page. The first branch casts context to
        // Activity, so a non-Activity context throws ClassCastException there.
        if (!ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdLoginActive()) {
            LoginManager.getInstance().loginWithUrs((Activity) context, url, new URSdkHelper.WebTicketCallback() {
                @Override
                public void onSuccess2(WebTicket webTicket) {
                    WebNavigator.PageRouter.openUrl(context, webTicket.getRecommendUrl());
                }

                @Override
                public void onFailure(int statusCode, final String desp) {
                    // An invalid-token error shows the go-to-me dialog and logs out so the user
                    // signs in again. Any other failure toasts the description; `desp + ""` turns
                    // a null description into the text "null" instead of throwing.
                    if (ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.match(statusCode)) {
                        UiUtil2.showGoToMeDialog((Activity) context);
                        LoginManager.getInstance().logout(context, null);
                    } else {
                        ToastUtils.showToastText(context, desp + "");
                    }
                }
            });
        } else {
            // The fallback needs a CbgBaseActivity to read the current product key; any other
            // context only gets an error toast.
            if (context instanceof CbgBaseActivity) {
                CbgBaseActivity activity = (CbgBaseActivity) context;
                EpayPayHelper.openAccountDetail(activity, activity.getCurrentProduct().getProductKey(), "unknown");
            } else {
                ToastUtils.showToastText(context, "上下文参数错误");
            }
        }
    }

    /**
     * Receives the password-free info response from fetchPasswdFreeInfo once the request succeeds.
     */
    public interface PayInfoCallback {
        void onPayInfo(JSONObject jsonObject);
    }

    /**
     * Two-outcome result used by payWithCallback; notifyPayResult maps each SDK event to exactly
     * one of these methods.
     */
    public interface PayCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * 开启免密支付
     */
    public static void checkPasswdFreePay(final ProductContext productContext, final Context context, HashMap<String, String> extraParams, final ResultCallback2<Boolean> callback) {
        // Without a URS account this shows the go-to-me dialog and reports false at once.
        // Otherwise it requests pay info with get_epay_passwd_free_info=1, initialises the SDK and
        // opens the password-free page. The SDK event decides the boolean result, and failures are
        // also tracked through reportEpayFailure with no pay item.
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(context);
        if (accountInfo == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            callback.onResult(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("get_epay_passwd_free_info", "1");
        // extraParams are merged after the default flag, so a caller entry with the same key
        // replaces it.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        PayUtil.startPay(context, productContext, true, new BaseHttpCallback(context, true) {
            @Override
            protected void onSuccess(final JSONObject resp) {
                EpayPayHelper.initEpayParams(buildCredentials(context), resp);
                EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
                    @Override
                    public void result(EpayEvent epayEvent) {
                        if (epayEvent.isSucc) {
                            callback.onResult(true);
                        } else {
                            EpayPayHelper.reportEpayFailure(epayEvent, null);
                            callback.onResult(false);
                        }
                    }
                });
                epayHelper.openPasswdFreePay(context);
            }
        }, params);
    }

    /**
     * 开启免密（不带UI）
     */
    public static void openPasswdFreeWithoutUi(final ProductContext productContext, final Context context, final ResultCallback2<Boolean> callback) {
        // Runs the same sequence as checkPasswdFreePay but calls openPasswdFreePayWithoutUI. It
        // takes no extra params and reports failure only as false, without tracking the error.
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(context);
        if (accountInfo == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            callback.onResult(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("get_epay_passwd_free_info", "1");
        PayUtil.startPay(context, productContext, true, new BaseHttpCallback(context, true) {
            @Override
            protected void onSuccess(final JSONObject resp) {
                EpayPayHelper.initEpayParams(buildCredentials(context), resp);
                EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
                    @Override
                    public void result(EpayEvent epayEvent) {
                        if (epayEvent.isSucc) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    }
                });
                epayHelper.openPasswdFreePayWithoutUI(context);
            }
        }, params);
    }

    /**
     * 获取网易支付订单号
     */
    public static String getEpayOrderId(JSONObject resp) {
        // Prefers pay_info.merge_pay_epay_orderid whenever pay_info is a JSON object, even when
        // that field is missing and optString yields an empty string. Example:
        // {"pay_info":{"merge_pay_epay_orderid":"M1"},"orderid_from_epay":"E1"} gives "M1", while
        // {"orderid_from_epay":"E1"} gives "E1". A pay_info that is not an object also falls
        // through to orderid_from_epay.
        if (resp.has("pay_info")) {
            JSONObject payInfo = resp.optJSONObject("pay_info");
            if (payInfo != null) {
                return payInfo.optString("merge_pay_epay_orderid");
            }
        }
        return resp.optString("orderid_from_epay");
    }

    /**
     * With no credentials (not logged in) this shows the go-to-me dialog and returns without
     * calling the callback. A null payInfo reports (false, false). Otherwise the SDK is
     * initialised from payInfo, not resp, and PasswordFreePayResultListener receives the SDK
     * result.
     */
    public static void payWithPasswdFree(Context context, JSONObject resp, JSONObject payInfo, PayItem payItem, ResultCallback<Boolean> callback) {
        final UserCredentials credentials = buildCredentials(context);
        if (credentials == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            return;
        }
        if (payInfo == null) {
            callback.onResult(false, false);
            return;
        }

        // The top-level merged order id wins, and orderid_from_epay is used only when it is
        // missing or empty. Example: {"merge_pay_epay_orderid":"","orderid_from_epay":"E1"} pays
        // "E1".
        String orderId = resp.optString("merge_pay_epay_orderid");
        if (TextUtils.isEmpty(orderId)) {
            orderId = resp.optString("orderid_from_epay");
        }
        EpayPayHelper.initEpayParams(credentials, payInfo);
        EpayHelper epayHelper = new EpayHelper(new PasswordFreePayResultListener(payItem, context, callback));
        // This mirrors fillPasswdFreeParams, where allowCoupon adds open_and_pay_passwd_free=1 to
        // the info request. The SDK call therefore matches the mode that was requested:
        // open-and-pay without UI, or plain password-free pay.
        if (payItem.allowCoupon) {
            epayHelper.passwdFreeOpenAndPayWithoutUI(context, orderId);
        } else {
            epayHelper.passwdFreePay(context, orderId);
        }
    }

    public static void startPay(Activity activity, PayItem payItem, int requestCode) {
        // Both this and startPayFromOrder reach payWithBindCard; requestCode is carried to the
        // response handler for the activity result.
        EpayPayHelper.payWithBindCard(activity, payItem, requestCode);
    }

    /**
     * 启动收银台，支付
     */
    public static void startPayFromOrder(Activity activity, PayItem payItem, int requestCode) {
        payWithBindCard(activity, payItem, requestCode);
    }

    /**
     * Wraps a single game order in a PayItem with no wallet refund and a one-element storage type
     * list. Because hasRefund is false, requestPayInfo sends no wallet_balance.
     */
    @Deprecated
    public static void startLegacyPay(Activity activity, String gameOrderId, int requestCode, int storageType, String productKey) {
        PayItem payItem = new PayItem(gameOrderId, productKey);
        payItem.walletAmount = 0L;
        payItem.hasRefund = false;
        payItem.storageType = storageType;
        payItem.storageTypes = new ArrayList<>();
        payItem.storageTypes.add(payItem.storageType);
        startPayFromOrder(activity, payItem, requestCode);
    }


    private static void payWithBindCard(Activity activity, PayItem payItem, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's "order" refer can still be replaced by "confirmOrder" inside requestPayInfo
        // when payItem.allowRefundCoupon is set, because fillBindCardRefer runs after extraParams
        // are merged.
        params.put("bind_card_refer", "order");

        requestPayInfo(activity, payItem
                , new PayOrderResponseHandler(activity, "", activity, payItem, requestCode)
                , params);
    }

    /**
     * 角色转服订单支付
     */
    public static void payRoleTransfer(Activity activity, String orderIdToEpay, String productKey) {
        // Uses request code 6, the same code forwardInstalment passes on its legacy cashier path.
        startPay(activity, new PayItem(orderIdToEpay, productKey), 6);
    }

    /**
     * channel 1 marks this as a B2C item. requestPayInfo then sends payTitle, here orderPrice, as
     * orderid_to_epay and uses the B2C pay-info action. The item carries a single storage type of
     * 4 and no wallet refund.
     */
    public static void startNeteasePay(Activity activity, String orderPrice, String productKey) {
        PayItem payItem = new PayItem("", productKey);
        payItem.walletAmount = 0L;
        payItem.hasRefund = false;
        payItem.storageType = 4;
        payItem.storageTypes = new ArrayList<>();
        payItem.storageTypes.add(payItem.storageType);
        payItem.payTitle = orderPrice;
        payItem.channel = 1;
        startPay(activity, payItem, 6);
    }

    public static void payWithCallback(Activity activity, PayItem payItem, PayCallback payCallback) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("epay_pay_type", "");
        // Tags the request as an order bind-card refer. A server error reaches payCallback.onFail
        // only after the base error handling in onErrorEnd has run.
        params.put("bind_card_refer", "order");

        requestPayInfo(activity, payItem, new BaseHttpCallback(activity,"") {
            @Override
            public void onSuccess(JSONObject resp) {
                EpayPayHelper.preAuthPay2(activity, resp, payCallback);
            }

            @Override
            protected void onErrorEnd(ApiResponse apiResponse) {
                super.onErrorEnd(apiResponse);
                payCallback.onFail();
            }
        }, params);
    }

    private static void preAuthPay2(Activity activity, JSONObject resp, final PayCallback callback) {
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
        // Without a URS account this returns before any SDK call, so the PayCallback receives
        // neither onSuccess nor onFail.
        if (accountInfo == null) {
            return;
        }
        EpayPayHelper.initEpayParams(buildCredentials(activity), resp);
        EpayHelper epayHelper = new EpayHelper((EpayCallBack) epayEvent -> notifyPayResult(callback, epayEvent));
        // Only the top-level orderid_from_epay is used here, never the merged id that
        // getEpayOrderId would prefer.
        epayHelper.preAuthPay(activity, resp.optString("orderid_from_epay"));
    }

    /**
     * Builds and sends the order pay-info request. In non-game channels a URS account is required;
     * without one it shows a dialog leading to the me tab, logs out, tracks an exception and
     * returns without invoking callback. The network client comes from the factory for
     * payItem.orderKey, not from the activity's product.
     */
    public static void requestPayInfo(Activity activity, PayItem payItem,
                                      BaseHttpCallback callback,
                                      Map<String, String> extraParams) {
        // channel 1：B2C订单，3：通用SDK支付
        final boolean isB2CPay = payItem.channel == 1;
        final boolean isAuthPay = payItem.channel == 3;

        HashMap<String, String> params = new HashMap<String, String>();
        // Game channels skip the login check and send no loginId or loginToken.
        if (!ChannelConfig.getInstance().isGameChannel()) {
            UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
            if (accountInfo == null) {
                DialogHelper.showThreeButtonDialog(activity, "", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeActivity.Companion.showTab(activity, "tab_me", null);
                    }
                });
                LoginManager.getInstance().logoutWithProgress(activity, null, false);
                EventTracker.getInstance().trackException("app_mpay_sdk", "user is null");
                return;
            }
            params.put("loginId", accountInfo.ursDevId);
            params.put("loginToken", accountInfo.token);
        }

        // The order id comes from payTitle for B2C items and from title otherwise, and it is
        // omitted when that field is empty.
        if (isB2CPay) {
            if (!TextUtils.isEmpty(payItem.payTitle)) {
                params.put("orderid_to_epay", payItem.payTitle);
            }
        } else {
            if (!TextUtils.isEmpty(payItem.title)) {
                params.put("orderid_to_epay", payItem.title);
            }
        }

        if (payItem.coupon != null && !TextUtils.isEmpty(payItem.coupon.coupon_id)) {
            params.put("coupon_id", payItem.coupon.coupon_id);
        }
        // The order of puts decides which value wins. extraParams can override the order id and
        // coupon_id, while wallet_balance, the password-free flags, the refer and sub-order ids
        // written later override extraParams. Example: extraParams bind_card_refer=order with
        // allowRefundCoupon true is sent as confirmOrder.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (payItem.hasRefund) {
            // Sends the wallet amount as a decimal string, for example 1500L becomes "1500", and
            // only when the item has a refund.
            params.put("wallet_balance", "" + payItem.walletAmount);
        }
        fillPasswdFreeParams(params, payItem);
        fillBindCardRefer(params, payItem);
        OrderFeeHelper.INSTANCE.putSubOrderIdToMap(params, payItem);
        String act;
        // Channel 3 adds the auth pay id and biz_order_id and uses the common SDK pay-info action.
        // All other channels choose between the B2C and regular actions.
        if (isAuthPay) {
            params.put("", payItem.authPayId);
            params.put("biz_order_id", payItem.bizOrderId);
            act = "app-api/user_trade.py?act=get_common_sdk_pay_info";
        } else {
            act = isB2CPay ? "pay.py?act=get_b2c_epay_sdk_pay_info" : "pay.py?act=get_epay_sdk_pay_info";
        }
        ProductContext.getOrCreateFactory(payItem.orderKey).getNetworkClient().request(act, params, callback);
    }

    public static void requestPayInfoByProduct(ProductContext productContext, Activity activity, PayItem payItem,
                                               Map<String, String> extraParams, BaseHttpCallback callback) {
        // Xyq requests go through PayFlow, with every extra copied into a Bundle as a string;
        // other products use requestPayInfo. Only the Xyq branch iterates extraParams, so it needs
        // a non-null map.
        if (productContext.isXyq()) {
            Bundle bundle = new Bundle();
            for (String key : extraParams.keySet()) {
                bundle.putString(key, extraParams.get(key));
            }
            PayFlow.requestOrderPayInfo(activity, payItem, callback, bundle);
        } else {
            requestPayInfo(activity, payItem, callback, extraParams);
        }
    }

    public static void fetchPayInfo(ProductContext productContext, final Activity activity, PayItem payItem,
                                    Map<String, String> extraParams, final ResultCallback<JSONObject> callback) {
        // On success the SDK is initialised from resp before callback.onResult(true, resp), so the
        // caller can start an SDK action at once. On error the base handling runs first, then the
        // caller gets false with the error's JSON.
        requestPayInfoByProduct(productContext, activity, payItem, extraParams, new BaseHttpCallback(activity, "") {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                EpayPayHelper.initEpayParams(buildCredentials(activity), resp);
                callback.onResult(true, resp);
            }

            @Override
            protected void onError(@NonNull ApiResponse apiResponse) {
                super.onError(apiResponse);
                callback.onResult(false, apiResponse.json);
            }
        });
    }

    public static void requestEpaySdkContext(Activity activity, HashMap<String, String> extraParams,
                                             final BaseHttpCallback callback, ProductContext productContext) {
        // Without a URS account this shows the go-to-me dialog, logs out and returns; the caller's
        // callback is never invoked.
        final UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
        if (accountInfo == null) {
            UiUtil2.showGoToMeDialog(activity);
            LoginManager.getInstance().logout(activity, null);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("loginId", accountInfo.ursDevId);
        params.put("loginToken", accountInfo.token);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        productContext.getNetworkClient().request("app-api/wallet.py?act=get_epay_sdk_ctx", params,
                new BaseHttpCallback(callback.getContext(), callback.isShowProgress()) {
                    @Override
                    protected void onSuccess(JSONObject resp) {
                        try {
                            // Adds the account token as user_token, along with other account
                            // fields, to the server's context response. A JSONException is
                            // reported to MainThreadErrorCatcher, and the caller then receives
                            // nothing.
                            resp.put("user_token", accountInfo.token);
                            resp.put("", accountInfo.ursDevId);
                            resp.put("", accountInfo.ursKey);
                            callback.dispatchSuccess(resp);
                        } catch (JSONException e) {
                            MainThreadErrorCatcher.reportException(e);
                        }
                    }
                });
    }

    public static UserCredentials buildCredentialsFromResponse(Context context, JSONObject resp) {
        // An outer-account flag in the response, or a game-channel build, yields outer-account
        // credentials from outer_account_id. Otherwise login-id credentials are built from
        // response fields, with the token from ursToken and the key defaulting to
        // "DefaultLoginKey" when the response value is empty.
        if (resp.optBoolean("is_outer_account") || ChannelConfig.getInstance().isGameChannel()) {
            String outerAccountId = resp.optString("outer_account_id");
            return new UserCredentials.BuildAccount()
                    .outerAccountId(outerAccountId)
                    .build();
        }
        String loginId = resp.optString("");
        String loginToken = resp.optString("ursToken");
        String loginKey = resp.optString("").isEmpty() ? "DefaultLoginKey" : resp.optString("");
        return new UserCredentials.BuildLoginId()
                .loginId(loginId)
                .loginToken(loginToken)
                .loginKey(loginKey)
                .build();
    }

    public static void showWalletBindPrompt(final Context context, final JSONObject resp, final JSONObject payInfo, final PayItem payItem) throws JSONException {
        // No mobile in payInfo shows a dialog asking the user to bind a card, and its positive
        // button hands resp and payItem to PayBindDialogListener. When a mobile is present, the
        // verification screen opens with that number, the is_cbg_mobile flag and the pay item.
        String mobile = payInfo.optString("mobile");
        if (TextUtils.isEmpty(mobile)) {
            DialogHelper.builder(context)
                    .setMessage("为了保障您的资金安全\n请绑定一张银行卡\n绑定后即可使用钱包余额继续支付")
                    .setGravity(1)
                    .setNegativeButton("", null)
                    .setPositiveButton("", new PayBindDialogListener(context, resp, payItem))
                    .create()
                    .show();
        } else {
            Intent intent = new Intent(context, CbgWalletVerifyMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("extra_phone_number", mobile);
            bundle.putBoolean("extra_is_current_use_cbg_mobile", payInfo.optBoolean("is_cbg_mobile"));
            bundle.putParcelable("key_pay_item", payItem);
            intent.putExtras(bundle);

            // A positive discountType is reused as the request code, which requires context to be
            // an Activity. Otherwise the screen starts without waiting for a result.
            if (payItem.discountType > 0) {
                ((Activity) context).startActivityForResult(intent, payItem.discountType);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reconfigures the SDK's app config and then its init params from one response; credentials
     * may be null. Each value falls back through alternative keys: the sign through
     * epay_sdk_pay_sign, sign and wallet_pay_args_sign; the args through epay_sdk_pay_args,
     * epay_args and wallet_pay_args; the biz info through epay_sdk_biz_param_info and
     * biz_param_info.
     */
    public static void initEpayParams(UserCredentials credentials, JSONObject resp) {
        initAppConfig();

        String epaySdkSign = resp.optString("epay_sdk_pay_sign");
        String epaySdkStr = resp.optString("epay_sdk_pay_args");
        if (TextUtils.isEmpty(epaySdkSign)) {
            epaySdkSign = resp.optString("sign");
        }
        if (TextUtils.isEmpty(epaySdkStr)) {
            epaySdkStr = resp.optString("epay_args");
        }
        if (TextUtils.isEmpty(epaySdkSign)) {
            epaySdkSign = resp.optString("wallet_pay_args_sign");
        }
        if (TextUtils.isEmpty(epaySdkStr)) {
            epaySdkStr = resp.optString("wallet_pay_args");
        }
        String bizParamInfo = resp.optString("epay_sdk_biz_param_info");
        if (TextUtils.isEmpty(bizParamInfo)) {
            bizParamInfo = resp.optString("biz_param_info");
        }
        // The nested pay_info.epay_sdk_pay_info block is read only when both the sign and the args
        // are still empty. It then replaces all three values, including a biz param info already
        // found at the top level. If just one of sign or args was found, the nested block is
        // ignored.
        if (TextUtils.isEmpty(epaySdkSign) && TextUtils.isEmpty(epaySdkStr)) {
            JSONObject payInfo = resp.optJSONObject("pay_info");
            if (payInfo != null) {
                JSONObject epaySdkPayInfo = payInfo.optJSONObject("epay_sdk_pay_info");
                if (epaySdkPayInfo != null) {
                    bizParamInfo = epaySdkPayInfo.optString("biz_param_info");
                    epaySdkStr = epaySdkPayInfo.optString("wallet_pay_args");
                    epaySdkSign = epaySdkPayInfo.optString("wallet_pay_args_sign");
                }
            }
        }
        EpayInitParams initParams = new EpayInitParams(credentials, epaySdkStr, epaySdkSign);
        // Biz param info is set only when non-empty; sign and args are passed even when empty.
        if (!TextUtils.isEmpty(bizParamInfo)) {
            initParams.setBizParamInfo(bizParamInfo);
        }
        EpayHelper.initParams(initParams);
    }

    /**
     * Wallet variant that reads fixed keys with no fallback chain or nested pay_info lookup.
     */
    public static void initWalletParams(UserCredentials credentials, JSONObject resp) {
        initAppConfig();
        String epaySdkSign = resp.optString("wallet_pay_sign");
        String epaySdkStr = resp.optString("wallet_pay_str");
        String bizParamInfo = resp.optString("bizParamInfo");
        EpayInitParams initParams = new EpayInitParams(credentials, epaySdkStr, epaySdkSign);
        if (!TextUtils.isEmpty(bizParamInfo)) {
            initParams.setBizParamInfo(bizParamInfo);
        }
        EpayHelper.initParams(initParams);
    }

    private static void notifyPayResult(PayCallback callback, EpayEvent epayEvent) {
        // Logs in the form "epayEvent:<desp>[<code>]" before mapping isSucc to exactly one
        // callback method.
        LogHelper.logDebug("EpayPayHelper", "epayEvent:" + epayEvent.desp + "[" + epayEvent.code + "]");
        if (epayEvent.isSucc) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    public static void addCardWithIdentity(final Activity activity, ProductContext productContext) {
        // Without a URS account this returns silently. Otherwise it requests pay info tagged as an
        // identity refer and starts the SDK's add-card flow. Game channels initialise with null
        // credentials, and the SDK helper also gets the game channel set.
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
        if (accountInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bind_card_refer", "identity");
        PayUtil.startPay(activity, productContext, false, new BaseHttpCallback(activity, true) {
            @Override
            public void onSuccess(final JSONObject resp) {
                EpayPayHelper.initEpayParams(!ChannelConfig.getInstance().isGameChannel() ? buildCredentials(activity) : null, resp);
                EpayHelper epayHelper = createEpayHelper(activity, new EpayCallBack() {
                    @Override
                    public void result(final EpayEvent epayEvent) {
                        // The result toast runs on the main looper 1000 ms later, whatever thread
                        // delivered the event. Success and failure each get their own toast and
                        // nothing else.
                        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (epayEvent.isSucc) {
                                    ToastUtils.showToastText(activity, "");
                                } else {
                                    ToastUtils.showToastText(activity, "");
                                }
                            }
                        }, 1000L);
                    }
                });
                epayHelper.addCard(activity, false, null);
            }
        }, params);
    }

    /**
     * Copies extraParams and, outside game channels, adds the login fields or shows the same login
     * dialog and logout that requestPayInfo uses, without tracking an exception. On success the
     * caller's EpayCallBack receives the SDK add-card result directly through OnlyForApp.
     */
    public static void addCard2(Activity activity, EpayCallBack call, ProductContext productContext, HashMap<String, String> extraParams) {
        Map<String, String> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (!ChannelConfig.getInstance().isGameChannel()) {
            UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
            if (accountInfo == null) {
                DialogHelper.showThreeButtonDialog(activity, "", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeActivity.Companion.showTab(activity, "tab_me", null);
                    }
                });
                LoginManager.getInstance().logoutWithProgress(activity, null, false);
                return;
            }
            params.put("loginId", accountInfo.ursDevId);
            params.put("loginToken", accountInfo.token);
        }

        requestPayInfo(activity, new PayItem("", productContext.getProductKey()), new BaseHttpCallback(activity, true) {
            @Override
            public void onSuccess(JSONObject resp) {
                initEpayParams(!ChannelConfig.getInstance().isGameChannel() ? buildCredentials(activity) : null, resp);
                new OnlyForApp(call).addCard(getContext());
            }
        }, params);
    }

    public static void startOrderConfirm(Context context, ProductContext productContext, List<Order> orders, String payLoc) {
        // Xyq opens its own confirmation screen with the orders copied into an ArrayList, as the
        // parcelable extra requires, plus payLoc. Other products use the cbg confirmation screen,
        // which is not given payLoc.
        if (productContext.isXyq()) {
            Intent intent = new Intent(context, OrderConfirmActivity.class);
            intent.putParcelableArrayListExtra("key_order_list", new ArrayList<>(orders));
            intent.putExtra("key_pay_loc", payLoc);
            context.startActivity(intent);
        } else {
            com.netease.cbg.activities.OrderConfirmActivity.Companion.start(context, orders);
        }
    }

    /**
     * 跳转到订单确认页
     */
    public static void confirmSingleOrder(Context context, final Order order) {
        // Arrays.asList gives a fixed-size one-element list; startOrderConfirm copies it where it
        // needs an ArrayList.
        confirmOrders(context, Arrays.asList(order));
    }

    public static void confirmOrders(Context context, List<Order> orders) {
        // Always uses the default product context, whichever product the order belongs to.
        startOrderConfirm(context, ProductContext.getDefaultFactory(), orders, "");
    }

    /**
     * 订单支付跳转：分期页、订单确认页或收银台
     */
    public static void forwardInstalment(Activity context, final Order order, ProductContext productContext) {
        // Checks cases in priority order. A bargain order with the bargain feature enabled goes to
        // the instalment page with usePoints set. A non-zero instalment_status goes there without
        // points. Otherwise the order confirmation page opens when configured, or else the legacy
        // cashier with request code 6.
        if (XyqBargainBusiness.Companion.isBargainOrder(order) && productContext.getBargainConfig().isEnabled()) {
            PayItem payItem = new PayItem(order.orderid_to_epay, order.equip.storage_type, productContext.getProductKey());
            payItem.usePoints = true;
            if (productContext.isXyq()) {
                InstalmentActivity.forward(context, payItem);
            } else {
                com.netease.cbg.activities.InstalmentActivity.forward(context, payItem);
            }
        } else if (order.instalment_status != 0) {
            PayItem payItem = new PayItem(order.orderid_to_epay, order.equip.storage_type, productContext.getProductKey());
            if (productContext.isXyq()) {
                InstalmentActivity.forward(context, payItem);
            } else {
                com.netease.cbg.activities.InstalmentActivity.forward(context, payItem);
            }
        } else {
            // This page config is read from the passed product context, while confirmSingleOrder
            // itself always uses the default product.
            boolean isNewStartPage = productContext.getProductConfig().orderConfirmPage.isEnabled();
            if (isNewStartPage) {
                confirmSingleOrder(context, order);
            } else {
                startLegacyPay(context, order.orderid_to_epay, 6, order.equip.storage_type, productContext.getProductKey());
            }
        }
    }

    /**
     * Game-channel builds also register the channel with the SDK through a static call before the
     * helper is used. Flows that construct EpayHelper directly skip this step.
     */
    public static EpayHelper createEpayHelper(Context context, EpayCallBack callBack) {
        EpayHelper epayHelper = new EpayHelper(callBack);
        if (ChannelConfig.getInstance().isGameChannel()) {
            EpayHelper.setAppChannel(context, ChannelConfig.getInstance().getChannel());
        }
        return epayHelper;
    }

    public static account.login.ResultCallback createPayStrategy(Context context, ProductContext productContext, PayItem payItem) {
        // Xyq checks results with PayResultChecker keyed by payItem.title. Other products use
        // OrderPaidChecker for channel 3 and B2cPayResultChecker for every other channel. context
        // must be an Activity.
        if (productContext.isXyq()) {
            return new PayResultChecker((Activity) context, payItem.title, payItem, productContext);
        } else {
            if (payItem.channel == 3) {
                return new OrderPaidChecker((Activity) context, payItem, productContext.asProductFactory());
            } else {
                return new B2cPayResultChecker((Activity) context, payItem, productContext.asProductFactory());
            }
        }
    }

    public static void payByType(final Context context, final PayType payType, final JSONObject resp, JSONObject payInfo, PayItem payItem, ResultCallback<Boolean> payCallback) {
        // Uses the same guards as payWithPasswdFree: no credentials returns after the dialog with
        // no callback, and a null payInfo reports (false, false). The balance is hidden for
        // game-channel and third-party logins. Any pay type other than front-cashier pay or
        // add-card reports (false, false).
        final UserCredentials credentials = buildCredentials(context);
        if (credentials == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            return;
        }
        if (payInfo == null) {
            payCallback.onResult(false, false);
            return;
        }
        String orderId = resp.optString("merge_pay_epay_orderid");
        if (TextUtils.isEmpty(orderId)) {
            orderId = resp.optString("orderid_from_epay");
        }
        EpayPayHelper.initEpayParams(credentials, payInfo);
        EpayHelper epayHelper = new EpayHelper(new CashierFrontPayResultListener(payItem, context, payCallback));
        if (ChannelConfig.getInstance().isGameChannel() || LoginInformation.getInstance().isThirdLoginActive()) {
            epayHelper.hideBalance(true);
        }
        switch (payType) {
            case PAY_TYPE_CASHIER_FRONT_PAY:
                epayHelper.pay(context, orderId);
                break;
            case PAY_TYPE_ADD_NEW_CARD:
                epayHelper.cashier_AddCard(context, orderId, 0);
                break;
            default:
                payCallback.onResult(false, false);
        }
    }

    /**
     * 获取完整钱包手机号
     */
    public static void fetchFullWalletMobile(ProductContext productContext, final Context context, PayItem payItem, boolean isShowProgress, final ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The order id comes from payItem.title, and Xyq uses its own endpoint. An error yields
        // (false, "") without calling the base onError; success yields the mobile field, which is
        // empty when the response lacks it.
        params.put("orderid_to_epay", payItem.title);
        String act = "pay.py?act=get_full_wallet_pay_info";
        if (productContext.isXyq()) {
            act = "user_trade.py?act=get_full_wallet_pay_info";
        }
        productContext.getNetworkClient().request(act, params, new BaseHttpCallback((Activity) context, isShowProgress) {
            @Override
            protected void onError(@NonNull ApiResponse apiResponse) {
                callback.onResult(false, "");
            }

            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                callback.onResult(true, resp.optString("mobile"));
            }
        });
    }

    /**
     * 判断钱包是否绑定手机号
     */
    public static void checkWalletBinding(final Context context, final JSONObject payInfo, final PayItem payItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid_to_epay", payItem.title);
        // Always calls the pay.py endpoint on the payItem.orderKey factory. The fresh response is
        // passed in the payInfo position, so its mobile field decides between the bind dialog and
        // the verification screen. A JSONException is only printed.
        ProductContext.getOrCreateFactory(payItem.orderKey).getNetworkClient().request("pay.py?act=get_full_wallet_pay_info", params, new BaseHttpCallback((Activity) context) {
            @Override
            public void onSuccess(final JSONObject resp) {
                try {
                    EpayPayHelper.showWalletBindPrompt(context, payInfo, resp, payItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Drops the cached password-free pay info (fetched from the previous server). */
    public static void reset() {
        // After this, fetchPasswdFreeInfo returns null until its next request succeeds.
        cachedPayInfo = null;
    }

    /**
     * 获取免密信息：返回当前缓存，请求结果写入缓存后通过回调返回
     */
    public static JSONObject fetchPasswdFreeInfo(Context context, ProductContext productContext, final PayInfoCallback callback) {
        // Returns the cache as it stood before this request, so the first call returns null and
        // later calls can return stale data. The fresh response replaces the cache only when the
        // request succeeds, and it is delivered through callback when one is given. The request is
        // sent with no params and no progress UI.
        GlobalManualCenterConfig.getInstance().networkClient.request("/cgi/epay/get_passwd_free_pay_info", null, new BaseHttpCallback(context, false) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                cachedPayInfo = resp;
                // The inner action reads only the cached info and passes no callback.
                if (callback != null) {
                    callback.onPayInfo(cachedPayInfo);
                }
            }
        });
        return cachedPayInfo;
    }

    public static UserCredentials buildCredentials(Context context) {
        // A logged-in third-party or game-channel session yields outer-account credentials from
        // the raw URS. Otherwise credentials come from the stored URS account. A null return means
        // no URS account, and callers treat it as not logged in.
        if (LoginInformation.getInstance().isLoggedIn() &&
                (LoginInformation.getInstance().isThirdLoginActive() || ChannelConfig.getInstance().isGameChannel())) {
            return new UserCredentials
                    .BuildAccount()
                    .outerAccountId(LoginInformation.getInstance().getRawUrs())
                    .build();
        }
        UrsAccountInfo info = LoginManager.getInstance().getUrsAccountInfo(context);
        if (info == null) {
            return null;
        }
        return new UserCredentials
                .BuildLoginId()
                .loginId(info.ursDevId)
                .loginToken(info.token)
                .loginKey(info.ursKey)
                .build();
    }

    /**
     * 根据测试服配置设置网易支付SDK地址
     */
    public static void setupEpayEnvironment() {
        // Does nothing until the static files are up to date. The test-server switch then points
        // the SDK at its test endpoint; otherwise the SDK URL is reset.
        if (!StaticFileManager.getInstance().isUpToDate()) {
            return;
        }
        if (GlobalManualCenterConfig.getInstance().isTestServer.isEnabled()) {
            SdkConfig.setEpaySdkUrl(CbgApp.getContext(), "https://epay-test.epay.163.com/sdk_api/v1/");
        } else {
            SdkConfig.reSetUrl();
        }
    }

    public static void checkPasswdFreePayLimit(final ProductContext productContext, final Context context, final String url, final ResultCallback2<Boolean> callback) {
        // Follows the same login check and sequence as checkPasswdFreePay, with an empty parameter
        // map. It then opens the SDK's password-free limit page for url, and failures are tracked
        // before false is reported.
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(context);
        if (accountInfo == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            callback.onResult(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        PayUtil.startPay(context, productContext, true, new BaseHttpCallback(context, true) {
            @Override
            protected void onSuccess(final JSONObject resp) {
                EpayPayHelper.initEpayParams(buildCredentials(context), resp);
                EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
                    @Override
                    public void result(EpayEvent epayEvent) {
                        if (epayEvent.isSucc) {
                            callback.onResult(true);
                        } else {
                            EpayPayHelper.reportEpayError(epayEvent);
                            callback.onResult(false);
                        }
                    }
                });
                epayHelper.setPasswdFreePayLimit(context, url);
            }
        }, params);
    }

    public static void checkPasswdFreePaySequence(final ProductContext productContext, final Context context, final String harpUrl, final ResultCallback2<Boolean> callback) {
        // Same sequence as checkPasswdFreePayLimit, but it opens the SDK's password-free order
        // page for harpUrl.
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(context);
        if (accountInfo == null) {
            UiUtil2.showGoToMeDialog((Activity) context);
            callback.onResult(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        PayUtil.startPay(context, productContext, true, new BaseHttpCallback(context, true) {
            @Override
            protected void onSuccess(final JSONObject resp) {
                EpayPayHelper.initEpayParams(buildCredentials(context), resp);
                EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
                    @Override
                    public void result(EpayEvent epayEvent) {
                        if (epayEvent.isSucc) {
                            callback.onResult(true);
                        } else {
                            EpayPayHelper.reportEpayError(epayEvent);
                            callback.onResult(false);
                        }
                    }
                });
                epayHelper.setPasswdFreePaySequence(context, harpUrl);
            }
        }, params);
    }

    public static void initAppConfig() {
        // Turns off the SDK's own result page and failure toasts, so the callbacks in this class
        // decide what the user sees. It also supplies the URS app sign. initEpayParams and
        // initWalletParams both call this first.
        AppConfig appConfig = new AppConfig.Builder()
                .showPayResult(false)
                .showFailToast(false)
                .ursAppSign(UrsLoginManager.getUrsAppSign())
                .build();
        EpayHelper.initAppConfig(appConfig);
    }

    static void startCashRegister(Activity activity, JSONObject resp, int requestCode, PayItem payItem) {
        Intent intent = new Intent(activity, CashRegisterActivity.class);
        // The response is stored on the pay item before it is parcelled, so the cashier screen
        // receives both together. The outcome comes back through requestCode.
        payItem.extraJson = resp;
        intent.putExtra("key_pay_item", payItem);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void reportEpayError(final EpayEvent epayEvent) {
        reportEpayFailure(epayEvent, null);
    }

    public static void reportEpayFailure(final EpayEvent epayEvent, PayItem payItem) {
        // Does nothing for successful events. biztype is turned into a string, and a pay item adds
        // its title and sub-order ids to the tracked parameters.
        if (epayEvent.isSucc) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("epay_code", epayEvent.code);
        params.put("epay_desp", epayEvent.desp);
        params.put("epay_biztype", epayEvent.biztype + "");
        if (payItem != null) {
            params.put("order_ist", payItem.getTitle());
            params.put("sub_order_id", payItem.orderIds);
        }
        EventTracker.getInstance().trackExceptionWithParams("app_epay_sdk", String.format("", epayEvent.code, epayEvent.desp), params);
    }

    public static void fillBindCardRefer(Map<String, String> extraParams, PayItem payItem) {
        // Runs after extraParams are merged in requestPayInfo, so it overrides any caller refer
        // with confirmOrder.
        if (payItem.allowRefundCoupon) {
            extraParams.put("bind_card_refer", "confirmOrder");
        }
    }

    public static void fillPasswdFreeParams(Map<String, String> extraParams, PayItem payItem) {
        // The three branches exclude one another in priority order: credit, then promo, then
        // balance. Example: allowCredit false, allowPromo true and allowBalance true adds only
        // guide_upgrade_passwd_free_pay_quota=1. With allowCredit, coupon, gift and a non-empty
        // cashierToken each add their own extra.
        if (payItem.allowCredit) {
            extraParams.put("get_epay_passwd_free_info", "1");
            if (payItem.allowCoupon) {
                extraParams.put("open_and_pay_passwd_free", "1");
            }
            if(payItem.allowGift){
                extraParams.put("do_epay_passwd_free_upgrade_quota_pay", "1");
            }
            if (!TextUtils.isEmpty(payItem.cashierToken)) {
                extraParams.put("epay_passwd_free_biz_param_info", payItem.cashierToken);
            }
        } else if (payItem.allowPromo) {
            extraParams.put("guide_upgrade_passwd_free_pay_quota", "1");
        } else if (payItem.allowBalance) {
            extraParams.put("get_epay_passwd_free_info", "1");
        }
    }
}
