/*
 * Payment starts in startPay, which picks a pay path from flags in the pay-info JSON and the
 * PayItem: full wallet payment, password-free payment, front pay or add-card pay through
 * EpayPayHelper, or the cash register screen. requestOrderPayInfo fetches that pay info, building
 * its parameters from the logged-in account and the PayItem. bindCardAndPay and
 * requestPayWithCallback/preAuthPay3 wrap that request with callbacks that handle failed orders
 * and bind-status errors before they continue. The shared PayItem is changed along the way (extra
 * JSON, allowCredit), and a positive discountType doubles as the request code for activities
 * started for a result.
 */
package wallet.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.activities.CashRegisterActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.fragment.OrderContainerFragment;
import com.netease.cbg.module.order.OrderFeeHelper;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.pay.PayType;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.brick.shareid.DevIdWrap;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.xyqcbg.activities.CbgWalletVerifyMessageActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.model.FailOrder;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import account.login.BroadcastSender;
import account.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理支付流程
 */
public class PayFlow {
    /**
     * Empty defaults for onSuccess and onFail let callers override only what they need;
     * onFailOrders stays abstract, so every concrete subclass must still implement it.
     */
    public abstract static class PayResultAdapter implements PayResultListener {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
        }
    }

    /**
     * 获取全额钱包支付信息，成功后进入钱包验证。

     * @param context Context，需要带请求码启动时须为 Activity
     * @param payJson 获取支付信息返回的Json
     * @param item    PayItem
     */
    static public void payFullByWallet(final Context context, final JSONObject payJson, final PayItem item) {
        // No parameters are sent; the network client comes from the factory looked up by the
        // item's orderKey.
        HashMap<String, String> requestData = new HashMap<>();
        ProductFactory factory = ProductFactory.getOrCreateFactory(item.orderKey);
        factory.getNetworkClient().request("user_trade.py?act=get_full_wallet_pay_info", requestData, new BaseHttpCallback(context, true) {
            @Override
            protected void onSuccess(JSONObject json) {
                // A JSONException from startWalletVerify is printed and an error toast is shown.
                // This happens when payJson lacks pay_info or
                // need_verify_wallet_sub_payid.
                try {
                    // The original payJson supplies the wallet sub-pay id, while the response json
                    // supplies the phone number and the is_cbg_mobile flag.
                    startWalletVerify(context, payJson, json, item);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToastText(context, "获取支付信息错误");
                }
            }
        });
    }

    static private void onFrontPayCallback(boolean isSucc, Boolean forceRetry) {
    }

    static private void onAddCardCallback(boolean isSucc, Boolean forceRetry) {
    }

    static public Intent buildCashRegisterIntent(Context context, JSONObject payJson, PayItem item)
            throws JSONException {
        // getJSONObject throws JSONException when pay_info is missing, which the catch in startPay
        // turns into a null intent; max_pay_amount_rule is optional, and optJSONObject yields null
        // when it is absent.
        item.setExtraJson(payJson.getJSONObject("pay_info"));
        item.setEpayJson(payJson.optJSONObject("max_pay_amount_rule"));
        Intent intent = new Intent(context, CashRegisterActivity.class);
        Bundle zoomBundle = new Bundle();
        // The item is parcelled only after the two setters above, so the cash register receives
        // the pay info stored on it.
        zoomBundle.putParcelable("key_pay_item", item);
        intent.putExtras(zoomBundle);
        return intent;
    }

    static public String getEncryptedUuid(Context context) {
        return DevIdWrap.getUuidEncryption(context);
    }

    static public void startWalletVerify(Context context, JSONObject payJson, JSONObject json, PayItem
            item) throws JSONException {
        String phone = json.optString("mobile");
        // The sub-pay id is read before the phone check, so a missing need_verify_wallet_sub_payid
        // throws even when only the bind prompt would be shown.
        String walletSubPayId = payJson.getJSONObject("pay_info").getString("need_verify_wallet_sub_payid");
        // optString gives an empty string for a missing mobile, which counts as no phone: the user
        // is asked to bind a card, and BindPromptClickListener later retries payFullByWallet.
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.builder(context)
                    .setMessage("为了保障您的资金安全\n请绑定一张银行卡\n绑定后即可使用钱包余额继续支付")
                    .setGravity(1)
                    .setNegativeButton("暂不", null)
                    .setPositiveButton("立即绑定", new BindPromptClickListener(context, payJson, item))
                    .create().show();
        } else {
            Intent intent = new Intent(context, CbgWalletVerifyMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("extra_phone_number", phone);
            bundle.putString("extra_wallet_pay_id", walletSubPayId);
            // optBoolean yields false when the key is absent.
            boolean is_cbg_mobile = json.optBoolean("is_cbg_mobile");
            bundle.putBoolean("extra_is_current_use_cbg_mobile", is_cbg_mobile);
            bundle.putParcelable("key_pay_item", item);
            intent.putExtras(bundle);
            // discountType doubles as the request code. For example, 3 launches the verify screen
            // for a result with code 3 and needs context to be an Activity because of the cast,
            // while 0 or a negative value uses plain startActivity.
            int requestCode = item.discountType;
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static boolean startPay(Activity activity, JSONObject json, PayItem payItem) {
        if (activity == null) {
            return true;
        }
        Intent intent = null;
        try {
            // The order of checks sets priority: full_pay_by_wallet beats allowCredit, which beats
            // allowInstall, then allowRefundCoupon; the cash register opens only when none apply.
            // A true return means a pay path was started, not that payment finished.
            if (json.optBoolean("full_pay_by_wallet")) {
                // payFullByWallet only issues an asynchronous request, so true is returned before
                // the wallet info arrives.
                payFullByWallet(activity, json, payItem);
                return true;
            } else if (payItem.allowCredit) {
                payWithWalletBind(activity, json, payItem);
                return true;
            } else if (payItem.allowInstall) {
                // If pay_info is absent, the chained optJSONObject call throws; the catch below
                // prints it, and the method ends with the error toast and false.
                EpayPayHelper.payByType(activity,
                        PayType.PAY_TYPE_CASHIER_FRONT_PAY,
                        json.optJSONObject("pay_info"),
                        json.optJSONObject("pay_info").optJSONObject("epay_sdk_pay_info"),
                        payItem,
                        (isSucc, forceRetry) -> onFrontPayCallback(isSucc, forceRetry));
                return true;
            } else if (payItem.allowRefundCoupon) {
                EpayPayHelper.payByType(activity,
                        PayType.PAY_TYPE_ADD_NEW_CARD,
                        json.optJSONObject("pay_info"),
                        json.optJSONObject("pay_info").optJSONObject("epay_sdk_pay_info"),
                        payItem,
                        (isSucc, forceRetry) -> onAddCardCallback(isSucc, forceRetry));
                return true;
            }
            // Reached only when no flag branch returned; a JSONException from a missing pay_info
            // leaves intent null.
            intent = buildCashRegisterIntent(activity, json, payItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null intent means something in the try threw. The user sees an error toast, and the
        // false return makes bindCardAndPay report onFail.
        if (intent != null) {
            int requestCode = payItem.discountType;
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        } else {
            ToastUtils.showToastText(activity, "获取支付信息错误");
            return false;
        }
    }

    /**
     * 走免密支付；失败后按返回结果回到首页并打开订单页，或关闭该方式重新发起支付。
     */
    static public void payWithWalletBind(final Activity activity, JSONObject json, final PayItem item) {
        // startPay routes here when allowCredit is set; the result callback below decides what
        // happens after a failed password-free payment.
        EpayPayHelper.payWithPasswdFree(activity,
                json.optJSONObject("pay_info"),
                json.optJSONObject("pay_info").optJSONObject("epay_sdk_pay_info"),
                item,
                new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(boolean success, Boolean forceRetry) {
                        // Success needs no action here; only failures are handled.
                        if (!success) {
                            // A forced retry sends the user to the home screen and opens the order
                            // list instead of paying again.
                            if (forceRetry) {
                                HomeActivity.Companion.backToHome(activity);
                                OrderContainerFragment.Companion.open(activity);
                            } else {
                                // Clearing allowCredit before re-entering startPay keeps this
                                // branch from being picked again, so the same json falls through
                                // to the next option. For example, with allowInstall and
                                // allowRefundCoupon both false, the second call builds the cash
                                // register intent.
                                item.allowCredit = false;
                                startPay(activity, json, item);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches order pay info with bind_card_refer set to order, then starts payment from that
     * response. listener may be null; in that case failed orders only show a toast.
     */
    static public void bindCardAndPay(final Activity activity, PayItem item, final PayResultListener listener) {
        ProductFactory factory = ProductFactory.getOrCreateFactory(item.orderKey);
        BaseHttpCallback callback = new BaseHttpCallback(activity, true) {
            @Override
            protected void onErrorWithoutIntercepted(JSONObject json) {
                // A missing bind_status (default -1) means an ordinary error: base handling runs
                // and the listener gets onFail. Status 6 shows the cancel-loss dialog and any
                // other value the bind-phone dialog; both buttons open the same bind page, and
                // neither case notifies the listener.
                int bindStatus = json.optInt("bind_status", -1);
                if (bindStatus == -1) {
                    super.onErrorWithoutIntercepted(json);
                    if (listener != null) {
                        listener.onFail();
                    }
                } else {
                    if (bindStatus == 6) {
                        DialogHelper.showOkDialogWithTitle(activity,
                                "如需继续支付，请先取消挂失", "取消挂失",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        factory.getTrackingStore().openBindPage(activity);
                                    }
                                });
                    } else {
                        DialogHelper.showOkDialogWithTitle(activity,
                                "如需继续支付，请先绑定手机", "去绑定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        factory.getTrackingStore().openBindPage(activity);
                                    }
                                });
                    }
                }
            }

            @Override
            protected void onSuccess(JSONObject json) {
                // A non-empty fail_orders list stops the flow before payment; a null or empty list
                // continues.
                if (json.has("fail_orders")) {
                    List<FailOrder> failOrderList = JsonBundleUtils.parseList(json.optString("fail_orders"),
                            FailOrder[].class);
                    if (failOrderList != null && failOrderList.size() > 0) {
                        if (listener != null) {
                            listener.onFailOrders(failOrderList);
                        } else {
                            ToastUtils.showToastText(activity, "部分订单失效");
                        }
                        return;
                    }
                }

                // The broadcast goes out only once pay info without failed orders has arrived,
                // before payment starts.
                BroadcastSender.notifyWithoutBundle(activity);

                // onSuccess here only reflects that startPay picked a pay path; onFail comes when
                // startPay could not build an intent.
                if (startPay(activity, json, item)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        };

        Bundle zoomBundle = new Bundle();
        // requestOrderPayInfo merges this key in after its own keys, so it reaches the request as
        // given.
        zoomBundle.putString("bind_card_refer", "order");
        requestOrderPayInfo(activity, item, callback, zoomBundle);
    }

    /**
     * The listener must be non-null, since every path calls it without a check. When no one is
     * logged in, the login dialog shows and the method returns without calling the listener.
     */
    static public void preAuthPay3(CbgBaseActivity activity, PayItem item, final PayResultListener listener) {
        if (LoginManager.getInstance().getUrsAccountInfo(activity) == null) {
            activity.showLoginRequiredDialog();
            return;
        }

        Bundle localBundle = new Bundle();
        // Marks the pay-info request as a pre-authorization.
        localBundle.putString("epay_pay_type", "pre_auth");

        requestPayWithCallback(activity, item, localBundle, new PayInfoListener() {
            @Override
            public void onPayInfoLoaded(JSONObject json) {
                JSONObject payInfo = json.optJSONObject("pay_info");
                // A missing pay_info or epay_sdk_pay_info ends with onFail before any Epay call is
                // made.
                if (payInfo == null) {
                    listener.onFail();
                    return;
                }

                JSONObject promptJson = payInfo.optJSONObject("epay_sdk_pay_info");
                if (promptJson == null) {
                    listener.onFail();
                    return;
                }

                // optString gives an empty string for absent keys; only biz_param_info is checked
                // for emptiness, and the wallet arguments and signature are passed as they are.
                String walletPayArgs = promptJson.optString("wallet_pay_args");
                String walletPayArgsSign = promptJson.optString("wallet_pay_args_sign");
                String bizParamInfo = promptJson.optString("biz_param_info");
                EpayInitParams params = new EpayInitParams(EpayPayHelper.buildCredentials(activity),
                        walletPayArgs, walletPayArgsSign);
                if (!TextUtils.isEmpty(bizParamInfo)) {
                    params.setBizParamInfo(bizParamInfo);
                }
                // The params are set on EpayHelper before the helper below is created and
                // preAuthPay is called.
                EpayHelper.initParams(params);

                // Each pay event is logged with its description and code, then mapped to onSuccess
                // or onFail by its isSucc flag.
                EpayHelper epayHelper = new EpayHelper(payEvent -> {
                    LogHelper.log("epayEvent:" + payEvent.desp + "[" + payEvent.code + "]");
                    if (payEvent.isSucc) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                });
                // A missing merge_pay_epay_orderid is passed as an empty order id.
                String orderId = payInfo.optString("merge_pay_epay_orderid");
                epayHelper.preAuthPay(activity, orderId);
            }

            @Override
            public void onFailOrders(List<FailOrder> failOrderList) {
                listener.onFailOrders(failOrderList);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    /**
     * Wraps the listener in PayInfoCallback, so bind-status errors and failed orders are handled
     * before onPayInfoLoaded. The factory from item.orderKey is kept there for opening the bind
     * page.
     */
    static public void requestPayWithCallback(Activity activity,
                                              PayItem item,
                                              Bundle bundle,
                                              PayInfoListener listener) {
        ProductFactory factory = ProductFactory.getOrCreateFactory(item.orderKey);
        requestOrderPayInfo(activity, item,
                new PayInfoCallback(activity, true, listener, activity, factory),
                bundle);
    }

    /**
     * Builds the request parameters from login data and the PayItem, then posts them to
     * get_order_pay_info; the given callback receives the response.
     */
    public static void requestOrderPayInfo(Activity activity, PayItem payItem, BaseHttpCallback callback, Bundle inBundle) {

        Bundle bundle = new Bundle();

        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);

        // Without a logged-in account the callback is never invoked: a login dialog shows, the
        // user is logged out, an exception is tracked, and the method returns.
        if (accountInfo == null) {
            EquipViewUtils.showLoginRequiredDialog(activity);
            LoginManager.getInstance().logout(activity, null);
            EventTracker.getInstance().trackException("app_mpay_sdk", "user is null");
            return;
        }

        OrderFeeHelper.INSTANCE.putSubOrderId(bundle, payItem);

        bundle.putString("loginId", accountInfo.ursDevId);
        bundle.putString("loginToken", accountInfo.token);
        bundle.putString("use_epay_sdk", "1");
        bundle.putString("use_epay_mobile", "1");
        // A negative walletAmount leaves out wallet_balance; zero or more is sent as its string
        // form.
        if (payItem.walletAmount >= 0) {
            bundle.putString("wallet_balance", "" + payItem.walletAmount);
        }
        if (payItem.coupon != null && !TextUtils.isEmpty(payItem.coupon.coupon_id)) {
            bundle.putString("coupon_id", payItem.coupon.coupon_id);
        }
        // The item title is sent as orderid_to_epay_list, and the description is sent as pay_loc
        // only when it is non-empty.
        bundle.putString("orderid_to_epay_list", payItem.title);
        if (!TextUtils.isEmpty(payItem.description)) {
            bundle.putString("pay_loc", payItem.description);
        }

        // putAll runs after the fixed keys, so a caller key with the same name replaces the value
        // built here.
        if (inBundle != null) {
            bundle.putAll(inBundle);
        }

        Map<String, String> requestData = new HashMap<>();
        // The bundle is flattened to a string map before the password-free and bind-card-refer
        // fields are added to it.
        requestData.putAll(UrlUtils.INSTANCE.bundleToStringMap(bundle));

        EpayPayHelper.fillPasswdFreeParams(requestData, payItem);
        EpayPayHelper.fillBindCardRefer(requestData, payItem);

        ProductFactory factory = ProductFactory.getOrCreateFactory(payItem.orderKey);
        factory.getNetworkClient().request("user_trade.py?act=get_order_pay_info", requestData, callback);
    }

    public static class BankCard {
        public String bankId;
        public String bankName;
        public String bankStyleId;
        public String cardType;
        public String cardTypeName;
        public String cardNoTail;
        public String quickPayId;
        public boolean supportWithdraw;

        /**
         * Null input or unparsable JSON gives null; absent fields become empty strings or false
         * through optString and optBoolean.
         */
        public static BankCard fromJson(String json) {
            if (json == null) {
                return null;
            }

            try {
                JSONObject data = new JSONObject(json);
                BankCard bankCard = new BankCard();
                bankCard.bankId = data.optString("bankId");
                bankCard.bankName = data.optString("bankName");
                bankCard.bankStyleId = data.optString("bankStyleId");
                bankCard.cardType = data.optString("cardType");
                bankCard.cardTypeName = data.optString("cardTypeName");
                bankCard.cardNoTail = data.optString("cardNoTail");
                bankCard.quickPayId = data.optString("quickPayId");
                bankCard.supportWithdraw = data.optBoolean("supportWithdraw");
                return bankCard;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * PayInfoCallback calls onPayInfoLoaded with the response when there are no failed orders,
     * onFailOrders with a non-empty list, and onFail on an error without bind_status.
     */
    public interface PayInfoListener {
        void onPayInfoLoaded(JSONObject json);

        void onFailOrders(List<FailOrder> failOrderList);

        void onFail();
    }

    public interface PayResultListener {
        void onSuccess();

        void onFail();

        void onFailOrders(List<FailOrder> failOrderList);
    }
}
