/*
 * Keeps a registry of ConfigLoadCallback handlers and tells them when resources should load, based
 * on which activity the user reaches. initialize hooks activity and app-visibility callbacks and
 * registers the global handler, plus BundleResourceHandler when
 * CbgReactStateHelper.refreshUseFullRN() is true. Each event then calls onLoaded or onFailed on
 * every handler, or starts a background request for function configs followed by a product
 * resource check. Both listeners write the shared inHomePage flag.
 */
package com.netease.cbg.config

import android.app.Activity
import android.app.Application
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.activities.EquipListFilterActivityV2
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.BuildType
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.activity.CbgReactHomeActivity
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 全量更新资源管理
 */
object CbgAllResourceManager {
    /**
     * CopyOnWriteArrayList lets handlers be added while a notification loop runs, because each
     * loop walks a snapshot of the list.
     */
    private val resourceHandlers = CopyOnWriteArrayList<ConfigLoadCallback>()
    var inHomePage = false
        private set

    fun initialize(context: Application) {
        context.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        AppLifecycleManager.addLifecycleCallback(TopActivityListener())
        registerResourceHandler(GlobalResourceHandler.instance)
        if (CbgReactStateHelper.refreshUseFullRN()) {
            registerResourceHandler(BundleResourceHandler)
        }
    }

    /**
     * The list does not remove duplicates, so if this runs after initialize already added
     * BundleResourceHandler, that handler is notified twice per event.
     */
    fun registerBundleResourceHandler() {
        if (CbgReactStateHelper.refreshUseFullRN()) {
            registerResourceHandler(BundleResourceHandler)
        }
    }

    fun registerResourceHandler(resourceHandler: ConfigLoadCallback) {
        resourceHandlers.add(resourceHandler)
    }

    private fun notifyHandlers(isDebug: Boolean) {
        resourceHandlers.forEach { handler ->
            handler.onLoaded(isDebug)
        }
    }

    /**
     * Despite its name, this calls onFailed on each handler.
     */
    fun notifyHandlersReady() {
        resourceHandlers.forEach { handler ->
            handler.onFailed()
        }
    }

    fun checkUpdateForFunctionAndProductResource(forceUpdate: Boolean = false) {
        // Handlers are notified synchronously, with forceUpdate passed as their isDebug flag,
        // before the background work starts.
        notifyHandlers(forceUpdate)
        // Inside the coroutine, the product resource check starts only after requestAllConfigs
        // returns.
        GlobalScope.launch {
            FunctionConfigManager
                .requestAllConfigs(forceUpdate)
            ProductResourceHandler.instance
                .checkProductResourceUpdate()
        }
    }

    private class TopActivityListener : AppLifecycleManager.VisibilityListener {
        override fun onAppVisible(topActivity: Activity) {
            inHomePage = topActivity is HomeActivity
                    || topActivity is CbgReactHomeActivity
                    || topActivity is NewMainActivity
            // In release builds this is false, so the home branches below do not force an update.
            val isDebug = !BuildType.isRelease()
            if (inHomePage) {
                // HomeActivity only notifies handlers; CbgReactHomeActivity and NewMainActivity
                // also fetch configs.
                if (topActivity is HomeActivity) {
                    notifyHandlers(isDebug)
                } else {
                    checkUpdateForFunctionAndProductResource(isDebug)
                }
            }
        }

        override fun onAppHidden(lastActivity: Activity) {
        }
    }


    private class ActivityLifecycleListener : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            // The flag is cleared on every resume and set again only by the home activity
            // branches, so any other activity leaves it false.
            inHomePage = false
            when (activity) {
                is EquipListActivity,
                is EquipListFilterActivityV2,
                is com.netease.xyqcbg.activities.EquipListActivity,
                is AutoTopicActivity2,
                is XyqAutoTopicActivity -> {
                    // List and topic pages only trigger onFailed on each handler.
                    notifyHandlersReady()
                }
                is HomeActivity -> {
                    inHomePage = true
                    notifyHandlersReady()
                    // onFailed runs before onLoaded(false), so handlers see both calls in that
                    // order.
                    notifyHandlers(false)
                }
                is CbgReactHomeActivity -> {
                    inHomePage = true
                    checkUpdateForFunctionAndProductResource(false)
                }
                is NewMainActivity -> {
                    inHomePage = true
                    notifyHandlersReady()
                    checkUpdateForFunctionAndProductResource(false)
                }
            }
        }
    }
}
