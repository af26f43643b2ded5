/*
 * Keeps the signed-in user's home-page counters, flags and notice data, fetched from the user_info
 * get_user_data endpoint, and decides when to fetch them again. showLoginDialog and the delayed
 * main-thread message both lead into onBusinessKeysReady, which runs a chain of guards, builds the
 * request parameters and keeps at most one request open, answered by a UserDataCallback. On
 * success the callback either copies the whole result into the private fields through applyResult
 * or, when business keys were asked for, passes the result to userData.parseSubInfo. It then marks
 * the data valid, notifies listeners and schedules another refresh from the shortest order
 * countdown. The getters only read those fields, so they are as fresh as the last successful
 * response. Many methods first ask ThunderUtil.canDrop with the static sThunder and, when it
 * agrees, hand the call to ThunderUtil.drop or dropVoid instead of running their own body.
 */
package app.subscribe

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.common.OrderCache
import com.netease.xyqcbg.model.UserNoticeInfo
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import java.util.Calendar
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

class UserHomePresenter(private val productFactory: ProductFactory) :
    UserDataManager(productFactory) {
    /**
     * Filled from has_upgradeable_equip in applyResult and exposed through hasUpgradeable.
     */
    private var hasUpgradeableEquip = false

    private val remindManager = RemindManager()

    /**
     * Starts at -1, which is also the default when realname_status is absent, so needRealNameAuth
     * stays false until the server sends 0.
     */
    private var realnameStatus = -1

    private var waitHandleBargainPrepayNum = 0

    /**
     * Holds a two-element [start, end] pair of HHmm values read by isPushEnabledNow; null means
     * push is allowed at any time.
     */
    private var appUrsPushDisabledTimeRange: JSONArray? = null

    /**
     * Kept as the raw array and turned into UserNoticeInfo objects again on each getNoticeList
     * call.
     */
    private var userNoticeInfoList: JSONArray? = null

    private var tryFitEquipCount = 0

    /**
     * When present, it makes hasAuthLoginRole true and supplies the big icon in place of bigIcon.
     */
    private var authLoginRoleInfo: JSONObject? = null

    private var ecardExpireRemindSetting: JSONObject? = null

    private var supportTimeLockExchangeCoupon = false

    /**
     * Can be set by setCollectChanged, but the next applyResult overwrites it with
     * has_changed_collect.
     */
    private var hasChangedCollect = false

    override fun setCollectChanged(changed: Boolean) {
        hasChangedCollect = changed
    }

    private var showAgentIntegration = false

    private var addQiwei = false

    // never assigned here, so the reported value stays 0
    private var reservedNum = 0

    private var storeEquipNum = 0

    private var newMsgNum = 0

    private var crossBuyUnpaidOrderNum = 0

    private var unpaidOrderNum = 0

    private var shopcartOrderNum = 0

    private var hasCollectPriceDownEquip = false

    private var hasRuleBasedCrossPdgAct = false

    /**
     * Written only through updateMinOrderRemainSeconds, so it stays paired with
     * storeLastRefreshTime.
     */
    private var minOrderRemainSeconds = 0

    // elapsedRealtime at which minOrderRemainSeconds was set
    private var storeLastRefreshTime: Long = 0

    private var isServerOpenWallet = false

    private var hasBackOrProblemEquip = false

    /**
     * The request in flight; onBusinessKeysReady cancels and replaces it, so at most one is open.
     */
    private var requestCall: CbgHttpRequest? = null

    private var collectNum = 0

    private var appointedCount = 0

    private var newBargainNum = 0

    private var auctionOvertimeNum = 0

    /**
     * Empty until a response sets it, because optString yields an empty string for a missing key.
     */
    var bigIcon: String = ""
        private set

    init {
        // Stays unprepared until applyResult has parsed a full response.
        setPrepared(false)
    }

    /**
     * The only message code the handler reacts to; postRefreshDelayed removes earlier ones with
     * this code, so at most one refresh is pending.
     */
    private val refreshMessageWhat: Int = 1

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        private val thunder: Thunder? = null
        // A refresh message reloads data through showLoginDialog with AppContext's current
        // activity; if there is none, onBusinessKeysReady returns without a request.
        override fun handleMessage(msg: Message) {
            val current: Thunder? = this.thunder
            if (current != null) {
                val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                    Message::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(msg), clsArr, this, current, false, 2963)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(msg), clsArr, this, this.thunder, false, 2963)
                    return
                }
            }
            ThunderUtil.canTrace(2963)
            super.handleMessage(msg)
            if (msg.`what` == refreshMessageWhat) {
                showLoginDialog(AppContext.getInstance().getCurrentActivity())
            }
        }
    }

    override val orderRemainMillis: Int
        get() {
            // When the shared sThunder is set and ThunderUtil.canDrop accepts this call, the value
            // from ThunderUtil.drop is returned in place of the body below; the other methods here
            // follow the same pattern.
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        thunder,
                        false,
                        3003
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOfNulls(0),
                        null as Array<Class<*>?>?,
                        this,
                        sThunder,
                        false,
                        3003
                    ) as Int
                }
            }
            ThunderUtil.canTrace(3003)
            // Counts down from the last response: with min_order_remain_seconds of 30 and 12 s of
            // elapsedRealtime since then, 30000 - 12000 gives 18000 ms, and once more time has
            // passed than was left, the result clamps to 0.
            return max(
                0L,
                minOrderRemainSeconds * 1000 - (SystemClock.elapsedRealtime() - storeLastRefreshTime)
            ).toInt()
        }

    override val totalUnpaidOrderNum: Int
        get() {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        thunder,
                        false,
                        3002
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOfNulls(0),
                        null as Array<Class<*>?>?,
                        this,
                        sThunder,
                        false,
                        3002
                    ) as Int
                }
            }
            ThunderUtil.canTrace(3002)
            // Sums cross-buy and ordinary unpaid orders, for example 2 + 3 gives 5.
            return crossBuyUnpaidCount + unpaidOrderCount
        }


    private fun scheduleRefreshIfNeeded() {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    3012
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    sThunder,
                    false,
                    3012
                )
                return
            }
        }
        ThunderUtil.canTrace(3012)
        // Schedules another load only while an order countdown is still running; a remaining 400
        // ms is raised to 1000 ms, while 18000 ms waits the full 18 s.
        if (this.orderRemainMillis > 0) {
            postRefreshDelayed(max(this.orderRemainMillis, 1000).toLong())
        }
    }

    private fun updateMinOrderRemainSeconds(seconds: Int) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(seconds), clsArr, this, thunder, false, 3005)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(seconds), clsArr, this, sThunder, false, 3005)
                return
            }
        }
        ThunderUtil.canTrace(3005)
        // Both values are set together, so orderRemainMillis always measures from the moment this
        // response was applied.
        this.minOrderRemainSeconds = seconds
        storeLastRefreshTime = SystemClock.elapsedRealtime()
    }

    fun refreshForActivity(activity: Activity?) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                Activity::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), clsArr, this, thunder, false, 3011)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), clsArr, this, sThunder, false, 3011)
                return
            }
        }
        ThunderUtil.canTrace(3011)
        // Loads data only when the current data is not marked valid; otherwise the activity keeps
        // the cached values.
        if (!isDataValid()) {
            this.showLoginDialog(activity)
        }
    }

    fun getBigIconUrl(): String {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    3006
                )
            ) {
                return ThunderUtil.drop(
                    arrayOfNulls(0),
                    null as Array<Class<*>?>?,
                    this,
                    sThunder,
                    false,
                    3006
                ) as String
            }
        }
        ThunderUtil.canTrace(3006)
        // A role from auth login wins; its big_icon is used even when that key is missing and
        // optString returns an empty string.
        return if (authLoginRoleInfo != null) authLoginRoleInfo!!.optString(
            "big_icon"
        ) else bigIcon
    }

    fun postRefreshDelayed(delayMillis: Long) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                Long::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(delayMillis), clsArr, this, thunder, false, 3013)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(delayMillis), clsArr, this, sThunder, false, 3013)
                return
            }
        }
        ThunderUtil.canTrace(3013)
        // Removing first drops any earlier pending refresh, so only the latest delay takes effect.
        handler.removeMessages(refreshMessageWhat)
        handler.sendEmptyMessageDelayed(refreshMessageWhat, delayMillis)
    }

    override val shopcartCount: Int
        get() = shopcartOrderNum

    fun applyResult(result: JSONObject) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                JSONObject::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(result), clsArr, this, thunder, false, 3004)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), clsArr, this, sThunder, false, 3004)
                return
            }
        }
        ThunderUtil.canTrace(3004)
        // If any step throws, the fields already set keep their new values and the rest keep their
        // old ones, and the order-cache notification below still runs.
        try {
            // Wallet parsing comes first, so a failure there leaves every other field unchanged.
            userData.parseWallet(result)
            checkAccountMismatch(result)
            remindManager.update(result)
            // optInt returns 0 for a missing key, so absent counters reset to zero rather than
            // keeping old values.
            storeEquipNum = result.optInt("store_equip_num")
            crossBuyUnpaidOrderNum = result.optInt("cross_buy_unpaid_order_num")
            unpaidOrderNum = result.optInt("unpaid_order_num")
            shopcartOrderNum = result.optInt("shopcart_order_num")
            auctionOvertimeNum = result.optInt("xyq_unread_bargain_count")
            hasCollectPriceDownEquip =
                result.optBoolean("has_collect_price_down_equip", false)
            hasRuleBasedCrossPdgAct =
                result.optBoolean("if_has_rule_based_cross_pdg_act", false)
            newMsgNum = result.optInt("new_msg_num")
            // Also stamps the refresh time that orderRemainMillis counts from.
            updateMinOrderRemainSeconds(result.optInt("min_order_remain_seconds"))
            isServerOpenWallet = result.optBoolean("is_server_open_wallet", false)
            collectNum = result.optInt("collect_num")
            hasBackOrProblemEquip = result.optBoolean("has_back_or_problem_equip")
            appointedCount = result.optInt("appointed_count")
            newBargainNum = result.optInt("new_bargain_num")
            hasUpgradeableEquip = result.optBoolean("has_upgradeable_equip")
            realnameStatus = result.optInt("realname_status", -1)
            // The state is marked prepared before the remaining fields are read, so a failure
            // below still leaves it prepared with part of the data.
            setPrepared(true)
            productFactory.getResourcePool().update(result)
            waitHandleBargainPrepayNum = result.optInt("wait_handle_bargain_prepay_num")
            // These calls get sub-objects that are null when the key is missing, because
            // optJSONObject returns null in that case.
            showQuoteNotice(result.optJSONObject("idle_equip_msg"))
            showBargainNotice(result.optString("coupon_ad_push_msg"))
            checkShowSellerBargainPrepayNotify(result.optJSONObject("seller_bargain_prepay_info"))
            checkShowSellerQuoteNotify(result.optJSONObject("quote_info"))
            appUrsPushDisabledTimeRange = result.optJSONArray("app_urs_push_disabled_time_range")
            userNoticeInfoList = result.optJSONArray("user_notice_info_list")
            tryFitEquipCount = result.optInt("try_fit_equip_count")
            bigIcon = result.optString("big_icon")
            authLoginRoleInfo = result.optJSONObject("auth_login_role_info")
            hasChangedCollect = result.optBoolean("has_changed_collect")
            ecardExpireRemindSetting = result.optJSONObject("ecard_expire_remind_setting")
            supportTimeLockExchangeCoupon =
                result.optBoolean("is_support_time_lock_exchange_coupon")
            showAgentIntegration = result.optBoolean("is_show_agent_integration")
            addQiwei = result.optBoolean("add_qiwei")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after every parse attempt, whether it succeeded or not, so order views refresh
        // either way.
        OrderCache.getInstance().notifyOrdersRefresh()
    }

    override fun getNoticeList(): List<UserNoticeInfo>? {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    3007
                )
            ) {
                return ThunderUtil.drop(
                    arrayOfNulls(0),
                    null as Array<Class<*>?>?,
                    this,
                    sThunder,
                    false,
                    3007
                ) as List<UserNoticeInfo>?
            }
        }
        ThunderUtil.canTrace(3007)
        // Returns null when the last response had no user_notice_info_list; otherwise the array is
        // serialized and parsed as UserNoticeInfo objects.
        val array = userNoticeInfoList ?: return null
        return JsonBundleUtils.parseList(array.toString(), Array<UserNoticeInfo>::class.java)
    }

    public override fun isLoginValid(): Boolean {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    3008
                )
            ) {
                return ThunderUtil.drop(
                    arrayOfNulls(0),
                    null as Array<Class<*>?>?,
                    this,
                    sThunder,
                    false,
                    3008
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(3008)
        // A fake role counts as not logged in even when the base check passes.
        return super.isLoginValid() && !LoginInformation.getInstance().isFakeRole
    }

    public override val isPushEnabledNow: Boolean
        get() {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        thunder,
                        false,
                        3009
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOfNulls(0),
                        null as Array<Class<*>?>?,
                        this,
                        sThunder,
                        false,
                        3009
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(3009)
            // With no disabled range from the server, push is always allowed.
            val timeRange = appUrsPushDisabledTimeRange ?: return true
            val startTime = timeRange.optInt(0)
            val endTime = timeRange.optInt(1)
            // current time of day as HHmm
            val curTime: Int = Calendar.getInstance()[11] * 100 + Calendar.getInstance()[12]
            // Equal start and end disable push for the whole day.
            if (startTime == endTime) {
                return false
            }
            if (startTime < endTime) {
                // For a same-day range such as [900, 1800], 1200 falls in 901..1799, so push is
                // off; at 1900 it is on.
                return !(startTime + 1 <= curTime && curTime < endTime)
            }
            // For a range over midnight such as [2300, 700], 1200 falls in 701..2299, so push is
            // on; at 0100 it is off.
            return endTime + 1 <= curTime && curTime < startTime
        }

    public override fun onActivityReady(activity: Activity?) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                Activity::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), clsArr, this, thunder, false, 3010)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), clsArr, this, sThunder, false, 3010)
                return
            }
        }
        ThunderUtil.canTrace(3010)
        // The base handling runs first, and then a load starts only if the data is not yet valid.
        super.onActivityReady(activity)
        refreshForActivity(activity)
    }

    public override fun refreshAll() {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    3020
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null as Array<Class<*>?>?,
                    this,
                    sThunder,
                    false,
                    3020
                )
                return
            }
        }
        ThunderUtil.canTrace(3020)
        // Reminders are cleared before the base refresh, and the resource pool is released after
        // it.
        remindManager.clear()
        super.refreshAll()
        productFactory.releaseResourcePool()
    }

    private val crossBuyUnpaidCount: Int
        get() = this.crossBuyUnpaidOrderNum


    /**
     * Bound to one request; an empty businessKey marks a full user-data load, and any other key
     * marks a partial load driven by businessKeyParamMap.
     */
    private class UserDataCallback(
        activity: Activity,
        private val businessKey: String,
        private val presenter: UserHomePresenter,
        private val businessKeyParamMap: HashMap<String, HashMap<String, String>>
    ) : BaseHttpCallback(activity) {
        override fun onError(errorInfo: ApiResponse) {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                    ApiResponse::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), clsArr, this, thunder, false, 3023)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), clsArr, this, sThunder, false, 3023)
                    return
                }
            }
            ThunderUtil.canTrace(3023)
            // Only a session timeout is passed to the base callback; other errors are ignored
            // here, though onFinish still notifies the refresh callbacks.
            if (errorInfo.isSessionTimeout) {
                super.onError(errorInfo)
            }
        }

        override fun onFinish() {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        thunder,
                        false,
                        3024
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        sThunder,
                        false,
                        3024
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3024)
            super.onFinish()
            // Refresh listeners are told after the base finish handling, on success and on error
            // alike.
            presenter.notifyRefreshCallbacks()
        }

        override fun onSuccess(result: JSONObject) {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                    JSONObject::class.java
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), clsArr, this, thunder, false, 3022)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), clsArr, this, sThunder, false, 3022)
                    return
                }
            }
            ThunderUtil.canTrace(3022)
            LogHelper.w("result data--->$result")
            // A full load replaces every field through applyResult; a keyed load only parses the
            // requested sub-info.
            if (businessKey.isEmpty()) {
                presenter.applyResult(result)
            } else {
                presenter.reportBusinessKeyParams(result, businessKeyParamMap)
            }
            // Marked valid before listeners hear about it, so they see isDataValid as true; a
            // keyed load also reaches scheduleRefreshIfNeeded.
            presenter.setDataValid(true)
            presenter.notifyUserDataLoaded(businessKey)
            presenter.scheduleRefreshIfNeeded()
        }

        /**
         * This sThunder is separate from the presenter's own companion field.
         */
        companion object {
            @JvmField
            var sThunder: Thunder? = null
        }
    }

    override val collectCount: Int
        get() = this.collectNum

    override val ecardExpireRemind: JSONObject?
        get() = ecardExpireRemindSetting


    private fun reportBusinessKeyParams(
        result: JSONObject,
        businessKeyParamMap: HashMap<String, HashMap<String, String>>
    ) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                JSONObject::class.java,
                HashMap::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(result, businessKeyParamMap), clsArr, this, thunder, false, 3017)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result, businessKeyParamMap), clsArr, this, sThunder, false, 3017)
                return
            }
        }
        ThunderUtil.canTrace(3017)
        // Without requested parameters there is nothing to parse, so userData stays unchanged.
        if (businessKeyParamMap.isEmpty()) {
            return
        }
        userData.parseSubInfo(result, businessKeyParamMap)
    }

    companion object {
        @JvmField
        var sThunder: Thunder? = null
    }

    override val newBargainCount: Int
        get() = this.newBargainNum

    override val unreadBargainCount: Int
        get() = this.auctionOvertimeNum

    override val tryFitCount: Int
        get() = tryFitEquipCount

    override val reservedCount: Int
        get() = reservedNum

    override val hasReminder: Boolean
        get() {
            val thunder: Thunder? = sThunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOfNulls<Any>(0),
                        null as Array<Class<*>?>?,
                        this,
                        thunder,
                        false,
                        3018
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOfNulls(0),
                        null as Array<Class<*>?>?,
                        this,
                        sThunder,
                        false,
                        3018
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(3018)
            // Because && binds tighter than ||, the remind-manager count matters only when the
            // on-sale remind switch is open; any single true condition makes the result true.
            return storeEquipNum > 0 || this.unreadBargainCount > 0 || getPendingCount() > 0 || appointedCount > 0 || this.hasPriceDownCollect || productFactory.getConfig().remindOnsaleSwitch.isOpen() && remindManager
                .getCount() > 0 || hasPendingNotice() || hasUnreadMessage() || productFactory.cacheSource
                .hasUnreadMessage() || this.totalUnpaidOrderNum > 0 || this.newBargainCount > 0
        }

    override val hasUpgradeable: Boolean
        get() = hasUpgradeableEquip

    /**
     * Only a status of exactly 0 asks for real-name auth; any other value, including the default
     * -1, does not.
     */
    override fun needRealNameAuth(): Boolean = realnameStatus == 0

    override val hasAuthLoginRole: Boolean
        get() = authLoginRoleInfo != null

    override val isTimeLockCouponSupported: Boolean
        get() = supportTimeLockExchangeCoupon

    override val isShowAgentIntegration: Boolean
        get() = showAgentIntegration

    override val canAddQiwei: Boolean
        get() = addQiwei

    override val hasRuleBasedCrossAct: Boolean
        get() = hasRuleBasedCrossPdgAct

    override fun onFlagChanged(flag: Boolean) {
        // Holds until the next applyResult overwrites it with has_collect_price_down_equip.
        this.hasCollectPriceDownEquip = flag
    }

    override val hasPriceDownCollect: Boolean
        get() = hasCollectPriceDownEquip

    override val appointedNum: Int
        get() = this.appointedCount

    private val unpaidOrderCount: Int
        get() = unpaidOrderNum


    override fun showLoginDialog(activity: Activity?) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                Activity::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), clsArr, this, thunder, false, 3015)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), clsArr, this, sThunder, false, 3015)
                return
            }
        }
        ThunderUtil.canTrace(3015)
        // An empty parameter map requests a full load, which is also subject to the one-second
        // throttle in onBusinessKeysReady.
        onBusinessKeysReady(activity, HashMap<String, HashMap<String, String>>())
    }

    override fun onBusinessKeysReady(
        activity: Activity?,
        businessKeyParamMap: HashMap<String, HashMap<String, String>>
    ) {
        val thunder: Thunder? = sThunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf(
                Activity::class.java, HashMap::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, businessKeyParamMap), clsArr, this, thunder, false, 3016)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, businessKeyParamMap), clsArr, this, sThunder, false, 3016)
                return
            }
        }

        ThunderUtil.canTrace(3016)
        // When the full React Native refresh path is in use, no request is made here and no
        // callbacks are notified.
        if (CbgReactStateHelper.refreshUseFullRN()) {
            return
        }
        // Only the default product loads data; any other product key ends here.
        if (!TextUtils.equals(productFactory.getProductKey(), ProductFactory.getDefaultProductKey())) {
            LogHelper.debug("devtest", "game not match")
            return
        }
        if (activity == null) {
            return
        }

        // With no valid role, listeners are still notified so they do not wait for data that will
        // never arrive.
        if (!LoginInformation.getInstance().hasValidRole(productFactory.getProductKey())) {
            this.notifyRefreshCallbacks()
            return
        }

        // A full load within one second of the last one, in either direction of the clock, is
        // skipped; keyed loads always go through.
        if (businessKeyParamMap.isEmpty() && abs(getLastUpdateTime() - System.currentTimeMillis()) < 1000L) {
            return
        }
        // The time is recorded before the request starts, so a second call in the same second is
        // throttled even if this request later fails.
        setLastUpdateTime(System.currentTimeMillis())
        // Cancelling the earlier request keeps two responses from overwriting each other in the
        // wrong order.
        if (requestCall != null) {
            requestCall!!.cancel()
            requestCall = null
        }
        val param = Bundle()
        // A missing or zero timestamp is left out of the request; only positive values are sent.
        val lastCouponUpTime = productFactory.serverInfoStore.lastCouponUptime.getValue() ?: 0L
        if (lastCouponUpTime > 0L) {
            param.putLong("last_coupon_up_time", lastCouponUpTime)
        }
        val lastBargainPrepayUpTime = productFactory.serverInfoStore.lastBargainPrepayUptime.getValue() ?: 0L
        if (lastBargainPrepayUpTime > 0L) {
            param.putLong("last_bargain_prepay_up_time", lastBargainPrepayUpTime)
        }
        val lastQuoteUpTime = productFactory.serverInfoStore.lastQuoteUptime.getValue() ?: 0L
        if (lastQuoteUpTime > 0L) {
            param.putLong("last_quote_up_time", lastQuoteUpTime)
        }
        val lastNotifyNewCouponTime = productFactory.serverInfoStore.lastNotifyNewCouponTime.getValue() ?: 0L
        if (lastNotifyNewCouponTime > 0L) {
            param.putLong("last_notify_new_coupon_time", lastNotifyNewCouponTime)
        }

        val paramMap = UrlUtils.bundleToStringMap(param)
        addWalletUpdateParam(paramMap)
        // The returned key is passed to the callback, where an empty key selects the full parse.
        val businessKey = buildBusinessKeys(paramMap, businessKeyParamMap)
        requestCall = productFactory.getHttp().newRequest(
            productFactory.getHttp().getUrl("app-api/user_info.py?act=get_user_data"),
            paramMap,
            UserDataCallback(activity, businessKey, this, businessKeyParamMap)
        )
        // Nothing runs if newRequest returned null; the previous request has already been
        // cancelled either way.
        if (requestCall != null) {
            requestCall!!.execute()
        }
    }
}
