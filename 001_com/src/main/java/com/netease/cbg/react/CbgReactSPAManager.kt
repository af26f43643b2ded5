/*
 * Prerenders the "WebViewScene" React app for a product in a hidden 1x1 ReactRootView attached to
 * the decor view of the current CbgReactHomeActivity. init and reset both go through
 * startPrerender, which first removes any existing root view and then schedules removal after 5
 * seconds. The constructor hooks WebViewHandler's page listener: success restarts the prerender
 * for the last product after 500 ms, and failure removes the view at once. rootView and
 * prerenderProduct are shared by all these paths, so only one prerendered view exists at a time.
 */
package com.netease.cbg.react

import android.os.Bundle
import android.widget.FrameLayout
import app.webview4.WebViewHandler
import com.facebook.react.ReactRootView
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.EventTracker
import com.netease.cbg.react.activity.CbgReactHomeActivity
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

class CbgReactSPAManager {
    companion object {
        /**
         * Synchronized lazy creation means the page listener in init is registered once, on first
         * access.
         */
        val instance: CbgReactSPAManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CbgReactSPAManager() }
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the removal still
     * pending from an earlier prerender.
     */
    private val removeRootViewTask = Runnable { removeRootView() }
    private var rootView: ReactRootView? = null
    private var prerenderProduct: String? = null

    init {
        WebViewHandler.pageListener = object : WebViewHandler.PageListener {
            override fun onSuccess() {
                LogHelper.h("CbgRN_SPA", "onRestartPreRender")
                // prerenderProduct stays null until a prerender has started, so an earlier success
                // does nothing. removeRootView does not clear it.
                prerenderProduct?.let { product ->
                    ThreadUtils.getMainHandler().postDelayed({ startPrerender(product) }, 500)
                }
            }

            override fun onFailure() {
                removeRootView()
            }
        }
    }

    private fun removeRootView() {
        if (rootView == null) {
            return
        }
        rootView?.let { view ->
            val activity = AppLifecycleManager.currentActivity
            // This return exits removeRootView itself, so rootView stays set and the log below is
            // skipped when another activity is in front.
            if (activity !is CbgReactHomeActivity) {
                return
            }
            (activity.window.decorView as FrameLayout).let {
                // The tracking event is sent only when isLoadPending returns false.
                val hasBundleLoadedForBiz = CbgReactNativeManager.isLoadPending()
                if (!hasBundleLoadedForBiz) {
                    EventTracker.getInstance().trackMisc("rnRemoveRootView",
                        "spa-removeRootView:hasBundleLoadedForBiz = $hasBundleLoadedForBiz",
                        null)
                }
                it.removeView(view)
                view.unmountReactApplication()
            }
        }
        rootView = null
        LogHelper.h("CbgRN_SPA", "removeRootView")
    }

    private fun startPrerender(product: String) {
        LogHelper.h("CbgRN_SPA", "startPrerender:$product")
        val activity = AppLifecycleManager.currentActivity
        // optString yields "" for a missing key, so params without "product" start nothing.
        if (product.isEmpty() || activity !is CbgReactHomeActivity) {
            return
        }
        // Removing first keeps at most one prerender view attached.
        removeRootView()
        rootView = ReactRootView(activity).apply {
            startReactApplication(
                    CbgReactNativeManager.getReactInstanceManager(), "WebViewScene", Bundle().apply {
                putString("SPAInit", "1")
                putString("product", product)
            })
        }
        (activity.window.decorView as FrameLayout).addView(rootView, FrameLayout.LayoutParams(1, 1))
        prerenderProduct = product

        // Cancelling before reposting restarts the 5 s window from the latest prerender, not the
        // first.
        ThreadUtils.getMainHandler().removeCallbacks(removeRootViewTask)
        ThreadUtils.getMainHandler().postDelayed(removeRootViewTask, 5000)
    }

    fun init(params: JSONObject) {
        LogHelper.h("CbgRN_SPA", "init:$params")
        val product = params.optString("product")
        startPrerender(product)
    }

    fun reset(params: JSONObject) {
        LogHelper.h("CbgRN_SPA", "reset:$params")
        // WebViewHandler state is reset before the new prerender starts.
        WebViewHandler.reset()
        val product = params.optString("product")
        startPrerender(product)
    }
}
