/*
 * Copies the static pay state in PayData into an instance and writes an instance back, so that
 * state can be saved and later restored. fromPayData reads the globals, callers keep or change the
 * snapshot, and toPayData overwrites the globals with it. Both directions copy references, so
 * lists and model objects stay shared with PayData until one side assigns a new object. The two
 * methods must cover the same fields; each currently copies all forty-one.
 */
package com.netease.epay.sdk.universalpay.model;

import com.netease.epay.sdk.base.model.BiometricsDisplayInfo;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.BindAccount;
import com.netease.epay.sdk.base_pay.model.CheckBindMobileInfo;
import com.netease.epay.sdk.base_pay.model.Deduction;
import com.netease.epay.sdk.base_pay.model.FirstBindCardInfo;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.InstallmentInfo;
import com.netease.epay.sdk.base_pay.model.LargeAmountPayInfo;
import com.netease.epay.sdk.base_pay.model.NewBindCardInfo;
import com.netease.epay.sdk.base_pay.model.OpenPasswordFreeInfo;
import com.netease.epay.sdk.base_pay.model.PayCard;
import com.netease.epay.sdk.base_pay.model.PrepayInfo;
import com.netease.epay.sdk.base_pay.model.SpecificCardInfo;
import com.netease.epay.sdk.base_pay.model.SwitchAccountPermit;
import com.netease.epay.sdk.base_pay.model.VerifyPolicys;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of the static pay state held in {@link PayData}.
 */
public class UniversalPayData {
    /**
     * Each field matches a PayData field of the same name. A field added here needs a line in both
     * fromPayData and toPayData, or it silently stays at its default in one direction.
     */
    public BalanceInfo balanceInfo;
    public HomeData.WalletBalanceInfo walletBalanceInfo;
    public HomeData.EbankInfo ebankInfo;
    public Deduction deduction;
    public boolean isCanSetFingerprintPay;
    public boolean isCanUseFingerprintPay;
    public boolean isOpenFingerprintPay;
    public boolean isUseFingerprintOnce;
    /**
     * The snapshot holds the same callback object, so restoring it hands back the exact callback
     * captured, not a copy.
     */
    public IParamsCallback todoFingerRequest;
    public HomeData.PromoteLimitDto promoteLimitDto;
    public IPayChooser nowPayChooser;
    public String mainOrderId;
    public String mainAccountId;
    /**
     * These start as empty lists only for instances built with new. fromPayData replaces them with
     * PayData's own lists, whatever those are, including null.
     */
    public List<String> pwdInputTimeStamps = new ArrayList<>();
    public List<String> pwdDelTimeStamps = new ArrayList<>();
    public PrepayInfo prepayInfo;
    public String lastCheckPhonePayMethodTag;
    public boolean useBankJifenAsDefault;
    public NewBindCardInfo newBindCardInfo;
    /**
     * The empty default survives only when toPayData is called on a directly constructed instance.
     * In that case PayData receives a fresh empty list.
     */
    public List<FirstBindCardInfo> firstBindCardInfos = new ArrayList<>();
    public SwitchAccountPermit switchAccountPermit;
    public BiometricsDisplayInfo biometricsDisplayInfo;
    public String accountShowName;
    /**
     * Unlike the three lists above, this one has no default. A directly constructed instance
     * therefore carries null into PayData on toPayData.
     */
    public List<String> payMethods;
    public OpenPasswordFreeInfo openPasswordFreeInfo;
    public HomeData.PasswdFreePayInfo passwdFreePayInfo;
    public LargeAmountPayInfo largeAmountPayInfo;
    public boolean needQueryVerifyItem;
    public boolean newQuickPayMergeVerify;
    public ArrayList<PayCard> combineCardInfos;
    public String combineQuickPayId;
    public GetPayAmount.Amount combineGetPayAmount;
    public BalanceInfo combineBalanceInfo;
    public BalanceInfo partialCombineBalanceInfo;
    public List<SpecificCardInfo> specificCardInfos;
    public InstallmentInfo installmentInfo;
    public ArrayList<BindAccount> toBindAccounts;
    public CheckBindMobileInfo checkBindMobileInfo;
    public boolean openAutoRenewalSilent;
    public VerifyPolicys.RiskVerifyDataCollectInfo riskVerifyDataCollectInfo;
    public String h5PaymentUrl;


