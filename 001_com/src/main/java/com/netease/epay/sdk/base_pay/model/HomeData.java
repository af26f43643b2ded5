/*
 * Holds the parsed cashier home response and copies it into the shared static state of BaseData
 * and PayData, which later payment steps read. initHomeData is the main entry point. It records
 * the deduction type and balance, attaches bank points to cards, and copies account, card and
 * ebank data. It then picks the option to preselect into PayData.nowPayChooser from
 * defaultPayMethod, what is available and the previous selection, and lowers the fingerprint flags
 * to what the device allows. Last it runs the installment, amount, account-switch, bind-account
 * and pay-method setup steps. initBalanceAndAmountData and initPayMethodData refresh only part of
 * that state, and updateNowPayChooser then points the current selection at the freshly stored
 * objects. Several nested classes implement IPayChooser so the selection screens can read title,
 * description, icon, usability, coupon text and verify policy the same way for every option.
 */
package com.netease.epay.sdk.base_pay.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import json.JsonField;
import json.JsonKey;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.BaseVerifyPolicy;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.DemoteCfgData;
import com.netease.epay.sdk.base.model.FingerprintDto;
import com.netease.epay.sdk.base.model.INeedFacePromotion;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.SignAgreementInfo;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.base.util.fingerprint.Root;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.R;
import com.netease.epay.sdk.base_pay.biz.PayChooserImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The amount object read by initHomeData, savePartialCombinePayInfo and the title fallback is
 * inherited from GetPayAmount.
 */
public class HomeData extends GetPayAmount {

    @JsonKey("abroadUnionPayInfo")
    public AbroadUnionPayInfo abroadUnionPayInfo;

    @JsonKey("walletCombinedPay")
    public boolean walletCombinedPay;


    public static final String PAY_METHOD_WALLET_BALANCE_COMBINE_PAY = "walletBalanceCombinePay";//宝盒
    public static final String PAY_METHOD_WALLETBALANCE = "walletBalance";//宝盒


    /**
     * These are the values compared with defaultPayMethod by initHomeData and the add-card checks
     * below; equals is case-sensitive, so they must match the server strings exactly.
     */
    public static final String PAY_METHOD_NONE = "none";
    public static final String PAY_METHOD_BALANCE_COMBINE_PAY = "balanceCombinePay";//余额组合支付（混合支付）
    public static final String PAY_METHOD_BALANCE = "balance";//余额
    public static final String PAY_METHOD_QUICK_PAY = "quickpay";//快捷支付
    public static final String PAY_METHOD_PASSWDFREE_PAY = "passwdFreePay";//免密支付
    public static final String PAY_METHOD_FIRST_ADD_CARD = "first_add_card";//首次添加卡片
    public static final String PAY_METHOD_NEW_ACCOUNT_ADD_NEW_CARD = "new_account_add_new_card";//新账户首次添加卡片
    public static final String PAY_METHOD_ADD_NEW_CARD_NEW = "add_new_card";//新卡快捷支付
    public static final String PAY_METHOD_ADD_NEW_CARD = "addNewCardPay";
    public static final String PAY_METHOD_EBANK = "ebank";//网银支付
    public static final String PAY_METHOD_NEWEBANK = "newEbank";
    public static final String PAY_METHOD_PREPAY = "precard";//指定卡
    public static final String PAY_METHOD_WX = "wxPay";//微信支付
    public static final String PAY_METHOD_SPLIT_PAY = "splitPay";
    public static final String PAY_METHOD_SPLIT_LARGE_AMOUNT_PAY = "splitLargeAmountPay";
    public static final String PAY_METHOD_LARGEAMOUNTPAY = "largeAmountPay";// 大额支付


