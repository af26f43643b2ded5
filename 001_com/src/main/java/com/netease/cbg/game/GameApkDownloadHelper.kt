/*
 * Tracks one product's game-package download and install state, and turns changes into tracking
 * events, dialogs and listener callbacks. State arrives in three ways: observers bound through
 * bindLifecycleObservers, a package broadcast receiver plus an app-visible callback registered by
 * startInstall, and reads done by updateGameApkState. All three pass through updateDownloadState,
 * which writes the shared DownloadStateCache and notifies the weakly held listeners only when a
 * field actually changed. checkDownloadOnStart runs its body once until reset; it either starts a
 * download on Wi-Fi or registers a network receiver that starts it once Wi-Fi connects. Both
 * receivers are registered on the application object, and flags make a repeated unregister do
 * nothing.
 */
package com.netease.cbg.game

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.dialog.button.VerticalButtonDialog
import app.event.BaseLogEvent
import tracking.ClickEvent
import com.netease.cbg.BaseApp
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.business.gamedownload.CpsApkDownloadBusiness
import com.netease.cbg.business.gamedownload.CpsGameInfoLoader
import com.netease.cbg.common.AppLifecycleManager as AppForegroundMonitor
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.dialog.downloadapk.GameApkDownloadGuideDialog
import com.netease.cbg.dialog.downloadapk.GameApkInstallGuideDialog
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.NetworkUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

/**
 * 游戏安装包下载封装
 * 记录安装包状态、触发安装包下载、监听下载事件、分发安装包相关事件
 */