    /**
     * Builds a new instance on each call and assigns every field straight from PayData, with no
     * null checks and no copying. For example, adding an entry to result.pwdInputTimeStamps
     * afterwards also adds it to PayData.pwdInputTimeStamps, while both point at the same list.
     */
    public static UniversalPayData fromPayData() {
        UniversalPayData result = new UniversalPayData();
        result.balanceInfo = PayData.balanceInfo;
        result.walletBalanceInfo = PayData.walletBalanceInfo;
        result.ebankInfo = PayData.ebankInfo;
        result.deduction = PayData.deduction;
        result.isCanSetFingerprintPay = PayData.isCanSetFingerprintPay;
        result.isCanUseFingerprintPay = PayData.isCanUseFingerprintPay;
        result.isOpenFingerprintPay = PayData.isOpenFingerprintPay;
        result.isUseFingerprintOnce = PayData.isUseFingerprintOnce;
        result.todoFingerRequest = PayData.todoFingerRequest;
        result.promoteLimitDto = PayData.promoteLimitDto;
        result.nowPayChooser = PayData.nowPayChooser;
        result.mainOrderId = PayData.mainOrderId;
        result.mainAccountId = PayData.mainAccountId;
        // The timestamp lists move by reference, so password input and deletion entries recorded
        // later go into the same list object, whichever side is read.
        result.pwdInputTimeStamps = PayData.pwdInputTimeStamps;
        result.pwdDelTimeStamps = PayData.pwdDelTimeStamps;
        result.prepayInfo = PayData.prepayInfo;
        result.lastCheckPhonePayMethodTag = PayData.lastCheckPhonePayMethodTag;
        result.useBankJifenAsDefault = PayData.useBankJifenAsDefault;
        result.newBindCardInfo = PayData.newBindCardInfo;
        result.firstBindCardInfos = PayData.firstBindCardInfos;
        result.switchAccountPermit = PayData.switchAccountPermit;
        result.biometricsDisplayInfo = PayData.biometricsDisplayInfo;
        result.accountShowName = PayData.accountShowName;
        result.payMethods = PayData.payMethods;
        result.openPasswordFreeInfo = PayData.openPasswordFreeInfo;
        result.passwdFreePayInfo = PayData.passwdFreePayInfo;
        result.largeAmountPayInfo = PayData.largeAmountPayInfo;
        result.needQueryVerifyItem = PayData.needQueryVerifyItem;
        result.newQuickPayMergeVerify = PayData.newQuickPayMergeVerify;
        result.combineCardInfos = PayData.combineCardInfos;
        result.combineQuickPayId = PayData.combineQuickPayId;
        result.combineGetPayAmount = PayData.combineGetPayAmount;
        result.combineBalanceInfo = PayData.combineBalanceInfo;
        result.partialCombineBalanceInfo = PayData.partialCombineBalanceInfo;
        result.specificCardInfos = PayData.specificCardInfos;
        result.installmentInfo = PayData.installmentInfo;
        result.toBindAccounts = PayData.toBindAccounts;
        result.checkBindMobileInfo = PayData.checkBindMobileInfo;
        result.openAutoRenewalSilent = PayData.openAutoRenewalSilent;
        result.riskVerifyDataCollectInfo = PayData.riskVerifyDataCollectInfo;
        result.h5PaymentUrl = PayData.h5PaymentUrl;
        return result;
    }

    /**
     * Overwrites every PayData field from d, including nulls and false flags, so any field d never
     * set resets PayData to that default. A null d throws NullPointerException on the first read,
     * before any PayData field changes. Passing a snapshot from fromPayData restores the earlier
     * references, but changes made since then inside the shared objects remain.
     */
    public static void toPayData(UniversalPayData d) {
        PayData.balanceInfo = d.balanceInfo;
        PayData.walletBalanceInfo = d.walletBalanceInfo;
        PayData.ebankInfo = d.ebankInfo;
        PayData.deduction = d.deduction;
        PayData.isCanSetFingerprintPay = d.isCanSetFingerprintPay;
        PayData.isCanUseFingerprintPay = d.isCanUseFingerprintPay;
        PayData.isOpenFingerprintPay = d.isOpenFingerprintPay;
        PayData.isUseFingerprintOnce = d.isUseFingerprintOnce;
        PayData.todoFingerRequest = d.todoFingerRequest;
        PayData.promoteLimitDto = d.promoteLimitDto;
        PayData.nowPayChooser = d.nowPayChooser;
        PayData.mainOrderId = d.mainOrderId;
        PayData.mainAccountId = d.mainAccountId;
        // Assigns the list objects themselves, so PayData and d share them again after this call.
        PayData.pwdInputTimeStamps = d.pwdInputTimeStamps;
        PayData.pwdDelTimeStamps = d.pwdDelTimeStamps;
        PayData.prepayInfo = d.prepayInfo;
        PayData.lastCheckPhonePayMethodTag = d.lastCheckPhonePayMethodTag;
        PayData.useBankJifenAsDefault = d.useBankJifenAsDefault;
        PayData.newBindCardInfo = d.newBindCardInfo;
        PayData.firstBindCardInfos = d.firstBindCardInfos;
        PayData.switchAccountPermit = d.switchAccountPermit;
        PayData.biometricsDisplayInfo = d.biometricsDisplayInfo;
        PayData.accountShowName = d.accountShowName;
        PayData.payMethods = d.payMethods;
        PayData.openPasswordFreeInfo = d.openPasswordFreeInfo;
        PayData.passwdFreePayInfo = d.passwdFreePayInfo;
        PayData.largeAmountPayInfo = d.largeAmountPayInfo;
        PayData.needQueryVerifyItem = d.needQueryVerifyItem;
        PayData.newQuickPayMergeVerify = d.newQuickPayMergeVerify;
        PayData.combineCardInfos = d.combineCardInfos;
        PayData.combineQuickPayId = d.combineQuickPayId;
        PayData.combineGetPayAmount = d.combineGetPayAmount;
        PayData.combineBalanceInfo = d.combineBalanceInfo;
        PayData.partialCombineBalanceInfo = d.partialCombineBalanceInfo;
        PayData.specificCardInfos = d.specificCardInfos;
        PayData.installmentInfo = d.installmentInfo;
        PayData.toBindAccounts = d.toBindAccounts;
        PayData.checkBindMobileInfo = d.checkBindMobileInfo;
        PayData.openAutoRenewalSilent = d.openAutoRenewalSilent;
        PayData.riskVerifyDataCollectInfo = d.riskVerifyDataCollectInfo;
        PayData.h5PaymentUrl = d.h5PaymentUrl;
    }
}