    public String changeMorePayMethodMsg;// 更多支付方式页面tip
    /**
     * Drives the preselection in initHomeData. A null or unrecognised value ends in a
     * PayChooserImpl placeholder unless the balance, installment or wallet-balance conditions
     * match on their own.
     */
    public String defaultPayMethod;// 默认选中的支付方式
    public DefaultPayMethodRelateInfo defaultPayMethodRelateInfo;
    /**
     * getQuickPay returns the first usable card whose getBankQuickPayId equals this id; when
     * nothing matches it falls back to the first card.
     */
    public String defaultQuickPayId;// 默认选中的快捷支付id
    @JsonKey("splitInfo")
    public SplitInfo splitInfo;
    @JsonKey("splitLargeAmountInfo")
    public SplitLargeAmountInfo splitLargeAmountInfo;
    @JsonKey("weixinInfo")
    public WechatPayInfo weixinInfo;//微信（渠道）支付
    @JsonKey("alipayInfo")
    public AliPayInfo alipayInfo;//支付宝（渠道）支付
    @JsonKey("quickPassInfo")
    public UnionPayInfo quickPassInfo;//银联（渠道）支付
    public String popUpRetentionMsg;//挽留弹窗展示信息
    public boolean epayMethodForbidden;
    public OutCbgPromotionInfo outCbgPromotionInfo;

    // 银行积分相关
    public BankJifenInfo bankJifenInfo;

    // 服务端当前时间
    @JsonKey("serverCurrentTime")
    public Long serverResponseTimestamp;

    public PromoteLimitDto promoteLimitDto;//人脸升额相关
    public H5Info h5Info;
    public BalanceInfo balanceInfo;
    public WalletBalanceInfo walletBalanceInfo;
    public EbankInfo ebankInfo;
    public PasswdFreePayInfo passwdFreePayInfo;
    public InstallmentInfo installmentInfo;
    /**
     * jifen2Bank attaches points to these same PayCard objects, and getQuickPay and
     * initPayMethodData read them after that.
     */
    public ArrayList<PayCard> cardInfos;
    public LargeAmountPayInfo largeAmountPayInfo;

    public ArrayList<SignAgreementInfo> agreementInfos;

    public String accountName;
    public String maskedAuthMobile;
    public boolean hasShortPwd;

    public String payOrderId;
    public String accountState;
    public String accountMobile;

    public boolean needSignPay;
    /**
     * Either JSON key fills this field; initHomeData copies it to PayData.accountShowName.
     */
    @JsonKey(value = "showAccountName", alternate = "accountShowName")
    public String showAccountName;//收银台展示用账户名
    public boolean hasChangeAccountPower;//是否有切换账号权限
    public String changeAccountDisableReason;//切换账号权限禁用原因

    public Long orderCloseTime;
    public boolean needQueryVerifyItem;
    @JsonKey("balanceDeductionAmount")
    public String balanceDeductionAmount;
    /**
     * ALL forces balance preselection in initHomeData and turns off shouldSignPay; PART makes
     * savePartialCombinePayInfo keep balanceInfo as the partial-combine balance.
     */
    @JsonKey("deductionType")
    public String deductionType;

    public ArrayList<BindAccount> toBindAccounts;
    public BindAccountInfo bindAccountInfo;
    public List<FirstBindCardInfo> firstBindCardInfos;
    public List<SpecificCardInfo> specificCardInfos;
    public boolean secondPayGuide;
    public NewBindCardInfo newBindCardInfo;
    public FingerprintDto fingerprintPermissionDto;//指纹支付能否设置、使用
    public boolean disableAutoFingerprintVerify;//是否禁用自动指纹验证

    public List<String> payMethods;
    public boolean newOpenPasswordFree;

    public boolean newQuickPayMergeVerify;
    public boolean isRealName;
    public com.netease.epay.sdk.base.model.GeneralAgreementInfos generalAgreementInfos;
    public boolean needOpenPasswdFreePay;
    public boolean selectedOpenPasswordFreeButton;
    public OpenPasswordFreeInfo openPasswordFreeInfo;
    //推荐支付方式不可用
    public RecommendPayMethodUnusableInfo recommendPayMethodUnusableInfo;

