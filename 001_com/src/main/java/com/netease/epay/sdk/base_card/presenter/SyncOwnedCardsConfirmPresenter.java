/*
 * Drives the dialog that confirms syncing bank cards which share the user's identity. The
 * constructor stores the host fragment and then parses its arguments into the card list, identity
 * info, selected quickPayId and first-entry flag. The dialog then reads from that state for the
 * current card, the agreements, the SMS tip and the coupon text. Sending SMS, confirm, re-sign and
 * coupon recheck are empty hooks that subclasses override. SMS results come back through
 * smsResponseListener, which stores addCardInfo and updates the host. Once a card is signed,
 * notifyCardSigned sends its quickPayId as a local broadcast.
 */
package com.netease.epay.sdk.base_card.presenter;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.SignAgreementInfo;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.model.SupportCouponInfo;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base_card.R;
import com.netease.epay.sdk.base_card.biz.AddCardUtils;
import com.netease.epay.sdk.base_card.model.GetDeductionByBankMsg;
import com.netease.epay.sdk.base_card.model.QuerySameIdentityBankCardsInfo;
import com.netease.epay.sdk.base_card.model.SupportAddBank;
import com.netease.epay.sdk.base_card.model.SyncOwnedCardsAuthIdentityInfo;
import com.netease.epay.sdk.base_card.ui.SyncOwnedCardsConfirmDialogFragment;
import com.netease.epay.sdk.base_pay.model.AddCardInfoPay;
import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SyncOwnedCardsConfirmPresenter implements SendSmsButton.ISendSmsListener {

    /**
     * Single-method callback, used by recheckCoupon to hand back its result.
     */
    public interface Action1<T> {
        void onResult(T data);
    }

    protected QuerySameIdentityBankCardsInfo bankCardsInfo;
    protected String currentQuickPayId;

    protected SyncOwnedCardsAuthIdentityInfo identityInfo;

    /**
     * Set from the "first_enter" argument and read only by shouldAutoSendSms, so an SMS is sent
     * automatically only on an entry flagged as first.
     */
    private boolean isFirstEnter;

    public SyncOwnedCardsConfirmPresenter(SyncOwnedCardsConfirmDialogFragment host) {
        this.host = host;
        initDataFromArgs();
    }

    private void initDataFromArgs() {
        BaseBundle bundle = host.getArguments();
        // With no arguments, every field stays null or false, so getCurrentBankCard returns null
        // and shouldSendSms returns false.
        if (bundle == null) {
            return;
        }
        //从参数中提取这些基本数据，后面再根据需要进行存取
        isFirstEnter = bundle.getBoolean("first_enter", false);
        currentQuickPayId = bundle.getString("current_quick_pay_id");

        String authInfoJson = bundle.getString("auth_info_json", "");
        String banksJson = bundle.getString("banks_json", "");
        bankCardsInfo = SdkGson.toObject(banksJson, QuerySameIdentityBankCardsInfo.class);
        identityInfo = SdkGson.toObject(authInfoJson, SyncOwnedCardsAuthIdentityInfo.class);
    }


    /******************special biz*****************/

    /**
     * 签约接口/绑卡接口需额外参数，子类实现
     */
    protected JSONObject getSignCardParams(String authCode) {
        // The base version adds nothing; subclasses put extra sign or bind request fields into the
        // returned object.
        return new JSONObject();
    }


    protected String getQuickPayId() {
        return currentQuickPayId;
    }

    /**
     * 卡签约成功, 子类可调用和实现
     */
    protected void onSignCardSuccess(SignCardData signCardData) {
    }

    /**
     * 确认按钮点击处理
     */
    public void onConfirmClick() {
    }

    public void onReSignCardClick() {
    }

    /**
     * Marks a request body as a same-identity bind by writing bindCardScene into the given JSON.
     */
    protected void addBindCardScene(JSONObject json) {
        LogicUtil.jsonPut(json, "bindCardScene", "SAME_IDENTITY");
    }

    /**
     * Does nothing without an activity; otherwise local broadcast receivers registered for this
     * action get the new card's quickPayId.
     */
    protected void notifyCardSigned(SignCardData signCardData, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
        intent.putExtra("quickPayId", signCardData.cardInfo.getBankQuickPayId());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public SupportAddBank getCurrentBankCard() {
        // A missing or empty card list means no current card.
        if (bankCardsInfo == null || bankCardsInfo.bankCards == null || bankCardsInfo.bankCards.isEmpty()) {
            return null;
        }
        for (SupportAddBank bank : bankCardsInfo.bankCards) {
            // Returns the first card whose quickPayId equals currentQuickPayId; a card with a null
            // quickPayId never matches, even when currentQuickPayId is null.
            if (bank.quickPayId != null && bank.quickPayId.equals(currentQuickPayId)) {
                return bank;
            }
        }
        return null;
    }


    public QuerySameIdentityBankCardsInfo getBankCardsInfo() {
        return bankCardsInfo;
    }

    /**
     * Builds a new list on each call, in a fixed order: the global identity agreement, then the
     * list-level agreements, then the current card's own. For example, 1 + 2 + 1 gives four
     * entries in that order; duplicates are kept and the list may be empty.
     */
    public ArrayList<SignAgreementInfo> getAgreementInfoList() {
        ArrayList<SignAgreementInfo> signAgreementInfos = new ArrayList<>();

        if (BaseData.queryIdentityInfo != null && BaseData.queryIdentityInfo.agreementInfo != null)
            signAgreementInfos.add(BaseData.queryIdentityInfo.agreementInfo);

        if (bankCardsInfo != null && bankCardsInfo.showAgreementInfos != null)
            signAgreementInfos.addAll(bankCardsInfo.showAgreementInfos);

        SupportAddBank supportAddBank = getCurrentBankCard();
        if (supportAddBank != null && supportAddBank.showAgreementInfo != null && !supportAddBank.showAgreementInfo.isEmpty())
            signAgreementInfos.addAll(supportAddBank.showAgreementInfo);

        return signAgreementInfos;
    }

    public String getCurrentQuickPayId() {
        return currentQuickPayId;
    }

    public boolean shouldShowOrderAmount() {
        // Shows the order amount exactly when AddCardUtils does not forbid it.
        return !AddCardUtils.cannotShowOrderAmount();
    }

    /**
     * Fixed label in the base class; subclasses can override it.
     */
    public String getBtnText() {
        return "同意协议并继续";
    }

    public void trackData(Map<String, String> data) {

    }


    /******************sms related biz*****************/

    public boolean shouldAutoSendSms() {
        // Both conditions must hold: the first-entry flag and a first risk item that asks for SMS.
        return isFirstEnter && shouldSendSms();
    }

    public boolean hasMultipleCards() {
        // True only for two or more cards.
        return bankCardsInfo != null && bankCardsInfo.bankCards != null && bankCardsInfo.bankCards.size() > 1;
    }

    public boolean shouldSendSms() {
        if (bankCardsInfo == null) {
            return false;
        }
        List<String> list = bankCardsInfo.riskValidateItems;
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            // Only the first risk item counts: ["QUICK_PAY_SMS","X"] gives true, but
            // ["X","QUICK_PAY_SMS"] gives false.
            return TextUtils.equals(list.get(0), "QUICK_PAY_SMS");
        }
    }

    /**
     * 发送短信验证码调用Task方法
     */
    @Override
    public void sendSms() {

    }

    /**
     * 跟发送短信验证码相匹配的listener
     */
    protected NetCallback<AddCardInfoPay> smsResponseListener = new NetCallback<AddCardInfoPay>() {

        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            // Returning false without a host or activity leaves the failure to the default
            // handling.
            if (host == null) {
                return false;
            }
            if (host.getActivity() == null)
                return false;
            final FragmentActivity activity = host.getActivity();
            // Resets the send button's cooldown so the user can ask again after a failure.
            restSmsBtnColdTime(false);

            // If OnlyAddCardUtils handles the failure, the retry action reads host again and sends
            // a new SMS through it.
            if (OnlyAddCardUtils.handlerSendSmsFailure(activity, response, () -> {
                SyncOwnedCardsConfirmDialogFragment host = SyncOwnedCardsConfirmPresenter.this.host;
                if (host != null) {
                    host.performSendSmsAction();
                }
            })) {
                return true;
            }
            return super.parseFailureBySelf(response);
        }

        @Override
        public void success(FragmentActivity activity, AddCardInfoPay data) {
            addCardInfo = data;
            setSmsSendSuccessTxt();
        }
    };
    protected AddCardInfo addCardInfo;


    /**
     * Wording before sending; returns null when there is no current card.
     */
    public String getSmsTipText() {
        SupportAddBank supportAddBank = getCurrentBankCard();
        if (supportAddBank == null) {
            return null;
        }
        String phone = supportAddBank.mobilePhone;
        return "验证码将发送至：" + phone;
    }

    /**
     * Null when there is no current card or the card has no proposed coupon; otherwise the
     * coupon's amount description.
     */
    public String getTitleCouponText() {
        SupportAddBank supportAddBank = getCurrentBankCard();
        if (supportAddBank == null) {
            return null;
        }
        SupportCouponInfo couponInfo = supportAddBank.proposalCoupon;
        if (couponInfo == null) {
            return null;
        }
        return couponInfo.amountDesc;
    }

    /**
     * Unlike getSmsTipText, this pushes the "sent" text straight to the host and does nothing
     * without a host or current card.
     */
    public void setSmsSendSuccessTxt() {
        SupportAddBank supportAddBank = getCurrentBankCard();

        if (host != null && supportAddBank != null) {
            host.updateSmsTipTxt("验证码已发送至：" + supportAddBank.mobilePhone);
        }
    }

    public void clearSmsInput() {
        if (host != null) {
            host.clearSmsInput();
        }
    }

    /**
     * Passes justSmsError on unchanged; the SMS failure path passes false.
     */
    public void restSmsBtnColdTime(Boolean justSmsError) {
        if (host != null) {
            host.resetSmsBtnColdTime(justSmsError);
        }
    }

    /**
     * Shows the server's retdesc in a two-button dialog. Left tracks "close" and finishes the
     * activity. Right sends a new SMS, clears the typed code and tracks "reFetchAuthCode".
     */
    protected void handleInvalidateAuthCode(final FragmentActivity activity, final NewBaseResponse response) {
        TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public void leftClick() {
                DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);
                activity.finish();
            }

            @Override
            public void rightClick() {
                if (host != null) {
                    host.performSendSmsAction();
                }
                clearSmsInput();
                DATrackUtil.trackSuggestActionOccur("reFetchAuthCode", response.retcode, response.retdesc);
            }

            @Override
            public String getMsg() {
                return response.retdesc;
            }

            @Override
            public String getRight() {
                return activity.getString(R.string.epaysdk_reacquire);
            }
        }).show(activity.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
    }

    /**
     * Null when there is no host.
     */
    public String getInputSmsCode() {
        if (host != null) {
            return host.getInputSmsCode();
        }
        return null;
    }

    /**
     * Assigned once in the constructor, before initDataFromArgs reads its arguments; methods still
     * check it for null before use.
     */
    protected final SyncOwnedCardsConfirmDialogFragment host;

    /**
     * The base version never calls the callback; it pairs with shouldRecheckCoupon returning
     * false.
     */
    public void recheckCoupon(Action1<GetDeductionByBankMsg> callback) {

    }

    public boolean shouldRecheckCoupon() {
        return false;
    }

    public SyncOwnedCardsAuthIdentityInfo getIdentityInfo() {
        return identityInfo;
    }


}
