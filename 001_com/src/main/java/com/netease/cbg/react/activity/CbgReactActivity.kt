/*
 * Hosts a React Native root view in a portrait-locked activity and forwards lifecycle, back,
 * menu-key, activity-result, permission and new-intent events to the current ReactInstanceManager.
 * On create, setBundleContentView asks CbgReactNativeManager.runWhenReady for a manager, then
 * mounts the component named in the launching intent. A "reload_bundle" observation rebuilds that
 * view in stages. It defers the rebuild by 2 seconds when the previous reload began less than 2
 * seconds earlier, and snapshots the old view into an overlay ImageView. It then tears down the
 * old manager and loads the new bundle on "bundle_destroy" or after 2 seconds, whichever comes
 * first. "rn_module_loaded" hides the snapshot again.
 */
package com.netease.cbg.react.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.darkmode.DarkModeManager
import app.config2.IndependentXyqGameConfig
import app.fps.ReactFpsDetector
import app.solromex.ReactLayoutHelper
import app.webview.WebViewHelper
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.business.gamedownload.CpsApkDownloadManager
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.TimingLogger
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.config.CbgAllResourceManager
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.manager.OcrEntryManager
import com.netease.cbg.modules.smallwidget.WidgetClickHelper
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.ReactTestLogger
import com.netease.cbg.react.helper.FoldScreenHelper
import com.netease.cbg.react.helper.RNPushHelper
import com.netease.cbg.react.javamodule.CbgDarkModeModule
import com.netease.cbg.react.login.MobileQuickLoginHelper
import com.netease.cbg.react.xrouter.GodlikeAuthHelper
import com.netease.cbg.util.UiUtil2
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.cbgbase.utils.ThreadUtils
import params.paramMap

