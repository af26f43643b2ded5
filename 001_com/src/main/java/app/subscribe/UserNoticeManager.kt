/*
 * Keeps one product's per-user notice counters, unpaid-order data and appointed-to-me list,
 * fetched from the user-data endpoint, and answers whether anything is pending. A refresh enters
 * through onBusinessKeysReady, which gates and debounces the call, stamps a fresh random key and
 * posts a 100 ms delayed task. Only the task holding the latest key calls requestUserData, whose
 * UserInfoCallback then parses either the full response or only the business sub-info. After
 * parsing, the callback marks the data valid and notifies listeners, and that notification also
 * re-queues the order-expiry reminder on a main-looper handler. The counter fields are overwritten
 * in place on each full parse. The cached appointed set is snapshotted at refresh start so that
 * later responses can be compared against it.
 */
package app.subscribe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.CartNotifier
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Order
import com.netease.cbg.models.Role
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.model.UserNoticeInfo
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import app.preference.StringSetPref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class UserNoticeManager(private val productFactory: ProductFactory) : UserDataManager(productFactory) {
    private var unpaidOrderNum: Int = 0
    private var collectNum: Int = 0
    private var shopcartOrderNum: Int = 0
    private var pendingCount: Int = 0
    private var userNoticeInfoList: JSONArray? = null
    private var crossBuyPdgActivityData: JSONObject? = null
    private var searchGroups: JSONArray? = null
    private var listDescDataShow = false
    private var ecardExpireRemindSetting: JSONObject? = null
    private var timeLockExchangeSupported = false
    private var agentIntegrationShown = false
    private var addQiwei = false
    /**
     * Seconds until the earliest-expiring unpaid order. It is 0 when the response lacks the key,
     * because optInt defaults to 0, and 0 disables the reminder.
     */
    private var minOrderRemainSeconds = 0
    private var minExpireOrder: Order? = null
    private var agentIdList: JSONArray? = null
    // 指定给我的列表缓存
    private var appointedCache: StringSetPref? = null

    /**
     * Ids from the latest response. Ids that are missing from appointedCache's snapshot count as
     * unseen.
     */
    private val appointedToMeSet = HashSet<String>()
    /**
     * Token of the most recently scheduled refresh. A delayed task whose key no longer matches
     * does nothing.
     */
    private var randomKey: String? = null

    /**
     * Runs before any read of appointedCache, so the cache is bound to the current display name
     * from construction on.
     */
    init {
        initCache()
    }

    /**
     * An empty businessKeys string means a full refresh, handled by parseUserInfo. Otherwise only
     * the sub-info for the keyed map is parsed. In both cases the data is marked valid and
     * listeners receive the same businessKeys string.
     */
    class UserInfoCallback(activity: Activity?, private val businessKeys: String, private val manager: UserNoticeManager, private val businessKeyParamMap: HashMap<String, HashMap<String, String>>) : BaseHttpCallback(activity) {
        override fun onSuccess(response: JSONObject) {
            if (businessKeys.isEmpty()) {
                manager.parseUserInfo(response)
            } else { //如果有业务key的更新，使用条件更新
                manager.reportCallback(businessKeyParamMap, response)
            }

            manager.setDataValid(true)
            manager.notifyUserDataLoaded(businessKeys)
        }

        /**
         * Errors other than session timeouts return without any handling, so data validity and
         * listeners are left unchanged.
         */
        override fun onError(errorInfo: ApiResponse) {
            if (!errorInfo.isSessionTimeout) {
                return
            }
            super.onError(errorInfo)
        }
    }

    /**
     * An empty map returns without touching userData.
     */
    private fun reportCallback(businessKeyParamMap: HashMap<String, HashMap<String, String>>, response: JSONObject) {
        if (businessKeyParamMap.isEmpty()) return
        userData.parseSubInfo(response, businessKeyParamMap)
    }

    private var hasCollectPriceDown = false
    private var buyerUnseenBargainCount = 0
    private var sellerUnrepliedBargainCount = 0
    private var crossBuyUnpaidOrderNum = 0
    /**
     * Time the last expiry reminder fired, starting at -1. At -1 the first delta in
     * scheduleOrderRemind is larger than REMIND_DELTA, so the first reminder is never held back.
     */
    private var lastRefreshTime = (-1).toLong()

    fun getCrossBuyUnpaidOrderNum(): Int {
        return crossBuyUnpaidOrderNum
    }

    fun getUnpaidOrderNum(): Int {
        return unpaidOrderNum
    }

    fun getMinExpireOrder(): Order? {
        return minExpireOrder
    }

    fun getMinOrderRemainSeconds(): Int {
        return minOrderRemainSeconds
    }

    /**
     * Keeps a cached JSON array of this account's roles, with each entry keyed by "urs" set to the
     * current display name. With a role record, the account's entry is replaced or appended.
     * Without one, the account's entry is removed. Parse errors in the removal branch are not
     * caught here and propagate to parseUserInfo's catch.
     */
    private fun saveRoleInfo() {
        val role = LoginInformation.getInstance().getRoleRecord(productFactory.productKey, productFactory.serverInfoStore.serverId)
        if (role != null) {
            try {
                val roleJson = Role.toMainInfoJsonObject(role)
                roleJson.put("urs", LoginInformation.getCurrentDisplayName())

                val roleJsonCache = productFactory.userProductStore.ownRoleList.getString()
                if (roleJsonCache != null) {
                    val appendOwnRole = appendOwnRole(roleJsonCache, roleJson)
                    productFactory.userProductStore.ownRoleList.write(appendOwnRole.toString())
                } else {
                    val jsonArray = JSONArray()
                    jsonArray.put(roleJson)
                    productFactory.userProductStore.ownRoleList.write(jsonArray.toString())
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }

        } else {
            val roleJsonCache = productFactory.userProductStore.ownRoleList.getString()
            if (roleJsonCache != null) {
                removeSelfFromCache(roleJsonCache)
            }
        }

    }

    /**
     * The first entry whose urs matches is removed and the new role is appended, so it moves to
     * the end. For example, [A, B, C] with the current user B becomes [A, C, B']. If no entry
     * matches, the role is simply appended.
     */
    @Throws(JSONException::class)
    private fun appendOwnRole(roleJsonCache: String, roleJson: JSONObject): JSONArray {
        val json = JSONArray(roleJsonCache)
        for (i in 0 until json.length()) {
            if (TextUtils.equals(json.optJSONObject(i).optString("urs"), LoginInformation.getCurrentDisplayName())) {
                json.remove(i)
                json.put(roleJson)
                return json
            }
        }
        json.put(roleJson)
        return json
    }

    /**
     * Only the first matching entry is removed. The array is written back even when nothing
     * matched.
     */
    private fun removeSelfFromCache(roleJsonCache: String) {
        val json = JSONArray(roleJsonCache)
        for (i in 0 until json.length()) {
            if (TextUtils.equals(json.optJSONObject(i).optString("urs"), LoginInformation.getCurrentDisplayName())) {
                json.remove(i)
                break
            }
        }
        productFactory.userProductStore.ownRoleList.write(json.toString())
    }

    /**
     * Snapshots the current ids into the cache, which makes getUnseenAppointedCount return 0 until
     * new ids arrive. The HashSet copy keeps the stored set separate from appointedToMeSet, which
     * parseAppointedList later clears.
     */
    override fun onRefreshStart() {
        appointedCache?.write(HashSet(appointedToMeSet))
        notifyUserDataLoaded("")
    }

    /**
     * The stored array is re-parsed on every call, so each caller gets a new list. The result is
     * null when no response carried the key.
     */
    override fun getNoticeList(): List<UserNoticeInfo>? {
        return if (userNoticeInfoList == null) {
            null
        } else JsonBundleUtils.parseList(userNoticeInfoList.toString(), Array<UserNoticeInfo>::class.java)
    }

    /**
     * Does nothing unless a role is logged in. user_coupon_type=2 is sent only while the
     * bind-coupon switch is off. last_coupon_up_time is always sent, as "0" when unset. The
     * bargain-prepay and new-coupon times are sent only when they are positive.
     */
    private fun requestUserData(activity: Activity?, businessKeyParamMap: HashMap<String, HashMap<String, String>>) {
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            val params = HashMap<String, String>()
            if (!productFactory.productConfig.bindCouponSwitch.value()) {
                params["user_coupon_type"] = "2"
            }
            //最后的时间戳
            val lastCouponTime = productFactory.serverInfoStore.lastCouponUptime.get() ?: 0L
            params["last_coupon_up_time"] = "" + lastCouponTime

            if (productFactory.bargainBusiness.isPrepayEnabled()) {
                val lastBargainPrepay = productFactory.serverInfoStore.lastBargainPrepayUptime.get() ?: 0L
                if (lastBargainPrepay > 0) {
                    params["last_bargain_prepay_up_time"] = lastBargainPrepay.toString()
                }
            }
            val lastLoadNewCouponTime = productFactory.serverInfoStore.lastNotifyNewCouponTime.get()!!
            if (lastLoadNewCouponTime > 0) params["last_notify_new_coupon_time"] = lastLoadNewCouponTime.toString()

            addWalletUpdateParam(params)
            val businessKeys = buildBusinessKeys(params, businessKeyParamMap)
            productFactory.networkClient.request("app-api/user_info.py?act=get_user_data", params, UserInfoCallback(activity, businessKeys, this, businessKeyParamMap))
        }
    }

    /**
     * Returns true when the cache is blank, an empty array, or lacks any current id. Ids that
     * appear only in the cache do not count, so current [a, b] against cache [a] is true, while
     * current [a] against cache [a, b] is false. A malformed cache yields false.
     */
    private fun isAgentListChanged(agentList: JSONArray, cacheAgentList: String): Boolean {
        try {
            if (TextUtils.isEmpty(cacheAgentList)) return true
            val cacheAgentListJSONArray = JSONArray(cacheAgentList)
            if (cacheAgentListJSONArray.length() == 0) return true
            val cacheAgentListArray = ArrayList<String>()
            for (i in 0 until cacheAgentListJSONArray.length()) {
                cacheAgentListArray.add(cacheAgentListJSONArray.optString(i))
            }
            for (i in 0 until agentList.length()) {
                if (!cacheAgentListArray.contains(agentList.optString(i))) return true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Runs on the main looper. EXPIRE_REMIND stamps lastRefreshTime and shows the cart
     * notification for the order carried in msg.obj. SHOW_NOTICE broadcasts the user-data update
     * action.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == EXPIRE_REMIND) {
                lastRefreshTime = System.currentTimeMillis()
                val minExpireOrder = msg.obj as Order
                CartNotifier.showCartNotification(appContext, minExpireOrder)
            } else if (what == SHOW_NOTICE) {
                LocalBroadcastUtil.sendBroadcast2(appContext, Intent(ActionBroadcasts.updateUserDataAction))
            }
        }
    }

    //消息队列处理
    private fun scheduleOrderRemind() {
        // Drops any queued reminder, so at most one is pending and it reflects the latest order
        // data.
        handler.removeMessages(EXPIRE_REMIND)
        val minExpireOrder = this.minExpireOrder
        if (minExpireOrder != null) {
            if (minOrderRemainSeconds > 0) {
                val remainSeconds = minOrderRemainSeconds
                val now = System.currentTimeMillis()
                val delta = now - lastRefreshTime
                // Schedules a reminder REMIND_THRESHOLD seconds before expiry. This happens only
                // if the order has more than 300 s left, and either the last reminder was over 10
                // minutes ago or the new one would fire at least 10 minutes after it. For example,
                // 900 s remaining with a reminder 2 minutes ago gives 600000 > 480000, so it is
                // scheduled. With 400 s remaining the check is 100000 > 480000, which is false, so
                // it is skipped.
                if (remainSeconds > REMIND_THRESHOLD && (delta > REMIND_DELTA || (remainSeconds - REMIND_THRESHOLD) * 1000 > REMIND_DELTA - delta)) {
                    val msg = handler.obtainMessage(EXPIRE_REMIND, minExpireOrder)
                    // Int times Long yields a Long delay. For example, 900 s remaining gives
                    // 600000 ms.
                    handler.sendMessageDelayed(msg, (remainSeconds - REMIND_THRESHOLD) * 1000.toLong())
                }
            }
        }
    }

    /**
     * REMIND_THRESHOLD is in seconds. REMIND_DELTA is 600000 ms, or 10 minutes.
     */
    private val REMIND_THRESHOLD = 300
    private val REMIND_DELTA = 1000 * 60 * 10
    private val EXPIRE_REMIND = 1
    private val SHOW_NOTICE = 2
    /**
     * The application context is used so that the handler's notification and broadcast never hold
     * an Activity.
     */
    private val appContext: Context = CbgApp.getContext()

    /**
     * The wallet is parsed first, then the account-mismatch check and the optional resource-pool
     * sync run. initCache then rebinds the appointed cache in case the display name changed.
     * Missing ints become 0, booleans false, and objects or arrays null. An exception stops
     * parsing at that point, leaving the later fields with the previous response's values, and the
     * exception is tracked.
     */
    fun parseUserInfo(jsonObject: JSONObject) {
        try {
            userData.parseWallet(jsonObject)
            checkAccountMismatch(jsonObject)
            if (productFactory.productConfig.productDataSyncSwitch.isEnabled()) {
                productFactory.getResourcePool().update(jsonObject)
            }
            initCache()
            hasCollectPriceDown = jsonObject.optBoolean("has_collect_price_down_equip")
            minOrderRemainSeconds = jsonObject.optInt("min_order_remain_seconds")
            // isNull is true both for a missing key and for JSON null, so both clear the order. A
            // value that is not an object makes getJSONObject throw.
            minExpireOrder = if (!jsonObject.isNull("min_expire_order")) Order.parse(jsonObject.getJSONObject("min_expire_order")) else null
            agentIdList = jsonObject.optJSONArray("agent_id_list")
            buyerUnseenBargainCount = jsonObject.optInt("buyer_unseen_bargain_count")
            sellerUnrepliedBargainCount = jsonObject.optInt("seller_unreplied_bargain_count")
            crossBuyUnpaidOrderNum = jsonObject.optInt("cross_buy_unpaid_order_num")
            unpaidOrderNum = jsonObject.optInt("unpaid_order_num")
            shopcartOrderNum = jsonObject.optInt("shopcart_order_num")
            collectNum = jsonObject.optInt("collect_num")
            userNoticeInfoList = jsonObject.optJSONArray("user_notice_info_list")
            crossBuyPdgActivityData = jsonObject.optJSONObject("cross_buy_pdg_activity_data")
            searchGroups = jsonObject.optJSONArray("search_groups")
            listDescDataShow = jsonObject.optBoolean("list_desc_data_show")
            ecardExpireRemindSetting = jsonObject.optJSONObject("ecard_expire_remind_setting")
            timeLockExchangeSupported = jsonObject.optBoolean("is_support_time_lock_exchange_coupon")
            agentIntegrationShown = jsonObject.optBoolean("is_show_agent_integration")
            addQiwei = jsonObject.optBoolean("add_qiwei")
            showQuoteNotice(jsonObject.optJSONObject("idle_equip_msg"))
            showBargainNotice(jsonObject.optString("coupon_ad_push_msg"))
            saveRoleInfo()
            parseAppointedList(jsonObject)
            checkShowSellerBargainPrepayNotify(jsonObject.optJSONObject("seller_bargain_prepay_info"))
        } catch (e: Exception) {
            e.printStackTrace()
            EventTracker.getInstance().trackAppException(e)
        }
    }

    /**
     * The preference key includes the display name, so each account reads and writes its own
     * snapshot.
     */
    fun initCache() {
        appointedCache = StringSetPref("last_appointed_list_${LoginInformation.getCurrentDisplayName()}", LoginInformation.getInstance().settingCache)
    }

    @Throws(JSONException::class)
    fun parseAppointedList(jsonObject: JSONObject) {
        // The set is cleared first, so a response without the key leaves it empty. Duplicate ids
        // collapse into one.
        appointedToMeSet.clear()
        jsonObject.optJSONArray("appointed_to_me_list")?.let {
            for (i in 0 until it.length()) {
                appointedToMeSet.add(it.getString(i))
            }
        }
    }

    /**
     * Both kinds of unpaid orders are counted, for example 2 + 1 = 3.
     */
    override val totalUnpaidOrderNum: Int
        get() = crossBuyUnpaidOrderNum + unpaidOrderNum

    /**
     * Returns false when the list is null, the agent-notice switch is off, or the list is empty.
     * Otherwise it compares the list against the string stored in serverInfoStore.
     */
    override fun hasNewAgent(): Boolean {
        if (agentIdList == null || !productFactory.productConfig.agentNoticeSwitch.isOpen()) return false
        return if (agentIdList!!.length() > 0) {
            isAgentListChanged(agentIdList!!, productFactory.serverInfoStore.agentIdList.getString())
        } else false
    }

    /**
     * Counts the ids absent from the cached snapshot, and return@forEach acts as continue. For
     * example, a set {a, b, c} against a cache {a} gives 2. A null cache counts every id.
     */
    override fun getUnseenAppointedCount(): Int {
        var count = 0
        val cache = appointedCache?.read()
        appointedToMeSet.forEach {
            if (cache?.contains(it) == true) {
                return@forEach
            }
            count ++
        }
        return count
    }

    override fun getPendingCount(): Int {
        return pendingCount
    }

    override fun getBuyerUnseenBargainCount(): Int {
        return buyerUnseenBargainCount
    }

    override fun getSellerUnrepliedBargainCount(): Int {
        return sellerUnrepliedBargainCount
    }

    override fun getShopcartOrderNum(): Int {
        return shopcartOrderNum
    }

    override fun getCollectNum(): Int {
        return collectNum
    }

    override fun hasCollectPriceDownEquip(): Boolean {
        return hasCollectPriceDown
    }

    override fun isSupportTimeLockExchangeCoupon(): Boolean {
        return timeLockExchangeSupported
    }

    override val isShowAgentIntegration: Boolean
        get() = agentIntegrationShown

    override fun getCrossBuyPdgActivityData(): JSONObject? {
        return crossBuyPdgActivityData
    }

    override fun isAddQiwei(): Boolean {
        return addQiwei
    }

    override fun getSearchGroups(): JSONArray? {
        return searchGroups
    }

    override fun getAgentIdList(): JSONArray? {
        return agentIdList
    }

    override fun getEcardExpireRemindSetting(): JSONObject? {
        return ecardExpireRemindSetting
    }

    // 只执行最近一次刷新请求对应的延时任务
    private fun showDelayed(key: String, activity: Activity?, businessKeyParamMap: HashMap<String, HashMap<String, String>>) {
        if (randomKey == key) {
            requestUserData(activity, businessKeyParamMap)
        }
    }

    /**
     * The checks run in order: the full-RN refresh mode, a non-default product, a null activity,
     * and a role without validity, which also resets validity. A full refresh with an empty map is
     * skipped within 1 s of the last one, while keyed updates bypass that check. Calls within 100
     * ms still coalesce, so only the last call's map is requested, even if the earlier maps
     * differ.
     */
    override fun onBusinessKeysReady(activity: Activity?, businessKeyParamMap: HashMap<String, HashMap<String, String>>) {
        if (CbgReactStateHelper.refreshUseFullRN()) return
        if (!TextUtils.equals(productFactory.productKey, ProductFactory.getDefaultProductKey())) {
            LogHelper.h("devtest", "game not match")
            return
        }
        if (activity == null) return
        if (!LoginInformation.getInstance().hasValidRole(productFactory.productKey)) {
            resetDataValid()
            return
        }
        // Math.abs also treats a last-update time up to 1 s in the future as recent.
        if (businessKeyParamMap.isEmpty() && Math.abs(getLastUpdateTime() - System.currentTimeMillis()) < 1000) {
            //不是业务条件更新，在1秒内不刷新第二次
            return
        }
        setLastUpdateTime(System.currentTimeMillis())
        onRefreshStartPending()
        val key = UUID.randomUUID().toString()
        randomKey = key
        ThreadUtils.getMainHandler().postDelayed({ showDelayed(key, activity, businessKeyParamMap) }, 100)
    }

    /**
     * Returns true as soon as any indicator is positive. The appointed count matters only while
     * appointed notices are enabled. When nothing else is pending, the buyer's unseen bargains
     * count only if buyerBargainNoticeEnabled or its switch is on. For example, with everything at
     * zero and 3 unseen bargains, the result is false only when both of those are off.
     */
    override fun hasPendingNotice(): Boolean {
        if ((!productFactory.productConfig.isAppointedNoticeEnabled() || getUnseenAppointedCount() <= 0) &&
                getUnreadNoticeCount() <= 0 && getSellerUnrepliedBargainCount() <= 0 && getNewMsgNum() <= 0 &&
                !hasCollectPriceDownEquip() && !hasNewAgent() && totalUnpaidOrderNum <= 0 && !hasNewGetCoupon() &&
                !hasBargainPrepayNotice() && !productFactory.cacheSource.hasUnreadMessage()) {
            if (!productFactory.productConfig.buyerBargainNoticeEnabled) {
                val switchOn: Boolean = productFactory.productConfig.buyerBargainNoticeSwitch.value()
                if (!switchOn) {
                    return false
                }
            }
            if (getBuyerUnseenBargainCount() <= 0) {
                return false
            }
        }
        return true
    }

    /**
     * When the product is enabled and no valid data has been loaded, this starts a full refresh
     * through showLoginDialog.
     */
    override fun onActivityReady(activity: Activity?) {
        if (productFactory == null) return
        if (!EquipUtil.isProductEnabled(productFactory.productKey)) return
        if (!isDataValid()) {
            showLoginDialog(activity)
        }
    }

    /**
     * Also runs from onRefreshStart before the new response arrives, so the reminder is first
     * re-queued from the previous order data and then again after parsing.
     */
    override fun notifyUserDataLoaded(businessKeys: String) {
        super.notifyUserDataLoaded(businessKeys)
        scheduleOrderRemind()
    }

    /**
     * Requests a full refresh by passing an empty map to onBusinessKeysReady.
     */
    override fun showLoginDialog(activity: Activity?) {
        onBusinessKeysReady(activity, HashMap())
    }
}
