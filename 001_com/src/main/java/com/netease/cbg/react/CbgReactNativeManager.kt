/*
 * Keeps one shared React Native instance for the app. It loads the native libraries once, builds a
 * ReactInstanceManager through an AppReactNativeHost, and starts creating the React context in the
 * background. Callers reach the instance through runWhenReady or waitForReactContext; callbacks
 * queued before the context is ready run when onReactContextReady fires, and the queue is then
 * cleared. restartReactNative tears the instance down, shows a loading dialog and rebuilds it, so
 * initialized stays false until the next context arrives. scheduleModuleLoaded posts delayed
 * main-thread tasks that announce the module load and report a white-page risk unless cancelled
 * first.
 */
package com.netease.cbg.react

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.fps.ReactFpsDetector
import app.reactnative.AppReactNativeHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.soloader.SoLoader
import com.netease.cbg.CbgApp
import com.netease.cbg.business.gamedownload.CpsApkDownloadManager
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.monitor.PageJankMonitor
import com.netease.cbg.react.config.AdFileConfig
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbg.react.config.BundleStateHelper
import com.netease.cbg.react.helper.RNPushHelper
import com.netease.cbg.react.helper.RnBundleReloader
import com.netease.cbg.util.UiUtil2
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbgbase.advertise.AdvertiseLoader
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.HashMap

/**
 * <p>
 * RN初始化管理类
 * </p>
 */
object CbgReactNativeManager {

    /**
     * When non-null, each guarded method first asks ThunderUtil.canDrop with its own numeric key,
     * and skips its body if the answer is true. When null, the guard is bypassed. resetState and
     * the one-line setters, getters and counter have no guard.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * RN是否初始化完成，初始化完成后会调用初始化回调
     */
    private var initialized = false

    /**
     * 是否已开始通知业务模块加载完成
     */
    private var loadPending = false

    /**
     * 是否已加载了So库
     */
    private var soLoaded = false

    /**
     * 是否启用白屏检查，模块加载后6秒内未取消则上报白屏风险。该字段控制是否开启该检查
     */
    private var delayedLoadEnabled = true

    /**
     * Created lazily on the first startPageJankMonitor call and reused afterwards.
     */
    private var pageJankMonitor: PageJankMonitor? = null

    /**
     * Counts how many times a React context reached onReactContextReady. Nothing here resets it,
     * so restarts keep adding to it.
     */
    private var initCount = 0

    /**
     * Must be set through setApplication before initSoLoader or initAdManager run; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Dialog created by restartReactNative. It is cleared only by dismissLoadingDialog, and only
     * while it is showing.
     */
    @SuppressLint("StaticFieldLeak")
    private var loadingDialog: LoadingDialog? = null

    /**
     * Taken from adManager. It is null before initReactInstanceManager runs and again during
     * restartReactNative.
     */
    @SuppressLint("StaticFieldLeak")
    private var reactInstanceManager: ReactInstanceManager? = null

    /**
     * 默认的ReactNativeHost
     */
    private var adManager: AppReactNativeHost? = null

    /**
     * Set only from outside through setReactContext; loadBundle uses it to reach the catalyst
     * instance.
     */
    private var reactContext: ReactApplicationContext? = null
    /**
     * Filled by runWhenReady while not initialized, and drained in onReactContextReady. Entries
     * are not deduplicated, so the same lambda added twice runs twice.
     */
    private val pendingCallbacks = mutableListOf<(ReactInstanceManager, Boolean) -> Unit>()

    /**
     * Kept as a field so removeCallbacks can match the same instance; a fresh lambda per post
     * could never be cancelled.
     */
    private var whitePageCheck = Runnable { reportWhitePageRisk() }

    /**
     * Also a field, so that restartReactNative can remove it before it fires.
     */
    private val moduleLoadedNotifier = Runnable { notifyModuleLoaded() }

    /**
     * Posted for 3000 ms by restartReactNative and removed again on the next restart.
     */
    private val dialogDismisser = Runnable { dismissDialogDelayed() }

