/*
 * Keeps one product's user data (a UserWalletInfo and its raw JSON) together with validity and
 * preparation flags, and serves it to pages through getters, many of them open defaults of zero,
 * false or null for a product's manager to override. requestUpdateWithInterval, refreshIfNeeded
 * and refresh all go through showLoginDialog. Once data is loaded, notifyUserDataLoaded hands the
 * current userData to each registered UserNoticeListener. checkAccountMismatch compares the login
 * the server reports with the local login and logs out after three mismatches in a row. Seller
 * bargain-prepay and quote prompts are queued as app notifications through
 * AppNotificationControlCenter or as float-layer items, skipping a duplicate already pending.
 */
package app.subscribe

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.netease.cbgbase.app.AppNotification
import com.netease.cbgbase.app.AppNotificationManager
import com.netease.cbg.CbgApp
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbg.module.push.FloatLayerNotifyManager
import account.login.LoginManager
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.JsonWrapper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.model.UserNoticeInfo
import message.bus.NotifyHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * 用户数据管理类
 */
open class UserDataManager(productFactory: ProductContext) {
    /**
     * Counts consecutive responses whose reported login differed from the local one. A matching or
     * unreported response resets it, and so does scheduling a logout. AtomicInteger makes each
     * increment and reset atomic.
     */
    private val logoutMismatchCount = AtomicInteger()

    /**
     * The base holds no notices; null makes getUnreadNoticeCount report 0.
     */
    open fun getNoticeList(): List<UserNoticeInfo>? {
        return null
    }

    // 用户账号（urs）或角色与接口返回的不统一时，准备登出
    open fun checkAccountMismatch(userDataJson: JSONObject) {
        // When the switch is off or no URS account is logged in, the method returns without
        // touching the counter, so an earlier streak is kept.
        if (!productFactory.productConfig.accountMismatchLogout.isEnabled) {
            return
        }
        if (!LoginInformation.getInstance().hasUrsAccount()) {
            return
        }
        val loginInfo = userDataJson.optJSONObject("login_info")
        val quicklyBindRawUrs = loginInfo?.optString("raw_urs")
        val quicklyBindRoleId = loginInfo?.optString("roleid")
        // A missing login_info gives null and a missing raw_urs gives an empty string. Both mean
        // there is nothing to compare, which ends the streak.
        if (TextUtils.isEmpty(quicklyBindRawUrs)) {
            logoutMismatchCount.set(0)
            return
        }
        // Without subscription only the URS account is compared; with it the role id must match
        // the current role too. Example: the same raw_urs but roleid 12 against a local role 34
        // counts as a mismatch.
        val needLogout = if (!productFactory.productConfig.isSubscribeEnabled) {
            !TextUtils.equals(quicklyBindRawUrs, LoginInformation.getInstance().rawUrs)
        } else if (LoginInformation.getInstance().currentRole == null) {
            logoutMismatchCount.set(0)
            return
        } else {
            val isAccountMatch = TextUtils.equals(quicklyBindRawUrs, LoginInformation.getInstance().rawUrs)
            val isRoleMatch = TextUtils.equals(
                quicklyBindRoleId, LoginInformation.getInstance().currentRole?.role?.roleid,
            )
            !isAccountMatch || !isRoleMatch
        }
        // Example: mismatch, mismatch, match gives counts 1, 2, 0 and no logout. Three mismatches
        // in a row reach 3.
        if (needLogout) {
            logoutMismatchCount.getAndIncrement()
        } else {
            logoutMismatchCount.set(0)
        }
        // 连续三次不一致才登出，否则稍后重新请求
        if (logoutMismatchCount.get() >= 3) {
            // The custom code, and the server's login_info JSON when present, go with the logout
            // call.
            val logoutInfoMap = hashMapOf("logout_custom_code" to "ACCOUNT_NOT_MATCH")
            loginInfo?.also { logoutInfoMap["login_info"] = it.toString() }
            // The logout and the login page run on the main thread half a second later. The
            // counter is reset at once, so responses arriving before that start a new streak. No
            // login page opens when no activity is current.
            ThreadUtils.getMainHandler().postDelayed(
                {
                    LoginInformation.getInstance().performLogout(true, logoutInfoMap)
                    val activity = AppContext.getInstance().getCurrentActivity()
                    if (activity != null) {
                        LoginManager.login(activity)
                    }
                }, 500
            )
            logoutMismatchCount.set(0)
        } else if (logoutMismatchCount.get() > 0) {
            // At count 1 or 2 a login dialog is offered one second later, only if the user is
            // still logged in then and an activity is current.
            ThreadUtils.getMainHandler().postDelayed({
                if (LoginInformation.getInstance().isLoggedIn()) {
                    val activity = AppContext.getInstance().getCurrentActivity()
                    if (activity != null) {
                        showLoginDialog(activity)
                    }
                }
            }, 1000)
        }
    }