    /**
     * Order matters here. savePartialCombinePayInfo and jifen2Bank run first, and
     * PayData.ebankInfo is assigned and possibly emptied before the ebank branch reads it. The
     * selection also reads the previous PayData.nowPayChooser, so calling this again keeps an
     * earlier balance or wallet-balance choice when it still qualifies.
     */
    public void initHomeData(FragmentActivity activity) {
        savePartialCombinePayInfo();

        jifen2Bank();

        // An empty order id leaves the id already on the bus unchanged.
        if (!TextUtils.isEmpty(payOrderId))//订单号
            BaseData.getBus().orderId = payOrderId;

        //银行积分开关
        PayData.useBankJifenAsDefault = (bankJifenInfo != null && bankJifenInfo.isUseBankJifenAsDefault());

        BaseData.accountState = accountState;
        BaseData.accountMobile = accountMobile;
        BaseData.userName = accountName;
        BaseData.hasShortPwd = hasShortPwd;
        BaseData.realName = isRealName;
        BaseData.generalAgreementInfos = generalAgreementInfos;
        // The null guard keeps a response without amount from throwing here; the helper receives
        // null in that case.
        BaseData.originalAmount = LogicUtil.getBigDecimalFromString(amount == null ? null : amount.orderAmount);

        PayData.newBindCardInfo = newBindCardInfo;
        // PayData gets a new list holding the same elements, not the response's own list, and a
        // null field becomes an empty list.
        PayData.firstBindCardInfos = new ArrayList<>();
        if (firstBindCardInfos != null) {
            PayData.firstBindCardInfos.addAll(firstBindCardInfos);
        }

        PayData.specificCardInfos = new ArrayList<>();
        if (specificCardInfos != null) {
            PayData.specificCardInfos.addAll(specificCardInfos);
        }

        PayData.ebankInfo = ebankInfo;
        // PayData.ebankInfo is the same object this instance holds, so clearing ebanks on demotion
        // also empties this.ebankInfo. The ebank branch below then finds no bank to select.
        boolean demoteForSPay = DemoteCfgData.processEbankPayDegrade(activity);
        if (demoteForSPay && PayData.ebankInfo != null)
            PayData.ebankInfo.ebanks = null;

        // Because of how && and || group in the next condition, the precard default or full
        // deduction select balanceInfo by themselves, even when it is hidden, unusable or null. A
        // null is replaced by the placeholder after the chain.
        boolean balanceDegrade = (TextUtils.equals(deductionType, "ALL") );
        if (balanceInfo != null && balanceInfo.display && balanceInfo.isUsable()
                && (PAY_METHOD_BALANCE_COMBINE_PAY.equals(defaultPayMethod)
                || PAY_METHOD_BALANCE.equals(defaultPayMethod)
                || PayData.nowPayChooser instanceof BalanceInfo)
                || PAY_METHOD_PREPAY.equals(defaultPayMethod)
                || balanceDegrade) {// 全额抵扣时也选中余额
            PayData.nowPayChooser = balanceInfo;
        } else if (PAY_METHOD_QUICK_PAY.equals(defaultPayMethod)
                || installmentInfo != null) {
            PayData.nowPayChooser = getQuickPay();
        } else if (PayData.ebankInfo != null && PayData.ebankInfo.isDisplay
                && PAY_METHOD_EBANK.equals(defaultPayMethod)) {
            // Only the first bank in the list is considered, and only when it is usable; otherwise
            // nowPayChooser keeps whatever value it already had.
            if (PayData.ebankInfo.ebanks != null && !PayData.ebankInfo.ebanks.isEmpty()
                    && PayData.ebankInfo.ebanks.get(0) != null && PayData.ebankInfo.ebanks.get(0).isUsable()) {
                PayData.nowPayChooser = PayData.ebankInfo.ebanks.get(0);
            }
        } else if (PAY_METHOD_SPLIT_PAY.equals(defaultPayMethod)) {
            // splitInfo, and splitLargeAmountInfo in the next branch, may be null; the check after
            // the chain covers that.
            PayData.nowPayChooser = splitInfo;
        } else if (PAY_METHOD_SPLIT_LARGE_AMOUNT_PAY.equals(defaultPayMethod)) {
            PayData.nowPayChooser = splitLargeAmountInfo;
        } else if (walletBalanceInfo != null
                && (PAY_METHOD_WALLETBALANCE.equals(defaultPayMethod)
                || PAY_METHOD_WALLET_BALANCE_COMBINE_PAY.equals(defaultPayMethod)
                || PayData.nowPayChooser instanceof WalletBalanceInfo)) {
            PayData.nowPayChooser = walletBalanceInfo;
        } else if (passwdFreePayInfo != null
                && (PAY_METHOD_PASSWDFREE_PAY.equals(defaultPayMethod))) {
            PayData.nowPayChooser = passwdFreePayInfo;
        } else if (PAY_METHOD_NONE.equals(defaultPayMethod)) {
            // 无默认支付方式，选中虚拟选项 PayChooserImpl
            PayData.nowPayChooser = PayChooserImpl.newInstance();
        } else {
            // 其他情况同样选中虚拟选项 PayChooserImpl
            PayData.nowPayChooser = PayChooserImpl.newInstance();
        }

        // This guarantees later readers a non-null chooser, covering every branch above that can
        // assign null.
        if (PayData.nowPayChooser == null) {
            PayData.nowPayChooser = PayChooserImpl.newInstance();
        }

        PayData.promoteLimitDto = promoteLimitDto;
        PayData.accountShowName = showAccountName;

        PayData.disableAutoFingerprintVerify = disableAutoFingerprintVerify;
        // The permission flags are copied only after parsePayFinger has lowered them for this
        // device; isOpenFingerprintPay is copied as received. Without a DTO, the earlier PayData
        // fingerprint flags stay as they were.
        if (fingerprintPermissionDto != null) {
            parsePayFinger(fingerprintPermissionDto, activity);
            PayData.isUseFingerprintOnce = false;
            PayData.isCanSetFingerprintPay = fingerprintPermissionDto.isCanSetFingerprintPay;
            PayData.isOpenFingerprintPay = fingerprintPermissionDto.isOpenFingerprintPay;
            PayData.isCanUseFingerprintPay = fingerprintPermissionDto.isCanUseFingerprintPay;
            PayData.biometricsDisplayInfo = fingerprintPermissionDto.biometricsDisplayInfo;
        }
        initInstallmentInfo();
        initAmountData();
        initSwitchAccount();
        initBindAccount();
        initPayMethodData();
    }