class GameApkDownloadHelper(
    val productFactory: ProductFactory
) {

    /**
     * The one state object given to every listener. updateDownloadState changes its fields in
     * place, so listeners receive the same instance on every call.
     */
    val downloadState = DownloadStateCache(productFactory)
    /**
     * Set by the first checkDownloadOnStart that finds game info. Only reset clears it.
     */
    private var isStarted = false

    /**
     * Time of the last throttledRefresh that went through. The initial -1 is far more than 250 ms
     * away from the current time, so the first call always passes.
     */
    private var lastUpdateTime = -1L

    /**
     * Registered only by registerInstallReceiver, that is, after an install was launched. The next
     * time the app becomes visible is treated as the user coming back from the system installer.
     */
    private val lifecycleCallback: AppForegroundMonitor.VisibilityListener =
        object : AppForegroundMonitor.SimpleVisibilityListener() {
            override fun onAppVisible(topActivity: Activity) {
                // 从安装界面回到前台后，检查安装结果
                ThreadUtils.getMainHandler().post {
                    // Removal is posted to the main handler rather than done inside the callback
                    // that is being dispatched.
                    CbgApp.unRegisterApplicationLifecycleCallbacks(lifecycleCallback)
                }
                unregisterInstallReceiver()
                // Install state is read again here instead of relying on the broadcast, so a
                // result is picked up even when no package broadcast arrived. Any state other than
                // 3 after the update shows the failure dialog on the activity that became visible.
                val installState =
                    CpsApkDownloadBusiness.instance.checkCpsGameInstallState(productFactory)
                updateDownloadState(installState = installState)
                // 安装状态 3 表示已安装
                if (downloadState.installState != 3) {
                    showInstallFailDialog(topActivity)
                }
            }
        }

    /**
     * The guide fires only when the state moves from 10003 (the value updateDownloadState also
     * maps 10001 to) straight to isCompleted, for the default product, while the app is visible.
     * Example: cached 10003, observed 10005: the flag is set and the guide dialog opens.
     */
    private val downloadStateObserver = Observer { state: Int ->
        LogHelper.info(TAG, "${productFactory.productKey} downloadStateObserver.downloadState=$state")
        // Must be read before updateDownloadState overwrites the cache.
        val oldDownloadStatus = downloadState.downloadState
        updateDownloadState(downloadState = state)
        if (oldDownloadStatus == 10003
            && downloadState.isCompleted
            && ProductFactory.getDefaultFactory() == productFactory
            && AppContext.getInstance().isAppVisible
        ) {
            // Set even when no usable activity exists; refreshAndCheckCompleted reads this flag
            // later.
            AppSettings.getInstance()
                .shouldGuideInstallCpsApkTipsShow.set(true)
            val activity = AppContext.getInstance().currentActivity
            if (activity != null && activity is FragmentActivity && !activity.isFinishing) {
                showInstallGuideDialog(activity)
            }
        }
    }

    /**
     * updateDownloadState ignores a progress value of 0 or -1.
     */
    private val downloadProgressObserver = Observer { progress: Int ->
        LogHelper.info(TAG, "${productFactory.productKey} downloadProgressObserver.progress=$progress")
        updateDownloadState(progress = progress)
    }

    /**
     * Held weakly, so a lambda with no other strong reference can be collected and then silently
     * stops getting updates. Cleared references stay in the list and are skipped.
     */
    private val listeners: MutableList<WeakReference<(DownloadStateCache) -> Unit>> = ArrayList()


    private val installReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // For a "package:x" URI the scheme-specific part is "x". Broadcasts for any package other
        // than this product's are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            LogHelper.info(TAG, "onReceive: ${intent.action}")
            val dataString = intent.data?.schemeSpecificPart
            val packageName =
                CpsGameInfoLoader.instance.findByProductFactory(productFactory)?.package_name
            if (dataString == packageName) {
                val installState =
                    CpsApkDownloadBusiness.instance.checkCpsGameInstallState(productFactory)
                updateDownloadState(installState = installState)
            }
        }
    }

    /**
     * WIFI 状态监听
     */
    private val myNetworkReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Wi-Fi on/off and connection changes can fire several times. The first startDownload
            // that goes through disables the auto-download flag and unregisters this receiver, so
            // later broadcasts do not start it again.
            override fun onReceive(context: Context, intent: Intent) {
                LogHelper.info(TAG, "myNetworkReceiver: onReceive, action=" + intent.action)
                LogHelper.info(
                    TAG,
                    "myNetworkReceiver: isWifiConnected=" + NetworkUtils.isWifi(context)
                )
                // 连接wifi，且当前未在下载时开始下载
                if (
                    (NetworkUtils.isWifi(context)
                            && !downloadState.isInstalling()
                            && productFactory.serverInfoStore.startDownloadWhenWifiConnected.isTrue())
                    && (downloadState.shouldShowPrompt("") || downloadState.isInitialScene(""))
                ) {
                    LogHelper.info(TAG, "WIFI已经链接，开始下载")
                    startDownload(context, true)
                }
            }
        }
    /**
     * These flags guard unregistering, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private var installReceiverRegistered = false
    private var networkReceiverRegistered = false

    /**
     * 检查游戏安装包的状态， 开始下载包。
     */
    fun checkDownloadOnStart(context: Context) {
        if (!hasGameInfo()) {
            return
        }
        if (isStarted) return

        isStarted = true
        // WIFI 下恢复未完成的下载任务
        if (NetworkUtils.isWifi(context)) {
            CpsApkDownloadBusiness.instance.restartNotEndTasks(context)
        }
        // The scene checks read the cache as it stands. While installState is still -1, neither
        // check passes and nothing is started or registered.
        if (productFactory.serverInfoStore.startDownloadWhenWifiConnected.isTrue()) {
            // 自动下载CPS游戏包
            if (downloadState.shouldShowPrompt("") || downloadState.isInitialScene("")) {
                // 非WIFI时注册WIFI监听，在WIFI连接之后自动下载包
                if (NetworkUtils.isWifi(context)) {
                    startDownload(context, true)
                } else {
                    registerNetworkReceiver()
                }
            }
        }
    }

    /**
     * 更新状态UI，节流250ms
     */
    fun throttledRefresh(isForced: Boolean) {
        // Example: calls at t=1000 and t=1200 ms; the second is dropped (200 < 250). A call at
        // t=1300 passes. isForced skips the check. Because of abs, a clock that moved back by less
        // than 250 ms also throttles.
        val currentTimeMillis = System.currentTimeMillis()
        if (abs(lastUpdateTime - currentTimeMillis) < 250 && !isForced) {
            return
        }
        lastUpdateTime = currentTimeMillis

        updateGameApkState()
    }

    /**
     * 开始启动下载
     */
    private fun startDownload(context: Context, isManual: Boolean) {
        // When the business reports hasActiveDownload as false, the request is dropped. Every
        // caller in this class passes isManual true, so the toast is shown in each case.
        val canStart = CpsApkDownloadBusiness.instance.hasActiveDownload
        if (!canStart) {
            if (isManual) {
                ToastUtils.showCenterToast(context, "仅支持同时下载2个游戏")
            }
            return
        }

        // The auto-download flag and the network receiver are cleared before starting, so the
        // Wi-Fi path cannot start the same download again.
        productFactory.serverInfoStore.startDownloadWhenWifiConnected.disable()
        unregisterNetworkReceiver()
        CpsApkDownloadBusiness.instance.startDownload(context, productFactory, true)
        if (isManual) {
            ToastUtils.showCenterToast(
                context,
                "正在下载，「首页-顶部」查看进度"
            )
        }
    }

    /**
     * 是否有游戏包信息
     */
    fun hasGameInfo(): Boolean {
        return CpsGameInfoLoader.instance.findByProductFactory(productFactory) != null
    }

    /**
     * 开始安装游戏
     */
    fun startInstall(context: Context) {
        // The receiver and the lifecycle callback are registered before the installer opens, so
        // the result is caught either by broadcast or when the user returns to the app.
        registerInstallReceiver()
        logSetupEvent("开始安装")
        CpsApkDownloadBusiness.instance.installDownloadedApk(context, productFactory)
    }

    /**
     * 注册安装广播监听
     */
    private fun registerInstallReceiver() {
        val intent = IntentFilter()
        // Package-added and package-replaced broadcasts only match a filter that declares the
        // "package" data scheme.
        intent.addDataScheme("package")
        intent.addAction(Intent.ACTION_PACKAGE_ADDED)
        intent.addAction(Intent.ACTION_PACKAGE_REPLACED)
        BaseApp.sApp.registerReceiver(installReceiver, intent)
        installReceiverRegistered = true
        // Removed again either on return to the foreground or when install state reaches 3 in
        // updateDownloadState.
        CbgApp.registerApplicationLifecycleCallbacks(lifecycleCallback)
    }

    /**
     * 注册WIFI(Network) 广播监听
     */
    private fun registerNetworkReceiver() {
        // Registered from checkDownloadOnStart and showWifiDownloadPrompt. It stays registered
        // until startDownload runs or the user cancels smart download.
        val netFilter = IntentFilter()
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION) // 监听wifi是打开还是关闭
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION) // 监听wifi连接情况
        BaseApp.sApp.registerReceiver(myNetworkReceiver, netFilter)
        networkReceiverRegistered = true
    }

    private fun unregisterNetworkReceiver() {
        if (networkReceiverRegistered) {
            BaseApp.sApp.unregisterReceiver(myNetworkReceiver)
            networkReceiverRegistered = false
        }
    }

    private fun unregisterInstallReceiver() {
        if (installReceiverRegistered) {
            BaseApp.sApp.unregisterReceiver(installReceiver)
            installReceiverRegistered = false
        }
    }

    /**
     * 上报下载状态变化事件
     */
    private fun dispatchDownloadStateChange(oldState: Int, newState: Int) {
        // Every change is tracked as a misc event. Only two transitions also log a setup event:
        // from 10004 or 10000 to 10003 gives "开始下载", and from 10003 to 10005 gives "下载完成".
        // newState is the value after updateDownloadState mapped it.
        BaseLogEvent("misc", "", true).apply {
            putString("misc_type", "download_state_change")
            putString("old_state", oldState.toString())
            putString("new_state", newState.toString())
            EventTracker.getInstance().track(this)
        }
        val eventName = if ((oldState == 10004 || oldState == 10000) && newState == 10003) {
            "开始下载"
        } else if (oldState == 10003 && newState == 10004) {
            ""
        } else if (oldState == 10003 && newState == 10005) {
            "下载完成"
        } else {
            ""
        }
        if (!TextUtils.isEmpty(eventName)) {
            logSetupEvent(eventName)
        }

    }

    /**
     * 下载器日志
     */
    private fun logSetupEvent(eventName: String) {
        // Tracking parameters come from the cache at call time. The "安装完成" event is logged before
        // installState is written, so it carries the previous install state.
        BaseLogEvent("package_download_setup_log", "", true).apply {
            putString("event", eventName)
            fillTrackerParams(this)
            EventTracker.getInstance().track(this)
        }
    }

    private fun bindLifecycleObservers(context: Context) {
        // The context is passed as the owner of the observers. Any context that is not a
        // FragmentActivity binds nothing and gives no error.
        if (context !is FragmentActivity) {
            return
        }

        val business = CpsApkDownloadBusiness.instance
        business.observeDownloadState(context, productFactory, downloadStateObserver)
        business.observeDownloadProgress(context, productFactory, downloadProgressObserver)
    }


    /**
     * -1 in any argument means "not supplied", so each caller passes only the fields it knows.
     * Each section compares against the cache, and listeners are notified once at the end if
     * anything changed.
     */
    private fun updateDownloadState(
        downloadState: Int = -1,
        progress: Int = -1,
        installState: Int = -1,
        lastUpdateTime: Long = -1
    ) {
        var isChanged = false

        if (installState != -1 && installState != this.downloadState.installState) {

            // Evaluated against the previous install state, before it is overwritten. Example:
            // cached state 1 with the prompt scene enabled and new state 3 runs the cleanup.
            // Cached -1 to 3 skips the cleanup but still stores the new state.
            if (this.downloadState.shouldShowPrompt("")
                || this.downloadState.isInitialScene("")
            ) {
                // 安装状态 3 表示已安装
                if (installState == 3) {
                    logSetupEvent("安装完成")
                    ThreadUtils.getMainHandler().post {
                        CbgApp.unRegisterApplicationLifecycleCallbacks(lifecycleCallback)
                    }
                    unregisterInstallReceiver()
                    LogHelper.info(TAG, "成功安装了")
                    CpsApkDownloadBusiness.instance.deleteDownloadFile(productFactory)
                    LogHelper.info(TAG, "删除已下载安装包")
                }
            }

            this.downloadState.installState = installState
            // The extras are replaced as a whole, so keys from an earlier state do not remain.
            this.downloadState.extraParams.clear()

            val info = CpsApkDownloadBusiness.instance.getInstallExtras(productFactory)
            if (info != null) {
                this.downloadState.extraParams.putAll(info)
            }
            isChanged = true
        }

        // update download state
        if (downloadState != -1 && downloadState != this.downloadState.downloadState) {
            LogHelper.info(TAG, "checkAndDispatchGameDownloadState.downloadState=$downloadState")
            // 10001 and 10002 become 10003 and 10004. Each pair is what isInstalling and isFailed
            // accept, so those predicates give the same answer before and after mapping.
            val targetState = when (downloadState) {
                10001 -> 10003
                10002 -> 10004
                else -> downloadState
            }
            dispatchDownloadStateChange(this.downloadState.downloadState, targetState)
            this.downloadState.downloadState = targetState
            isChanged = true
        }

        // update progress
        if (progress != 0 && progress != -1 && progress != this.downloadState.progress) {
            this.downloadState.progress = progress
            // Each progress callback that arrives while the cache is not at 10003 schedules one
            // full re-read 100 ms later.
            if (this.downloadState.downloadState != 10003) {
                LogHelper.warn(
                    TAG,
                    "有进度回调，但是当前不是下载中状态？" +
                            " 触发一次状态检查"
                )
                // 延迟100ms检查
                ThreadUtils.getMainHandler().postDelayed({
                    updateGameApkState()
                }, 100)
            }
            isChanged = true
        }

        // Mirrors the stored time of the user's last removal of the download bar. canShowTodayTips
        // measures its interval from this value.
        if (lastUpdateTime != -1L && lastUpdateTime != this.downloadState.lastUpdateTime) {
            this.downloadState.lastUpdateTime = lastUpdateTime
            isChanged = true
        }

        if (isChanged) {
            // Called synchronously and in the order they were added.
            listeners.forEach {
                val listener = it.get()
                listener?.invoke(this.downloadState)
            }
        }
    }

    /**
     * 更新游戏包状态
     */
    fun updateGameApkState() {
        // The installed state is checked first because checkGameState takes it as input.
        if (!hasGameInfo()) {
            return
        }

        val business = CpsApkDownloadBusiness.instance
        val installState = business.checkCpsGameInstallState(productFactory)
        val downloadState = business.checkGameState(productFactory, installState)
        LogHelper.info(TAG, "updateGameApkState.downloadState=$downloadState")

        business.getGameState(productFactory)
        // The setting must hold a value; `!!` throws NullPointerException on null.
        val lastUpdateTime = AppSettings.getInstance().lastUserClickDeleteDownloadBar.get()!!

        updateDownloadState(
            downloadState = downloadState,
            installState = installState,
            lastUpdateTime = lastUpdateTime
        )
    }

    /**
     * Duplicates are found by equality of the function object: the same lambda instance is stored
     * once, while a new lambda is always added. The listener is not called now, only on the next
     * change, and the observers are bound again on every call.
     */
    fun addStateListener(context: Context, listener: (DownloadStateCache) -> Unit) {
        bindLifecycleObservers(context)
        if (!listeners.any { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * The description can be null when no text is mapped for the current install state.
     */
    fun fillTrackerParams(action: BaseLogEvent) {
        val dlState = downloadState
        action.putString("dev_game_apk_install_state", "${dlState.installState}")
        action.putString("dev_game_apk_install_state_desc", dlState.stateDescription)
        action.addStringParams(dlState.extraParams)
    }

    /**
     * Set once game info is found; after that bindOnceIfGameExists returns at once.
     */
    private var wifiPromptShown2 = false

    /**
     * While game info is not loaded, nothing is bound and the flag stays false, so a later call
     * can try again.
     */
    fun bindOnceIfGameExists(context: Context) {
        if (wifiPromptShown2) return
        val gameInfo = CpsGameInfoLoader.instance.findByProductFactory(productFactory)
        var newData = false
        if (gameInfo != null) {
            wifiPromptShown2 = true
            newData = true
        }
        if (newData) {
            bindLifecycleObservers(context)
        }
    }

    /**
     * 显示下载弹窗
     */
    fun showWifiDownloadPrompt(context: Context) {

        // Three outcomes: no network shows a toast; mobile data turns on auto-download, registers
        // the Wi-Fi receiver and explains this in a dialog; Wi-Fi starts the download now.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastText(context, "无网络，请开启网络连接")
            return
        }

        if (!NetworkUtils.isWifi(context)) {
            productFactory.serverInfoStore.startDownloadWhenWifiConnected.enable()
            registerNetworkReceiver()
            showSmartDownloadGuideDialog(context)
        } else {
            startDownload(context, true)
        }

    }

    /**
     * 显示智能下载弹窗
     */
    private fun showSmartDownloadGuideDialog(context: Context) {
        val sizeDesc = CpsGameInfoLoader.instance.findByProductFactory(productFactory)?.getSizeDesc()
        // "立即下载" downloads over mobile data at once, which also clears the flag and the receiver.
        // "取消智能下载" undoes what showWifiDownloadPrompt set.
        val builder = DialogHelper.builder(context)
            .setTitle("智能下载已开启")
            .setMessage("""
                        将在连接WIFI后，自动下载游戏
                        如需使用移动网络下载，可以点击立即下载
                        （预计消耗${sizeDesc}流量）""".trimIndent())
            .setGravity(1)
            .setAnimationRes(0)
            .setCustomizer(VerticalButtonDialog())
            .setPositiveText(
                "立即下载"
            ) { dialog, which -> startDownload(context, true) }
            .setNegativeText(
                "取消智能下载"
            ) { dialog, which ->
                productFactory.serverInfoStore.startDownloadWhenWifiConnected.disable()
                unregisterNetworkReceiver()
            }

            .setNegativeIcon(
                R.drawable.icon_dialog_right_top_close, null
            )
        // Kept so that isShowingDialog can report it.
        shownDialog = builder.create().also { it.show() }
    }

    /** The dialog or guide sheet this helper showed last; a popup ad waits while one is open. */
    private var shownDialog: android.app.Dialog? = null
    private var shownSheet: androidx.fragment.app.DialogFragment? = null

    /**
     * Checks only the latest stored dialog and sheet; earlier ones are no longer referenced. A
     * DialogFragment counts as showing while it is added to its fragment manager.
     */
    fun isShowingDialog(): Boolean = shownDialog?.isShowing == true || shownSheet?.isAdded == true

    /**
     * 显示下载指引
     */
    fun showDownloadGuide(context: Context, scene: String) {
        // Both a matching scene and a pending or failed download are required. The context must be
        // a FragmentActivity, or the cast throws ClassCastException.
        val isScene = (downloadState.isInitialScene(scene)
                || downloadState.shouldShowPrompt(scene))
        val isState =  downloadState.isPending() || downloadState.isFailed()
        if (isScene && isState) {
            shownSheet = GameApkDownloadGuideDialog().also {
                it.show((context as FragmentActivity).supportFragmentManager, null)
            }
        }
    }

    /**
     * 显示安装失败弹窗
     */
    fun showInstallFailDialog(context: Context) {
        // Falls back to "" when no guide URL is configured; the customizer then hides the guide
        // entry.
        val url: String = productFactory.configLoader.gameCpsConfig.config.getInstallGuideUrl() ?: ""
        DialogHelper.builder(context)
            .setTitle(productFactory.gameName + "安装失败")
            .setMessage("安装失败，是否重新安装？")
            .setNegativeIcon(
                R.drawable.icon_dialog_right_top_close, null
            )
            .setCustomizer(
                GameApkInstallFailDialogBuilder(
                    context,
                    url,
                    this
                )
            )
            .setShowIcon(true)
            .setPositiveText(
                "重新安装"
            ) { dialog, which ->
                startInstall(context)
                // The reinstall button calls startInstall again, which registers the receiver and
                // the callback again.
                EventTracker.getInstance().track(ClickEvent.INSTALL_FAIL_REINSTALL)
            }
            .setNegativeText(
                "", null
            )
            .create().also { shownDialog = it }.show()

    }

    fun showInstallGuideDialog(context: Context) {
        // The context must be a FragmentActivity; downloadStateObserver checks this before
        // calling.
        shownSheet = GameApkInstallGuideDialog(productFactory.asKt()).also {
            it.show((context as FragmentActivity).supportFragmentManager, null)
        }
    }

    fun removeDownloadTask() {
        CpsApkDownloadBusiness.instance.resumeDownload(productFactory)
    }

    fun refreshAndCheckCompleted(): Boolean {
        // Returns false without reading state unless the flag set by downloadStateObserver on
        // completion is on.
        if (!AppSettings.getInstance().shouldGuideInstallCpsApkTipsShow.isTrue()) return false
        updateGameApkState()
        return downloadState.isCompleted
    }

    /** The product's switch for the game package download. */
    val config get() = productFactory.productConfig.cpsDownloadConfig.supportDownloadGameApkV2

    /** After the cache was cleared: the start-up check may run again and the state is read anew. */
    fun reset() {
        // Clearing isStarted lets the next checkDownloadOnStart run its body again.
        isStarted = false
        updateGameApkState()
    }

    fun resetUpdateTime() {
        val lastUpdateTime = System.currentTimeMillis()
        // Turns off canShowTodayTips for every cache in the process, because the flag sits in a
        // companion object. It stays on until setGlobalSuppressed(false) is called.
        DownloadStateCache.setGlobalSuppressed(true)
        AppSettings.getInstance().lastUserClickDeleteDownloadBar.set(lastUpdateTime)
        // The cache is updated as well, so listeners get the new time right away.
        updateDownloadState(lastUpdateTime = lastUpdateTime)
    }

    companion object {

        private const val TAG = "GameApkDownloadHelper"
    }

    /**
     * A mutable holder in which -1 means "not yet known". The predicates below derive booleans
     * from the numeric codes.
     */
    class DownloadStateCache(private val productFactory: ProductFactory) {

        var lastUpdateTime = -1L

        var installState = -1
        var downloadState = -1
        /**
         * Null when the business map has no entry for installState, including -1.
         */
        val stateDescription: String?
            get() = CpsApkDownloadBusiness.instance.stateDescriptions[installState]
        var progress = -1

        /**
         * 用于保存安装包相关的额外数据
         */
        val extraParams: HashMap<String, String> = HashMap()

        /**
         * Gives 0 while progress is still -1.
         */
        val safeProgress: Int
            get() = max(0, progress)


        fun isPending() = downloadState == 10000

        val isCompleted: Boolean
            get() = downloadState == 10005

        fun isFailed(): Boolean = downloadState == 10004
                || downloadState == 10002

        fun isInstalling(): Boolean = downloadState == 10003
                || downloadState == 10001

        /**
         * 安装状态为 1 或 2 时，该场景是否开启
         */
        fun shouldShowPrompt(scene: String): Boolean = installState == 1
                && productFactory.productConfig.cpsDownloadConfig.isPromptScene(scene)
                || installState == 2
                && productFactory.productConfig.cpsDownloadConfig.isSecondPromptScene(scene)

        /**
         * 安装状态为 0 时，该场景是否开启
         */
        fun isInitialScene(scene: String) = installState == 0 &&
                productFactory.productConfig.cpsDownloadConfig.isInitialScene(scene)

        /**
         * 距上次更新时间是否超过配置的天数，且场景满足条件
         */
        fun canShowTodayTips(productFactory: ProductFactoryKt, scene: String): Boolean {
            // Example: tipsIntervalDays 3 gives 3×24×60×60×1000 = 259,200,000 ms. A lastUpdateTime
            // of -1 makes the gap far larger, so it passes unless suppressed. The interval and the
            // log use the productFactory argument, while the scene checks use the cache's own
            // productFactory.
            if (globalSuppressed) return false
            val timeIntervalCheck = abs(
                System.currentTimeMillis() - lastUpdateTime
            ) > productFactory.productConfig.cpsDownloadConfig.tipsIntervalDays.value()
                .toLong() * 24 * 60 * 60 * 1000
            LogHelper.info(
                TAG,
                "${productFactory.productKey} canTodayShowDownloadTips, timeIntervalCheck=$timeIntervalCheck"
            )
            if (timeIntervalCheck
                && (shouldShowPrompt(scene) || isInitialScene(scene))
            ) {
                return true
            }
            return false
        }

        companion object {

            /**
             * Shared by all caches in the process.
             */
            private var globalSuppressed = false

            fun setGlobalSuppressed(value: Boolean) {
                globalSuppressed = value
            }
        }
    }
}
