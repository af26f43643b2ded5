/*
 * Works out, for each product key, whether a CPS game APK is installed and what its download state
 * is, and starts and tracks that APK's download through CpsApkDownloadManager.
 * checkCpsGameInstallState compares the installed package's version code and channel with the
 * CpsGameInfo from CpsGameInfoLoader and returns an install code from 0 to 7. checkGameState turns
 * that code into a download code and caches it in downloadStates. startDownload and resumeDownload
 * move those codes and broadcast them as BikeHelper events, which observeDownloadState subscribes
 * to. preComputeApkInfo starts background MD5 jobs registered in preComputeJobs, and
 * getInstalledGameApkInfo waits for matching jobs before it hashes the installed APK itself.
 */
package com.netease.cbg.business.gamedownload

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.SignatureUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.Md5CacheUtil
import com.netease.cbgbase.filesynchronizer.UnsignApkExtractor
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.NetworkUtils
import com.netease.cbgbase.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object CpsApkDownloadBusiness {
    /** The name the Kotlin callers reach this object by. */
    val instance: CpsApkDownloadBusiness get() = this

    private const val TAG = "CpsApkDownloadBusiness"

    /**
     * Descriptions for the install codes that checkCpsGameInstallState returns, for example 0 is
     * "not installed" and 4 is "no CPS info found"; nothing in this object reads the map.
     */
    val stateDescriptions = hashMapOf(
        0 to "未安装",
        1 to "安装了非藏宝阁的游戏CPS旧包",
        2 to "安装了藏宝阁的游戏CPS旧包",
        3 to "已经安装了藏宝阁的游戏CPS包",
        4 to "未找到CPS信息",
        5 to "已经安装了更新的游戏CPS包",
        6 to "安装了其他渠道的相同版本的CPS包",
        7 to "安装了非藏宝阁的游戏CPS旧包且禁止更新"
    )

    /**
     * For these install codes, checkGameState returns 9999 without reading or writing
     * downloadStates, and restartNotEndTasks drops the unfinished task for the product.
     */
    private val ignoredStates = listOf(3, 4, 5, 6, 7)

    /**
     * Holds the last install code per product key, written on every checkCpsGameInstallState call;
     * restartNotEndTasks reads it back under gameInfo.product.
     */
    private val installStates = hashMapOf<String, Int>()
    /**
     * Holds the diagnostic extras from the last install check per product key; the map is empty
     * when the check ended before reading the channel (codes 0, 4 and 5).
     */
    private val installInfoMaps = hashMapOf<String, Map<String, String>>()
    /**
     * Caches download codes per product key. Once a key has an entry, checkGameState returns it
     * without looking at the file again, so the entry must be removed (deleteDownloadFile,
     * clearCompletedStates, or install code 4) to force a fresh check.
     */
    val downloadStates = hashMapOf<String, Int>()

    /**
     * Active MD5 jobs keyed "<sourceDir>|original" or "<sourceDir>|unsign". Entries are removed
     * from completion handlers that may run on IO threads, hence the concurrent map.
     */
    internal val preComputeJobs = ConcurrentHashMap<String, Job>()
    internal var dialog: Dialog? = null

    val hasActiveDownload: Boolean
        get() {
            return CpsApkDownloadManager.canStartMoreTasks()
        }

    // 1-安装了非藏宝阁的游戏CPS旧包, 2-安装了藏宝阁的游戏CPS旧包, 3-安装了游戏正确的包
    fun getGameState(productFactory: ProductContext): Int {
        // Runs the install check first because checkGameState needs its code; as a side effect,
        // installStates and installInfoMaps are refreshed and downloadStates may gain an entry.
        val state = checkCpsGameInstallState(productFactory)
        return checkGameState(productFactory, state)
    }

    // 判断游戏包现在的状态是否可以下载
    fun checkGameState(productFactory: ProductContext, installState: Int): Int {
        // The ignored-state check comes before the cache lookup, so a cached download code is
        // never returned for codes 3 to 7, and nothing is cached for them.
        if (installState in ignoredStates) {
            LogHelper.h(TAG, "checkGameState1: 9999")
            return 9999
        }
        // CPS游戏更新信息
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory)
        if (gameInfo == null) {
            // 没有找到游戏信息，不允许更新游戏
            return 9999
        }

        // 判断是否已经下载

        // 现在当前游戏的状态,如果当前游戏已经有状态就返回该状态
        val currentGameState = downloadStates[productFactory.productKey]
        // A cached code is returned as is, even if the APK file has since changed on disk.
        if (currentGameState != null) {
            LogHelper.h(TAG, "checkGameState2: $currentGameState")
            return currentGameState
        }
        // Worked cases for the result: file exists, its length equals apk_size, and the manager
        // reports the download complete, giving 10005; file exists with 37 percent downloaded,
        // giving 10004; file exists at 0 percent, or no file, giving 10000. The chosen code is
        // then logged and stored in downloadStates.
        val downloadGameFile = CpsApkDownloadManager.getApkFile(gameInfo)
        LogHelper.h(
            TAG,
            "cps game file check exists: ${downloadGameFile.exists()}, downloadGameFile.length() = ${downloadGameFile.length()}, cpsGameInfo.apk_size = ${gameInfo.apk_size}, isCompeleted = ${CpsApkDownloadManager.isDownloadCompleted(gameInfo)}"
        )
        // 判断游戏文件 & 是否下载完毕
        return if (downloadGameFile.exists() && downloadGameFile.length() == gameInfo.apk_size && CpsApkDownloadManager.isDownloadCompleted(gameInfo)) {
            LogHelper.h(TAG, "cps game has download: ${downloadGameFile.absolutePath}")
            10005
        } else {
            // 安装包存在就是下载中状态
            if (downloadGameFile.exists()) {
                val percent = CpsApkDownloadManager.getDownloadedPercent(gameInfo)
                LogHelper.h(TAG, "cps game download progress: $percent")
                if (percent > 0) {
                    10004
                } else {
                    10000
                }
            } else {
                10000
            }
        }.also { LogHelper.h(TAG, "checkGameState3: $it") }.also {
            // 更新状态信息
            downloadStates[productFactory.productKey] = it
        }
    }

    // 检查游戏安装状态
    fun checkCpsGameInstallState(productFactory: ProductContext): Int {
        // Sets result through nested cases: no CPS info gives 4, package not installed gives 0,
        // and an installed version newer than the configured one gives 5. Otherwise the installed
        // channel decides between 1, 2, 3, 6 and 7. Whatever the result, it is stored in
        // installStates, and the extras are stored in installInfoMaps.
        val cpsGameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory)
        val extra = HashMap<String, String>()

        var result = when {
            cpsGameInfo == null -> {
                // Drops any cached download code so that later lookups for this product start
                // fresh.
                downloadStates.remove(productFactory.productKey)
                4
            }

            else -> {
                val installPackageInfo = try {
                    // getPackageInfo throws when the package is not installed; any exception here
                    // is treated as not installed and gives 0.
                    CbgApp.getContext().packageManager.getPackageInfo(cpsGameInfo.package_name, 0)
                } catch (e: Exception) {
                    null
                }
                when {
                    installPackageInfo == null -> {
                        0
                    }

                    else -> {
                        LogHelper.h(
                            TAG,
                            " val isVersionCodeChanged = ${installPackageInfo.versionCode} VS  ${cpsGameInfo.version_code}"
                        )
                        when {
                            // A newer installed build gives 5 without reading the APK's channel,
                            // so extras stay empty.
                            installPackageInfo.versionCode > cpsGameInfo.version_code -> {
                                5
                            }

                            else -> {
                                val startTime = System.currentTimeMillis()
                                // Reading the channel may open the installed APK, so the call is
                                // timed in the log.
                                val isCbgCps = getAppChannel(cpsGameInfo.package_name)
                                LogHelper.h(
                                    TAG,
                                    " val getAppChanel time cost: ${System.currentTimeMillis() - startTime}, isAppChannelChange = ${cpsGameInfo.app_channel} VS $isCbgCps"
                                )

                                // The installed package counts as ignorable when its channel
                                // appears in the product's ignoreCpsChannels.
                                val ignoreCpsList =
                                    productFactory.productConfig.cpsConfig.ignoreCpsChannels.contains(isCbgCps)
                                var isCbgCpsApp = false
                                // The installed package counts as a CBG CPS app when its channel
                                // equals the configured app_channel or appears in cbgCpsChannels.
                                // TextUtils.equals treats two nulls as equal.
                                when {
                                    TextUtils.equals(
                                        cpsGameInfo.app_channel, isCbgCps
                                    ) -> isCbgCpsApp = true
                                    productFactory.productConfig.cpsConfig.cbgCpsChannels.contains(isCbgCps) -> isCbgCpsApp =
                                        true

                                    else -> {}
                                }

                                // Records the inputs of this decision for getInstallExtras
                                // callers; a null channel is stored as an empty string.
                                with(extra) {
                                    put("dev_user_cps", isCbgCps ?: "")
                                    put("dev_config_cps", cpsGameInfo.app_channel)
                                    put("dev_user_is_cbg_cps", isCbgCpsApp.toString())
                                    put("dev_user_is_ignore_cps", ignoreCpsList.toString())
                                    put(
                                        "dev_user_config_cps_same",
                                        TextUtils.equals(cpsGameInfo.app_channel, isCbgCps)
                                            .toString()
                                    )
                                }

                                // For example, with a CBG channel and version codes 100 vs 100 the
                                // result is 3, and 90 vs 100 gives 2. With another channel, equal
                                // codes give 6 even if the channel is ignorable, and a lower
                                // ignorable one gives 7.
                                if (isCbgCpsApp) {
                                    when {
                                        installPackageInfo.versionCode == cpsGameInfo.version_code -> {
                                            3
                                        }

                                        else -> {
                                            2
                                        }
                                    }
                                } else {
                                    when {
                                        installPackageInfo.versionCode == cpsGameInfo.version_code -> {
                                            6
                                        }

                                        ignoreCpsList -> {
                                            7
                                        }

                                        else -> {
                                            1
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
        LogHelper.h(TAG, "checkCpsGameInstallState2: $result")

        // Both maps are overwritten on every call, including the early cases where extras is still
        // empty.
        installStates[productFactory.productKey] = result
        installInfoMaps[productFactory.productKey] = extra
        return result
    }

    /**
     * Returns null until checkCpsGameInstallState has run for this product key.
     */
    fun getInstallExtras(productFactory: ProductContext): Map<String, String>? {
        return installInfoMaps[productFactory.productKey]
    }

    /**
     * The default for allowMobileData comes from the manager's Wi-Fi setting. The method returns
     * quietly when the product has no CPS game info.
     */
    fun startDownload(
        context: Context,
        productFactory: ProductContext,
        allowMobileData: Boolean = !CpsApkDownloadManager.isWifiRequired
    ) {
        // 当前游戏的资料
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory) ?: return
        // When this returns false, the user may have been shown a toast or a confirm dialog;
        // confirming the dialog re-enters this method with allowMobileData set to true.
        if (!checkNetworkAndConfirm(context, productFactory, allowMobileData)) {
            return
        }
        // The mobile-data permission is handed to the manager before the task is queued, so the
        // new task runs under it.
        setPaused(allowMobileData)
        startDownloadIfNeeded(context, productFactory, gameInfo)
    }

    private fun setPaused(allowMobileData: Boolean) {
        val downloadManager = CpsApkDownloadManager
        if (!allowMobileData) {
            downloadManager.setAllowMobileData(false)
        } else {
            downloadManager.setAllowMobileData(true)
        }
    }

    /**
     * Returns true only when a network is available and either mobile data is allowed or the
     * device is on Wi-Fi. On mobile without permission it returns false and shows a size confirm
     * dialog if game info exists, otherwise it returns false silently.
     */
    private fun checkNetworkAndConfirm(
        context: Context,
        productFactory: ProductContext,
        allowMobileData: Boolean
    ): Boolean {
        if (!NetworkUtils.isNetworkAvailable(CbgApp.getContext())) {
            ToastUtils.showToastText(CbgApp.getContext(), "无网络，请开启网络连接")
            return false
        }
        if (allowMobileData) {
            return true
        }
        if (!NetworkUtils.isWifi(CbgApp.getContext())) {
            val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory)
            if (gameInfo != null) {

                DialogHelper.showConfirmDialog(
                    context, "当前移动网络，游戏大小：${gameInfo.getSizeDesc()}", "确认"
                ) { _, _ -> startDownload(context, productFactory, true) }
            }
            return false
        }
        return true
    }

    /**
     * Uses the cached download code to decide what happens. 10003 only re-broadcasts the code, and
     * 10002 switches back to 10001 and broadcasts without queuing a task. Any other code, or none,
     * sets 10001, broadcasts it, and hands a new task to the manager.
     */
    private fun startDownloadIfNeeded(
        context: Context,
        productFactory: ProductContext,
        gameInfo: CpsGameInfo
    ) {
        val productKey = productFactory.productKey

        // 正在更新就直接发送通知
        val downloadState = downloadStates[productKey]
        if (downloadState != null && downloadState == 10003) {
            BikeHelper.sendEvent("${productKey}_game_cps_apk_update_download_state", downloadState)
            return
        }

        // 更新通知状态
        if (downloadState != null && downloadState == 10002) {
            // resumeDownload moves 10001 to 10002; this branch moves it back without creating a
            // second download task.
            val downloadStateInner = 10001
            downloadStates[productKey] = downloadStateInner
            BikeHelper.sendEvent("${productKey}_game_cps_apk_update_download_state", downloadStateInner)

            return
        }

        // 开启默认的通知
        downloadStates[productKey] = 10001
        // Observers registered through observeDownloadState receive this code on the same event
        // key.
        BikeHelper.sendEvent(
            "${productKey}_game_cps_apk_update_download_state",
            10001
        )

        val downloadManager = CpsApkDownloadManager
        // The url, target path and md5 set here are the three fields findGameInfoByFile later
        // compares, so a restarted task can be matched back to its game info.
        val okDownloadFileInfo = OkDownloadFileInfo().apply {
            this.fileUrl = gameInfo.download_url
            this.retPath = downloadManager.buildApkFileName(gameInfo)
            this.fileMd5 = gameInfo.md5
        }

        // The listener carries the product key and context so the manager's callbacks can report
        // progress and state for this product.
        downloadManager.simpleCheckUpdate(
            okDownloadFileInfo, CpsApkDownloadListener(productKey, productFactory, context)
        )
    }

    /**
     * Blocks the calling thread until both hashes finish. Each coroutine fills its own map, so no
     * map is written from two threads; the results are merged after both awaits, and their keys do
     * not overlap.
     */
    private fun calculateBothMd5InParallel(
        packageSourcePath: String, apkFile: File, result: MutableMap<String, Any>
    ) {
        runBlocking {
            val originalDeferred = async(Dispatchers.IO) {
                LinkedHashMap<String, Any>().also { putOriginalMd5(apkFile, it) }
            }
            val unsignDeferred = async(Dispatchers.IO) {
                LinkedHashMap<String, Any>().also { putUnsignMd5(packageSourcePath, it) }
            }
            result.putAll(originalDeferred.await())
            result.putAll(unsignDeferred.await())
        }
    }

    private fun putOriginalMd5(apkFile: File, result: MutableMap<String, Any>) {
        val originalStartTime = System.currentTimeMillis()
        val originalMd5 = Md5CacheUtil.calculateMd5WithCache(apkFile)
        result["md5"] = originalMd5
        result["time_cost_original_md5"] = System.currentTimeMillis() - originalStartTime
    }

    private fun putUnsignMd5(packageSourcePath: String, result: MutableMap<String, Any>) {
        val unsignStartTime = System.currentTimeMillis()
        // A failed unsign hash is logged and stored as an empty string, so the key is still
        // present. Exceptions from the original MD5 are not caught here and reach
        // getInstalledGameApkInfo's handler.
        val unsignMd5 = try {
            UnsignApkExtractor.calculateUnsignMd5(File(packageSourcePath))
        } catch (e: Exception) {
            LogHelper.T(TAG, "calculateUnsignMd5: Failed to calculate unsign MD5: ${e.message}")
            null
        }
        result["unsign_md5"] = unsignMd5 ?: ""
        result["time_cost_unsign_md5"] = System.currentTimeMillis() - unsignStartTime
    }

    /**
     * Takes the parallel path only when both hashes are needed, computes a single hash on the
     * calling thread, and returns an empty map when neither flag is set.
     */
    private fun computeApkHashes(
        packageSourcePath: String, apkFile: File, needOriginalMd5: Boolean, needUnsignMd5: Boolean
    ): Map<String, Any> {

        val result = mutableMapOf<String, Any>()

        if (needOriginalMd5 && needUnsignMd5) {
            calculateBothMd5InParallel(packageSourcePath, apkFile, result)
        } else {
            if (needOriginalMd5) {
                putOriginalMd5(apkFile, result)
            }

            if (needUnsignMd5) {
                putUnsignMd5(packageSourcePath, result)
            }
        }
        return result
    }

    fun observeDownloadProgress(
        owner: LifecycleOwner, productFactory: ProductContext, observer: Observer<Int>
    ) {
        val productKey = productFactory.productKey
        BikeHelper.observe("${productKey}_game_cps_apk_update_download_progress", owner, observer)
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory)
        if (gameInfo != null) {
            // Pushes the current percent right after subscribing, so the observer has a value
            // before the next progress event.
            observer.onChanged(CpsApkDownloadManager.getDownloadedPercent(gameInfo))
        }
    }

    fun observeDownloadState(
        owner: LifecycleOwner, productFactory: ProductContext, observer: Observer<Int>
    ) {
        val productKey = productFactory.productKey
        BikeHelper.observe("${productKey}_game_cps_apk_update_download_state", owner, observer)
        // The initial value comes from a full re-check, which refreshes the install maps and may
        // add an entry to downloadStates.
        observer.onChanged(getGameState(productFactory))
    }

    /**
     * A task matches only when its url, md5 and target path all equal those built for the game
     * info; the first match in loader order wins.
     */
    private fun findGameInfoByFile(fileInfo: FileInfo): CpsGameInfo? {
        CpsGameInfoLoader.getInstance().getAllInfos().forEach {
            if (fileInfo.fileUrl == it.download_url && fileInfo.fileMd5 == it.md5 && fileInfo.retPath == CpsApkDownloadManager
                    .buildApkFileName(it)
            ) {
                return it
            }
        }
        return null
    }

    /**
     * Keeps only unfinished tasks that map to game info whose freshly checked install code is not
     * ignored, and saves that filtered list back to the manager, which drops the others. It then
     * restarts each kept task through startDownload with the default network policy, which may
     * show a toast or dialog with the given context.
     */
    fun restartNotEndTasks(context: Context) {
        val manager = CpsApkDownloadManager
        val notEndingList = manager.getUnfinishedTasks()
        if (notEndingList.isNotEmpty()) {
            val notEndingListFinal = notEndingList.filter {
                findGameInfoByFile(it)?.let { gameInfo ->
                    val productFactory = ProductContext.getOrCreateFactory(gameInfo.product)
                    checkCpsGameInstallState(productFactory)
                    // The install check just above refreshed installStates, so this lookup reads
                    // the current code.
                    return@filter installStates[gameInfo.product] !in ignoredStates
                }
                false
            }
            notEndingListFinal.forEach {
                LogHelper.h(TAG, "restartNotEndTask.notEndingList=${it.retPath}")
            }
            manager.saveUnfinishedTasks(notEndingListFinal)
            notEndingListFinal.forEach {
                val productFactory = findGameInfoByFile(it)?.let { gameInfo ->
                    ProductContext.getOrCreateFactory(gameInfo.product)
                } ?: return@forEach
                // Tasks whose game info can no longer be found were skipped just above, so only
                // matched tasks restart.
                startDownload(context, productFactory)
            }
        }
    }

    /**
     * Changes only cached state for 10001, moving it to 10002 and broadcasting it. For 10003 it
     * cancels the manager task, and for any other code it does nothing.
     */
    fun resumeDownload(productFactory: ProductContext) {
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory)
        if (gameInfo != null) {
            // 正在下载就直接发送通知
            val downloadState = downloadStates[productFactory.productKey]
            if (downloadState != null && downloadState == 10001) {
                val downloadStateInner = 10002
                downloadStates[productFactory.productKey] = downloadStateInner
                BikeHelper.sendEvent(
                    "${productFactory.productKey}_game_cps_apk_update_download_state",
                    downloadStateInner
                )
            } else if (downloadState != null && downloadState == 10003) {
                CpsApkDownloadManager.cancelTask(gameInfo)
            }
        }
    }

    /**
     * Installs only when the install code is not 3 and the download code is 10005. Ignored install
     * codes make checkGameState return 9999, so they never reach the installer.
     */
    fun installDownloadedApk(context: Context, productFactory: ProductContext) {
        val installState = checkCpsGameInstallState(productFactory)
        if (installState == 3) return
        val downloadState = checkGameState(productFactory, installState)
        // A cached download code in downloadStates is reused here, so a stale 10005 still passes
        // this check.
        if (downloadState != 10005) return
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory) ?: return
        PackageIntentHelper.installApk(context, CpsApkDownloadManager.getApkFile(gameInfo))

    }

    fun clearCompletedStates() {
        // The keys are gathered first and removed afterwards, so the HashMap is not changed while
        // its key set is being iterated.
        val toRemove = ArrayList<String>().also { list ->
            downloadStates.keys.forEach { key ->
                if (downloadStates[key] == 10005) {
                    list.add(key)
                }
            }
        }
        for (key in toRemove) {
            downloadStates.remove(key)
        }
        // The notification and helper state are updated only when a default product exists and its
        // helper has game info.
        val defaultGameFactory = ProductContext.getDefaultFactory() ?: return
        if (defaultGameFactory.gameApkDownloadHelper.hasGameInfo()) {
            CpsApkDownloadManager.cancelNotification()
            defaultGameFactory.gameApkDownloadHelper.updateGameApkState()
        }
    }

    fun deleteDownloadFile(productFactory: ProductContext) {
        // The cached code is cleared before the game-info lookup, so the next checkGameState
        // re-examines the file even when this method returns early.
        downloadStates.remove(productFactory.productKey)
        val downloadManager = CpsApkDownloadManager
        // 当前游戏的资料
        val gameInfo = CpsGameInfoLoader.getInstance().findByProductFactory(productFactory) ?: return
        val downloadGameFile = downloadManager.getApkFile(gameInfo)
        if (downloadGameFile.exists()) {
            LogHelper.h(TAG, "deleteDownloadGameFile ${downloadGameFile.absolutePath}}")
            downloadGameFile.delete()
            // The notification is cancelled only when a file actually existed.
            downloadManager.cancelNotification()
        }
    }

    /**
     * Builds a JSON object with file_path, package_version_code, the requested hash keys and
     * time_cost_total. It returns null when the APK path does not exist or when any step throws,
     * for example when the package is not installed. The calling thread is blocked through both
     * the job wait and the hashing.
     */
    fun getInstalledGameApkInfo(
        packageName: String, needOriginalMd5: Boolean, needUnsignMd5: Boolean
    ): JSONObject? {
        val startTime = System.currentTimeMillis()
        return try {
            val packageManager = CbgApp.getContext().packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val packageSourcePath = packageInfo.applicationInfo!!.sourceDir
            val apkFile = File(packageSourcePath)

            if (!apkFile.exists()) {
                LogHelper.k(TAG, "getInstalledGameApkInfo: APK file not found at $packageSourcePath")
                return null
            }

            // Starts hashing only after any matching preComputeApkInfo jobs have finished, so its
            // own hash calls do not overlap with them.
            waitForPreComputeJobs(packageSourcePath, needOriginalMd5, needUnsignMd5)

            JSONObject().also { result ->
                result.put("file_path", packageSourcePath)
                // longVersionCode exists from API 28; older devices fall back to the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    result.put("package_version_code", packageInfo.longVersionCode)
                } else {
                    @Suppress("DEPRECATION") result.put("package_version_code", packageInfo.versionCode)
                }

                computeApkHashes(
                    packageSourcePath, apkFile, needOriginalMd5, needUnsignMd5
                ).forEach { (key, value) ->
                    result.put(key, value)
                }
                with(System.currentTimeMillis() - startTime) {
                    result.put("time_cost_total", this)
                    LogHelper.h(
                        TAG,
                        "getInstalledGameApkInfo: package=$packageName, needOriginalMd5=$needOriginalMd5, needUnsignMd5=$needUnsignMd5, totalTime=${this}ms"
                    )
                }
            }
        } catch (e: Exception) {
            // Every failure, including the non-null assertion on applicationInfo, ends here and
            // gives null.
            LogHelper.k(TAG, "getInstalledGameApkInfo error: ${e.message}:${LogHelper.p(e)}")
            null
        }
    }

    /**
     * Reads the app channel of an installed game from its APK signature block,
     * falling back to the META-INF/appchannel entry; cached by the APK's modification time
     */
    fun getAppChannel(gamePackageName: String): String? {
        val currentTime = System.currentTimeMillis()
        val packageManager = CbgApp.getContext().packageManager
        // Unlike checkCpsGameInstallState, this call is not wrapped, so an uninstalled package
        // makes this method throw.
        val packageInfo = packageManager.getPackageInfo(gamePackageName, 0)
        val sourceDir = packageInfo.applicationInfo!!.sourceDir
        val lastModifiedTime = File(sourceDir).lastModified()
        val timeCacheKey = "${gamePackageName}apk_last_modified_time"
        val channelCacheKey = "${gamePackageName}apk_cps_info"

        // The cache lives in one settings JSON, keyed per package. A missing time reads as 0,
        // which never equals a real modification time, so the first call always recomputes.
        val cacheTime =
            AppSettings.getInstance().gameApkCpsInfoV2.jsonValue.optLong(timeCacheKey, 0L)
        val cachedChannel = AppSettings.getInstance().gameApkCpsInfoV2.jsonValue
            .optString(channelCacheKey)

        // For example, after a game update the APK's lastModified changes, the stored time no
        // longer matches, and the channel is read again.
        return if (cacheTime == lastModifiedTime) {
            LogHelper.h(
                TAG,
                "getGameAppChannelFromSignature.fromCache.timeCost=${System.currentTimeMillis() - currentTime},gamePackageName=$gamePackageName"
            )
            // On a cache hit the result is never null: org.json drops a key put with null, and
            // optString then returns an empty string.
            cachedChannel
        } else {
            // Tries the signature block with a fixed numeric id first; the zip scan below runs
            // only when this gives null.
            var channel = SignatureUtil.getFileHash(sourceDir, -15322781)
            if (channel == null) {
                // Scans every entry. Any entry whose name contains the appchannel path is read as
                // UTF-8 with its lines joined without separators, and the last matching entry
                // wins.
                channel = ZipFile(sourceDir).use { zip ->
                    var entryChannel: String? = null
                    val entries = zip.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement() as ZipEntry
                        val entryName = entry.name
                        if (entryName.contains("META-INF/appchannel")) {
                            val inputStream = zip.getInputStream(entry)
                            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                            val content = StringBuilder()
                            while (true) {
                                val line = reader.readLine() ?: break
                                content.append(line)
                            }
                            reader.close()
                            entryChannel = content.toString()
                        }
                    }
                    return@use entryChannel
                }
            }
            LogHelper.h(
                TAG,
                "getGameAppChannelFromSignature.timeCost=${System.currentTimeMillis() - currentTime},channel=$channel,gamePackageName=$gamePackageName"
            )
            // The time and channel are saved together, so the next call with an unchanged APK
            // returns this channel from the cache.
            val jsonObject = JSONObject().apply {
                put(timeCacheKey, lastModifiedTime)
                put(channelCacheKey, channel)
            }
            AppSettings.getInstance().gameApkCpsInfoV2.update(jsonObject)
            channel
        }
    }

    /**
     * Starts up to two IO jobs that run the original and unsign MD5 calls and discard their
     * results; waitForPreComputeJobs lets later getInstalledGameApkInfo calls wait for them. It
     * returns a job that joins whichever jobs were started or reused.
     */
    fun preComputeApkInfo(
        packageName: String, needOriginalMd5: Boolean, needUnsignMd5: Boolean
    ): Job {
        LogHelper.h(
            TAG,
            "preComputeApkInfo: Triggered for packageName=$packageName, needOriginalMd5=$needOriginalMd5, needUnsignMd5=$needUnsignMd5"
        )

        // Get APK file path
        val sourceDir: String
        try {
            val packageManager = CbgApp.getContext().packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            sourceDir = packageInfo.applicationInfo!!.sourceDir
        } catch (e: Exception) {
            LogHelper.k(
                TAG, "preComputeApkInfo: Failed to get APK path for $packageName: ${e.message}"
            )
            // Returns an already-empty job on failure so callers can join or ignore it the same
            // way as on success.
            return GlobalScope.launch(Dispatchers.IO) {}
        }

        // Start the MD5 jobs, reusing ones that are still running
        val jobs = mutableListOf<Job>()

        if (needOriginalMd5) {
            val mapKey = "$sourceDir|original"
            val existingJob = preComputeJobs[mapKey]
            // A job that finished but is still in the map is not reused; a new one replaces it.
            if (existingJob != null && existingJob.isActive) {
                LogHelper.h(TAG, "preComputeApkInfo: Reusing existing original MD5 job for $mapKey")
                jobs.add(existingJob)
            } else {
                val newJob = GlobalScope.launch(Dispatchers.IO) {
                    val apkFile = File(sourceDir)
                    if (!apkFile.exists()) {
                        LogHelper.k(TAG, "processJob: APK file not found: $sourceDir")
                        return@launch
                    }
                    val startTime = System.currentTimeMillis()
                    try {
                        Md5CacheUtil.calculateMd5WithCache(apkFile)
                    } catch (e: Exception) {
                        LogHelper.k(TAG, "processJob: Failed to calculate original MD5: ${e.message}")
                    }
                    val timeCost = System.currentTimeMillis() - startTime
                    LogHelper.h(TAG, "processJob: Original MD5 calculation completed. timeCost=${timeCost}ms")
                }
                // The job is stored before its completion handler is attached. If the job has
                // already finished, invokeOnCompletion runs the handler at once, so the entry is
                // still removed.
                preComputeJobs[mapKey] = newJob
                newJob.invokeOnCompletion {
                    preComputeJobs.remove(mapKey)
                    LogHelper.h(TAG, "preComputeApkInfo: Job completed and removed from map: $mapKey")
                }
                jobs.add(newJob)
            }
        }

        if (needUnsignMd5) {
            val mapKey = "$sourceDir|unsign"
            val existingJob = preComputeJobs[mapKey]
            if (existingJob != null && existingJob.isActive) {
                LogHelper.h(TAG, "preComputeApkInfo: Reusing existing unsign MD5 job for $mapKey")
                jobs.add(existingJob)
            } else {
                val newJob = GlobalScope.launch(Dispatchers.IO) {
                    val file = File(sourceDir)
                    if (!file.exists()) {
                        LogHelper.k(TAG, "processJob: APK file not found: $sourceDir")
                        return@launch
                    }
                    val startTime = System.currentTimeMillis()
                    try {
                        UnsignApkExtractor.calculateUnsignMd5(file)
                    } catch (e: Exception) {
                        LogHelper.k(TAG, "processJob: Failed to calculate unsign MD5: ${e.message}")
                    }
                    val timeCost = System.currentTimeMillis() - startTime
                    LogHelper.h(TAG, "processJob: Unsign MD5 calculation completed. timeCost=${timeCost}ms")
                }
                // Same registration order as the original job: store the job first, then attach
                // the removal handler.
                preComputeJobs[mapKey] = newJob
                newJob.invokeOnCompletion {
                    preComputeJobs.remove(mapKey)
                    LogHelper.h(TAG, "preComputeApkInfo: Job completed and removed from map: $mapKey")
                }
                jobs.add(newJob)
            }
        }

        // Don't wait here - return a job that completes when all MD5 jobs are done
        return GlobalScope.launch(Dispatchers.IO) {
            // Both jobs catch their own exceptions, so joinAll here just waits for them to finish.
            if (jobs.isNotEmpty()) {
                LogHelper.h(TAG, "preComputeApkInfo: Waiting for ${jobs.size} job(s) to complete")
                jobs.joinAll()
                LogHelper.h(TAG, "preComputeApkInfo: All jobs completed successfully")
            }
        }
    }

    /**
     * Blocks until the running pre-compute jobs for the given APK path have finished
     */
    private fun waitForPreComputeJobs(
        packageSourcePath: String, needOriginalMd5: Boolean, needUnsignMd5: Boolean
    ) {
        // These keys must match the "<sourceDir>|kind" format used in preComputeApkInfo, and the
        // path must be the same sourceDir string.
        val originalKey = "$packageSourcePath|original"
        val unsignKey = "$packageSourcePath|unsign"

        val jobsToWait = mutableListOf<Job>()

        // Collect jobs we need to wait for
        if (needOriginalMd5) {
            // Only active jobs are waited for; a missing or finished job means there is nothing
            // left to wait on.
            preComputeJobs[originalKey]?.let { job ->
                if (job.isActive) {
                    LogHelper.h(TAG, "waitForPreComputeJobs: Waiting for original MD5 job")
                    jobsToWait.add(job)
                }
            }
        }
        if (needUnsignMd5) {
            preComputeJobs[unsignKey]?.let { job ->
                if (job.isActive) {
                    LogHelper.h(TAG, "waitForPreComputeJobs: Waiting for unsign MD5 job")
                    jobsToWait.add(job)
                }
            }
        }

        // Wait for all required jobs to complete
        if (jobsToWait.isNotEmpty()) {
            // runBlocking holds the calling thread until every collected job has finished.
            runBlocking {
                jobsToWait.joinAll()
            }
            LogHelper.h(TAG, "waitForPreComputeJobs: All jobs finished")
        }
    }
}