    /**
     * A null list leaves any earlier PayData.toBindAccounts in place instead of clearing it.
     */
    private void initBindAccount() {
        if (toBindAccounts != null) {
            PayData.toBindAccounts = toBindAccounts;
        }
    }

    /**
     * Lighter refresh that redoes only the deduction, balance and amount state, leaving the
     * selection and card data alone.
     */
    public void initBalanceAndAmountData() {
        savePartialCombinePayInfo();
        initAmountData();
    }

    /**
     * The assignment happens even when the value is null, which clears an earlier installment.
     * Marking the first coupon changes the shared object that PayData now holds.
     */
    private void initInstallmentInfo() {
        PayData.installmentInfo = installmentInfo;
        if (PayData.installmentInfo != null) {
            // 默认选中第一张券
            if (PayData.installmentInfo.couponInfos != null && !PayData.installmentInfo.couponInfos.isEmpty()) {
                PayData.installmentInfo.couponInfos.get(0).isMark = true;
            }
        }
    }

    private void initSwitchAccount() {
        PayData.switchAccountPermit = SwitchAccountPermit.newInstance(hasChangeAccountPower, changeAccountDisableReason);
    }

    /**
     * Resets needValidateFree and rebuilds BaseData.cardInfos as a new list on every call. It is
     * public so it can run alone, after which updateNowPayChooser can point the selection at the
     * new objects.
     */
    public void initPayMethodData() {
        BaseData.needValidateFree = false;
        // initCardData
        BaseData.cardInfos = new ArrayList<>();
        if (cardInfos != null) {
            BaseData.cardInfos.addAll(cardInfos);
        }

        PayData.walletBalanceInfo = walletBalanceInfo;
        PayData.balanceInfo = balanceInfo;
        PayData.payMethods = payMethods;
        PayData.passwdFreePayInfo = passwdFreePayInfo;
        PayData.largeAmountPayInfo = largeAmountPayInfo;
        PayData.needQueryVerifyItem = needQueryVerifyItem;
        PayData.newQuickPayMergeVerify = newQuickPayMergeVerify;
    }

    /**
     * This method only lowers the flags, never raises them, and it writes into the DTO that
     * initHomeData copies from. On a rooted device both flags become false and it returns at the
     * set check. On an unrooted device where checkFingerprintAvailable gives anything but 1, both
     * become false. If fingerprint is available but no token is stored, only use is turned off.
     */
    private void parsePayFinger(FingerprintDto fingerprintDto, Context context) {
        //root后不能设置和使用指纹支付
        if (new Root().isDeviceRooted()) {
            fingerprintDto.isCanSetFingerprintPay = false;
            fingerprintDto.isCanUseFingerprintPay = false;
        }

        //看看是否可以设置and使用指纹支付
        if (!fingerprintDto.isCanSetFingerprintPay) {
            return;
        }

        FingerPrintHelper fingerPrintHelper = new FingerPrintHelper(context.getApplicationContext());
        // 1 is the only result treated as available; every other value turns off both setting and
        // use.
        if (fingerPrintHelper.checkFingerprintAvailable(context.getApplicationContext()) != 1) {
            fingerprintDto.isCanSetFingerprintPay = false;
            fingerprintDto.isCanUseFingerprintPay = false;
            return;
        }

        if (fingerprintDto.isCanUseFingerprintPay && !fingerPrintHelper.containsToken()) {
            fingerprintDto.isCanUseFingerprintPay = false;
            return;
        }
    }

