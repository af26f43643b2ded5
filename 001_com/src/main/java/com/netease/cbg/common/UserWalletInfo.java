/*
 * Keeps wallet and account summary data parsed from server JSON and answers queries about it.
 * parseWallet overwrites nearly every field from one result object and keeps that object as
 * rawData. parseSubInfo re-reads the epay or marquee parts from a root object for whichever of
 * those keys its map holds. setReleasePageData stores the release-page JSON together with a parsed
 * ReleasePageEquipData. Getters read the stored JSON on demand, so they reflect the last parse.
 * The static supportPersonalReco is shared by all instances: each constructor reloads it from the
 * setting cache, and parseWallet broadcasts and saves it when the server value differs.
 */
package com.netease.cbg.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.ReleasePageEquipData;
import com.netease.cbg.models.Role;
import com.netease.cbgbase.common.LogHelper;
import account.login.BroadcastSender;
import dranera.MainThreadErrorCatcher;
import app.router2.AdvertiseRouterHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserWalletInfo {
    public static final String TAG = "o3";
    public static Thunder thunder;
    /**
     * Static, so every instance sees the last value written by any constructor or parseWallet
     * call.
     */
    private static boolean supportPersonalReco;
    /**
     * Starts as an empty object, and parseWallet swaps a null back to empty before returning, so
     * wallet getters never hit a null object. Missing keys read as 0 or empty text.
     */
    private JSONObject walletData = new JSONObject();
    private JSONObject userEpayInfo = new JSONObject();
    /**
     * Null until parseWallet finds default_receiver, and null again after clearDefaultReceiver.
     */
    private JSONObject defaultReceiver = null;
    private JSONObject latestCouponInfo = null;
    /**
     * Replaced by the whole parseWallet argument; hasNewGetCoupon, getRecommendId and
     * isNewRentApprove read it directly.
     */
    JSONObject rawData = new JSONObject();
    private int couponTotalNum;
    private int willExpireCouponNum;
    private int availableExposureCardNum;
    private int storeEquipNum;
    private int newEquipOfferCount;
    private int newMsgNum;
    private int waitAgentNum;
    private int waitOnsaleNum;
    private boolean cbgpayHasNewIncome;
    private boolean hasKefuMsg;
    /**
     * hasAlipayMerchant tests != 2 and isAlipayMerchantBound tests != 0. Status 1 makes both true,
     * 0 makes only hasAlipayMerchant true, and 2 makes only isAlipayMerchantBound true.
     */
    private int userAlipayMerchantStatus;
    private String alipayAccount;

    private int acceptedBargainCount;
    private boolean hasReasonableBargain;

    private boolean isBindWeixin;
    private boolean allowAppointBuyerUrs;
    @Deprecated
    private JSONObject releasePageData = null;
    /**
     * Rebuilt by each setReleasePageData call; hasIdleEquips is false while it is null.
     */
    private ReleasePageEquipData releasePageEquipData = null;

    private long lastAutoWithdrawTime;

    private boolean isSubscribeGrayUser;  // 是否为公众号灰度用户
    private boolean isFollowWeixin; // 公众号关注判断
    private boolean isSupportAgentBox = false;
    private boolean supportEquipDescCdn = false;

    private boolean hasUnreadDemandQuote = false;
    private boolean isSupportTryFit = false;

    /**
     * 用于无密码支付的相关信息
     */
    private JSONObject epayPasswdFreePayInfo = null;

    /**
     * Written by both parseWallet and parseEpayInfo, so whichever ran last wins;
     * epayPasswdFreePayInfo is shared the same way.
     */
    private boolean showEpayBindTips = false;

    private JSONObject groupInfo = null;

    /**
     * Called only from parseSubInfo, which has already rejected a null rootData. optJSONObject
     * gives null for a missing key, which makes canOpenEpay and isEpayPasswdFreePayEnabled false
     * until the info comes back.
     */
    private void parseEpayInfo(JSONObject rootData) {
        // When thunder is set and canDrop accepts the call, dropVoid handles it and the body is
        // skipped. Guarded methods that return a value instead return ThunderUtil.drop's result
        // cast to their type.
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{rootData}, argClass, this, thunder, false, 16567)) {
                ThunderUtil.dropVoid(new Object[]{rootData}, argClass, this, thunder, false, 16567);
                return;
            }
        }
        ThunderUtil.canTrace(16567);
        try {
            epayPasswdFreePayInfo = rootData.optJSONObject("epay_passwd_free_pay_info");
            showEpayBindTips = rootData.optBoolean("show_epay_bind_tips");
        } catch (Exception exception) {
            MainThreadErrorCatcher.reportException(exception);
        }
    }

    /**
     * Null until parseSubInfo handles "marquee_activity". parseWallet never touches it, so
     * getMarqueeRewardList can return null.
     */
    private JSONArray marqueeActivityRewardList = null;

    private void parseMarqueeReward(JSONObject rootData) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{rootData}, argClass, this, thunder, false, 16568)) {
                ThunderUtil.dropVoid(new Object[]{rootData}, argClass, this, thunder, false, 16568);
                return;
            }
        }
        ThunderUtil.canTrace(16568);
        try {
            marqueeActivityRewardList = rootData.optJSONArray("marquee_activity_reward_list");
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Every new instance reloads the shared static flag from the cache, replacing any in-memory
     * value an earlier parseWallet set.
     */
    public UserWalletInfo() {
        supportPersonalReco = LoginInformation.getInstance().getSettingCache().getBoolean("support_personal_reco", false);
    }

    public boolean canOpenEpay() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16583)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16583);
            }
        }
        ThunderUtil.canTrace(16583);
        // All three must hold: the info object exists, is_can_open is true, and auto-login is
        // possible. A missing key reads as false.
        return epayPasswdFreePayInfo != null && epayPasswdFreePayInfo.optBoolean("is_can_open") &&
                LoginInformation.getInstance().canAutoLogin();
    }

    public boolean canUseEpay() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16582)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16582);
            }
        }
        ThunderUtil.canTrace(16582);
        // True if either check passes; both share the info-present and auto-login requirements.
        return canOpenEpay() || isEpayPasswdFreePayEnabled();
    }

    public boolean hasNewGetCoupon() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16578)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16578);
            }
        }
        ThunderUtil.canTrace(16578);
        // Reads rawData, so this is false before parseWallet; a missing count reads as 0.
        return rawData.optInt("new_get_coupon_discount_num") > 0
                || rawData.optInt("new_get_coupon_hongbao_num") > 0;
    }

    /** The user data's recommend id, which the recommend api urls carry. */
    public String getRecommendId() {
        // optString gives empty text when the key is absent.
        return rawData.optString("recommend_id");
    }

    public boolean isNewRentApprove() {
        return rawData.optBoolean("is_new_rent_approve");
    }

    public boolean isEpayPasswdFreePayEnabled() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16584)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16584);
            }
        }
        ThunderUtil.canTrace(16584);
        return epayPasswdFreePayInfo != null && epayPasswdFreePayInfo.optBoolean("is_enabled") &&
                LoginInformation.getInstance().canAutoLogin();
    }

    public boolean isPayFrozen() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16570)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16570);
            }
        }
        ThunderUtil.canTrace(16570);
        // Needs is_pay_freeze equal to "1" and non-empty freeze_remind text, so a freeze flag with
        // no remind text reads as not frozen.
        return "1".equals(walletData.optString("is_pay_freeze")) && !TextUtils.isEmpty(getFreezeRemind());
    }

    public boolean isLocked() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16569)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16569);
            }
        }
        ThunderUtil.canTrace(16569);
        return walletData.optBoolean("is_locked");
    }

    /**
     * 填充子消息数据到业务数据结构
     */
    public void parseSubInfo(JSONObject rootData, HashMap<String, HashMap<String, String>> subInfoMap) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{rootData, subInfoMap}, argClass, this, thunder, false, 16566)) {
                ThunderUtil.dropVoid(new Object[]{rootData, subInfoMap}, argClass, this, thunder, false, 16566);
                return;
            }
        }
        ThunderUtil.canTrace(16566);
        // A null rootData or an empty map makes this a no-op. subInfoMap itself must not be null,
        // since isEmpty is called on it.
        if (rootData == null || subInfoMap.isEmpty()) {
            return;
        }

        // Only the keys are used: inner maps are ignored and unknown names fall through. The two
        // parsers write different fields, so iteration order doesn't matter.
        for (String eventName : subInfoMap.keySet()) {
            switch (eventName) {
                case "epay":
                    parseEpayInfo(rootData);
                    break;
                case "marquee_activity":
                    parseMarqueeReward(rootData);
                    break;
            }
        }
    }

    /**
     * 解析用户钱包等数据
     */
    public void parseWallet(JSONObject result) {
        // result must be non-null, since its fields are read without a check.
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, argClass, this, thunder, false, 16565)) {
                ThunderUtil.dropVoid(new Object[]{result}, argClass, this, thunder, false, 16565);
                return;
            }
        }
        ThunderUtil.canTrace(16565);

        // Missing numeric keys become 0 and missing booleans false, so a sparse response resets
        // these counters and flags instead of keeping old values.
        couponTotalNum = result.optInt("coupon_total_num");
        willExpireCouponNum = result.optInt("will_expire_coupon_num");
        availableExposureCardNum = result.optInt("available_exposure_card_num");
        // These may become null here. The checks further down turn null wallet data and epay info
        // back into empty objects, while defaultReceiver and latestCouponInfo stay null.
        walletData = result.optJSONObject("wallet_data");
        userEpayInfo = result.optJSONObject("user_epay_info");
        defaultReceiver = result.optJSONObject("default_receiver");
        lastAutoWithdrawTime = result.optLong("last_auto_withdraw_time");
        storeEquipNum = result.optInt("store_equip_num");
        newEquipOfferCount = result.optInt("new_equip_offer_count");
        newMsgNum = result.optInt("new_msg_num");
        waitAgentNum = result.optInt("wait_agent_num");
        waitOnsaleNum = result.optInt("wait_onsale_num");
        cbgpayHasNewIncome = result.optBoolean("cbgpay_has_new_income");
        userAlipayMerchantStatus = result.optInt("user_alipay_merchant_status");
        alipayAccount = result.optString("alipay_account");

        hasReasonableBargain = result.optBoolean("has_reasonbale_bargain");
        acceptedBargainCount = result.optInt("accepted_bargain_count");

        isBindWeixin = result.optBoolean("is_bind_weixin");
        allowAppointBuyerUrs = result.optBoolean("allow_appoint_buyer_urs");
        hasKefuMsg = result.optBoolean("has_kefu_msg");
        isSubscribeGrayUser = result.optBoolean("is_subscribe_gray_user");
        isFollowWeixin = result.optBoolean("is_follow_weixin");
        boolean supportPersonalRecoJsonField = result.optBoolean("support_personal_reco");
        // XOR is true only when the cached and server values differ. If the cache holds false and
        // the server sends true, the static is updated, the broadcast goes out and true is saved;
        // equal values do nothing. A response without the key reads as false and can switch the
        // flag off.
        if (supportPersonalReco ^ supportPersonalRecoJsonField) {
            supportPersonalReco = supportPersonalRecoJsonField;
            BroadcastSender.notifyPersonalizedRecommendSwitch(CbgApp.getContext());
            LoginInformation.getInstance().getSettingCache().putBoolean("support_personal_reco", supportPersonalRecoJsonField);
        }
        latestCouponInfo = result.optJSONObject("latest_coupon_info");

        LogHelper.h(TAG, "newMsgNum = " + newMsgNum);
        if (walletData == null) {
            walletData = new JSONObject();
        }

        if (userEpayInfo == null) {
            userEpayInfo = new JSONObject();
        }

        // Overwritten here just as in parseEpayInfo; a result without the key clears it.
        epayPasswdFreePayInfo = result.optJSONObject("epay_passwd_free_pay_info");

        isSupportAgentBox = result.optBoolean("is_support_agent_box");
        supportEquipDescCdn = result.optBoolean("support_equip_desc_cdn");
        isSupportTryFit = result.optBoolean("is_support_try_fit");
        groupInfo = result.optJSONObject("group_info");
        hasUnreadDemandQuote = result.optBoolean("has_unread_demand_quote");
        showEpayBindTips = result.optBoolean("show_epay_bind_tips");
        // Assigned last and by reference, so later changes to the caller's object show through
        // getRawData and the rawData readers.
        rawData = result;
    }

    public void setReleasePageData(JSONObject releasePageData) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{releasePageData}, argClass, this, thunder, false, 16580)) {
                ThunderUtil.dropVoid(new Object[]{releasePageData}, argClass, this, thunder, false, 16580);
                return;
            }
        }
        ThunderUtil.canTrace(16580);
        this.releasePageData = releasePageData;
        // A fresh ReleasePageEquipData is built on each call, dropping the previous parse.
        releasePageEquipData = new ReleasePageEquipData();
        releasePageEquipData.parse(releasePageData);
    }

    public boolean hasIdleEquips() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16581)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16581);
            }
        }
        ThunderUtil.canTrace(16581);
        return releasePageEquipData != null && releasePageEquipData.checkHasIdleEquips();
    }

    public String getFreezeLink() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16571)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16571);
            }
        }
        ThunderUtil.canTrace(16571);
        return walletData.optString("freeze_link");
    }

    /**
     * Builds a new Role from the stored JSON text with Gson on every call; returns null when no
     * receiver is stored.
     */
    @Nullable
    public synchronized Role getDefaultReceiver() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16579)) {
                return (Role) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16579);
            }
        }
        ThunderUtil.canTrace(16579);
        if (defaultReceiver == null) {
            return null;
        }
        return GsonHolder.getGson().fromJson(defaultReceiver.toString(), Role.class);
    }

    @Nullable
    public String getVerifiedAccountName() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16576)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16576);
            }
        }
        ThunderUtil.canTrace(16576);
        // The account name is returned only when is_verified is true; otherwise the result is
        // null.
        if (userEpayInfo.optBoolean("is_verified")) {
            return userEpayInfo.optString("account_name");
        }
        return null;
    }

    public String getFreezeRemind() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16572)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16572);
            }
        }
        ThunderUtil.canTrace(16572);
        return walletData.optString("freeze_remind");
    }

    public int getNewMsgNum() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16577)) {
                return (int) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16577);
            }
        }
        ThunderUtil.canTrace(16577);
        // Adds the count from AdvertiseRouterHandler.hasNewActivity to the server's count: 3 new
        // messages and a result of 1 give 4.
        return newMsgNum + AdvertiseRouterHandler.INSTANCE.hasNewActivity();
    }

    public long getBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16573)) {
                return (long) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16573);
            }
        }
        ThunderUtil.canTrace(16573);
        // optLong reads 0 when balance is missing, as do the other balance getters.
        return walletData.optLong("balance");
    }

    public long getCheckingBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16575)) {
                return (long) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16575);
            }
        }
        ThunderUtil.canTrace(16575);
        return walletData.optLong("checking_balance");
    }

    public long getFreeBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 16574)) {
                return (long) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 16574);
            }
        }
        ThunderUtil.canTrace(16574);
        return walletData.optLong("free_balance");
    }

    public boolean hasWillExpireCoupon() {
        return willExpireCouponNum > 0;
    }

    public boolean hasAcceptedBargain() {
        return acceptedBargainCount > 0;
    }

    public boolean hasKefuMsg() {
        return hasKefuMsg;
    }

    public boolean isAllowAppointBuyerUrs() {
        return allowAppointBuyerUrs;
    }

    public boolean hasAlipayMerchant() {
        return userAlipayMerchantStatus != 2;
    }

    public void setStoreEquipNum(int i) {
        // Local override only; the next parseWallet replaces it with store_equip_num.
        storeEquipNum = i;
    }

    public void clearKefuMsg() {
        // Local override only; the next parseWallet restores has_kefu_msg from the server.
        hasKefuMsg = false;
    }

    public boolean isFollowWeixin() {
        return isFollowWeixin;
    }

    public int getCouponAndCardNum() {
        // Adds coupons and exposure cards, so 2 coupons and 3 cards give 5.
        return couponTotalNum + availableExposureCardNum;
    }

    public boolean isAlipayMerchantBound() {
        return userAlipayMerchantStatus != 0;
    }

    public boolean isCbgpayHasNewIncome() {
        return cbgpayHasNewIncome;
    }

    public boolean isBindWeixin() {
        return isBindWeixin;
    }

    public boolean isSubscribeGrayUser() {
        return isSubscribeGrayUser;
    }

    public long getLastAutoWithdrawTime() {
        return lastAutoWithdrawTime;
    }

    public JSONArray getMarqueeRewardList() {
        return marqueeActivityRewardList;
    }

    public int getNewEquipOfferCount() {
        return newEquipOfferCount;
    }

    @Nullable
    public JSONObject getReleasePageData() {
        return releasePageData;
    }

    public int getStoreEquipNum() {
        return storeEquipNum;
    }

    public int getUserAlipayMerchantStatus() {
        return userAlipayMerchantStatus;
    }

    /**
     * Returns the stored object itself, so a caller's edits change what the rawData readers see.
     */
    public JSONObject getRawData() {
        return rawData;
    }

    public int getWaitAgentNum() {
        return waitAgentNum;
    }

    public int getWaitOnsaleNum() {
        return waitOnsaleNum;
    }

    public int getWillExpireCouponNum() {
        return willExpireCouponNum;
    }

    public boolean hasReasonableBargain() {
        return hasReasonableBargain;
    }

    public boolean isSupportAgentBox() {
        return isSupportAgentBox;
    }

    public boolean isSupportTryFit() {
        return isSupportTryFit;
    }

    /**
     * After this, getDefaultReceiver returns null until a parseWallet result carries
     * default_receiver.
     */
    public void clearDefaultReceiver() {
        defaultReceiver = null;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public boolean isShowEpayBindTips() {
        return showEpayBindTips;
    }

    public boolean isSupportEquipDescCdn() {
        return supportEquipDescCdn;
    }

    public boolean hasUnreadDemandQuote() {
        return hasUnreadDemandQuote;
    }
}
