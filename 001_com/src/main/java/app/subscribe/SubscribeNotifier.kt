/*
 * Tracks subscription state for one product and turns new-item data into an in-app notice.
 * parseSubscribeInfo stores limits and types from a server result and schedules a repository
 * refresh. The repository's callback, registered in init, reaches onDataLoaded, which replaces
 * position, per-type counts and subscriptions, clears the subscribe hint, and calls
 * notifyFirstSubscribed when hasInit is false. That method, gated by showTimeLimiter, dispatches
 * at most one SubscribeNotificationTask. The task's attach-state listener reports dismissal once
 * its view leaves the window.
 */
package app.subscribe

import account.login.SubscribeCountManager
import android.content.Context
import android.view.View
import app.setting.SubscribeSetting
import app.thunder.ThunderInitializer
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.app.AppNotification
import com.netease.cbgbase.app.AppNotificationManager
import message.bus.NotifyHelper
import org.json.JSONException
import org.json.JSONObject
import subscribe.SubscribeConditions

class SubscribeNotifier(private var context: Context, private var productFactory: ProductFactory) {
    /**
     * notifyFirstSubscribed returns early unless this has expired, and calls refresh() before
     * searching, so it is reset even when no notification is dispatched.
     */
    private val showTimeLimiter = ExpiringValue("subscribe_notify_show_time", 60f, true)
    private var maxSubscribeNum: Int = 0
    private var position: Int = 0
    private var itemCount: Int = 0
    private var supportMoreSubscribe: Boolean = false
    /**
     * Both maps use the same type keys; notifyFirstSubscribed pairs a positive count here with the
     * JSON stored under that key in subscriptionsByType.
     */
    private val typeCounts = HashMap<String, Int>()
    private val subscriptionsByType = HashMap<String, JSONObject>()
    private val subscribeRepository = SubscribeCountManager(productFactory)
    private var subscribeTypes: List<String> = ArrayList()
    private var remainSubscribeNum: Int = 0
    /** Whether the data is to be loaded again (GameFragment clears it once the AI assistant has refreshed). */
    var needReload: Boolean = true

    init {
        // Registered once in init, so every later scheduleRefresh or refresh result flows through
        // onDataLoaded with this notifier as sender.
        subscribeRepository.setCallback { position, item, subscriptions, hasInit ->
            onDataLoaded(this, position, item, subscriptions, hasInit)
        }
    }

    companion object {
        /**
         * State is replaced before notifyFirstSubscribed runs so it sees the fresh data. itemCount
         * is the number of types, not the summed counts: {"a":3,"b":0} gives 2.
         */
        private fun onDataLoaded(sender: SubscribeNotifier, position: Int, item: Map<String, Int>, subscriptions: Map<String, JSONObject>, hasInit: Boolean) {
            sender.setPosition(position)
            sender.setTypeCounts(item)
            sender.setSubscriptions(subscriptions)
            sender.itemCount = item.size

            // The hint is cleared on every load, whether or not a notification follows.
            sender.productFactory.cacheSource.setSubscribeHint("")
            if (!hasInit) {
                sender.notifyFirstSubscribed()
            }
        }
    }

    fun refreshSubscribe() {
        subscribeRepository.scheduleRefresh()
    }

    fun getTypeCounts(): Map<String, Int> {
        return typeCounts
    }

    fun parseSubscribeInfo(result: JSONObject) {
        supportMoreSubscribe = result.optBoolean("is_support_more_subscribe")
        remainSubscribeNum = result.optInt("remain_subscribe_num")
        maxSubscribeNum = result.optInt("max_subscribe_num")
        // The flag is only ever set here, never cleared. Example: max 10 and remain 7 sets it; 10
        // and 10 leaves it as it was.
        if (maxSubscribeNum != remainSubscribeNum) {
            SubscribeSetting.getInstance().hasEnterSubscribePage.setValue(true)
        }

        subscribeRepository.scheduleRefresh()
        subscribeTypes = JsonBundleUtils.parseList(result.optString("subscribe_types"), Array<String>::class.java)
    }

    @Throws(JSONException::class)
    fun addSubscribes(subscribeList: List<JSONObject>) {
        // Uses the application context from ThunderInitializer rather than the stored context.
        subscribeRepository.requestSubscriptionInfoFromList(ThunderInitializer.getAppContext(), subscribeList)
    }

    fun setSubscribeEnabled(enabled: Boolean) {
        subscribeRepository.refresh(enabled)
    }

    private fun notifyFirstSubscribed() {
        if (!showTimeLimiter.isExpired) {
            return
        }
        showTimeLimiter.refresh()

        // Only the first type with new items and a known subscription is considered
        for ((type, count) in typeCounts) {
            if (count <= 0) {
                continue
            }

            // A type with no stored subscription is skipped, and the search goes on.
            val jsonObject = subscriptionsByType[type] ?: continue
            val item = productFactory.bookmarkStore.findItem(jsonObject.optString("subscription_type"))
            // A missing bookmark item or disabled setting still reaches the break, so nothing is
            // shown for this load.
            if (item != null && productFactory.cacheSource.isSubscribeNotifyEnabled()) {
                AppNotificationControlCenter.dispatch(SubscribeNotificationTask(item, this, jsonObject))
            }
            break
        }
    }

    /**
     * Null empties the map instead of keeping the old entries.
     */
    fun setSubscriptions(subscriptions: Map<String, JSONObject>?) {
        subscriptionsByType.clear()
        if (subscriptions != null) {
            subscriptionsByType.putAll(subscriptions);
        }
    }

    private fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    fun getItemCount(): Int {
        return itemCount
    }

    fun getContext(): Context {
        return context
    }

    fun getSubscribeTypes(): List<String> {
        return subscribeTypes
    }

    fun getMaxSubscribeNum(): Int {
        return maxSubscribeNum
    }

    private fun setTypeCounts(counts: Map<String, Int>?) {
        typeCounts.clear()
        if (counts != null) {
            typeCounts.putAll(counts)
        }
    }

    private class SubscribeNotificationTask constructor(private val item: SubscribeConditions.SubscribeItem, private val notifier: SubscribeNotifier, private val subscription: JSONObject) : AppNotificationControlCenter.NotificationProxy<AppNotification?>(1) {
        override fun isShowing(): Boolean {
            // data stays null until buildData yields a notification, so the task reports not
            // showing before that.
            val notification = data ?: return false
            return AppNotificationManager.getInstance().isShowing(notification)
        }

        class AttachStateListener(private val notification: AppNotification, private val task: SubscribeNotificationTask) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Removes itself first, so dismissCallback fires once per notification view.
                notification.view.removeOnAttachStateChangeListener(this)
                task.dismissCallback?.invoke()
            }
        }

        override fun buildData(): AppNotification? {
            val content = String.format("您订阅的\"%s\"有新物品上架,去看一眼吧！", item.name)
            // The subscription id is read with optInt, which gives 0 if "id" is absent.
            val buildSubscribeNotification = NotifyHelper.buildSubscribeNotification(notifier.getContext(), content, subscription.optInt("id"))
            // A null result is returned unchanged, with no listener attached.
            if (buildSubscribeNotification != null) {
                buildSubscribeNotification.view.addOnAttachStateChangeListener(AttachStateListener(buildSubscribeNotification, this))
            }
            return buildSubscribeNotification
        }
    }
}