    /**
     * Builds a map from bankId to points entry, where a later entry with the same bankId
     * overwrites an earlier one. It then attaches the entry to each card of that bank unless the
     * card's quick pay id is in the entry's limit list. Example: points for bank A limited to q1
     * leave card A/q1 without points, give them to card A/q2, and leave card B alone.
     */
    private void jifen2Bank() {
        HashMap<String, BankJifenDto> bankJifenMap = null;
        if (bankJifenInfo != null && bankJifenInfo.getBankJifens() != null && bankJifenInfo.getBankJifens().size() > 0) {
            bankJifenMap = new HashMap<>(8);
            for (BankJifenDto one : bankJifenInfo.getBankJifens()) {
                bankJifenMap.put(one.getBankId(), one);
            }
        }

        if (bankJifenMap != null && cardInfos != null && cardInfos.size() > 0) {
            for (PayCard one : cardInfos) {
                BankJifenDto tmp = bankJifenMap.get(one.bankId);
                if (tmp == null) {
                    continue;
                }
                List<String> limitQuickPayIds = tmp.getLimitQuickPayIds();
                //被限定的快捷卡不设置积分
                if (limitQuickPayIds != null && limitQuickPayIds.contains(one.getBankQuickPayId())) {
                    continue;
                }
                one.setJifen(tmp);
            }
        }
    }

    /**
     * Runs first in both init paths, so BaseData.cbgDeductionType is set before shouldSignPay
     * reads it. A value other than PART leaves any earlier partialCombineBalanceInfo in place.
     */
    private void savePartialCombinePayInfo() {
        BaseData.cbgDeductionType = deductionType;
        if (TextUtils.equals(BaseData.cbgDeductionType, "PART")) {
            PayData.partialCombineBalanceInfo = balanceInfo;
        }

        BaseData.balanceDeductionAmount = balanceDeductionAmount;
        // When amount exists its balanceDeductTitle is used as it is, even if null; the fixed text
        // applies only when amount itself is null.
        BaseData.balanceDeductTitle = amount == null ? "余额抵扣" : amount.balanceDeductTitle;
        PayData.balanceInfo = balanceInfo;
    }

    //获取默认选中的快捷支付卡
    public IPayChooser getQuickPay() {
        if (cardInfos == null || cardInfos.isEmpty() || cardInfos.get(0) == null)
            return null;

        if (!TextUtils.isEmpty(defaultQuickPayId)) {
            for (int i = 0; i < cardInfos.size(); i++) {
                PayCard temp = cardInfos.get(i);
                if (temp != null && temp.isUsable()) {
                    if (TextUtils.equals(temp.getBankQuickPayId(), defaultQuickPayId))
                        return temp;
                }
            }
        }
        //卡不可用的话，如果有分期，依旧可以选中；其它情况，都还是选择其它支付方式
        if (!cardInfos.get(0).isUsable() && installmentInfo == null) {
            return null;
        }
        return cardInfos.get(0);
    }

    /**
     * Points the current selection at the objects stored by the latest init: balance, wallet
     * balance and password-free choices are matched by type, and cards by quickPayId against
     * BaseData.cardInfos. That list must already be set, as initPayMethodData does. A card with no
     * match keeps the old object, and if the stored balance or wallet object is null, the
     * selection becomes null.
     */
    public void updateNowPayChooser() {
        if (PayData.nowPayChooser instanceof BalanceInfo) {
            PayData.nowPayChooser = PayData.balanceInfo;
        } else if (PayData.nowPayChooser instanceof Card) {
            for (int i = 0; i < BaseData.cardInfos.size(); i++) {
                if (((Card) PayData.nowPayChooser).quickPayId.equals(BaseData.cardInfos.get(i).quickPayId)) {
                    PayData.nowPayChooser = BaseData.cardInfos.get(i);
                    break;
                }
            }
        } else if (PayData.nowPayChooser instanceof WalletBalanceInfo) {
            PayData.nowPayChooser = PayData.walletBalanceInfo;
        } else if (PayData.nowPayChooser instanceof PasswdFreePayInfo) {
            PayData.nowPayChooser = PayData.passwdFreePayInfo;
        }
    }

