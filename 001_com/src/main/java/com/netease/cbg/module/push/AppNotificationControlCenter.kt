/*
 * Serialises floating-layer notifications on the main thread, one at a time. dispatch queues each
 * proxy in descending priority order and shows the best candidate when nothing is showing, the
 * cool-down has passed and the app is visible. Showing a proxy builds its data, attaches a
 * dismissCallback and records it as currentProxy. When that callback runs, the next attempt is
 * posted after the configured cool-down. A game switch or a login change clears the queue and any
 * posted attempt.
 */
package com.netease.cbg.module.push

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.helper.BikeHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.CollectionUtils
import java.util.LinkedList

object AppNotificationControlCenter {
    private val handler = Handler(Looper.getMainLooper())
    private val pendingProxies = LinkedList<NotificationProxy<*>>()
    /**
     * Stamped when a dismissCallback runs; isInCoolDown measures from it.
     */
    private var lastShowTime: Long = 0 // 上次浮层关闭的时间

    private var currentProxy: NotificationProxy<*>? = null
    /**
     * There is one shared instance, so removeCallbacks in reset cancels any attempt posted by a
     * callback or scheduleCoolDown.
     */
    private val dismissRunnable = Runnable { tryShowNextNotification() }

    init {
        // Registered once, on first access to this object, and never removed.
        BikeHelper.observeForever(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS) { integer: Int? -> onSwitchGameSuccess(integer) }
        BikeHelper.observeForever("login_state_changed") { s: String? -> onLoginStateChanged(s) }
    }

    private fun onSwitchGameSuccess(integer: Int?) {
        reset()
    }

    private fun onLoginStateChanged(s: String?) {
        reset()
    }

    private fun enqueue(proxy: NotificationProxy<*>) {
        pendingProxies.add(proxy)
        // sortWith is stable, so equal priorities keep arrival order: A(1), B(5), C(5) becomes B,
        // C, A.
        if (pendingProxies.size > 1) {
            pendingProxies.sortWith(PriorityComparator())
        }
    }

    private fun reset() {
        handler.removeCallbacks(dismissRunnable)
        pendingProxies.clear()
    }

    private fun pollNextProxy(): NotificationProxy<*>? {
        // Expired proxies are dropped for good, while proxies that are not ready stay queued for
        // later attempts.
        CollectionUtils.removeIf(pendingProxies) { proxy: NotificationProxy<*> -> proxy.isExpired() }
        // The queue is sorted, so the first ready proxy is the highest-priority ready one.
        return pendingProxies.find(NotificationProxy<*>::isReady)
    }

    private fun getNotifyCoolDownDuration() = GlobalManualCenterConfig.getInstance().floatNotifyCoolDownDuration.getValue()

    /**
     * With a 5000 ms cool-down and a dismissal 3000 ms ago, this returns true.
     */
    private fun isInCoolDown() =
        System.currentTimeMillis() - lastShowTime < getNotifyCoolDownDuration()

    private fun showNextNotification() {
        val toShow = pollNextProxy()
        if (toShow != null) {
            showNotification(toShow)
            // Removed only once shown; if nothing was ready, the queue is left as it is.
            pendingProxies.remove(toShow)
        } else {
            LogHelper.h("AppNotificationControlCenter", "No Notification to show")
        }
    }

    private fun <T> showNotification(proxy: NotificationProxy<T>) {
        // Data is built when shown, not when queued.
        proxy.data = proxy.buildData()
        LogHelper.h("AppNotificationControlCenter", "showNotification -> priority:${proxy.priority}")
        // The cool-down starts from dismissal, not from when the notification was shown.
        proxy.dismissCallback = {
            LogHelper.h("AppNotificationControlCenter", "Notification onDismiss -> priority:${proxy.priority}")
            handler.postDelayed(dismissRunnable, getNotifyCoolDownDuration())
            lastShowTime = System.currentTimeMillis()
        }
        currentProxy = proxy
    }

    private fun tryShowNextNotification() {
        if (!canShowNotification()) {
            return
        }
        if (FloatLayerNotifyManager.isAppAliveOverThreshold) {
            return
        }
        showNextNotification()
    }

    @UiThread
    fun <T> dispatch(proxy: NotificationProxy<T>) {
        LogHelper.h("AppNotificationControlCenter", "Dispatch to show notification->priority:${proxy.priority}")
        // While one is showing, the new proxy is only queued, and dismissRunnable picks it up
        // later.
        if (currentProxy?.isShowing() == true) {
            LogHelper.h("AppNotificationControlCenter", "Notification is showing -> add to list")
            enqueue(proxy)
        } else {
            val isCanShow = canShowNotification()
            LogHelper.h("AppNotificationControlCenter", "No notification is showing -> isCanShow:$isCanShow")
            // Queued even when it can't show now, so a later dismissRunnable run can still show
            // it.
            enqueue(proxy)
            if (isCanShow) {
                showNextNotification()
            }
        }
    }

    fun canShowNotification(): Boolean {
        return !isNotificationShowing()
                && !isInCoolDown()
                && AppContext.getInstance().isAppVisible
    }

    fun isNotificationShowing() = currentProxy?.isShowing() == true

    fun scheduleCoolDown() {
        // Retries after a fixed 3000 ms whatever the configured cool-down, and leaves lastShowTime
        // unchanged.
        handler.postDelayed(dismissRunnable, 3000L)
    }

    /**
     * 浮层通知
     * @param priority 优先级越大越优先
     */
    abstract class NotificationProxy<T>(val priority: Int) {

        /**
         * By default a proxy is always ready and never expires. Returning false here keeps it
         * queued, and returning true from isExpired discards it.
         */
        open fun isReady() = true

        open fun isExpired() = false

        /**
         * Decides whether dispatch queues or shows, and whether canShowNotification passes.
         */
        abstract fun isShowing(): Boolean

        /** 初始化数据 */
        abstract fun buildData(): T

        /**
         * Filled by showNotification from buildData before the proxy becomes currentProxy.
         */
        var data: T? = null

        /**
         * Assigned by the control center; invoking it starts the cool-down and the next attempt.
         */
        var dismissCallback: (() -> Unit)? = null
    }

    private class PriorityComparator : Comparator<NotificationProxy<*>> {
        override fun compare(o1: NotificationProxy<*>, o2: NotificationProxy<*>): Int {
            // The arguments are reversed so higher priorities sort first, so 10 comes before 2.
            return o2.priority.compareTo(o1.priority)
        }

    }
}
