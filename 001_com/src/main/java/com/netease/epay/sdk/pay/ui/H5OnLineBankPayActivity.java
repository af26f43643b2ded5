/*
 * Shows an online bank payment web page in a full-screen fragment, taking the page URL from the
 * launching intent. When no URL was passed, getFirstFragment returns null and starts an
 * asynchronous lookup. The h5onlinebank controller's bankId is sent to query_H5_ebank_url.htm,
 * sometimes after a combined order query, and the returned URL is stored in postUrl and shown
 * through setContentFragment. Each failure on the lookup path is passed to the controller as a
 * BaseEvent. A missing controller instead ends the SDK flow with a failure callback.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.hybrid.handler.VerifyIdentityHandler;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.QueryCombinationEpayOrder;
import com.netease.epay.sdk.base_pay.model.H5BankUrl;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.H5OnLineBankController;
import com.netease.epay.sdk.pay.hybrid.H5BankPayResultHandler;
import com.netease.epay.sdk.pay.hybrid.PayByBankAppHandler;

import org.json.JSONObject;

/**
 * H5网银支付页面，没有网银地址时先按bankId查询地址再加载
 */
public class H5OnLineBankPayActivity extends WebActivity {
    public static final String H5EBANKURL = "h5BankUrl";

    private String postUrl;

    /**
     * The JSON string goes into the h5BankUrl extra and is read back as postUrl in
     * onCreateSdkActivity.
     */
    public static void Launch(Context context, String jsonStr) {
        Intent intent = new Intent(context, H5OnLineBankPayActivity.class);
        intent.putExtra(H5EBANKURL, jsonStr);
        context.startActivity(intent);
    }


    @Override
    public Fragment getFirstFragment() {
        if (TextUtils.isEmpty(postUrl)) {
            getUrl(H5OnLineBankPayActivity.this);
        } else {
            return OnLineBackingPayFragment.newInstance2(true, postUrl, PayData.mainOrderId);
        }
        return null;
    }

    public void getUrl(final H5OnLineBankPayActivity activity) {
        final H5OnLineBankController controller = (H5OnLineBankController) ControllerRouter.getController("h5onlinebank");

        if (controller == null) {
            ExceptionUtil.uploadSentry("EP1935_P", "H5OnLineBankController is null");
            ExitUtil.failCallback("FC1002", "SDK内部出现错误退出");
        } else {
            // When the controller flags isChantEwalletPay, the combined order must be queried
            // successfully before the URL lookup. A failed query goes to the controller with this
            // activity attached, and no URL lookup is made.
            if (controller.isChantEwalletPay) {
                new QueryCombinationEpayOrder() {
                    @Override
                    protected void querySuccess() {
                        queryUrlByBankId(controller, controller.bankId);
                    }

                    @Override
                    protected void queryFailed(NewBaseResponse response) {
                        controller.deal(new BaseEvent(response, activity));
                    }
                }.query(null, controller);
            } else {
                queryUrlByBankId(controller, controller.bankId);
            }
        }


    }

    private void queryUrlByBankId(final H5OnLineBankController controller, String bankId) {
        JSONObject request = new JsonBuilder().build();
        LogicUtil.jsonPut(request, "bankId", bankId);
        HttpClient.startRequest("query_H5_ebank_url.htm", request, false, this,
                new NetCallback<H5BankUrl>() {
                    @Override
                    public void success(FragmentActivity ctx, H5BankUrl result) {
                        // An empty or null h5EbankUrl in a successful reply is treated as bad
                        // server data with code FC1004.
                        if (!TextUtils.isEmpty(result.h5EbankUrl)) {
                            postUrl = result.h5EbankUrl;
                            setContentFragment(OnLineBackingPayFragment.newInstance2(true, postUrl, PayData.mainOrderId));
                        } else {
                            BaseEvent baseEvent = new BaseEvent("FC1004", "服务器返回数据有误");
                            controller.deal(baseEvent);
                        }
                    }

                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse response) {
                        // Returning true tells the callback the failure was handled here. The
                        // event carries no activity, unlike the query failure in getUrl.
                        BaseEvent baseEvent = new BaseEvent(response, null);
                        controller.deal(baseEvent);
                        return true;
                    }
                });
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // postUrl is read before the superclass setup, so getFirstFragment and
        // shouldLockScreenOrientation see it if that setup calls them.
        if (getIntent() != null) {
            postUrl = getIntent().getStringExtra(H5EBANKURL);
        }

        // These handlers are registered before calling super, so they exist before the superclass
        // setup runs.
        Hybrid.addHandlerType("cyberBankPayResult", H5BankPayResultHandler.class);
        Hybrid.addHandlerType("verifyIdentity", VerifyIdentityHandler.class);
        Hybrid.addHandlerType("payByBankApp", PayByBankAppHandler.class);

        super.onCreateSdkActivity(savedInstanceState);
    }

    @Override
    protected boolean shouldLockScreenOrientation() {
        // Locks orientation only when the URL contains the epaySdkScreenOrientation marker; a null
        // or empty URL never locks.
        return !TextUtils.isEmpty(postUrl) && postUrl.contains("epaySdkScreenOrientation");
    }

    public static class OnLineBackingPayFragment extends WebPayFullFragment {
        /**
         * Packs the URL, title flag and main order id into the fragment arguments under fixed
         * keys.
         */
        public static OnLineBackingPayFragment newInstance2(boolean isNeedTitle, String postUrl, String main_orderId) {
            OnLineBackingPayFragment fragment = new OnLineBackingPayFragment();
            Bundle args = new Bundle();
            args.putString("WebView_postUrl", postUrl);
            args.putBoolean("WebView_isNeedTitle", isNeedTitle);
            args.putString("WebActivity_main_orderId", main_orderId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getType() {
            return "h5onlinebank";
        }
    }
}