    /**
     * True only when the server asks for signing, switching account is not allowed, and the saved
     * deduction type is not ALL.
     */
    public boolean shouldSignPay() {
        return needSignPay && !hasChangeAccountPower
                && !TextUtils.equals(BaseData.cbgDeductionType, "ALL");
    }

    // 默认支付方式是否为新增银行卡
    public boolean isNewAccountAddNewCardPayMethod() {
        // Both the new-account add-card code and the plain add-card code count as adding a new
        // card.
        return TextUtils.equals(PAY_METHOD_NEW_ACCOUNT_ADD_NEW_CARD, defaultPayMethod)
                || TextUtils.equals(PAY_METHOD_ADD_NEW_CARD_NEW, defaultPayMethod);
    }

    public boolean isFirstAddCardPayMethod() {
        return TextUtils.equals(PAY_METHOD_FIRST_ADD_CARD, defaultPayMethod);
    }

    public static class H5Info {
        public String directUrl;
    }

    /**
     * Usable only when useable is exactly USEABLE; any other value or null means unusable. This
     * option carries no verify policy: the setter ignores its input and the getter returns null.
     */
    public static class PasswdFreePayInfo implements IPayChooser {
        public String msg, useable;
        public String couponInfo;
        public boolean passwordFreePaymentLimit;

        @Override
        public String getTitle() {
            return "免密支付";
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public String getDesp() {
            return msg;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public int getIconDefaultRes() {
            return R.drawable.epaysdk_icon_passwd_free;
        }

        @Override
        public boolean isUsable() {
            return "USEABLE".equals(useable);
        }

        @Override
        public boolean passwordFreePaymentLimitCoupon() {
            return passwordFreePaymentLimit;
        }

        @Override
        public String getCouponInfo() {return couponInfo;}

        @Override
        public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

        }

        @Override
        public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
            return null;
        }

        @Override
        public boolean needPaySignature() {
            return false;
        }
    }

    /**
     * fold and isUseable start as true through their field initializers. initHomeData may set
     * ebanks to null when ebank pay is demoted.
     */
    public static class EbankInfo {
        public String note, ebankListUrl,couponInfo;
        public boolean isDisplay, fold = true, isUseable = true;
        public List<Ebank> ebanks;

        /**
         * setUseable changes usability and description together; setUseableWithCouponInfo also
         * replaces the coupon text. A new item starts out usable.
         */
        public static class EbankListItem implements IPayChooser {
            private String note, couponInfo;
            private boolean isUseable = true;

            public void setUseable(boolean useable, String desc) {
                isUseable = useable;
                note = desc;
            }

            public void setUseableWithCouponInfo(boolean useable, String desc, String couponInfo) {
                isUseable = useable;
                note = desc;
                this.couponInfo = couponInfo;
            }

            @Override
            public String getTitle() {
                return "手机网银支付";
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getDesp() {
                return note;
            }

            @Override
            public String getIconUrl() {
                return null;
            }

            @Override
            public int getIconDefaultRes() {
                return R.drawable.epaysdk_universalpay_ebank;
            }

            @Override
            public boolean isUsable() {
                return isUseable;
            }

            @Override
            public boolean passwordFreePaymentLimitCoupon() {
                return false;
            }

            @Override
            public String getCouponInfo() {return couponInfo;}

            public void setCouponInfo(String couponInfo) {
                this.couponInfo = couponInfo;
            }

            @Override
            public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

            }

            @Override
            public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
                return null;
            }

            @Override
            public boolean needPaySignature() {
                return false;
            }
        }

        /**
         * The sdk$ fields are skipped by JSON in both directions, so they only hold state set on
         * the client.
         */
        public static class Ebank implements IPayChooser {
            public String bankId, bankName, availableAppBankId, ebankUrl, couponInfo;
            @JsonField(serialize = false, deserialize = false)
            public String sdk$SchemaJumpUrl;
            @JsonField(serialize = false, deserialize = false)
            private int sdk$SchemaPullStatus = 0;
            private String bankType, note, iconUrl ;// 卡类型，借记: debit，贷记: credit
            private boolean isUseable;
            private String bankStyleId;

