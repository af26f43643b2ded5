/*
 * Runs the payment flow for orders. payOrder asks the server for epay SDK payment arguments, then
 * either opens the wallet payment screen or, when the server says the wallet covers the whole
 * amount, fetches full-wallet info. That info sends the user to SMS verification or to a prompt to
 * bind a phone. Helpers also set the epay SDK endpoint, open the epay web page with a login
 * ticket, start order confirmation and build an EpayHelper. Every method first checks the static
 * thunder hook; if ThunderUtil.canDrop accepts the call, ThunderUtil handles it and the method's
 * own body is skipped.
 */
package com.netease.cbg.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.CbgWalletVerifyMessageActivity;
import com.netease.cbg.activities.OrderConfirmActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.loginapi.expose.vo.WebTicket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state except the static thunder hook, and every entry point is static; results of
 * network calls arrive on anonymous handlers that capture the activity and PayInfo of the call
 * that started them.
 */
public class PayUtil {
    // Hot-patch hook: when set, calls may be redirected through ThunderUtil.
    public static Thunder thunder;

    /**
     * Opens WalletPayActivity for a result, so the outcome reaches the caller's onActivityResult
     * under requestCode; payArgs must be non-null because it is serialised with toString.
     */
    public static void startPayPage(Activity activity, JSONObject payArgs, int requestCode, PayInfo payInfo) {
        // Guard used by every method: argClass mirrors the parameter types, with primitives as
        // Integer.TYPE and their values boxed; the null receiver and true flag mark a static call,
        // and 2865 is this method's own id. When canDrop returns true, dropVoid runs instead and
        // the method returns at once.
        if (thunder != null) {
            Class[] argClass = new Class[]{Activity.class, JSONObject.class, Integer.TYPE, PayInfo.class};
            if (ThunderUtil.canDrop(new Object[]{activity, payArgs, new Integer(requestCode), payInfo}, argClass, null, thunder, true, 2865)) {
                ThunderUtil.dropVoid(new Object[]{activity, payArgs, new Integer(requestCode), payInfo}, argClass, null, thunder, true, 2865);
                return;
            }
        }
        Intent intent = new Intent(activity, WalletPayActivity.class);
        // The arguments travel as a JSON string under key_pay_args, so the receiving activity has
        // to parse them back into JSON.
        intent.putExtra("key_pay_args", payArgs.toString());
        intent.putExtra("mOrderList", payInfo.orderList);
        intent.putExtra("key_storage_type", payInfo.storageType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Entry point for paying one order without a wallet deduction: walletPrice 0 and useWallet
     * false mean requestSdkPayInfo sends no wallet_balance.
     */
    public static void payOrder(Activity activity, String orderid, int requestCode, int storageType) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Activity.class, String.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, orderid, new Integer(requestCode), new Integer(storageType)}, argClass, null, thunder, true, 2866)) {
                ThunderUtil.dropVoid(new Object[]{activity, orderid, new Integer(requestCode), new Integer(storageType)}, argClass, null, thunder, true, 2866);
                return;
            }
        }
        PayInfo payInfo = new PayInfo(orderid);
        payInfo.walletPrice = 0L;
        payInfo.useWallet = false;
        payInfo.storageType = storageType;
        payOrder(activity, payInfo, requestCode);
    }

    /**
     * Public overload for callers that already filled a PayInfo, for example with useWallet and
     * walletPrice set; it only forwards to requestAndStartPay.
     */
    public static void payOrder(Activity activity, PayInfo payInfo, int requestCode) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Activity.class, PayInfo.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, payInfo, new Integer(requestCode)}, argClass, null, thunder, true, 2867)) {
                ThunderUtil.dropVoid(new Object[]{activity, payInfo, new Integer(requestCode)}, argClass, null, thunder, true, 2867);
                return;
            }
        }
        requestAndStartPay(activity, payInfo, requestCode);
    }

    private static void requestAndStartPay(final Activity activity, final PayInfo info, final int requestCode) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Activity.class, PayInfo.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, info, new Integer(requestCode)}, argClass, null, thunder, true, 2868)) {
                ThunderUtil.dropVoid(new Object[]{activity, info, new Integer(requestCode)}, argClass, null, thunder, true, 2868);
                return;
            }
        }
        // No extra parameters are passed, so the request carries only the login, order and wallet
        // fields that requestSdkPayInfo adds itself.
        requestSdkPayInfo(activity, info, new CbgAsyncHttpResponseHandler(activity, "处理中...") {
            // Each anonymous class has its own static thunder, so a callback can be patched apart
            // from PayUtil.thunder; the guards inside pass this and false because the callbacks
            // are instance methods.
            public static Thunder thunder;

            public void onSuccess(final JSONObject payArgs) {
                if (thunder != null) {
                    Class[] argClass = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{payArgs}, argClass, this, thunder, false, 2856)) {
                        ThunderUtil.dropVoid(new Object[]{payArgs}, argClass, this, thunder, false, 2856);
                        return;
                    }
                }
                // optBoolean yields false when the key is absent, so a reply without
                // full_pay_by_wallet goes to the normal payment page, and only an explicit true
                // takes the full-wallet path.
                if (payArgs.optBoolean("full_pay_by_wallet")) {
                    PayUtil.fullPayByWallet(activity, payArgs, info);
                } else {
                    PayUtil.startPayPage(activity, payArgs, requestCode, info);
                }
            }
        }, null);
    }

    /**
     * The handler below casts activity to Activity, so a plain Context that is not an Activity
     * makes this throw a ClassCastException.
     */
    public static void fullPayByWallet(Context activity, JSONObject payArgs, PayInfo payInfo) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Context.class, JSONObject.class, PayInfo.class};
            if (ThunderUtil.canDrop(new Object[]{activity, payArgs, payInfo}, argClass, null, thunder, true, 2869)) {
                ThunderUtil.dropVoid(new Object[]{activity, payArgs, payInfo}, argClass, null, thunder, true, 2869);
                return;
            }
        }
        Map<String, String> params = new HashMap();
        params.put("orderid_to_epay", payInfo.orderList);
        // Final copies let the anonymous handler capture the non-final parameters.
        final Context context = activity;
        final JSONObject jSONObject = payArgs;
        final PayInfo payInfo2 = payInfo;
        // Sends only orderid_to_epay; unlike requestSdkPayInfo, no login id, token or wallet
        // balance is added here.
        ProductFactory.getCurrent().Http.get("pay.py?act=get_full_wallet_pay_info", params, new CbgAsyncHttpResponseHandler((Activity) activity) {
            public static Thunder thunder;

            public void onSuccess(JSONObject ret) {
                if (thunder != null) {
                    Class[] argClass = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{ret}, argClass, this, thunder, false, 2857)) {
                        ThunderUtil.dropVoid(new Object[]{ret}, argClass, this, thunder, false, 2857);
                        return;
                    }
                }
                PayUtil.handleFullPayByWalet(context, jSONObject, ret, payInfo2);
            }
        });
    }

    /**
     * Branches on the mobile field of the full-wallet reply: with no phone number it asks the user
     * to bind one, otherwise it opens the verification screen.
     */
    public static void handleFullPayByWalet(final Context activity, final JSONObject payArgs, JSONObject response, final PayInfo payInfo) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Context.class, JSONObject.class, JSONObject.class, PayInfo.class};
            if (ThunderUtil.canDrop(new Object[]{activity, payArgs, response, payInfo}, argClass, null, thunder, true, 2870)) {
                ThunderUtil.dropVoid(new Object[]{activity, payArgs, response, payInfo}, argClass, null, thunder, true, 2870);
                return;
            }
        }
        String phoneNumber = response.optString("mobile");
        // A missing mobile field is treated the same as an empty one.
        if (TextUtils.isEmpty(phoneNumber)) {
            // The negative button has no listener, so choosing it ends the flow; the positive one
            // opens the epay page and then schedules a follow-up question.
            DialogUtil.build(activity).setMessage("为了保障您的资金安全\n请绑定一张银行卡\n绑定后即可使用钱包余额继续支付").setTextGrivity(1).setNegativeButton("暂不", null).setPositiveButton("绑定网易支付手机", new DialogInterface.OnClickListener() {
                public static Thunder thunder;

                public void onClick(DialogInterface dialog, int which) {
                    if (thunder != null) {
                        Class[] argClass = new Class[]{DialogInterface.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2860)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2860);
                            return;
                        }
                    }
                    // openEpayUrl casts its context to Activity, so this branch also needs an
                    // Activity.
                    PayUtil.openEpayUrl(activity);
                    // Confirming repeats fullPayByWallet with the same payArgs and PayInfo, so the
                    // server is asked again; if mobile is still empty, the binding prompt simply
                    // shows again.
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] argClass = new Class[]{DialogInterface.class, Integer.TYPE};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2858)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2858);
                                    return;
                                }
                            }
                            PayUtil.fullPayByWallet(activity, payArgs, payInfo);
                        }
                    };
                    // The follow-up dialog is posted 1000 ms later on the UI handler, so it
                    // appears after the epay page has been launched and is waiting when the user
                    // comes back.
                    HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        public void run() {
                            if (thunder != null) {
                                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2859)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2859);
                                    return;
                                }
                            }
                            DialogUtil.build(activity).setTextGrivity(1).setMessage("已完成网易支付手机的绑定\n并继续支付验证？").setNegativeButton("取消", null).setPositiveButton("已绑定并继续支付", listener).create().show();
                        }
                    }, 1000);
                }
            }).create().show();
            // Without this return the verification screen would open with an empty phone number.
            return;
        }
        Intent intent = new Intent(activity, CbgWalletVerifyMessageActivity.class);
        Bundle args = new Bundle();
        args.putString("extra_phone_number", phoneNumber);
        // PayInfo is put in the Bundle as a Parcelable, so the verification screen receives the
        // whole payment state, including wallet amount and storage type.
        args.putParcelable("key_pay_item", payInfo);
        intent.putExtras(args);
        // A positive payInfo.requestCode starts the screen for a result and needs an Activity; 0
        // or less starts it plainly, so no result comes back. The requestCode argument of payOrder
        // is not copied into this field here.
        if (payInfo.requestCode > 0) {
            ((Activity) activity).startActivityForResult(intent, payInfo.requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Assembles the epay SDK request parameters in a fixed order. extraParams are added after
     * orderid_to_epay and can overwrite it, and wallet_balance is written last. So if extraParams
     * also hold wallet_balance and useWallet is true, payInfo.walletPrice wins.
     */
    public static void requestSdkPayInfo(Activity activity, PayInfo payInfo, CbgAsyncHttpResponseHandler handler, Map<String, String> extraParams) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Activity.class, PayInfo.class, CbgAsyncHttpResponseHandler.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{activity, payInfo, handler, extraParams}, argClass, null, thunder, true, 2871)) {
                ThunderUtil.dropVoid(new Object[]{activity, payInfo, handler, extraParams}, argClass, null, thunder, true, 2871);
                return;
            }
        }
        CbgURSdkHelper sdkHelper = new CbgURSdkHelper(activity);
        Map<String, String> params = new HashMap();
        // Channel builds skip the account login fields; the other builds need a current account.
        if (!AppType.getInstance().isChannelApp()) {
            UrsAccountInfo user = URSdkHelper.getInstance().getCurrentAccount();
            // With no current account, the user sees a notice, is logged out, and an error is
            // traced. The request is never sent, so the handler's onSuccess never runs and the
            // caller's flow stops here.
            if (user == null) {
                DialogUtil.confirm(activity, "登录已失效，请重新登录", "我知道了", "", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] argClass = new Class[]{DialogInterface.class, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2861)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2861);
                                return;
                            }
                        }
                        ProductMainActivity.launchMeTab(activity);
                    }
                });
                sdkHelper.logout(null);
                TrackerHelper.get().traceAppError("app_mpay_sdk", "user is null");
                return;
            }
            params.put("loginId", user.ursDevId);
            params.put("loginToken", user.token);
        }
        if (!TextUtils.isEmpty(payInfo.orderList)) {
            params.put("orderid_to_epay", payInfo.orderList);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (payInfo.useWallet) {
            // The long becomes its decimal text, e.g. 1500 gives "1500".
            params.put("wallet_balance", "" + payInfo.walletPrice);
        }
        ProductFactory.getCurrent().Http.get("pay.py?act=get_epay_sdk_pay_info", params, handler);
    }

    /**
     * The guard here is inverted: the body runs unless thunder is set and canDrop accepts. The
     * test-server flag points the SDK at a test endpoint, and otherwise reSetUrl restores the
     * SDK's own default.
     */
    public static void setEpayEnv() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2872)) {
            if (GlobalConfig.getInstance().mBoolean_isTestServer.isTrue()) {
                SdkConfig.setEpaySdkUrl(CbgApp.getContext(), "https://pay-test.example/sdk_api/v1/");
            } else {
                SdkConfig.reSetUrl();
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 2872);
    }

    public static void openEpayUrl(Context context) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argClass, null, thunder, true, 2873)) {
                ThunderUtil.dropVoid(new Object[]{context}, argClass, null, thunder, true, 2873);
                return;
            }
        }
        // Uses the epay address from GlobalConfig.
        openEpayUrl(context, GlobalConfig.getInstance().epayUrl);
    }

    public static void openEpayUrl(final Context context, String epayUrl) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, epayUrl}, argClass, null, thunder, true, 2874)) {
                ThunderUtil.dropVoid(new Object[]{context, epayUrl}, argClass, null, thunder, true, 2874);
                return;
            }
        }
        // context is cast to Activity, so callers must pass an Activity.
        final CbgURSdkHelper sdkHelper = new CbgURSdkHelper((Activity) context);
        // Fetches a web login ticket for epayUrl; on success the ticket's recommended URL opens in
        // WebActivity, so the page loads with the user's session.
        sdkHelper.getUrsCookie(epayUrl, new URSdkHelper.UserTicketCallback() {
            public static Thunder thunder;

            public void onSuccess(WebTicket ticket) {
                if (thunder != null) {
                    Class[] argClass = new Class[]{WebTicket.class};
                    if (ThunderUtil.canDrop(new Object[]{ticket}, argClass, this, thunder, false, 2863)) {
                        ThunderUtil.dropVoid(new Object[]{ticket}, argClass, this, thunder, false, 2863);
                        return;
                    }
                }
                WebActivity.openUrl(context, ticket.getRecommendUrl());
            }

            public void onFailure(int errCode, String errMsg) {
                if (thunder != null) {
                    Class[] argClass = new Class[]{Integer.TYPE, String.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(errCode), errMsg}, argClass, this, thunder, false, 2864)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(errCode), errMsg}, argClass, this, thunder, false, 2864);
                        return;
                    }
                }
                // An invalid-token error forces a fresh login; any other failure only shows the
                // error text with a retry hint.
                if (ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.match(errCode)) {
                    DialogUtil.alert(context, "登录已失效，请重新登录", "我知道了", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] argClass = new Class[]{DialogInterface.class, Integer.TYPE};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2862)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argClass, this, thunder, false, 2862);
                                    return;
                                }
                            }
                            ProductMainActivity.launchMeTab((Activity) context);
                        }
                    });
                    // Logout runs at once while the alert is on screen, without waiting for the
                    // button; the click only moves to the Me tab.
                    sdkHelper.logout(null);
                } else {
                    ToastUtils.show(context, errMsg + ",请重试");
                }
            }
        });
    }

    /**
     * Wraps the single order in a one-element list and defers to the list overload; Arrays.asList
     * gives a fixed-size list, so the callee must not add or remove items.
     */
    public static void confirmPayOrder(Context activity, Order order) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{activity, order}, new Class[]{Context.class, Order.class}, null, thunder, true, 2875)) {
            confirmPayOrder(activity, Arrays.asList(new Order[]{order}));
            return;
        }
        ThunderUtil.dropVoid(new Object[]{activity, order}, new Class[]{Context.class, Order.class}, null, thunder, true, 2875);
    }

    /**
     * Starts order confirmation through the Kotlin companion of OrderConfirmActivity.
     */
    public static void confirmPayOrder(Context activity, List<Order> order) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{activity, order}, new Class[]{Context.class, List.class}, null, thunder, true, 2876)) {
            OrderConfirmActivity.Companion.start(activity, order);
        } else {
            ThunderUtil.dropVoid(new Object[]{activity, order}, new Class[]{Context.class, List.class}, null, thunder, true, 2876);
        }
    }

    /**
     * The only method whose guard returns a value: drop's result is cast to EpayHelper and
     * returned instead of a new helper.
     */
    public static EpayHelper createEpayHelper(Context context, EpayCallBack epayCallBack) {
        if (thunder != null) {
            Class[] argClass = new Class[]{Context.class, EpayCallBack.class};
            if (ThunderUtil.canDrop(new Object[]{context, epayCallBack}, argClass, null, thunder, true, 2877)) {
                return (EpayHelper) ThunderUtil.drop(new Object[]{context, epayCallBack}, argClass, null, thunder, true, 2877);
            }
        }
        EpayHelper helper = new EpayHelper(epayCallBack);
        // Channel builds tag the SDK with the game channel through a static setter; context is
        // used only for that call.
        if (AppType.getInstance().isChannelApp()) {
            EpayHelper.setAppChannel(context, AppType.getInstance().getGameChannel());
        }
        return helper;
    }
}