    // Counts and flags that a product's manager reads from its user-info response. The base
    // holds none of them, so it answers as if nothing were pending.
    open val orderRemainMillis: Int get() = 0
    open val totalUnpaidOrderNum: Int get() = 0
    open val shopcartCount: Int get() = 0
    open val collectCount: Int get() = 0
    open val ecardExpireRemind: JSONObject? get() = null
    open val newBargainCount: Int get() = 0
    open val unreadBargainCount: Int get() = 0
    open val tryFitCount: Int get() = 0
    open val reservedCount: Int get() = 0
    open val hasReminder: Boolean get() = false
    open val hasUpgradeable: Boolean get() = false
    open val hasAuthLoginRole: Boolean get() = false
    open val isTimeLockCouponSupported: Boolean get() = false
    open val isShowAgentIntegration: Boolean get() = false
    open val canAddQiwei: Boolean get() = false
    open val hasRuleBasedCrossAct: Boolean get() = false
    open val hasPriceDownCollect: Boolean get() = false
    open val appointedNum: Int get() = 0
    open val isPushEnabledNow: Boolean get() = true
    open val isRegisterDisabled: Boolean get() = false
    open fun isRegisterReady(): Boolean = false
    /** What the my-sell tip blinks for (AnimationUtil): new offers, a reasonable bargain, items waiting to go on sale. */
    fun getCount(): Int = getNewEquipOfferCount() + getWaitOnsaleNum() + if (hasReasonableBargain()) 1 else 0
    open val registerList: JSONArray? get() = null
    /**
     * Each read of the base property builds a new Storage whose answers are all false.
     */
    open val storage: Storage get() = Storage()

    /** The user's storage flags that the me page reads: the price-agreed tip and a game storage. */
    open class Storage {
        open val isPriceAgreedTip: Boolean get() = false
        open fun hasStorage(): Boolean = false
    }

    /** The hint shown with the subscription entrance; a load of the subscriptions clears it. */
    private var subscribeHintText: String = ""

    fun setSubscribeHint(hint: String) {
        subscribeHintText = hint
    }

    /** Whether newly subscribed equips may be announced: as the user's push switch says. */
    open fun isSubscribeNotifyEnabled(): Boolean = isPushEnabledNow

    open fun hasNewAgent(): Boolean = false
    open fun getUnseenAppointedCount(): Int = 0
    open fun getPendingCount(): Int = 0
    open fun getBuyerUnseenBargainCount(): Int = 0
    open fun getSellerUnrepliedBargainCount(): Int = 0
    open fun getShopcartOrderNum(): Int = 0
    open fun hasCollectPriceDownEquip(): Boolean = false
    open fun isSupportTimeLockExchangeCoupon(): Boolean = false
    open fun getCrossBuyPdgActivityData(): JSONObject? = null
    open fun isAddQiwei(): Boolean = false
    open fun getSearchGroups(): JSONArray? = null
    open fun getAgentIdList(): JSONArray? = null
    open fun getEcardExpireRemindSetting(): JSONObject? = null
    open fun hasPendingNotice(): Boolean = false
    open fun hasBargainPrepayNotice(): Boolean = false

    /** The notices of the last response count as unread until the next one replaces them. */
    fun getUnreadNoticeCount(): Int = getNoticeList()?.size ?: 0