            /**
             * Removes the suffix shown in the code together with its leading space, then adds the
             * card-type label and the online-bank resource text when a label exists. Example: a
             * name of X plus that suffix with label L gives X, a space, L, then the resource text;
             * with no label it gives the bare X.
             */
            protected String buildTitle(String label) {
                String bankName = this.bankName;
                if (bankName != null && bankName.endsWith(" 手机网银")) {
                    bankName = bankName.replace(" 手机网银", "");
                }
                if (label != null) {
                    return bankName + " " + label + LogicUtil.getStringByRes(R.string.epaysdk_pay_online_bank);
                } else {
                    return bankName;
                }
            }

            @Override
            public String getTitle() {
                return buildTitle(getLabel());
            }

            /**
             * Only the exact lowercase codes debit and credit get a label; any other bank type
             * gives null, so getTitle shows just the bank name.
             */
            @Override
            public String getLabel() {
                if (TextUtils.equals("debit", bankType)) {
                    return LogicUtil.getStringByRes(R.string.epaysdk_pay_card_debit);
                } else if (TextUtils.equals("credit", bankType)) {
                    return LogicUtil.getStringByRes(R.string.epaysdk_pay_card_credit);
                } else {
                    return null;
                }
            }

            @Override
            public String getDesp() {
                return note;
            }

            /**
             * A URL that starts with // gets https: in front, and the field itself is rewritten,
             * so later calls return the prefixed value straight away.
             */
            @Override
            public String getIconUrl() {
                if (iconUrl != null) {
                    if (iconUrl.startsWith("//")) {
                        iconUrl = "https:" + iconUrl;
                    }
                }
                return iconUrl;
            }

            @Override
            public int getIconDefaultRes() {
                return R.drawable.epaysdk_icon_bankdefault;
            }

            @Override
            public boolean isUsable() {
                return isUseable;
            }

            @Override
            public boolean passwordFreePaymentLimitCoupon() {
                return false;
            }

            /**
             * A card's own non-empty coupon text wins; otherwise the list-level text from the
             * shared PayData.ebankInfo is used, or null when that is absent.
             */
            @Override
            public String getCouponInfo() {
                if (!TextUtils.isEmpty(this.couponInfo)) {
                    return this.couponInfo;
                } else if (PayData.ebankInfo != null) {
                    return PayData.ebankInfo.couponInfo;
                } else {
                    return null;
                }
            }

            public void setSchemaPullState(int schemaPullStatus) {
                this.sdk$SchemaPullStatus = schemaPullStatus;
            }

            // 无 availableAppBankId 时返回 2
            public int getSchemaPullState() {
                // Otherwise it returns the last value set through setSchemaPullState, which starts
                // at 0.
                if (TextUtils.isEmpty(availableAppBankId)) {
                    return 2;
                }
                return this.sdk$SchemaPullStatus;
            }

            @Override
            public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

            }

