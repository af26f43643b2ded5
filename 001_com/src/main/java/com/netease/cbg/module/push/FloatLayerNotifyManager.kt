/*
 * Keeps a queue of float-layer push items and shows them one at a time as in-app popups. The queue
 * is loaded from FloatLayerMessageSetting when the object is first used, and it is written back
 * whenever the app is hidden, a popup is built, or a message arrives while the app cannot show it.
 * Incoming messages go through addItem and then trySendNotification. That call hands a proxy to
 * AppNotificationControlCenter, whose buildData pulls the best item. The notifying flag is set
 * when a popup is built and cleared by its dismiss callback, so only one popup is shown at a time.
 */
package com.netease.cbg.module.push

import android.app.Activity
import androidx.annotation.UiThread
import com.netease.cbg.BaseApp
import com.netease.cbg.CbgApp
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.PushNotifier
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbg.setting.FloatLayerMessageSetting
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.push.utils.NotifyMessage
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

object FloatLayerNotifyManager {
    private var notifying = false
    /**
     * Shared by the enqueue, selection and persistence paths, all of which are expected to run on
     * the UI thread.
     */
    val pendingItems = FloatLayerMessageSetting.getInstance().getItems().toMutableList()

    init {
        CbgApp.registerApplicationLifecycleCallbacks(object : AppLifecycleManager.SimpleVisibilityListener() {
            override fun onAppHidden(lastActivity: Activity) {
                persistPendingItems()
            }
        })
    }

    /**
     * Sorting puts the highest priority first, so the last index holds the lowest. Because
     * sortWith is stable, a new item that ties the lowest priority stays after the older ones and
     * is the one dropped.
     */
    private fun addItem(item: FloatLayerItem) {
        pendingItems.add(item)
        // Keep at most 10 items, dropping the one with the lowest priority
        if (pendingItems.size > 10) {
            if (pendingItems.size > 1) {
                pendingItems.sortWith(PriorityComparator())
            }
            pendingItems.removeAt(pendingItems.size - 1)
        }
    }

    /**
     * True only after the app has been alive for more than 3000 ms.
     */
    internal val isAppAliveOverThreshold: Boolean
        get() = BaseApp.getAppAliveMilliseconds() > 3000

    private fun canShowFloatLayer(): Boolean {
        val activity = AppContext.getInstance().getCurrentActivity()
        if (!FloatNotifyPageChecker.canShowFloatLayer(activity)) {
            LogHelper.log("notifyMessage 当前页面不显示浮层")
            return false
        }
        return true
    }

    // Drops expired items, then takes the highest-priority one
    private val nextValidItem: FloatLayerItem?
        get() {
            val expiredPendingItems = mutableListOf<FloatLayerItem>()
            for (pendingItem in pendingItems) {
                if (pendingItem.expireTime != 0L &&
                    System.currentTimeMillis() > pendingItem.expireTime
                ) {
                    expiredPendingItems.add(pendingItem)
                }
            }
            pendingItems.removeAll(expiredPendingItems)
            if (pendingItems.size > 1) {
                pendingItems.sortWith(PriorityOrderComparator())
            }
            val item = if (pendingItems.isEmpty()) null else pendingItems.removeAt(0)
            // An item that PushNotifier rejects has already been removed, so it is discarded
            // rather than retried.
            return if (item != null && PushNotifier.shouldShow(JSONObject(item.rawExt))) {
                item
            } else null
        }

    @UiThread
    fun trySendNotification(): Boolean {
        if (notifying || pendingItems.isEmpty()) {
            LogHelper.log("notifyMessage return")
            return false
        }
        if (!canShowFloatLayer()) {
            return false
        }
        if (!AppNotificationControlCenter.canShowNotification()) {
            return false
        }
        AppNotificationControlCenter.dispatch(object : AppNotificationControlCenter.NotificationProxy<FloatNotifyManager?>(100) {
            override fun isReady(): Boolean {
                return canShowFloatLayer()

            }

            override fun isShowing(): Boolean {
                // When data is null, this reports that nothing is showing, even if notifying is
                // set.
                return if (data != null) notifying else false
            }

            override fun buildData(): FloatNotifyManager? {
                val item = nextValidItem ?: return null
                val activity = AppContext.getInstance().getCurrentActivity() ?: return null
                val notification = FloatNotifyHelper.createPopup(
                    activity, item
                ) {
                    notifying = false
                    if (dismissCallback != null) {
                        dismissCallback!!.invoke()
                    }
                }
                notifying = true
                LogHelper.log("notifyMessage send")
                // Saves the queue without the shown item, so a restart does not bring that item
                // back.
                persistPendingItems()
                return notification
            }
        })
        return true
    }

    @UiThread
    fun handleNotifyMessage(message: NotifyMessage) {
        try {
            val item = FloatLayerItem.fromRawData(JSONObject(message.passJsonString))
            addItem(item)
            if (AppContext.getInstance().isAppVisible() && isAppAliveOverThreshold) {
                trySendNotification()
            } else {
                persistPendingItems()
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    @UiThread
    fun handleRawMessage(message: String) {
        try {
            val item = FloatLayerItem.fromRawData(JSONObject(message))
            addItem(item)
            if (AppContext.getInstance().isAppVisible() && isAppAliveOverThreshold) {
                trySendNotification()
            } else {
                persistPendingItems()
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    fun persistPendingItems() {
        FloatLayerMessageSetting.getInstance().setItems(pendingItems)
    }

    /**
     * Orders items by descending priority. For example, priorities 1, 5, 3 sort to 5, 3, 1.
     */
    internal class PriorityComparator : Comparator<FloatLayerItem> {
        override fun compare(o1: FloatLayerItem, o2: FloatLayerItem): Int {
            return compareValues(o2.priority, o1.priority)
        }
    }

    /**
     * Gives the same ordering as PriorityComparator, so index 0 is the highest priority.
     */
    internal class PriorityOrderComparator : Comparator<FloatLayerItem> {
        override fun compare(o1: FloatLayerItem, o2: FloatLayerItem): Int {
            return compareValues(o2.priority, o1.priority)
        }
    }
}