abstract class CbgReactActivity : CbgBaseActivity(), AppLifecycleManager.VisibilityListener,
    DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Assigned inside loadNewRunnable once a manager is ready and set to null during a reload
     * teardown; while it is null, lifecycle forwarding is skipped and back presses go to the
     * platform.
     */
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Replaced by a new instance on every setBundleContentView call; on reloads the previous
     * instance is first removed from container.
     */
    private var reactRootView: ReactRootView? = null
    private var routerHelper: GodlikeAuthHelper? = null
    /**
     * elapsedRealtime at which the last reload actually started, written in onReloadBundleReady
     * and compared in onReloadBundle.
     */
    private var lastLoadTime = 0L
    /**
     * Built once on the first setBundleContentView and reused across reloads, so the screenshot
     * overlay stays in the same FrameLayout as each new root view.
     */
    private var container: ViewGroup? = null
    /**
     * Full-size overlay, created INVISIBLE; made visible with the old bundle's snapshot during a
     * reload and hidden again in onRnModuleLoaded.
     */
    private var screenShotView: ImageView? = null
    /**
     * Produced by captureScreenShot and set back to null by tryShowScreenShotOldBundleView once it
     * has been shown.
     */
    private var screenShot: Bitmap? = null
    /**
     * Non-null only while a reload waits for "bundle_destroy"; loadNewRunnable removes it, so the
     * load cannot be triggered a second time by a later destroy event.
     */
    private var bundleDestroyObserver: Observer<String>? = null
    /**
     * Holds the 2-second fallback load of a reload so onDestroy can cancel it.
     */
    private var pendingLoadRunnable: Runnable? = null
    private var backgroundColorRunnable: Runnable? = null
    /**
     * When false, onCreate skips the resource update and lifecycle registration, and a reload
     * request finishes the activity instead of rebuilding the view.
     */
    abstract val isReactEnabled: Boolean

    /**
     * Called from both onCreate and onNewIntent; the extras are read 500 ms later on the main
     * handler, and only an intent with from_install_cps_apk set to true emits the
     * GameCpsDownloadStateChanged event with its download_product and cancels the download
     * notification.
     */
    private fun checkDownloadCpsIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        ThreadUtils.getMainHandler().postDelayed({
            if (intent.getBooleanExtra("from_install_cps_apk", false)) {
                val downloadProduct = intent.getStringExtra("download_product")
                val params = paramMap {
                    put("cps_event", "install_game_apk")
                    put("product", downloadProduct)
                }
                CBGReactEventHelper.emitEventWithMap(
                    CBGReactEventHelper.Event.GameCpsDownloadStateChanged.eventName, params
                )
                CpsApkDownloadManager.cancelNotification()
            }
        }, 500)
    }

    private fun loadReactBundleIfEnabled() {
        if (!isReactEnabled) {
            return
        }
        // Passes reset = true to the resource manager's update check for function and product
        // resources.
        updateResourceState(true)
    }

    private fun updateResourceState(reset: Boolean) {
        CbgAllResourceManager.checkUpdateForFunctionAndProductResource(reset)
    }

    /**
     * Both observers are bound to this activity as lifecycle owner and delegate to companion
     * functions that receive the activity explicitly.
     */
    private fun registerBikeListeners() {
        BikeHelper.observe("reload_bundle", this, Observer<HashMap<String, Any>?> { data ->
            onReloadBundle(this, data)
        })
        BikeHelper.observe("rn_module_loaded", this, Observer<String> {
            onRnModuleLoaded(this, it)
        })
    }

    /**
     * The drawing cache is copied with createBitmap because destroyDrawingCache at the end
     * releases it; when no cache bitmap is produced, screenShot keeps whatever value it already
     * had.
     */
    private fun captureScreenShot() {
        val reactView = reactRootView
        if (reactView == null) {
            return
        }
        reactView.isEnabled = false
        reactView.isDrawingCacheEnabled = true
        reactView.buildDrawingCache()
        val cacheBitmap = reactView.drawingCache
        if (cacheBitmap != null) {
            screenShot = Bitmap.createBitmap(cacheBitmap)
        }
        reactView.isEnabled = true
        reactView.isDrawingCacheEnabled = false
        reactView.destroyDrawingCache()
    }

    /**
     * Consumes the snapshot once: the field is cleared, but the ImageView keeps the bitmap until
     * onRnModuleLoaded sets it to null.
     */
    private fun tryShowScreenShotOldBundleView() {
        if (screenShot != null) {
            screenShotView?.setImageBitmap(screenShot)
            screenShotView?.visibility = View.VISIBLE
            ReactTestLogger.logRNTest { "tryShowScreenShotOldBundleView" }
            screenShot = null
        }
    }

    /**
     * Stores ACTION_DOWN coordinates in companion fields, so the values are shared by every
     * instance and hold the last touch-down in any of them; the event is always passed on
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val isAction = ev != null && ev.action == MotionEvent.ACTION_DOWN
        if (isAction) {
            lastTouchX = ev!!.x
            lastTouchY = ev.y
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * React Native calls this when JavaScript does not consume a back press; it goes straight to
     * the platform handler rather than to this class's onBackPressed, which would hand the press
     * back to React.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Applies the system dark configuration first, then notifies the React Native dark-mode
     * module.
     */
    override fun recreateIfThemeChanged(newConfig: Configuration) {
        DarkModeManager.followSystemDarkConfig(this, newConfig)

        // RN 主题设置
        CbgDarkModeModule.onConfigurationChanged()
    }

    /**
     * routerHelper gets the first chance at the result; when it reports it handled it, neither
     * React Native nor super receives it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (routerHelper != null) {
            if (routerHelper!!.onActivityResult(requestCode, resultCode, data)) {
                return
            }
        }
        reactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order: an open OCR preview is dismissed first. Otherwise the manager receives the press and
     * may call back into invokeDefaultOnBackPressed, and super runs only when no manager exists.
     */
    public override fun onBackPressed() {
        if (OcrEntryManager.dismissPreview(this)) {
            return
        }
        reactInstanceManager?.onBackPressed() ?: super.onBackPressed()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        UrsLoginManager(context)
        // Delayed loading is enabled here and in onResume and disabled in onPause.
        CbgReactNativeManager.setDelayedLoadEnabled(true)
        routerHelper = GodlikeAuthHelper(this)
        // A fold-screen size change is passed as isReload, so creation then takes the reload path
        // (teardown, wait for "bundle_destroy" or 2 seconds) instead of loading immediately; with
        // no manager yet, the teardown still calls stopAdManager and resetState.
        setBundleContentView(savedInstanceState, FoldScreenHelper.isSizeChanged(this))
        if (isReactEnabled) {
            loadReactBundleIfEnabled()
            CbgApp.registerApplicationLifecycleCallbacks(this)
        }
        registerBikeListeners()
        backgroundColorRunnable = Runnable {
            applyBackgroundColor(this)
        }
        // Applies the adaptive background to whichever root view exists 5 seconds after creation;
        // onDestroy cancels it if the activity goes first.
        ThreadUtils.getMainHandler().postDelayed(backgroundColorRunnable!!, 5000)
        WebViewHelper.getUserAgent(this)
        IndependentXyqGameConfig.checkTopGamePreDownload(this)
        checkDownloadCpsIntent(intent)
        TimingLogger.mark("app_start", "CbgReactActivity.end")
    }

    /**
     * Cancels both pending main-handler runnables before releasing the host, so neither runs
     * against a destroyed activity; unlike the reload path, the manager itself is not destroyed
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingLoadRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
        backgroundColorRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
        reactInstanceManager?.onHostDestroy(this)
        reactRootView?.unmountReactApplication()
    }

    /**
     * The menu key opens the developer options dialog whenever a manager exists, regardless of
     * build type.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager!!.showDevOptionsDialog()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * A widget URL takes precedence over the launch URL. For example, an intent carrying both only
     * dispatches the widget URL to React Native, while one with just launchURL emits ULinkDepose
     * with that single string. Push custom_content is forwarded independently.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogHelper.h(TAG, "onNewIntent")
        val uLinkUrl = intent?.getBundleExtra("KEY_LAUNCH_OPTIONS")?.getString("launchURL")
        val widgetUrl = WidgetClickHelper.getWidgetUrl(intent)
        val pushData = intent?.getBundleExtra("KEY_LAUNCH_OPTIONS")
            ?.getBundle("notificationData")?.getString("custom_content")
        if (widgetUrl.isNullOrEmpty() && !uLinkUrl.isNullOrEmpty()) {
            LogHelper.h(TAG, "ULinkDepose:" + uLinkUrl)
            val arr = Arguments.createArray()
            arr.pushString(uLinkUrl.toString())
            CBGReactEventHelper.emitEventWithArray(CBGReactEventHelper.Event.ULinkDepose, arr)
        }
        if (!pushData.isNullOrEmpty()) {
            RNPushHelper.onReceiveNotification(pushData, 1)
        }
        checkDownloadCpsIntent(intent)
        if (!widgetUrl.isNullOrEmpty()) {
            LogHelper.h(TAG, "onNewIntent widgetClick: $widgetUrl")
            WidgetClickHelper.dispatchToRN(widgetUrl)
        }
    }

    override fun onPause() {
        super.onPause()
        // The AssertionError is only logged, so delayed loading is still disabled below.
        try {
            // onHostPause 可能抛出 AssertionError
            reactInstanceManager?.onHostPause(this)
        } catch (err: AssertionError) {
            ReactTestLogger.logRNTest(true) { "AssertionError" }
        }

        CbgReactNativeManager.setDelayedLoadEnabled(false)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val contentView = findViewById<View>(android.R.id.content)
        if (contentView != null) {
            contentView.setBackgroundResource(R.color.transparent)
        }
        UiUtil2.setTransparentStatusBar(this)
        UiUtil2.setStatusBarDarkMode(this, !DarkModeManager.isDarkMode())
    }

    /**
     * MobileQuickLoginHelper may consume the result, in which case super is not called.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (MobileQuickLoginHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Dark mode is re-synced on every resume before the host is resumed.
        DarkModeManager.followSystemDarkConfig(this)
        reactInstanceManager?.onHostResume(this)

        CbgReactNativeManager.setDelayedLoadEnabled(true)
    }

    /**
     * Each permission without an entry in permissionDescriptions is tracked separately, and then
     * the whole request is dropped without calling the listener. For example, requesting A
     * (described) and B (not described) tracks one event for B and requests neither.
     */
    override fun requestPermissions(permissions: Array<String>?, requestCode: Int, listener: PermissionListener?) {
        var haveAllDesc = true
        permissions?.forEach {
            if (PermissionHelper.permissionDescriptions[it] == null) {
                EventTracker.getInstance().trackMisc("permission_desc_not_found", "permission:$it", null)
                haveAllDesc = false
            }
        }
        if (!haveAllDesc) return
        PermissionHelper.requestMultipleWithCallback(
            this, permissions, requestCode,
            PermissionResultCallback(listener)
        )
    }

    fun getRouterHelper(): GodlikeAuthHelper? {
        return routerHelper
    }

    protected fun getReactInstanceManager(): ReactInstanceManager? {
        return reactInstanceManager
    }

    /**
     * A value set here is overwritten the next time loadNewRunnable obtains a manager.
     */
    protected fun setReactInstanceManager(reactInstanceManager: ReactInstanceManager?) {
        this.reactInstanceManager = reactInstanceManager
    }

    protected fun getReactRootView(): ReactRootView? {
        return reactRootView
    }

    override fun onAppVisible(topActivity: Activity) {

    }

    override fun onAppHidden(lastActivity: Activity) {

    }

    override fun dontNeedSwipeBack(): Boolean {
        return true
    }

    /**
     * Old manager and view are captured before any field changes, so the reload branch tears down
     * the previous bundle even though reactRootView already points at the new view.
     */
    private fun setBundleContentView(
        savedInstanceState: Bundle? = null,
        isReload: Boolean = false,
        initParams: HashMap<String, Any> = HashMap()
    ) {
        ReactTestLogger.logRNTest { "setBundleContentView start:isReload=$isReload" }
        val oldReactInstanceManager = reactInstanceManager
        val oldReactView = reactRootView
        var isNeedSetContentView = false
        val container: ViewGroup
        if (this.container == null) {
            isNeedSetContentView = true
            screenShotView = ImageView(this@CbgReactActivity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                visibility = View.INVISIBLE
            }
            container = FrameLayout(this@CbgReactActivity).apply {
                addView(screenShotView)
            }
        } else {
            // The old root view is detached immediately, while the new one is only added once the
            // manager is ready; in between, only the screenshot overlay is visible.
            this.container?.removeView(reactRootView)
            container = this.container!!
        }
        val newRootView = ReactRootView(this@CbgReactActivity)
        reactRootView = newRootView
        ReactLayoutHelper.addLayoutListener(
            newRootView, "CbgReactActivity.mReactRootView",
            isReactEnabled
        )

        val st = System.currentTimeMillis()
        // isReOpen becomes 1 in the launch options when the activity was restored from saved
        // state, otherwise 0.
        val isReOpen = savedInstanceState != null
        val loadNewRunnable = Runnable {
            ReactTestLogger.logRNTest(true) { "loadNewRunnable run" }
            // The callback receives the manager and whether this was its initial load; everything
            // below depends on it having been invoked.
            CbgReactNativeManager.runWhenReady(this, isReload) { reactInstanceManager, isInitLoad ->
                ReactTestLogger.logRNTest(true) { "load bundle cost:${System.currentTimeMillis() - st}" +
                        ",isInitLoad:$isInitLoad,isTopActivity:${isTopActivity()},isReload:$isReload" }
                TimingLogger.mark("app_start", "loadNewRunnable.finish")
                FoldScreenHelper.refreshWindowMetrics(this)
                this.reactInstanceManager = reactInstanceManager
                // The launch options bundle from the intent is modified in place; when it is
                // absent, nothing is added. initParams values other than Boolean, String, Int or
                // Long are skipped, so {"a": true, "b": 2.5} adds only "a".
                reactRootView?.startReactApplication(
                    this.reactInstanceManager,
                    getIntent().getStringExtra("KEY_COMPONENT_NAME"),
                    getIntent().getBundleExtra("KEY_LAUNCH_OPTIONS").apply {
                        this?.putInt("isReOpen",  if (isReOpen) 1 else 0)
                        this?.putLong("launchTimeStamp",  System.currentTimeMillis())
                        initParams.keys.forEach {
                            val value = initParams[it]
                            when (value) {
                                is Boolean -> this?.putBoolean(it, value)
                                is String -> this?.putString(it, value)
                                is Int -> this?.putInt(it, value)
                                is Long -> this?.putLong(it, value)
                            }
                        }
                    }
                )
                // Index 0 places the root view beneath the screenshot overlay, so the snapshot
                // covers it until it is hidden.
                container.addView(
                    reactRootView, 0
                )
                // Only the first build sets the content view; reloads reuse the container already
                // on screen.
                if (isNeedSetContentView) {
                    setContentView(container)
                }
                // onResume may already have run before a manager existed, so the host is resumed
                // here on initial load when this activity is on top.
                if (isInitLoad && isTopActivity()) {
                    this.reactInstanceManager?.onHostResume(this)
                }
            }

            // Runs when the runnable executes, not when the callback fires, and detaches the
            // destroy observer so it cannot rerun this load.
            this.container = container
            bundleDestroyObserver?.let {
                BikeHelper.removeObserver("bundle_destroy", it)
                bundleDestroyObserver = null
            }
        }
        // Reload teardown: unmount the old view, destroy the old manager, reset native-manager
        // state, then schedule the new load.
        if (isReload) {
            ReactTestLogger.logRNTest(true) { "cleanOldReactManager invoke" }
            oldReactView?.unmountReactApplication()
            oldReactInstanceManager?.onHostDestroy(this)
            oldReactInstanceManager?.destroy()
            CbgReactNativeManager.stopAdManager()
            CbgReactNativeManager.resetState()
            this.reactInstanceManager = null
            // 旧 bundle 销毁后立即加载新 bundle，否则 2 秒后加载
            bundleDestroyObserver = Observer { onBundleDestroyed(loadNewRunnable, it) }
            BikeHelper.observe("bundle_destroy", this, bundleDestroyObserver!!)
            // The same runnable is both the 2-second fallback and the "bundle_destroy" trigger;
            // onBundleDestroyed removes the pending post before running it.
            pendingLoadRunnable = loadNewRunnable
            ThreadUtils.getMainHandler().postDelayed(loadNewRunnable, 2000)
        } else {
            // Without a reload, the load is started synchronously; when the view appears still
            // depends on runWhenReady.
            loadNewRunnable.run()
        }
    }

    companion object {
        private const val TAG = "CbgReactActivity"

        /**
         * With the previous reload at elapsedRealtime 3500 and a request at 5000, the difference
         * of 1500 is below 2000, so the reload runs at about 7000.
         */
        private fun onReloadBundle(activity: CbgReactActivity, data: HashMap<String, Any>?) {
            val doBundleReady = Runnable { onReloadBundleReady(activity, data) }
            // 距上次重新加载不足 2 秒时延后执行
            if (SystemClock.elapsedRealtime() - activity.lastLoadTime < 2000) {
                ThreadUtils.getMainHandler().postDelayed(doBundleReady, 2000)
            } else {
                doBundleReady.run()
            }
        }

        private fun onReloadBundleReady(activity: CbgReactActivity, data: HashMap<String, Any>?) {
            // Stamped when the reload actually starts, not when it was requested.
            activity.lastLoadTime = SystemClock.elapsedRealtime()
            if (activity.isReactEnabled) {
                // 标识bundle开始重新加载，FpsDetector停止检测
                ReactFpsDetector.setBundleState(false)
                // Posted, so the view rebuild runs on a later pass of the main loop after FPS
                // detection is paused.
                ThreadUtils.getMainHandler().post {
                        reloadBundleContent(activity, data)
                }

            } else {
                activity.finish()
            }
        }

        /**
         * Order matters: the snapshot is captured before setBundleContentView detaches the old
         * view, and shown afterwards; data is asserted non-null with !!.
         */
        private fun reloadBundleContent(activity: CbgReactActivity, data: HashMap<String, Any>?) {
            // 重新加载时截屏
            activity.captureScreenShot()
            activity.setBundleContentView(isReload = true, initParams = data!!)
            activity.tryShowScreenShotOldBundleView()
        }

        /**
         * Cancels the pending 2-second fallback, then loads at once.
         */
        private fun onBundleDestroyed(runnable: Runnable, ret: String) {
            ReactTestLogger.logRNTest(true) { "bundleDestroyObserver run" }
            ThreadUtils.getMainHandler().removeCallbacks(runnable)
            runnable.run()
        }

        /**
         * Marks the bundle as loaded for FPS detection and hides and clears the reload snapshot.
         */
        private fun onRnModuleLoaded(activity: CbgReactActivity, module: String) {
            if (activity.isReactEnabled) {
                ReactFpsDetector.setBundleState(true)
                activity.screenShotView?.visibility = View.INVISIBLE
                activity.screenShotView?.setImageBitmap(null)
            }
        }

        private fun applyBackgroundColor(activity: CbgReactActivity) {
            activity.reactRootView?.setBackgroundResource(DarkModeManager.getAdaptiveResource(R.color.contentAreaColor))
        }

        /**
         * Shared across all instances of this activity; only dispatchTouchEvent writes them.
         */
        var lastTouchX = 0f
            private set
        var lastTouchY = 0f
            private set
    }
    /**
     * Adapts PermissionHelper's callback to React Native's PermissionListener; with a null
     * listener the result is dropped.
     */
    class PermissionResultCallback(private val listener: PermissionListener?) : PermissionHelper.PermissionCallback {
        override fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            listener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
