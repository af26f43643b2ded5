/*
 * Starts the deposit or withdraw flow. It requests the quick-pay card list for the current
 * CoreData.bizType (2 deposit, 3 withdraw) and stores the result in the shared static BaseData and
 * DWData fields. For a deposit it then fetches the charge quota. Both paths end in responseSucc,
 * which picks the default card index and opens DepositWithdrawActivity. The activity that started
 * the request is finished there. Failures on the card list request end with a BaseEvent delivered
 * to the "dw" controller, after an add-card prompt for retcode 080003.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import org.json.JSONObject;

public class DepositWithdrawHomeRequest {
    private SdkActivity actv;
    /**
     * Quick-pay id of the card to preselect; null or empty means the first card is the default.
     */
    private String quickPayId;

    public DepositWithdrawHomeRequest(SdkActivity context, String defaultQuickPayId) {
        this.actv = context;
        this.quickPayId = defaultQuickPayId;
    }

    public void execute() {
        JSONObject json = new JsonBuilder().addBizType().build();
        String url = "";
        if (CoreData.bizType == 2) {
            url = "get_charge_quickPay_list.htm";
        } else if (CoreData.bizType == 3) {
            url = "get_withdraw_quickPay_list.htm";
        }
        // Simplifies to isOnWalletMode || !isEpayApp, so the loading indicator is hidden only
        // inside the epay app when not in wallet mode. The same flag is reused for the quota
        // request.
        boolean isLoading = !(!CoreData.isOnWalletMode && AppUtils.isEpayApp(actv));
        final boolean isfLoading = isLoading;
        HttpClient.startRequest(url, json, true, actv, new NetCallback<WalletCard>() {
            @Override
            public void success(FragmentActivity context, WalletCard card) {
                // These static fields are shared state that DepositWithdrawActivity and later
                // steps read; they are filled before any screen is opened.
                BaseData.cardInfos = card.cardInfos;
                DWData.note = card.note;
                DWData.minAmount = LogicUtil.getBigDecimalFromString(card.minAmount);
                DWData.canWithdrawAmount = LogicUtil.getBigDecimalFromString(card.canWithdrawAmount);
                DWData.limitPerDeal = LogicUtil.getBigDecimalFromString(card.limitPerDeal);
                DWData.withdrawHandFee = LogicUtil.getBigDecimalFromString(card.handleFee);
                DWData.validateType = card.validateType;
                // hasShortPwd is true only when validateType is exactly "shortPwd".
                BaseData.hasShortPwd = "shortPwd".equals(DWData.validateType);
                BaseData.accountMobile = card.mobilePhone;
                // A withdrawal needs no quota, so it goes straight on with a null bundle and the
                // activity gets no quota extras.
                if (CoreData.bizType == 3) {
                    responseSucc(null);
                } else {
                    queryDepositQuota(isfLoading);
                }
            }

            @Override
            public boolean parseFailureBySelf(final NewBaseResponse response) {
                // Sent before the retcode check, so listeners get the same broadcast on this
                // failure path as on success.
                LocalBroadcastManager.getInstance(actv).sendBroadcast(new Intent("com.netease.epaysdk.pay.start"));

                // This retcode is handled here with a two-button prompt and returns true. Any
                // other retcode returns false and leaves the response to the default handling.
                if ("080003".equals(response.retcode)) {
                    DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", response.retcode, response.retdesc);

                    TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                        @Override
                        public void rightClick() {
                            // Right button: open the "card" controller to add a card. Once that
                            // flow reports any result, the original error is sent on to the "dw"
                            // controller without the activity.
                            DATrackUtil.trackSuggestActionOccur("addCard", response.retcode, response.retdesc);
                            ControllerRouter.route("card"
                                    , actv
                                    , ControllerJsonBuilder.getCardJson(false, 4, null)
                                    , new ControllerCallback() {
                                        @Override
                                        public void dealResult(ControllerResult result) {
                                            DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                                            if (controller != null) {
                                                controller.deal(new BaseEvent(response.retcode,response.retdesc));
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void leftClick() {
                            // Left button: close, and pass the error to the "dw" controller
                            // together with the activity.
                            DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);
                            DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                            if (controller != null) {

                                controller.deal(new BaseEvent(response.retcode,response.retdesc,actv));
                            }
                        }

                        @Override
                        public String getMsg() {
                            return response.retdesc;
                        }

                        @Override
                        public String getRight() {
                            return actv.getString(R.string.epaysdk_add_bankcard);
                        }
                    }).show(actv.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());

                    return true;
                } else {
                    return false;
                }


            }

            @Override
            public void onUnhandledFail(FragmentActivity context, NewBaseResponse response) {
                // The superclass handling runs first, then the error is handed to the "dw"
                // controller; if that controller is not registered, nothing more happens.
                super.onUnhandledFail(context,response);
                DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                if (controller != null) {

                    controller.deal(new BaseEvent(response.retcode,response.retdesc,actv));
                }

            }
        }, isLoading);


    }


    /**
     * Quota data is optional. A null response, a missing chargeQuota or any failure all continue
     * with an all-null bundle, so the deposit screen still opens.
     */
    private void queryDepositQuota(boolean needLoading) {
        JSONObject json = new JsonBuilder().build();
        HttpClient.startRequest("get_charge_quota.htm", json, false, actv, new NetCallback<GetQuota>() {
            @Override
            public void success(FragmentActivity context, GetQuota quotaRsp) {
                if(quotaRsp != null && quotaRsp.chargeQuota != null){
                    responseSucc(getBundle(quotaRsp.chargeQuota.totalQuota, quotaRsp.chargeQuota.totalQuotaDesc
                            , quotaRsp.chargeQuota.restQuota, quotaRsp.chargeQuota.restQuotaDesc));
                }else {
                    responseSucc(getBundle(null, null, null, null));
                }

            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                responseSucc(getBundle(null, null, null, null));
                // Returning true after responseSucc keeps the failure from also going down the
                // default error handling.
                return true;
            }
        }, needLoading);

    }

    /**
     * All four values may be null; putString stores the nulls under their keys.
     */
    private Bundle getBundle(String totalQuota, String totalQuotaDesc, String restQuota, String restQuotaDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("totalQuota", totalQuota);
        bundle.putString("totalQuotaDesc", totalQuotaDesc);
        bundle.putString("restQuota", restQuota);
        bundle.putString("restQuotaDesc", restQuotaDesc);
        return bundle;
    }

    private void responseSucc(Bundle bundle) {
        LocalBroadcastManager.getInstance(actv).sendBroadcast(new Intent("com.netease.epaysdk.pay.start"));
        // Picks the card index. With no cards it is -1. Otherwise it starts at 0 and moves to the
        // first card whose quick-pay id equals quickPayId. For ids A, B, C and quickPayId "B" the
        // index is 1.
        DepositWithdrawController.selectedCardIndex = -1;
        if (Card.hasCards()) {
            DepositWithdrawController.selectedCardIndex = 0;
            if (!TextUtils.isEmpty(quickPayId)) {
                for (int i = 0; i < Card.cardsLength(); i++) {
                    if (quickPayId.equals(Card.getSelectedCardBankQuickPayId(i))) {
                        DepositWithdrawController.selectedCardIndex = i;
                        break;
                    }
                }
            }
            // If the chosen card is unusable, the index becomes -1 even when other cards are
            // usable; there is no fallback search.
            if (!Card.isSelectedCardUsable(DepositWithdrawController.selectedCardIndex)) {
                DepositWithdrawController.selectedCardIndex = -1;
            }
        }

        Intent intent = new Intent(actv, DepositWithdrawActivity.class);
        // CLEAR_TOP together with finish() keeps the request's own activity out of the back stack
        // once the deposit/withdraw screen is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        actv.startActivity(intent);
        actv.finish();
    }


}