    /**
     * 开始页面Jank监控
     */
    private fun startPageJankMonitor() {
        val thunder = thunder
        // Diverts the call when ThunderUtil.canDrop allows it; the same guard opens every guarded
        // method below.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, thunder, true, 7332)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, null, CbgReactNativeManager.thunder, true, 7332)
            return
        }
        ThunderUtil.canTrace(7332)
        // Created only once. Detaching from the current activity before attaching keeps repeated
        // calls from stacking on that activity.
        if (pageJankMonitor == null) {
            pageJankMonitor = PageJankMonitor()
        }
        pageJankMonitor?.detach(AppContext.getInstance().currentActivity)
        pageJankMonitor?.attach(AppContext.getInstance().currentActivity)
    }

    /**
     * 重新初始化RN，并显示加载弹窗
     */
    private fun restartReactNative(context: Context) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7320)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, CbgReactNativeManager.thunder, false, 7320)
            return
        }
        ThunderUtil.canTrace(7320)
        // All three pending timers are removed first, so tasks scheduled for the old instance
        // cannot fire against the one being rebuilt.
        ThreadUtils.getMainHandler()
                .removeCallbacks(moduleLoadedNotifier)
        ThreadUtils.getMainHandler()
                .removeCallbacks(whitePageCheck)
        ThreadUtils.getMainHandler()
                .removeCallbacks(dialogDismisser)
        // Both flags drop so runWhenReady queues callbacks until the new context is ready.
        initialized = false
        loadPending = false
        dismissLoadingDialog()
        // The dialog closes after 3000 ms through dialogDismisser, or sooner if notifyModuleLoaded
        // runs first.
        loadingDialog = UiUtil2.createDialogWithMessage(context, "请稍后...")
        loadingDialog?.show()
        ThreadUtils.getMainHandler().postDelayed(dialogDismisser, 3000)
        // Both references are nulled because initAdManager and initReactInstanceManager only
        // create new objects when they find null.
        reactInstanceManager?.destroy()
        adManager = null
        reactInstanceManager = null
        // Marks the bundle as not loaded before the rebuild starts.
        RNPushHelper.setBundleLoaded(false)
        initReactInstanceManager()
    }

    private fun dismissDialogDelayed() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, thunder, true, 7331)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, null, CbgReactNativeManager.thunder, true, 7331)
            return
        }
        ThunderUtil.canTrace(7331)
        dismissLoadingDialog()
    }

    /**
     * Fires 6000 ms after scheduleModuleLoaded unless cancelWhitePageCheck,
     * setDelayedLoadEnabled(false) or restartReactNative removes it first.
     */
    private fun reportWhitePageRisk() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, thunder, true, 7327)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, null, CbgReactNativeManager.thunder, true, 7327)
            return
        }
        ThunderUtil.canTrace(7327)
        EventTracker.getInstance().trackException("rn_error", "white_page_risk")
    }

    private fun dismissLoadingDialog() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7316)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7316)
            return
        }
        ThunderUtil.canTrace(7316)
        // A dialog that exists but is no longer showing keeps its reference until the next dismiss
        // while showing.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun initAdManager() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7313)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7313)
            return
        }
        ThunderUtil.canTrace(7313)
        // The host and the ad file base path are set together: once, and again after each restart
        // clears adManager.
        if (adManager == null) {
            adManager = AppReactNativeHost(application)
            AdvertiseLoader.setAdFileBasePath(File(AdFileConfig.getAdBasePath(application)))
        }
    }

    private fun initSoLoader() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7312)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7312)
            return
        }
        ThunderUtil.canTrace(7312)
        // soLoaded makes this idempotent. Restarts do not reset it, so the libraries load once per
        // process.
        if (soLoaded) {
            return
        }
        SoLoader.init(application, false)
        DefaultNewArchitectureEntryPoint.load(true, false)
        soLoaded = true
    }

    /**
     * 创建RN组件，并在后台创建ReactContext
     */
    private fun initReactInstanceManager() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7315)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7315)
            return
        }
        ThunderUtil.canTrace(7315)
        // Native libraries must load before any host or manager is built.
        initSoLoader()
        if (reactInstanceManager == null) {
            initAdManager()
            reactInstanceManager = adManager?.reactInstanceManager
            reactInstanceManager?.setUseFallbackBundle(true)
            // The listener is registered before createReactContextInBackground, so the first
            // context is not missed. It stays attached, so every later context from this manager
            // also reaches onReactContextReady.
            reactInstanceManager?.addReactInstanceEventListener(
                ReactInstanceEventListener { context: ReactContext -> onReactContextReady(context) })
            reactInstanceManager?.createReactContextInBackground()
        }
    }

    /**
     * Runs in a fixed order: apply the cached bundle version, register the request hook, bump the
     * count, set initialized, then drain the queue. Because initialized is set before the drain,
     * runWhenReady calls made inside a callback run at once instead of being queued.
     */
    private fun onReactContextReady(context: ReactContext) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(ReactContext::class.java), null, thunder, true, 7329)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context), arrayOf<Class<*>>(ReactContext::class.java), null, CbgReactNativeManager.thunder, true, 7329)
            return
        }
        ThunderUtil.canTrace(7329)
        ReactTestLogger.logRNTest { "onReactContextInitialized:ReactContext:$context" }
        RnBundleReloader.applyCachedBundleVersion()
        ReactInitializer.registerRequestHook()
        incrementInitCount()
        initialized = true
        // Each callback gets the manager and true. A failure, including a null manager hitting !!,
        // is logged and the next callback still runs. For example, with two queued callbacks where
        // the first throws, the second still runs and the list ends empty.
        pendingCallbacks.forEach { callback ->
            runCatching {
                callback.invoke(reactInstanceManager!!, true)
            }.onFailure { e ->
                LogHelper.h("CbgReactNativeManager", "pending callback failed: $e")
            }
        }
        pendingCallbacks.clear()
    }

    /**
     * 停止AdManager
     */
    fun stopAdManager() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7326)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7326)
            return
        }
        ThunderUtil.canTrace(7326)
        // Does nothing when no host has been built yet.
        adManager?.disableReports()
    }

    fun setApplication(application: Application) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(application), arrayOf<Class<*>>(Application::class.java), this, thunder, false, 7311)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(application), arrayOf<Class<*>>(Application::class.java), this, CbgReactNativeManager.thunder, false, 7311)
            return
        }
        ThunderUtil.canTrace(7311)
        this.application = application
        // Builds the instance eagerly only when refreshUseFullRN returns true; otherwise it is
        // built lazily by getReactInstanceManager.
        if (CbgReactStateHelper.refreshUseFullRN()) {
            initReactInstanceManager()
        }
    }

    /**
     * 等待并获取ReactContext
     * @param callback 获取到ReactContext之后执行的回调
     * @param timeout 超时时间，大于0时超时后也会执行回调
     */
    fun waitForReactContext(callback: () -> Unit, timeout: Long) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(callback, timeout), arrayOf<Class<*>>(Function0::class.java, java.lang.Long.TYPE), this, thunder, false, 7319)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(callback, timeout), arrayOf<Class<*>>(Function0::class.java, java.lang.Long.TYPE), this, CbgReactNativeManager.thunder, false, 7319)
            return
        }
        ThunderUtil.canTrace(7319)
        // Already initialized: the callback runs synchronously and no timeout is posted.
        if (initialized) {
            callback.invoke()
            return
        }
        // Shared by the listener and the timeout. Whichever sees false first runs the callback and
        // sets it true, so the callback normally runs once.
        val hasLoaded = Ref.BooleanRef()
        val reactInstanceManager = getReactInstanceManager()
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {

            override fun onReactContextInitialized(context: ReactContext) {
                if (!hasLoaded.element) {
                    callback()
                    hasLoaded.element = true
                }
                // The listener removes itself after the first context event, even when the timeout
                // already ran the callback.
                reactInstanceManager.removeReactInstanceEventListener(this)
            }
        })
        // Starts creation only if it has not started, so a context already being built is not
        // requested twice.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground()
        }
        // A timeout of zero or less waits with no limit. With 3000, if no context arrives within 3
        // s, "RN_LOAD_TIMEOUT 3000ms" is tracked and the callback runs; the later context event
        // only removes the listener.
        if (timeout > 0) {
            ThreadUtils.getMainHandler()
                    .postDelayed({ onLoadTimeout(hasLoaded, timeout, callback) },
                            timeout)
        }
    }


    private fun onLoadTimeout(hasLoaded: Ref.BooleanRef, timeout: Long, callback: () -> Unit) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(hasLoaded, timeout, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, java.lang.Long.TYPE, Function0::class.java), null, thunder, true, 7330)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(hasLoaded, timeout, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, java.lang.Long.TYPE, Function0::class.java), null, CbgReactNativeManager.thunder, true, 7330)
            return
        }
        ThunderUtil.canTrace(7330)
        // If the listener already ran the callback, the timeout does nothing.
        if (!hasLoaded.element) {
            // 埋点上报
            EventTracker.getInstance().trackException("rn_error", "RN_LOAD_TIMEOUT ${timeout}ms")
            // Debug and beta builds also show a toast.
            if (BuildType.isDebugOrBeta()) {
                ToastUtils.showToastText(CbgApp.getContext(), "Bundle加载超时")
            }
            callback()
            hasLoaded.element = true
        }
    }

    fun getReactInstanceManager(): ReactInstanceManager {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7317)) {
            // A diverted call returns whatever ThunderUtil.drop supplies, cast to the manager
            // type.
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7317) as ReactInstanceManager
        }
        ThunderUtil.canTrace(7317)
        // Builds the manager on first use. The !! throws if the host supplied no manager.
        initReactInstanceManager()
        return reactInstanceManager!!
    }

    fun reloadBundle(source: String, initParams: HashMap<String, Any> = HashMap()) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(source, initParams), arrayOf<Class<*>>(String::class.java, HashMap::class.java), this, thunder, false, 7324)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(source, initParams), arrayOf<Class<*>>(String::class.java, HashMap::class.java), this, CbgReactNativeManager.thunder, false, 7324)
            return
        }
        ThunderUtil.canTrace(7324)
        // Records the trigger source, forwards initParams to BikeHelper and cancels all
        // CpsApkDownloadManager tasks; it does not touch the React instance itself.
        LogHelper.h("CbgReactNativeManager", "触发reload bundle")
        EventTracker.getInstance().trackMisc("reload_bundle", "source:$source", null)
        BikeHelper.sendEvent("reload_bundle", initParams)
        CpsApkDownloadManager.cancelAllTasks()
    }

    fun loadBundle(bundleName: String): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(bundleName), arrayOf<Class<*>>(String::class.java), this, thunder, false, 7314)) {
            return ThunderUtil.drop(arrayOf<Any?>(bundleName), arrayOf<Class<*>>(String::class.java), this, CbgReactNativeManager.thunder, false, 7314) as Boolean
        }
        ThunderUtil.canTrace(7314)
        // Looks for the file under BundleResourceHandler.applyPath.
        val bundleFile = File(BundleResourceHandler.applyPath, bundleName)
        // The result reflects only whether the file exists. For example, with "a.bundle" present
        // but reactContext null, nothing is loaded and it still returns true.
        if (bundleFile.exists()) {
            reactContext?.catalystInstance?.loadScriptFromFile(
                    bundleFile.absolutePath, bundleFile.absolutePath, true)
            return true
        }
        return false
    }

    fun scheduleModuleLoaded() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7321)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7321)
            return
        }
        ThunderUtil.canTrace(7321)
        // loadPending stays true until resetState or restartReactNative; notifyModuleLoaded does
        // not clear it.
        loadPending = true
        // Each call posts again, and Handler keeps duplicates, so two calls within a second run
        // notifyModuleLoaded twice.
        ThreadUtils.getMainHandler()
                .postDelayed(moduleLoadedNotifier, 1000)
        // The white-page check is armed only while delayedLoadEnabled is true.
        if (delayedLoadEnabled) {
            ThreadUtils.getMainHandler()
                    .postDelayed(whitePageCheck, 6 * 1000)
        }
    }

    private fun notifyModuleLoaded() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, thunder, true, 7328)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, null, CbgReactNativeManager.thunder, true, 7328)
            return
        }
        ThunderUtil.canTrace(7328)
        LogHelper.h("CbgReactNativeManager", "notifyRNModuleLoaded")
        EventTracker.getInstance().trackMisc("rn_module_loaded", "finish", null)
        // Closes the restart dialog early, before its 3000 ms dismisser runs.
        dismissLoadingDialog()
        BundleStateHelper.onRNModuleLoaded()
        BikeHelper.sendEmpty("rn_module_loaded")
        // Skips FPS detection when no detector is available.
        ReactFpsDetector.getDetector()?.startWithAutoStop("notifyRNModuleLoaded")
    }

    /**
     * 在主线程开始页面Jank监控
     */
    fun scheduleJankMonitor() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7325)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7325)
            return
        }
        ThunderUtil.canTrace(7325)
        // Posted rather than run directly, so the monitor always attaches on the main thread.
        ThreadUtils.getMainHandler().post { startPageJankMonitor() }
    }

    fun cancelWhitePageCheck() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7322)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, CbgReactNativeManager.thunder, false, 7322)
            return
        }
        ThunderUtil.canTrace(7322)
        // Removes every queued copy of the check, however many were posted.
        ThreadUtils.getMainHandler()
                .removeCallbacks(whitePageCheck)
    }

    /**
     * Clears the flags only. Posted timers, the dialog and queued callbacks are left as they are.
     */
    fun resetState() {
        initialized = false
        loadPending = false
    }

    fun setDelayedLoadEnabled(enabled: Boolean) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(enabled), arrayOf<Class<*>>(java.lang.Boolean.TYPE), this, thunder, false, 7323)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(enabled), arrayOf<Class<*>>(java.lang.Boolean.TYPE), this, CbgReactNativeManager.thunder, false, 7323)
            return
        }
        ThunderUtil.canTrace(7323)
        // Disabling removes any queued check at once; enabling affects only later
        // scheduleModuleLoaded calls.
        if (!enabled) {
            ThreadUtils.getMainHandler()
                    .removeCallbacks(whitePageCheck)
        }
        delayedLoadEnabled = enabled
    }

    fun runWhenReady(context: Context, reset: Boolean, call: (ReactInstanceManager, Boolean) -> Unit) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, reset, call), arrayOf<Class<*>>(Context::class.java, java.lang.Boolean.TYPE, Function2::class.java), this, thunder, false, 7318)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, reset, call), arrayOf<Class<*>>(Context::class.java, java.lang.Boolean.TYPE, Function2::class.java), this, CbgReactNativeManager.thunder, false, 7318)
            return
        }
        ThunderUtil.canTrace(7318)
        // reset=true forces the restart path even when already initialized.
        if (reset) {
            initialized = false
        }
        // When ready, the call runs at once with false. Otherwise it is queued and later runs with
        // true after a restart. Each call while not ready restarts again, but every queued call is
        // kept.
        if (initialized) {
            call(getReactInstanceManager(), false)
        } else {
            restartReactNative(context)
            pendingCallbacks.add(call)
        }
    }

    /**
     * Called only from onReactContextReady.
     */
    private fun incrementInitCount() {
        initCount++
    }

    /**
     * Accepts null, which makes loadBundle skip loading.
     */
    fun setReactContext(context: ReactApplicationContext?) {
        reactContext = context
    }

    /**
     * Returns the running total of contexts that reached onReactContextReady.
     */
    fun getInitCount(): Int {
        return initCount
    }

    /**
     * Returns only what setReactContext stored; the manager's own context is not consulted.
     */
    fun getReactContext(): ReactApplicationContext? {
        return reactContext
    }

    /**
     * True from onReactContextReady until resetState, a reset in runWhenReady, or
     * restartReactNative.
     */
    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * True from scheduleModuleLoaded until resetState or restartReactNative.
     */
    fun isLoadPending(): Boolean {
        return loadPending
    }
}