    /**
     * Goes through the open getNewMsgNum, so an override's count decides the result.
     */
    fun hasUnreadMessage(): Boolean = getNewMsgNum() > 0

    /** Logged in with a role of this product. */
    protected open fun isLoginValid(): Boolean =
        LoginInformation.getInstance().hasValidRole(productFactory.productKey)

    /** A refresh has been asked for: the data counts as not prepared until its answer is parsed. */
    protected fun onRefreshStartPending() {
        setPrepared(false)
    }

    /** Requests the user data again now (the managers' full refresh, with no business keys). */
    fun refresh(context: Context?) {
        // Delegates to showLoginDialog, which does nothing in the base. A context that is not an
        // Activity is passed on as null.
        showLoginDialog(context as? Activity)
    }

    /** The "me" tab shows a red dot while any reminder or notice is pending. */
    fun hasMeTabBadge(): Boolean = hasReminder || hasPendingNotice()

    /** Data counts as stale once the app is in the background, so the next screen reloads it. */
    fun onAppBackground() {
        // Only the valid flag is cleared; userData stays readable until it is replaced.
        resetDataValid()
    }

    open fun onFlagChanged(isLoggedIn: Boolean) {

    }

    /**
     * Empty in the base. checkAccountMismatch, refresh and requestUpdateWithInterval all call it,
     * so a subclass's override decides what they end up doing.
     */
    open fun showLoginDialog(context: Activity?) {

    }

    open fun onRefreshStart() {

    }

    open fun getOnsaleNum(): Int {
        return 0
    }

    open fun getWaitDeliverNum(): Int {
        return 0
    }

    open fun getBoughtNum(): Int {
        return 0
    }

    open fun getRedPacketNum(): Int {
        return 0
    }

    open fun getBannerList(): JSONArray? {
        return null
    }

    open fun getWaitPayNum(): Int {
        return 0
    }

    open fun getWaitReceiveNum(): Int {
        return 0
    }

    open fun getExtraInfo(): JSONObject? {
        return null
    }

    open fun getCommentNum(): Int {
        return 0
    }

    open fun getRefundNum(): Int {
        return 0
    }

    open fun getBargainNum(): Int {
        return 0
    }

    open fun getSoldNum(): Int {
        return 0
    }

    open fun getCollectNum(): Int {
        return 0
    }

    open fun getEntranceList(): JSONArray? {
        return null
    }

    open fun getPopupInfo(): JSONObject? {
        return null
    }

    /**
     * 此数据是否有效
     */
    private var isDataValid = false
    /**
     * Stays false until a subclass calls setPrepared(true); onRefreshStartPending sets it back to
     * false.
     */
    private var isPrepared = false
    /**
     * Milliseconds as from System.currentTimeMillis. It is 0 until set, so the first
     * requestUpdateWithInterval sees a huge age and reloads.
     */
    private var lastUpdateTime: Long = 0

    /**
     * When set, the next request built with addWalletUpdateParam asks for the balance to be
     * refreshed.
     */
    private var walletBalanceUpdated = false

    /**
     * Assigned in the init block from the constructor parameter, which is not a property itself.
     */
    private var productFactory: ProductContext
    /**
     * Each list is guarded by its own monitor and is read through a snapshot when notifying.
     */
    private val listeners: ArrayList<UserNoticeListener> = ArrayList()
    private val refreshCallbacks: ArrayList<RefreshCallback> = ArrayList()

    /**
     * clearUserCache replaces this object wholesale. The getters below read it at each call, so
     * they follow the replacement.
     */
    var userData = UserWalletInfo()
        private set

    init {
        this.productFactory = productFactory
    }

    open fun showExpireCouponRedDot(): Boolean {
        return false
    }

    open fun showFinishedTradeRedDot(): Boolean {
        return false
    }

    open fun showWechatFollowRedDot(): Boolean {
        return false
    }

    fun getWillExpireCouponNum(): Int {
        return userData.willExpireCouponNum
    }

