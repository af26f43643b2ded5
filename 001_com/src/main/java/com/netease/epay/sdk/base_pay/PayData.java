/*
 * Holds the running pay as static fields that any module can read and write. The cashier fills
 * them from the server's answers, and the helpers below derive which kind of combined pay is
 * chosen. resetData returns every field to its default before a new pay starts. The lists start
 * non-null and stay non-null after a reset; most other references fall back to null and flags to
 * false.
 */
package com.netease.epay.sdk.base_pay;

import com.netease.epay.sdk.base.model.BiometricsDisplayInfo;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.util.LogicUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/** The state of the running pay: what the cashier's home answer offered and what the user chose. */
public class PayData {
    /**
     * These offers stay null until the home answer fills them, and they are null again after
     * resetData.
     */
    public static BalanceInfo balanceInfo;
    public static HomeData.WalletBalanceInfo walletBalanceInfo;
    public static HomeData.EbankInfo ebankInfo;
    public static Deduction deduction;
    public static boolean isCanSetFingerprintPay;
    public static boolean isCanUseFingerprintPay;
    public static boolean isOpenFingerprintPay;
    public static boolean isUseFingerprintOnce;
    public static boolean disableAutoFingerprintVerify;
    public static IParamsCallback todoFingerRequest;
    public static HomeData.PromoteLimitDto promoteLimitDto;
    /**
     * Holds the chosen way to pay. The select methods below test its runtime type, so it must be
     * set before they are asked.
     */
    public static IPayChooser nowPayChooser;
    public static String mainOrderId;
    public static String mainAccountId;
    /**
     * Created non-null and recreated by resetData, so callers can append without a null check.
     */
    public static List<String> pwdInputTimeStamps = new ArrayList<>();
    public static List<String> pwdDelTimeStamps = new ArrayList<>();
    public static PrepayInfo prepayInfo;
    public static String lastCheckPhonePayMethodTag;
    public static boolean useBankJifenAsDefault;
    public static NewBindCardInfo newBindCardInfo;
    /**
     * Non-null, like the timestamp lists; an empty list means no first-bind banks were offered.
     */
    public static List<FirstBindCardInfo> firstBindCardInfos = new ArrayList<>();
    public static SwitchAccountPermit switchAccountPermit;
    public static BiometricsDisplayInfo biometricsDisplayInfo;
    public static String accountShowName;
    public static List<String> payMethods;
    public static OpenPasswordFreeInfo openPasswordFreeInfo;
    public static HomeData.PasswdFreePayInfo passwdFreePayInfo;
    public static LargeAmountPayInfo largeAmountPayInfo;
    public static boolean needQueryVerifyItem;
    public static boolean newQuickPayMergeVerify;
    public static ArrayList<PayCard> combineCardInfos;
    public static String combineQuickPayId;
    public static GetPayAmount.Amount combineGetPayAmount;
    public static BalanceInfo combineBalanceInfo;
    /**
     * Kept apart from nowPayChooser: a partial combine pay keeps this balance part alongside
     * whatever method is chosen.
     */
    public static BalanceInfo partialCombineBalanceInfo;
    public static List<SpecificCardInfo> specificCardInfos;
    public static InstallmentInfo installmentInfo;
    public static ArrayList<BindAccount> toBindAccounts;
    public static CheckBindMobileInfo checkBindMobileInfo;
    public static boolean openAutoRenewalSilent;
    public static VerifyPolicys.RiskVerifyDataCollectInfo riskVerifyDataCollectInfo;
    public static String h5PaymentUrl;

    /** Balance is paid together with a card: the balance the user chose says so. */
    public static boolean selectBalanceCombinePay() {
        // A null chooser fails the instanceof test, so this returns false before any pay method is
        // chosen.
        return nowPayChooser instanceof BalanceInfo && ((BalanceInfo) nowPayChooser).balanceCombinePay;
    }

    /** The wallet balance is paid together with a card. */
    public static boolean selectWalletBalanceCombinePay() {
        return nowPayChooser instanceof HomeData.WalletBalanceInfo && ((HomeData.WalletBalanceInfo) nowPayChooser).balanceCombinePay;
    }

    /** Part of the order is paid from the balance and the rest by the chosen method. */
    public static boolean selectPartialCombinePay() {
        // Reads its own field rather than the chooser, so it can be true whatever nowPayChooser
        // holds.
        return partialCombineBalanceInfo != null && partialCombineBalanceInfo.balanceCombinePay;
    }

    /** Puts the two parts of a partial combine pay: the balance's amount, then the other method. */
    public static void jsonPutPartialCombinePayMethod(JSONObject json, String payMethod, String balanceAmount) {
        // Builds an array in a fixed order: the balance entry with its amount first, then the
        // other method with no amount. For example, method "X" with amount "30" gives [{payMethod:
        // balance, amount: "30"}, {payMethod: "X"}].
        JSONArray methods = new JSONArray();
        JSONObject balance = new JSONObject();
        LogicUtil.jsonPut(balance, "payMethod", HomeData.PAY_METHOD_BALANCE);
        LogicUtil.jsonPut(balance, "amount", balanceAmount);
        methods.put(balance);
        JSONObject other = new JSONObject();
        LogicUtil.jsonPut(other, "payMethod", payMethod);
        methods.put(other);
        // Replaces any partialCombinePayMethods already present in json.
        LogicUtil.jsonPut(json, "partialCombinePayMethods", methods);
    }

    /** Forgets the choice and the offers of the last home answer. */
    public static void resetData() {
        // Must run before a new pay, or flags and choices from the previous pay would carry into
        // it.
        balanceInfo = null;
        walletBalanceInfo = null;
        ebankInfo = null;
        deduction = null;
        isCanSetFingerprintPay = false;
        isCanUseFingerprintPay = false;
        isOpenFingerprintPay = false;
        isUseFingerprintOnce = false;
        disableAutoFingerprintVerify = false;
        todoFingerRequest = null;
        promoteLimitDto = null;
        nowPayChooser = null;
        mainOrderId = null;
        mainAccountId = null;
        // Assigns new lists instead of clearing the old ones, so a list reference taken earlier
        // keeps its old content.
        pwdInputTimeStamps = new ArrayList<>();
        pwdDelTimeStamps = new ArrayList<>();
        prepayInfo = null;
        lastCheckPhonePayMethodTag = null;
        useBankJifenAsDefault = false;
        newBindCardInfo = null;
        firstBindCardInfos = new ArrayList<>();
        switchAccountPermit = null;
        biometricsDisplayInfo = null;
        accountShowName = null;
        payMethods = null;
        openPasswordFreeInfo = null;
        passwdFreePayInfo = null;
        largeAmountPayInfo = null;
        needQueryVerifyItem = false;
        newQuickPayMergeVerify = false;
        combineCardInfos = null;
        combineQuickPayId = null;
        combineGetPayAmount = null;
        combineBalanceInfo = null;
        partialCombineBalanceInfo = null;
        specificCardInfos = null;
        installmentInfo = null;
        toBindAccounts = null;
        checkBindMobileInfo = null;
        openAutoRenewalSilent = false;
        riskVerifyDataCollectInfo = null;
        h5PaymentUrl = null;
    }
}