            @Override
            public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
                return null;
            }

            @Override
            public boolean needPaySignature() {
                return false;
            }

        }
    }

    /**
     * The verify policy is kept in two slots. The combine slot is used when wallet-balance combine
     * pay is selected, no combine quick pay id is set and combineBalanceInfo exists; otherwise the
     * plain slot is used. The setter and getter use the same test, so a policy stored in one mode
     * is not returned in the other. needPaySignature uses only the combine-pay selection.
     */
    public static class WalletBalanceInfo implements IPayChooser, INeedFacePromotion {
        public String msg;
        public String amount;
        public String useable;
        public String tips;
        public String couponInfo;
        public boolean passwordFreePaymentLimit;
        public boolean balanceCombinePay,//混合支付-使用了余额
                combineNeedPaySign,//混合支付是否需要验密
                needPaySign;//余额是否需要验密
        public boolean needFacePromotion;// 是否可升额
        public ArrayList<BaseVerifyPolicy> baseVerifyPolicy, balanceCombineBaseVerifyPolicy;

        @Override
        public boolean passwordFreePaymentLimitCoupon() {
            return passwordFreePaymentLimit;
        }

        @Override
        public String getCouponInfo() {
            return couponInfo;
        }

        @Override
        public String getTitle() {
            // A null amount shows as empty inside the formatted title instead of the text null.
            return String.format("藏宝阁钱包(可用¥%s)", amount == null ? "" : amount);
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public String getDesp() {
            return msg;
        }

        @Override
        public int getIconDefaultRes() {
            return R.drawable.epaysdk_icon_wallet_balance_info;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public boolean isUsable() {
            return "USEABLE".equals(useable);
        }

        @Override
        public boolean needFacePromotion() {
            return needFacePromotion;
        }

        @Override
        public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {
            if (PayData.selectWalletBalanceCombinePay() && TextUtils.isEmpty(PayData.combineQuickPayId) && PayData.combineBalanceInfo != null)
                this.balanceCombineBaseVerifyPolicy = baseVerifyPolicy;
            else
                this.baseVerifyPolicy = baseVerifyPolicy;
        }

        @Override
        public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
            if (PayData.selectWalletBalanceCombinePay() && TextUtils.isEmpty(PayData.combineQuickPayId) && PayData.combineBalanceInfo != null)
                return balanceCombineBaseVerifyPolicy;
            else
                return baseVerifyPolicy;
        }

        @Override
        public boolean needPaySignature() {
            if (PayData.selectWalletBalanceCombinePay()) {
                return combineNeedPaySign;
            } else {
                return needPaySign;
            }
        }
    }

    /**
     * Usable only when code equals FACE_PROMOTE_CAN; the icon starts as the verify-limit drawable
     * and setIconDefaultRes can replace it.
     */
    public static class PromoteLimitDto implements IPayChooser {
        public static final String FACE_PROMOTE_CAN = "FACE_PROMOTE_CAN";
        public static final String FACE_PROMOTE_LIMIT = "FACE_PROMOTE_LIMIT";
        public static final String FACE_PROMOTE_AUDITING = "FACE_PROMOTE_AUDITING";

        public String title;

        public String desc;

        public String code;

        private int iconDefaultRes = R.drawable.epaysdk_icon_verify_limit;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Code {

        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public String getDesp() {
            return desc;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public int getIconDefaultRes() {
            return iconDefaultRes;
        }

        @Override
        public boolean isUsable() {
            return FACE_PROMOTE_CAN.equals(code);
        }

        @Override
        public boolean passwordFreePaymentLimitCoupon() {
            return false;
        }

        @Override
        public String getCouponInfo() {
            return null;
        }

        @Override
        public void setBaseVerifyPolicy(ArrayList<BaseVerifyPolicy> baseVerifyPolicy) {

        }

        @Override
        public ArrayList<BaseVerifyPolicy> getBaseVerifyPolicy() {
            return null;
        }


        @Override
        public boolean needPaySignature() {
            return false;
        }

        public void setIconDefaultRes(int iconRes) {
            iconDefaultRes = iconRes;
        }
    }

    /**
     * String codes naming kinds of ordered payment entries, kept as constants only.
     */
    public static class OrderedPayMethod{
        public static final String AVAILABLE_CARD = "AVAILABLE_CARD";//可用卡
        public static final String NEW_CARD = "NEW_CARD";//可用新卡
        public static final String BALANCE = "BALANCE";//余额
        public static final String FIRST_CARD = "FIRST_CARD";//首张卡
        public static final String WALLET_BALANCE = "WALLET_BALANCE";//宝盒
        public static final String UN_AVAILABLE_CARD = "UN_AVAILABLE_CARD";//不可用卡
        public static final String F_V_AMOUNT_DRAWN = "F_V_AMOUNT_DRAWN";
        public static final String RECOMMEND_BIND_CARD = "RECOMMEND_BIND_CARD";//绑定的推荐卡
        public static final String BIND_ACCOUNT = "BIND_ACCOUNT";//绑定的账户
        public static final String E_BANK = "E_BANK";//网银支付
        public static final String BANK_TRANSFER = "BANK_TRANSFER";//银行转账
        public static final String NORMAL_BANK_TRANSFER = "NORMAL_BANK_TRANSFER";//普通银行转账
        public static final String FREE_PWD_PAY = "FREE_PWD_PAY";//免密支付
        public static final String SWITCH_ACCOUNT_PAY = "SWITCH_ACCOUNT_PAY";
        public static final String SPLIT_PAY = "SPLIT_PAY";
    }
}