    /**
     * With no business keys, params stays unchanged and "" is returned. Otherwise params gets
     * business_keys as the JSON of the key set plus every entry of each inner map, where a later
     * map overwrites a shared key. The keys joined by commas are returned. Example: {a: {x: 1}, b:
     * {y: 2}} returns "a,b" in the map's iteration order and adds x and y.
     */
    protected fun buildBusinessKeys(params: HashMap<String, String>, businessKeyParamMap: HashMap<String, HashMap<String, String>>): String {
        return if (!businessKeyParamMap.isEmpty()) {
            val result = businessKeyParamMap.keys.joinToString(",")
            params["business_keys"] = JsonBundleUtils.toJson(businessKeyParamMap.keys)
            businessKeyParamMap.values.forEach { params.putAll(it) }
            result
        } else {
            ""
        }
    }

    open fun showPrivateChatRedDot(): Boolean {
        return false
    }

    /**
     * 需要刷新钱包余额时带上参数，只带一次
     */
    protected fun addWalletUpdateParam(params: HashMap<String, String>) {
        // The flag is cleared as soon as it is used, so only one request carries
        // update_wallet_balance.
        if (walletBalanceUpdated) {
            params["update_wallet_balance"] = "1"
            walletBalanceUpdated = false
        }
    }

    open val isFollowWeixin: Boolean
        get() = userData.isFollowWeixin

    open fun showNewTagRedDot(): Boolean {
        return false
    }

    open fun showBargainRedDot(): Boolean {
        return false
    }

    fun getLastAutoWithdrawTime(): Long {
        return userData.lastAutoWithdrawTime
    }

    /** The user data's has_changed_collect, cleared once the collect page is entered. */
    open fun setCollectChanged(changed: Boolean) {
    }

    /**
     * Writes into the current userData, so the value is lost when clearUserCache swaps in a new
     * one.
     */
    open fun setStoreEquipNum(num: Int) {
        userData.storeEquipNum = num
    }

    open fun showDialogRedDot(): Boolean {
        return false
    }

    open fun hasWalletFeature(): Boolean {
        return true
    }

    open fun showCreditScoreRedDot(): Boolean {
        return false
    }

    open fun showWantRedDot(): Boolean {
        return false
    }

    fun hasAcceptedBargain(): Boolean {
        return userData.hasAcceptedBargain()
    }

    fun hasNewGetCoupon(): Boolean {
        return userData.hasNewGetCoupon()
    }

    fun hasAlipayMerchant(): Boolean {
        return userData.hasAlipayMerchant()
    }

    fun hasReasonableBargain(): Boolean {
        return userData.hasReasonableBargain()
    }

    open fun getWaitOnsaleNum(): Int {
        return userData.waitOnsaleNum
    }

    open fun getWaitAgentNum(): Int {
        return userData.waitAgentNum
    }

    fun getCouponAndCardNum(): Int {
        return userData.couponAndCardNum
    }

    open fun getStoreEquipNum(): Int {
        return userData.storeEquipNum
    }

    fun getMarqueeRewardList(): JSONArray {
        return userData.marqueeRewardList
    }

    open fun getNewEquipOfferCount(): Int {
        return userData.newEquipOfferCount
    }

    /** The account has not filled in its real-name info yet (the user data's realname_status 0). */
    open fun needRealNameAuth(): Boolean = false

    open fun getNewMsgNum(): Int {
        return userData.newMsgNum
    }

    fun getCheckingBalance(): Long {
        return userData.checkingBalance
    }

    fun getBalance(): Long {
        return userData.balance
    }

    fun getFreeBalance(): Long {
        return userData.freeBalance
    }

    fun hasUnreadDemandQuote(): Boolean {
        return userData.hasUnreadDemandQuote()
    }

    fun isSupportAgentBox(): Boolean {
        return userData.isSupportAgentBox
    }

    open val isLocked: Boolean
        get() = userData.isLocked

    fun isPayFrozen(): Boolean {
        return userData.isPayFrozen
    }

    // type 为 0 时看余额，为 1 时看可用余额
    fun hasPendingNotice(type: Int): Boolean {
        // && binds tighter than ||, giving (balance > 0 and type 0) or (type 1 and free balance >
        // 0). Any other type gives false. Example: type 0 with balance 0 and free balance 500 is
        // false.
        return getBalance() > 0L && type == 0 || type == 1 && getFreeBalance() > 0L
    }

