/*
 * Builds the ordered lists of payment options shown at checkout from HomeData and the order JSON,
 * and keeps the chosen option's coupon deduction in step with PayData. getRecommendPayList prefers
 * the server order in PayData.payMethods; getPayMethodList walks that order and
 * addOrderedPayMethod dispatches each type name to an add helper. When that yields nothing, a
 * fixed order is used instead, with usable options first and unavailable ones at the end.
 * initOtherPayList separately fills caller-owned lists with third-party and e-bank options, split
 * into visible and folded entries. switchCoupon and updateCoupon read and write the deduction held
 * in an AbsPay's cached payAmount.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.qconfig.DependencyGovernConfig;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.PayChooserImpl;
import com.netease.epay.sdk.base_pay.model.Deduction;
import com.netease.epay.sdk.base_pay.model.FirstBindCardInfo;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.model.EbankItemModel;
import com.netease.epay.sdk.universalpay.model.EbankListModel;
import com.netease.epay.sdk.universalpay.model.FirstCardPayModel;
import com.netease.epay.sdk.universalpay.model.NewCardPayModel;

import java.util.ArrayList;
import java.util.List;

public class PayHelper {

    /**
     * Returns an empty list, never null, when PayData.payMethods is null. Type names that match no
     * branch in addOrderedPayMethod add nothing, so a list of only unknown names also comes back
     * empty. A repeated name adds its options twice.
     */
    public static List<IPay> getPayMethodList(HomeData homeData, String originalJson) {
        List<IPay> result = new ArrayList<>();
        if (PayData.payMethods == null) {
            return result;
        }
        for (int i = 0; i < PayData.payMethods.size(); i++) {
            String oneType = PayData.payMethods.get(i);
            addOrderedPayMethod(result, oneType, homeData, originalJson);
        }
        return result;
    }

    public static List<IPay> getRecommendPayList(HomeData homeData, String originalJson) {
        List<IPay> result = new ArrayList<>();
        // When epayMethodForbidden is set, no option is offered at all, not even the
        // server-ordered ones.
        if (homeData.epayMethodForbidden) {
            return result;
        }
        List<IPay> orderedPays = getPayMethodList(homeData, originalJson);
        // A non-empty server order wins outright, so the fallback below runs only when
        // PayData.payMethods is null or produced no option.
        if (!orderedPays.isEmpty()) {
            return orderedPays;
        }
        // tail holds options shown as unavailable, which are appended after everything else at the
        // end.
        List<IPay> tail = new ArrayList<>();
        if (homeData.cardInfos != null) {
            for (com.netease.epay.sdk.base_pay.model.PayCard payCard : homeData.cardInfos) {
                // A QuickPay is built for every card, and usability only decides whether it goes
                // into the main list or the tail.
                QuickPay pay = new QuickPay(homeData, payCard, originalJson);
                if (payCard.isUsable()) {
                    orderedPays.add(pay);
                } else {
                    /**
                     * 显示不可用
                     */
                    tail.add(pay);
                }
            }
        }

        // The face-upgrade guide is added whenever promoteLimitDto exists. First-bind cards that
        // are not usable are dropped instead of being placed in the tail.
        addFaceUpgradeGuidePay(orderedPays, homeData, originalJson);
        addFirstCardPay(orderedPays, homeData, originalJson);

        // This is the same model setup as addNewCardPay: with no newBindCardInfo, the entry gets
        // the "USEABLE" state, no message and no coupon.
        NewCardPayModel newCardPayModel = new NewCardPayModel();
        if (homeData.newBindCardInfo == null) {
            newCardPayModel.msg = null;
            newCardPayModel.useable = "USEABLE";
        } else {
            newCardPayModel.msg = homeData.newBindCardInfo.msg;
            newCardPayModel.useable = homeData.newBindCardInfo.useable;
            newCardPayModel.couponInfo = homeData.newBindCardInfo.couponInfo;
        }
        NewCardPay newCardPay = new NewCardPay(homeData, newCardPayModel, originalJson);
        // Unlike addNewCardPay, which always appends, this path moves an unusable new-card entry
        // to the tail.
        if (newCardPayModel.isUsable()) {
            orderedPays.add(newCardPay);
        } else {
            tail.add(newCardPay);
        }


        // These three add only usable items, so unusable split, large-amount and bind-account
        // options are left out entirely.
        addSplitPay(orderedPays, homeData, originalJson);
        addSplitLargeAmountPay(orderedPays, homeData, originalJson);
        addBindAccountPay(orderedPays, homeData, originalJson);

        if (homeData.balanceInfo != null && homeData.balanceInfo.display) {
            BalancePay availableBalancePay = new BalancePay(homeData, homeData.balanceInfo, originalJson);
            if (homeData.balanceInfo.isUsable()) {
                // Inserting at index 0 puts this ahead of all cards. Wallet balance and
                // password-free are inserted at index 0 afterwards, so when all three are usable
                // the list starts [password-free, wallet balance, balance, cards...].
                orderedPays.add(0, availableBalancePay);
            } else {
                tail.add(availableBalancePay);
            }
        }
        if (homeData.walletBalanceInfo != null) {
            WalletBalancePay availableBalancePay = new WalletBalancePay(homeData, homeData.walletBalanceInfo, originalJson);
            if (homeData.walletBalanceInfo.isUsable()) {
                orderedPays.add(0, availableBalancePay);
            } else {
                tail.add(availableBalancePay);
            }
        }
        if (homeData.passwdFreePayInfo != null) {
            PasswdFreePay passwdFreePay = new PasswdFreePay(homeData, homeData.passwdFreePayInfo, originalJson);
            if (homeData.passwdFreePayInfo.isUsable()) {
                orderedPays.add(0, passwdFreePay);
            } else {
                // An unusable password-free option is appended to the main list, not the tail, so
                // it sits before the tail's unavailable entries.
                orderedPays.add(passwdFreePay);
            }
        }

        // The tail keeps the order in which entries were added: unusable cards, then new card,
        // then balance, then wallet balance.
        orderedPays.addAll(tail);

        return orderedPays;
    }

    /**
     * 有序支付方式
     */
    private static void addOrderedPayMethod(List<IPay> result, String oneType, HomeData homeData, String originalJson) {
        /**
         * 1、余额支付
         */
        if ("BALANCE".equals(oneType)) {
            // Balance is added whenever it is marked for display, even if it is not usable, unlike
            // the split, bind-account and password-free helpers.
            addBalancePay(result, homeData, originalJson);
        }
        /**
          2、可用卡
         */
        else if ("AVAILABLE_CARD".equals(oneType)) {
            // The available and unavailable type names each list cards in homeData.cardInfos
            // order, so the server can place the two groups apart.
            addAvailableQuickPay(result, homeData, originalJson);
        }
        /**
         *  3、不可用卡
         */
        else if ("UN_AVAILABLE_CARD".equals(oneType)) {
            addUnAvailableQuickPay(result, homeData, originalJson);
        }
        /**
         * 4、拆分支付
         */
        else if ("SPLIT_PAY".equals(oneType)) {
            addSplitPay(result, homeData, originalJson);
        }
        /**
         *  5、拆分大额支付
         */
        else if ("BANK_TRANSFER".equals(oneType)) {
            // BANK_TRANSFER maps to the large-amount split, which builds a SplitPay from
            // splitLargeAmountInfo.
            addSplitLargeAmountPay(result, homeData, originalJson);
        }
        /**
         * F_V_AMOUNT_DRAWN  6、人脸提额引导
         */
        else if ("F_V_AMOUNT_DRAWN".equals(oneType)) {
            addFaceUpgradeGuidePay(result, homeData, originalJson);
        }
        /**
         * FIRST_CARD  7、首次新增卡支付
         */
        else if ("FIRST_CARD".equals(oneType)) {
            addFirstCardPay(result, homeData, originalJson);
        }
        /**
         *  8、新增卡支付
         */
        else if ("NEW_CARD".equals(oneType)) {
            // NEW_CARD always adds an entry, even when the new-card model is not usable.
            addNewCardPay(result, homeData, originalJson);
        }
        /**
         * 9、绑定账户支付
         */
        else if ("BIND_ACCOUNT".equals(oneType)) {
            addBindAccountPay(result, homeData, originalJson);
        }
        /**
         * 10、钱包余额支付
         */
        else if ("WALLET_BALANCE".equals(oneType)) {
            // Wallet balance is added whenever walletBalanceInfo exists, regardless of usability.
            addWalletBalancePay(result, homeData, originalJson);
        }
        /**
         * 11、免密支付
         */
        else if ("FREE_PWD_PAY".equals(oneType)) {
            addPasswdFreePay(result, homeData, originalJson);
        }
    }

    /**
     * Adds the usable cards only. addUnAvailableQuickPay is its complement, so using both type
     * names lists every card exactly once.
     */
    private static void addAvailableQuickPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.cardInfos != null) {
            for (
                    com.netease.epay.sdk.base_pay.model.PayCard c
                    : homeData.cardInfos
            ) {
                QuickPay pay = new QuickPay(homeData, c, originalJson);
                if (c.isUsable()) {
                    result.add(pay);
                }
            }
        }
    }

    private static void addUnAvailableQuickPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.cardInfos != null) {
            for (
                    com.netease.epay.sdk.base_pay.model.PayCard c
                    : homeData.cardInfos
            ) {
                QuickPay pay = new QuickPay(homeData, c, originalJson);
                if (!c.isUsable()) {
                    result.add(pay);
                }
            }
        }
    }

    /**
     * Shared by the ordered and fallback paths. Nothing is added when splitInfo is missing or
     * unusable.
     */
    private static void addSplitPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.splitInfo != null && homeData.splitInfo.isUsable()) {
            SplitPay splitPay = new SplitPay(homeData, homeData.splitInfo, originalJson);
            result.add(splitPay);
        }
    }

    private static void addSplitLargeAmountPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.splitLargeAmountInfo != null && homeData.splitLargeAmountInfo.isUsable()) {
            // This is the same SplitPay type as the plain split, differing only in the model
            // passed.
            SplitPay splitLargeAmountPay = new SplitPay(homeData, homeData.splitLargeAmountInfo, originalJson);
            result.add(splitLargeAmountPay);
        }
    }

    private static void addBalancePay(List<IPay> result, HomeData homeData, String originalJson) {
        // Only the display flag is checked here, so a displayed but unusable balance still appears
        // in the server-ordered list.
        if (homeData.balanceInfo != null && homeData.balanceInfo.display) {
            BalancePay pay = new BalancePay(homeData, homeData.balanceInfo, originalJson);
            result.add(pay);
        }
    }

    private static void addWalletBalancePay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.walletBalanceInfo != null) {
            WalletBalancePay pay = new WalletBalancePay(homeData, homeData.walletBalanceInfo, originalJson);
            result.add(pay);
        }
    }

    private static void addPasswdFreePay(List<IPay> result, HomeData homeData, String originalJson) {
        // The fallback list keeps an unusable password-free option, but the ordered path leaves it
        // out.
        if (homeData.passwdFreePayInfo != null && homeData.passwdFreePayInfo.isUsable()) {
            PasswdFreePay pay = new PasswdFreePay(homeData, homeData.passwdFreePayInfo, originalJson);
            result.add(pay);
        }
    }


    private static void addBindAccountPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.bindAccountInfo != null && homeData.bindAccountInfo.isUsable()) {
            BindAccountPay pay = new BindAccountPay(homeData, homeData.bindAccountInfo, originalJson);
            result.add(pay);
        }
    }


    /**
     * Each usable FirstBindCardInfo becomes its own FirstCardPay, with its model filled field by
     * field from that info.
     */
    private static void addFirstCardPay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.firstBindCardInfos != null) {
            for (FirstBindCardInfo c : homeData.firstBindCardInfos) {
                FirstCardPayModel firstCardPayModel = new FirstCardPayModel();
                firstCardPayModel.msg = c.msg;
                firstCardPayModel.useable = c.useable;
                firstCardPayModel.couponInfo = c.couponInfo;
                firstCardPayModel.bankName = c.bankName;
                firstCardPayModel.bankStyleId = c.bankStyleId;
                firstCardPayModel.supportGateSign = c.supportGateSign;
                FirstCardPay pay = new FirstCardPay(homeData, firstCardPayModel, originalJson);
                if (firstCardPayModel.isUsable()) {
                    result.add(pay);
                }
            }
        }
    }


    /**
     * When newBindCardInfo is null, the model is given the "USEABLE" state with no message, and
     * couponInfo stays at the model's default.
     */
    private static void addNewCardPay(List<IPay> result, HomeData homeData, String originalJson) {
        NewCardPayModel newCardPayModel = new NewCardPayModel();
        if (homeData.newBindCardInfo == null) {
            newCardPayModel.msg = null;
            newCardPayModel.useable = "USEABLE";
        } else {
            newCardPayModel.msg = homeData.newBindCardInfo.msg;
            newCardPayModel.useable = homeData.newBindCardInfo.useable;
            newCardPayModel.couponInfo = homeData.newBindCardInfo.couponInfo;
        }
        NewCardPay newCardPay = new NewCardPay(homeData, newCardPayModel, originalJson);
        result.add(newCardPay);

    }

    /**
     * Adds the face-upgrade guide whenever promoteLimitDto is present, with no usability check.
     */
    private static void addFaceUpgradeGuidePay(List<IPay> result, HomeData homeData, String originalJson) {
        if (homeData.promoteLimitDto != null) {
            FaceUpgradeGuidePay pay = new FaceUpgradeGuidePay(homeData, homeData.promoteLimitDto, originalJson);
            result.add(pay);
        }
    }

    /**
     * Both lists are cleared first, so the caller's lists are refilled from scratch on each call,
     * and each item's fold flag picks tail over otherPays. Entries are added in this order:
     * WeChat, Alipay, e-bank, UnionPay, then abroad card.
     */
    public static void initOtherPayList(List<IPay> otherPays, List<IPay> tail, HomeData homeData, String originalJson) {
        otherPays.clear();
        tail.clear();
        // WeChat is skipped while weixinPayProtectedOpen() reports true.
        if (homeData.weixinInfo != null && !DependencyGovernConfig.query().weixinPayProtectedOpen()) {
            WechatPay pay = new WechatPay(homeData, homeData.weixinInfo, originalJson);
            if (homeData.weixinInfo.fold) {
                tail.add(pay);
            } else {
                otherPays.add(pay);
            }
        }
        if (homeData.alipayInfo != null) {
            AliPay pay = new AliPay(homeData, homeData.alipayInfo, originalJson);
            if (homeData.alipayInfo.fold) {
                tail.add(pay);
            } else {
                otherPays.add(pay);
            }
        }
        if (homeData.ebankInfo != null && homeData.ebankInfo.isDisplay) {
            //遍历ebank beans去初始化Universal Epay对象List
            List<IPay> container = homeData.ebankInfo.fold ? tail : otherPays;
            String couponInfo = homeData.ebankInfo.couponInfo;
            // With banks listed, one EbankPay is added per bank, followed by a list entry, so two
            // banks give three entries. The other two branches add only the list entry, so a
            // displayed e-bank section always yields at least one entry.
            if (homeData.ebankInfo.ebanks != null && !homeData.ebankInfo.ebanks.isEmpty()) {
                for (com.netease.epay.sdk.base_pay.model.HomeData.EbankInfo.Ebank c :
                        homeData.ebankInfo.ebanks) {
                    EbankPay ebankPay = new EbankPay(homeData, new EbankItemModel(c, couponInfo), originalJson);
                    container.add(ebankPay);
                }
                EbankListModel listModel = new EbankListModel();
                listModel.setCouponInfo(couponInfo);
                EbankPay listPay = new EbankPay(homeData, listModel, originalJson);
                container.add(listPay);
            } else if (!TextUtils.isEmpty(homeData.ebankInfo.ebankListUrl)) {
                EbankListModel listModel = new EbankListModel();
                listModel.setCouponInfo(couponInfo);
                EbankPay listPay = new EbankPay(homeData, listModel, originalJson);
                container.add(listPay);
            } else {
                EbankListModel listModel = new EbankListModel();
                listModel.setCouponInfo(couponInfo);
                EbankPay listPay = new EbankPay(homeData, listModel, originalJson);
                container.add(listPay);
            }
        }

        // UnionPay also requires the protection switch to be off and ControllerRouter to report no
        // plugin mode support.
        if (homeData.quickPassInfo != null && !DependencyGovernConfig.query().unionPayProtectedOpen() &&
                isSupportUnionPay()) {
            UnionPay pay = new UnionPay(homeData, homeData.quickPassInfo, originalJson);
            if (homeData.quickPassInfo.fold) {
                tail.add(pay);
            } else {
                otherPays.add(pay);
            }
        }
        if (homeData.abroadUnionPayInfo != null) {
            AbroadCardPay pay = new AbroadCardPay(homeData, homeData.abroadUnionPayInfo, originalJson);
            if (homeData.abroadUnionPayInfo.fold) {
                tail.add(pay);
            } else {
                otherPays.add(pay);
            }
        }
    }

    /**
     * Only AbsPay instances carry a cached payAmount. Any other IPay, or one whose amount has not
     * been fetched yet, clears PayData.deduction. If the cached amount lacks its amount part, the
     * problem is reported and PayData.deduction is left unchanged.
     */
    public static void switchCoupon(IPay pay) {
        GetPayAmount amount = pay instanceof AbsPay ? ((AbsPay) pay).payAmount : null;
        if (amount != null) {
            if (amount.amount == null) {
                ExceptionUtil.uploadSentry("EP1206_P");
                return;
            }
            PayData.deduction = amount.amount.deductionDetail;
        } else {
            PayData.deduction = null;
        }
    }

    /**
     * Writes the deduction into the cached amount, where a later switchCoupon on the same pay
     * reads it. Nothing happens when there is no cached amount, and a missing amount part is
     * reported instead.
     */
    public static void updateCoupon(IPay pay, Deduction deduction) {
        GetPayAmount amount = pay instanceof AbsPay ? ((AbsPay) pay).payAmount : null;
        if (amount != null) {
            if (amount.amount == null) {
                ExceptionUtil.uploadSentry("EP1207");
                return;
            }
            amount.amount.deductionDetail = deduction;
        }
    }

    private static boolean isSupportUnionPay() {
        return !ControllerRouter.supportPluginMode();
    }

    //选择器为PayChooserImpl且iPay为新增卡支付时，说明支持新增卡
    public static boolean isNewCardIPay(IPayChooser iPayChooser, IPay iPay) {
        // Both checks are instanceof tests, so a null for either argument yields false.
        return (iPayChooser instanceof PayChooserImpl
                && iPay instanceof NewCardPay);
    }
}