    /**
     * Raw JSON of the current userData. The opt-based getters below read absent keys as 0 or
     * false.
     */
    fun getUserJson(): JSONObject {
        return userData.rawData
    }

    /** The user data's default for the list's video filter (1: on) while the user has not chosen. */
    fun getDefaultVideoFilterState(): Int = getUserJson().optInt("default_video_filter_state")

    fun getProductFactory(): ProductContext {
        return productFactory
    }

    /**
     * Subclasses read this to decide whether the data must be requested again; resetDataValid and
     * refreshAll clear it.
     */
    protected fun isDataValid(): Boolean {
        return isDataValid
    }

    protected fun setDataValid(dataValid: Boolean) {
        isDataValid = dataValid
    }

    fun isPrepared(): Boolean {
        return isPrepared
    }

    protected fun setPrepared(prepared: Boolean) {
        isPrepared = prepared
    }

    protected fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    protected fun setLastUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    /**
     * Clears only validity; isPrepared and the held userData are left as they are.
     */
    fun resetDataValid() {
        isDataValid = false
    }

    /** On logout: the held user data goes stale, so the next read reloads it. */
    fun clearCache() = resetDataValid()

    /** On logout: drops the logged-out user's data. */
    fun clearUserCache() {
        // A fresh empty UserWalletInfo, so readers get its defaults rather than null.
        userData = UserWalletInfo()
    }

    /** Only hp's cache source allows try-on everywhere (Equip.canTryOn). */
    fun isHp(): Boolean = productFactory.isHp()

    open fun onBusinessKeysReady(context: Activity?, businessKeyParamMap: HashMap<String, HashMap<String, String>>) {

    }

    /**
     * Builds the coupon notification for a bargain key only when the control center asks for its
     * data, and reports back when the notification's view goes away.
     */
    private class BargainPrepayNotification(private val manager: UserDataManager, private val key: String?) :
        AppNotificationControlCenter.NotificationProxy<AppNotification?>(0) {
        private class BargainViewAttachListener(val notification: AppNotification, val owner: BargainPrepayNotification) :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            /**
             * Unregisters itself first so it runs once per notification, then invokes the owner's
             * dismiss callback if one was set.
             */
            override fun onViewDetachedFromWindow(v: View) {
                notification.view.removeOnAttachStateChangeListener(this)
                owner.dismissCallback?.invoke()
            }
        }

        /**
         * False before buildData has produced a notification; after that the notification manager
         * answers.
         */
        override fun isShowing(): Boolean =
            data?.run {
                AppNotificationManager.getInstance().isShowing(this)
            } ?: false

        /**
         * If NotifyHelper returns null, no listener is attached and null is returned.
         */
        override fun buildData(): AppNotification? {
            val notification = NotifyHelper.buildCouponNotification(CbgApp.getContext(), manager.getProductFactory(), key)
            notification?.view?.addOnAttachStateChangeListener(BargainViewAttachListener(notification, this))
            return notification
        }
    }

    protected fun showBargainNotice(key: String?) {
        // A null or empty key shows nothing and leaves the stored notice time untouched.
        if (key.isNullOrEmpty()) {
            return
        }
        // The time is stored in seconds (milliseconds divided by 1000) before the notification is
        // queued.
        productFactory.serverInfoStore.lastNoticeTime.value = System.currentTimeMillis() / 1000
        AppNotificationControlCenter.dispatch(BargainPrepayNotification(this, key))
    }

    private class QuoteNotification(private val manager: UserDataManager, private val json: JSONObject) :
        AppNotificationControlCenter.NotificationProxy<AppNotification?>(2) {
        override fun isShowing(): Boolean =
            data?.run {
                AppNotificationManager.getInstance().isShowing(this)
            } ?: false

        private class QuoteViewAttachListener(val notification: AppNotification, val owner: QuoteNotification) :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                notification.view.removeOnAttachStateChangeListener(this)
                owner.dismissCallback?.invoke()
            }
        }

        /**
         * Same pattern as the bargain notification: the detach listener unregisters itself and
         * invokes the dismiss callback.
         */
        override fun buildData(): AppNotification? {
            val notification = NotifyHelper.buildMessageNotification(CbgApp.getContext(), manager.getProductFactory(), json)
            notification?.view?.addOnAttachStateChangeListener(QuoteViewAttachListener(notification, this))
            return notification
        }
    }

    protected fun showQuoteNotice(json: JSONObject?) {
        // A null json dispatches nothing.
        json?.let {
            AppNotificationControlCenter.dispatch(QuoteNotification(this, it))
        }
    }

    protected fun checkShowSellerBargainPrepayNotify(json: JSONObject?) {
        // Returns at once when the product's prepay switch is off.
        if (!productFactory.productConfig.bargainPrepayConfigGroup.prepayEnable.isTrue()) {
            return
        }
        // Needs an equip_info entry and both totals above 0. A missing total reads as 0 and stops
        // the prompt.
        if (json != null && json.has("equip_info") && json.optInt("total_equip_num") > 0
            && json.optInt("total_wait_handle_num") > 0
        ) {
            var isShowing = false
            // A float layer item of the same popup type already queued means this one is skipped,
            // so it is not stacked twice.
            for (item in FloatLayerNotifyManager.pendingItems) {
                if (item.popupDataType == 900001) {
                    isShowing = true
                }
            }
            if (isShowing) {
                LogHelper.info("devtest", "checkShowSellerBargainPrepayNotify.\u4e0d\u91cd\u590d\u663e\u793a\u6d88\u606f")
                return
            }
            // The built item is passed to handleRawMessage as its JSON string.
            FloatLayerNotifyManager.handleRawMessage(FloatLayerItem.buildBargainPreBargain(json, productFactory).toString())
        }
    }

    protected fun checkShowSellerQuoteNotify(json: JSONObject?) {
        // Only a response with a demand entry qualifies; a queued item of the quote's popup type
        // stops a second one.
        if (json != null && json.has("demand")) {
            var isShowing = false
            // The loop keeps scanning after a hit; all that matters is whether any pending item
            // has the type.
            for (item in FloatLayerNotifyManager.pendingItems) {
                if (item.popupDataType == 900002) {
                    isShowing = true
                }
            }
            if (isShowing) {
                LogHelper.info("qatest", "checkShowSellerQuoteNotify.\u4e0d\u91cd\u590d\u663e\u793a\u6d88\u606f")
                return
            }
            FloatLayerNotifyManager.handleRawMessage(FloatLayerItem.buildQuote(json, productFactory).toString())
        }
    }

    /** Try-on is off for users whose data does not support it. */
    fun isTryOnDisabled(): Boolean = !userData.isSupportTryFit

    /**
     * Goes through the open isLocked, so an override there changes this result too.
     */
    fun isWalletLocked(): Boolean = isLocked

    /** Prepaying (wallet top-up before paying) as the user data allows it, with its floors in fen. */
    val isPrepayDisabled: Boolean
        get() = userData.rawData.optBoolean("is_prepay_disabled")
    /**
     * Absent keys read as 0 here and as false for isPrepayDisabled.
     */
    val minPayAmount: Long
        get() = userData.rawData.optLong("min_pay_amount")
    val minWalletPayAmount: Long
        get() = userData.rawData.optLong("min_wallet_pay_amount")

    /** The id of the wallet's latest arrival; the epay row flags it until walletArrivedTag holds it. */
    val walletArrivedId: Long
        get() = userData.rawData.optLong("wallet_arrived_id")

    /** The collect page opens on its price-down tab while collected equips have dropped in price. */
    fun isPriceDownTabEnabled(): Boolean = hasCollectPriceDownEquip()

    fun isSubscribeRemindEnabled(): Boolean = isSubscribeNotifyEnabled()

    /** The publish page's data of the user: the notice shown at the publish tab and its equips. */
    inner class ReleasePageCache {
        // Read through the outer instance at each call, so after clearUserCache it reflects the
        // new userData.
        val notifyData: JSONObject?
            get() = userData.releasePageData

        fun hasPublishableEquip(): Boolean = userData.hasIdleEquips()

        fun update(data: JSONObject?) = userData.setReleasePageData(data)
    }

    /**
     * One per manager; it holds no data of its own.
     */
    val releasePageCache = ReleasePageCache()

    open fun isNewRentApprove(): Boolean {
        return userData.isNewRentApprove
    }

    /**
     * Example: a stored name of null with a non-empty current name gives true, and a stored "a"
     * with a current "a" gives false. An empty current name always gives false.
     */
    fun isUsernameChanged(): Boolean {
        val currentUsername = productFactory.serverInfoStore.lastUsername.value
        val newUsername = LoginInformation.getCurrentDisplayName()
        return if (TextUtils.isEmpty(newUsername)) {
            false
        } else !(currentUsername != null && currentUsername == newUsername)
    }

    fun saveUsernameCache() {
        val newUsername = LoginInformation.getCurrentDisplayName()
        // Empty names are not stored, so this never clears a stored name.
        if (!TextUtils.isEmpty(newUsername)) {
            productFactory.serverInfoStore.lastUsername.value = newUsername
        }
    }

    fun notifyRefreshCallbacks() {
        // The snapshot lets a callback change the list during iteration. Callbacks run while the
        // lock is held.
        synchronized(refreshCallbacks) {
            val copy: List<RefreshCallback> = ArrayList(refreshCallbacks)
            for (refreshCallback in copy) {
                refreshCallback.onRefresh()
            }
        }
    }

    open fun onActivityReady(context: Activity?) {

    }

    open fun refreshAll() {
        // Both product sources are released before cacheSource is read below.
        productFactory.releaseCacheSource()
        productFactory.releaseDataSource()

        userData.clearDefaultReceiver()

        // Marked invalid so the next requestUpdateWithInterval reloads.
        isDataValid = false

        productFactory.cacheSource.apply {
                // Inside apply, unqualified names resolve to the cache source first, so this
                // manager's listeners and callbacks are appended to its lists. Unlike addListener,
                // duplicates are not filtered here.
                listeners.addAll(this@UserDataManager.listeners)
                refreshCallbacks.addAll(this@UserDataManager.refreshCallbacks)
                notifyUserDataLoaded("")
            }
    }

    open fun notifyUserDataLoaded(businessKeys: String) {
        // The event carries the business keys (empty when called from refreshAll) and is sent
        // before the listeners are told.
        BikeHelper.sendEvent("key_user_data_load", businessKeys)
        synchronized(listeners) {
            // The snapshot lets a listener add or remove itself during the loop without breaking
            // the iteration.
            val copy: List<UserNoticeListener> = ArrayList(listeners)
            for (listener in copy) {
                listener.onNoticeChanged(userData)
            }
        }
    }

    /**
     * Wraps the raw JSON of whichever userData is current at the call.
     */
    open fun createWrapper(): JsonWrapper {
        return JsonWrapper(getUserJson())
    }

    fun addListener(listener: UserNoticeListener) {
        synchronized(listeners) {
            // A listener already present is not added again, so it is notified once per load.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: UserNoticeListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * An absent key reads as false.
     */
    fun hasInterest(interestsType: String): Boolean {
        return getUserJson().optBoolean(interestsType)
    }

    fun requestUpdateWithInterval(activity: Activity?, interval: Int) {
        LogHelper.info("devtest", "requestUpdateWithInterval:$interval")
        LogHelper.info("devtest", "isDataValid:$isDataValid")
        LogHelper.info("devtest", "checkTooShort:" + (Math.abs(lastUpdateTime - System.currentTimeMillis()) < interval))
        // interval is in milliseconds, and abs treats an update time in the future like one in the
        // past. Example: with interval 60000 and valid data, an update 30 s ago skips and one 61 s
        // ago calls showLoginDialog. Invalid data always calls it.
        if (!isDataValid || Math.abs(lastUpdateTime - System.currentTimeMillis()) >= interval) {
            showLoginDialog(activity)
        }
    }

    /** A page came back to the front: the user data is reloaded when it is invalid or a minute old. */
    fun refreshIfNeeded(activity: Activity?) {
        requestUpdateWithInterval(activity, 60 * 1000)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
