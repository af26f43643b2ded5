/*
 * Exposes CPS game download and package inspection operations to the React layer as named routes,
 * each registered in init under a "game_cps/..." path. Handlers read their arguments from
 * dispatchInfo.passObj and delegate to CpsApkDownloadManager, CpsApkDownloadBusiness, the package
 * manager or PackageIntentHelper. They answer through dispatchInfo.callback, and the validating
 * handlers call it with no argument when input is missing or a lookup fails. Download lifecycle
 * updates do not come back through that callback: begin_download_task registers a
 * GameDownloadListener that forwards to sendDownloadProgress and sendDownloadStateChanged, which
 * emit one React event tagged with product and download_id. Every method first offers its call to
 * ThunderUtil, which may replace the body's result.
 */
package com.netease.cbg.react.xrouter

import android.content.pm.PackageManager
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.business.gamedownload.CpsApkDownloadBusiness
import com.netease.cbg.business.gamedownload.CpsApkDownloadManager
import com.netease.cbg.business.gamedownload.CpsGameInfo
import com.netease.cbg.business.gamedownload.GameDownloadListener
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.FileProgressInfo
import com.netease.cbgbase.filesynchronizer.model.IncrementalConfig
import com.netease.cbgbase.filesynchronizer.model.IncrementalType
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.utils.JsonBundleUtils
import executor.TaskExecutor
import params.paramMap
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Creating an instance runs init, which is the only place routes are registered. The only state
 * kept outside handler arguments is the static thunder in the companion, read by the private
 * helpers of this class.
 */
class GameCpsRouterDispatcher : RouterDispatcher() {

    /**
     * Turns the cps_game_info JSON into a CpsGameInfo. runCatching turns any parse exception into
     * null, so a malformed or empty string reaches the calling handler as null, and that handler
     * then replies with an argument-less callback.
     */
    private fun parseGameInfo(gameInfoJson: String): CpsGameInfo? {
        // This gate is shared by every method here. When thunder is set and ThunderUtil.canDrop
        // accepts the arguments, their types and the receiver, the call goes to ThunderUtil.drop
        // and its value replaces the body's result. Otherwise canTrace is called and the normal
        // body runs.
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(gameInfoJson), types, this, thunder, false, 6990)) {
                return ThunderUtil.drop(arrayOf<Any?>(gameInfoJson), types, this, thunder, false, 6990) as CpsGameInfo?
            }
        }
        ThunderUtil.canTrace(6990)
        val result = runCatching {
            JsonBundleUtils.fromJson(gameInfoJson, CpsGameInfo::class.java)
        }
        return result.getOrNull()
    }

    /**
     * Reports a progress tick under the same React event name that state changes use. The
     * cps_event value progress_changed is what separates the two kinds, and product plus
     * download_id identify which task the tick belongs to.
     */
    private fun sendDownloadProgress(product: String, downloadId: String, progress: Int) {
        if (thunder != null) {
            // javaPrimitiveType is used for progress so that the type array lists a primitive int,
            // matching the Int parameter, rather than the boxed Integer class.
            val types = arrayOf<Class<*>?>(String::class.java, String::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(product, downloadId, progress), types, this, thunder, false, 6991)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(product, downloadId, progress), types, this, thunder, false, 6991)
                return
            }
        }
        ThunderUtil.canTrace(6991)

        val map = paramMap {
            put("download_id", downloadId)
            put("progress", progress)
            put("cps_event", "progress_changed")
            put("product", product)
        }
        CBGReactEventHelper.emitEvent(CBGReactEventHelper.Event.GameCpsDownloadStateChanged.eventName, map)
    }

    /**
     * Emits the same event as sendDownloadProgress, with cps_event set to download_state_changed.
     * The listener in begin_download_task passes one of download_start, download_success,
     * download_failed or pre_allocation_error as state.
     */
    private fun sendDownloadStateChanged(product: String, downloadId: String, state: String) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(product, downloadId, state), types, this, thunder, false, 6992)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(product, downloadId, state), types, this, thunder, false, 6992)
                return
            }
        }
        ThunderUtil.canTrace(6992)

        val map = paramMap {
            put("download_id", downloadId)
            put("download_state", state)
            put("cps_event", "download_state_changed")
            put("product", product)
        }
        CBGReactEventHelper.emitEvent(CBGReactEventHelper.Event.GameCpsDownloadStateChanged.eventName, map)
    }

    /**
     * Each addSimpleNode pairs a route path with an anonymous handler. Handlers follow one reply
     * convention: a callback with no argument means no result or bad input, and the ?. on callback
     * makes every reply a no-op when the request carries no callback.
     */
    init {
        // CPS 游戏下载 API
        addSimpleNode("game_cps/begin_download_task", object : RouteRequestHandler {
            // Inside each anonymous handler, this field shadows the companion's thunder, so the
            // gate in dispatch reads the handler's own field.
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7091)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7091)
                        return
                    }
                }
                ThunderUtil.canTrace(7091)

                // 解析下载参数
                val fileUrl = dispatchInfo.passObj.optString("file_url")
                val fileName = dispatchInfo.passObj.optString("file_name")
                val fileMd5 = dispatchInfo.passObj.optString("file_md5")
                val product = dispatchInfo.passObj.optString("product")
                // Declared var because it is replaced below when the caller supplies no id.
                var downloadId = dispatchInfo.passObj.optString("download_id")

                // 校验必要参数
                val allParamsExist = fileUrl.isNotEmpty() && fileName.isNotEmpty()
                        && fileMd5.isNotEmpty() && product.isNotEmpty()
                // If any of the four values is missing or empty, the request ends with an
                // argument-less callback and no download starts. download_id is left out of this
                // check because one can be generated.
                if (allParamsExist.not()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // 未传下载ID时生成一个
                if (TextUtils.isEmpty(downloadId)) {
                    // The UUID is assigned before the listener below is created. As a result,
                    // every event the listener emits and the id returned to the caller carry the
                    // same value.
                    downloadId = UUID.randomUUID().toString()
                }

                // 创建文件信息
                val fileInfo = OkDownloadFileInfo().apply {
                    this.fileUrl = fileUrl
                    this.retPath = fileName
                    this.fileMd5 = fileMd5
                }

                // 附加任务参数
                if (dispatchInfo.passObj.optString("init_task_params", null)?.isNotEmpty() == true) {
                    fileInfo.additionalParams["init_task_params"] = dispatchInfo.passObj.optString("init_task_params", null)
                }

                if (dispatchInfo.passObj.optString("update_task_params", null)?.isNotEmpty() == true) {
                    fileInfo.additionalParams["update_task_params"] = dispatchInfo.passObj.optString("update_task_params", null)
                }

                // 处理增量更新配置
                if (dispatchInfo.passObj.optString("source_apk_path", null)?.isNotEmpty() == true &&
                    dispatchInfo.passObj.optString("source_apk_md5", null)?.isNotEmpty() == true &&
                    dispatchInfo.passObj.optString("diff_url", null)?.isNotEmpty() == true &&
                    dispatchInfo.passObj.optString("diff_md5", null)?.isNotEmpty() == true) {

                    // The incremental config is attached only when source_apk_path,
                    // source_apk_md5, diff_url and diff_md5 are all non-empty. If any one is
                    // missing, fileInfo keeps no incrementalConfig and is downloaded as a full
                    // file.
                    val sourceApkPath = dispatchInfo.passObj.optString("source_apk_path")
                    val sourceApkMd5 = dispatchInfo.passObj.optString("source_apk_md5")
                    val diffUrl = dispatchInfo.passObj.optString("diff_url")
                    val diffMd5 = dispatchInfo.passObj.optString("diff_md5")

                    // The match ignores case because of lowercase(Locale.ROOT), so both
                    // "UNSIGN_APK" and "unsign_apk" give IncrementalType.UNSIGN_APK. Any other
                    // value gives NORMAL, and so does an absent key, because let still runs on
                    // null and null never equals the string.
                    val incrementalType = dispatchInfo.passObj.optString("incremental_type", null)?.lowercase(Locale.ROOT)
                        .let {
                            if (it == "unsign_apk") IncrementalType.UNSIGN_APK
                            else IncrementalType.NORMAL
                        }

                    // If the keys are absent, diff_error_limit defaults to 3 and
                    // allow_fallback_to_full defaults to true.
                    val diffErrorLimit = dispatchInfo.passObj.optInt("diff_error_limit", 3)
                    val allowFallback = dispatchInfo.passObj.optBoolean("allow_fallback_to_full", true)

                    fileInfo.incrementalConfig = IncrementalConfig(
                        sourceApkPath, sourceApkMd5, diffUrl, diffMd5,
                        incrementalType, diffErrorLimit, allowFallback
                    )
                }

                // 启动下载
                CpsApkDownloadManager.simpleCheckUpdate(
                    fileInfo,
                    object : GameDownloadListener() {
                        private var thunder: Thunder? = null

                        // Builds the title text shown for the download from the game's display
                        // name. The name comes from GameListConfig when it knows the product, and
                        // otherwise the built-in placeholder name is kept.
                        override fun getSourceUrl(): String {
                            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6756)) {
                                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 6756) as String
                            }
                            ThunderUtil.canTrace(6756)
                            var gameName: String? = "游戏"
                            // Example: if the product exists in GameListConfig with the name X,
                            // the result is 《X》正在更新. For an unknown product, the placeholder 游戏 is
                            // used inside the same brackets.
                            if (GameListConfig.getInstance().isGameExists(product)) {
                                GameListConfig.getInstance().getGameInfo(product).also {
                                    gameName = it?.name
                                }
                            }
                            return "《${gameName}》正在更新"
                        }

                        override fun getTargetPath(): String {
                            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6757)) {
                                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 6757) as String
                            }
                            ThunderUtil.canTrace(6757)
                            // The product code is handed to the download manager as the target
                            // path for this task.
                            return product
                        }

                        override fun onProgress(fileProgressInfo: FileProgressInfo) {
                            if (thunder != null) {
                                val types = arrayOf<Class<*>>(FileProgressInfo::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(fileProgressInfo), types, this, thunder, false, 6755)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(fileProgressInfo), types, this, thunder, false, 6755)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(6755)

                            // 发送进度事件
                            val progress = fileProgressInfo.currentFileProgress
                            // currentFileProgress is forwarded unchanged. Each call produces one
                            // progress_changed event for this product and downloadId.
                            sendDownloadProgress(product, downloadId, progress)
                        }

                        override fun onDownloadSuccess() {
                            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6760)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6760)
                                return
                            }
                            ThunderUtil.canTrace(6760)

                            // 发送下载成功事件
                            sendDownloadStateChanged(product, downloadId, "download_success")
                        }

                        override fun onDownloadFailed(failedList: List<FileInfo>) {
                            if (thunder != null) {
                                val types = arrayOf<Class<*>>(List::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(failedList), types, this, thunder, false, 6759)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(failedList), types, this, thunder, false, 6759)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(6759)

                            // 发送下载失败事件
                            sendDownloadStateChanged(product, downloadId, "download_failed")
                        }

                        override fun onComplete() {
                            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6758)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6758)
                                return
                            }
                            ThunderUtil.canTrace(6758)

                            // 发送预分配失败事件
                            sendDownloadStateChanged(product, downloadId, "pre_allocation_error")
                        }

                        override fun onDownloadStart(fileInfoList: List<FileInfo>) {
                            if (thunder != null) {
                                val types = arrayOf<Class<*>>(List::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(fileInfoList), types, this, thunder, false, 6754)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(fileInfoList), types, this, thunder, false, 6754)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(6754)

                            // 发送下载开始事件
                            sendDownloadStateChanged(product, downloadId, "download_start")
                        }
                    }
                )

                // The callback returns downloadId as soon as simpleCheckUpdate has been called,
                // not when the download ends. The caller uses this id to match the later progress
                // and state events.
                dispatchInfo.callback?.invoke(downloadId)
            }
        })

        // 暂停下载任务
        addSimpleNode("game_cps/pause_download_task", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7163)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7163)
                        return
                    }
                }
                ThunderUtil.canTrace(7163)

                val gameInfoJson = dispatchInfo.passObj.optString("cps_game_info")
                val fileName = dispatchInfo.passObj.optString("file_name")

                // An unparsable or missing cps_game_info ends the request with an argument-less
                // callback, and no task is touched.
                val gameInfo = parseGameInfo(gameInfoJson)
                if (gameInfo == null) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // file_name is optional. When it is non-empty, only that file of the game is
                // cancelled; when it is empty, the game-level cancelTask overload is used.
                if (fileName.isNotEmpty()) {
                    CpsApkDownloadManager.cancelTask(gameInfo, fileName)
                } else {
                    CpsApkDownloadManager.cancelTask(gameInfo)
                }

                // The callback carries no value whether or not anything was cancelled.
                dispatchInfo.callback?.invoke()
            }
        })

        // 检查任务是否完成
        addSimpleNode("game_cps/is_task_completed", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6896)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6896)
                        return
                    }
                }
                ThunderUtil.canTrace(6896)

                val gameInfoJson = dispatchInfo.passObj.optString("cps_game_info")
                val fileName = dispatchInfo.passObj.optString("file_name")

                // A parse failure gives an argument-less callback, which the caller cannot tell
                // apart from a missing result.
                val gameInfo = parseGameInfo(gameInfoJson)
                if (gameInfo == null) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // Like pause, a non-empty file_name narrows the check to one file; otherwise the
                // game-level overload answers.
                val result = if (fileName.isNotEmpty()) {
                    CpsApkDownloadManager.isDownloadCompleted(gameInfo, fileName)
                } else {
                    CpsApkDownloadManager.isDownloadCompleted(gameInfo)
                }

                // The manager's result is passed back unchanged.
                dispatchInfo.callback?.invoke(result)
            }
        })

        // 查找下载进度百分比
        addSimpleNode("game_cps/find_downloaded_percent", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6799)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6799)
                        return
                    }
                }
                ThunderUtil.canTrace(6799)

                val gameInfoJson = dispatchInfo.passObj.optString("cps_game_info")
                val fileName = dispatchInfo.passObj.optString("file_name")

                // A missing or malformed cps_game_info gets the same empty reply as the other
                // game-info routes.
                val gameInfo = parseGameInfo(gameInfoJson)
                if (gameInfo == null) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // The percent comes straight from the manager, per file when file_name is given
                // and per game otherwise, and is returned without conversion.
                val percent = if (fileName.isNotEmpty()) {
                    CpsApkDownloadManager.getDownloadedPercent(gameInfo, fileName)
                } else {
                    CpsApkDownloadManager.getDownloadedPercent(gameInfo)
                }

                dispatchInfo.callback?.invoke(percent)
            }
        })

        // 设置下载目录
        addSimpleNode("game_cps/set_download_dir", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6810)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6810)
                        return
                    }
                }
                ThunderUtil.canTrace(6810)

                val downloadDir = dispatchInfo.passObj.optString("download_dir")
                // An empty or missing download_dir gives File(""), which does not exist, so the
                // setting is left unchanged.
                val file = File(downloadDir)
                // The path is applied only when it already exists as a directory. Otherwise it is
                // silently ignored, and the caller gets the same argument-less callback either
                // way.
                if (file.exists() && file.isDirectory) {
                    CpsApkDownloadManager.setFileDirPath(file.absolutePath)
                }

                dispatchInfo.callback?.invoke()
            }
        })

        // 设置是否允许移动网络下载
        addSimpleNode("game_cps/set_allow_mobile_download", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6831)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6831)
                        return
                    }
                }
                ThunderUtil.canTrace(6831)

                // An absent allow_mobiledata key falls back to optBoolean's default value.
                val isAllowMobile = dispatchInfo.passObj.optBoolean("allow_mobiledata")
                CpsApkDownloadManager.setAllowMobileData(isAllowMobile)

                dispatchInfo.callback?.invoke()
            }
        })

        // 检查是否允许移动网络下载
        addSimpleNode("game_cps/is_allow_mobile_download", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6911)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6911)
                        return
                    }
                }
                ThunderUtil.canTrace(6911)

                // The reply is the inverse of isWifiRequired, so true means mobile data downloads
                // are allowed.
                val result = !CpsApkDownloadManager.isWifiRequired

                dispatchInfo.callback?.invoke(result)
            }
        })

        // 检查是否可以下载
        addSimpleNode("game_cps/can_download", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6833)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6833)
                        return
                    }
                }
                ThunderUtil.canTrace(6833)

                // The manager's answer on whether another task may start is returned as is.
                val result = CpsApkDownloadManager.canStartMoreTasks()

                dispatchInfo.callback?.invoke(result)
            }
        })

        // 判断是否正在下载
        addSimpleNode("game_cps/is_downloading", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7015)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7015)
                        return
                    }
                }
                ThunderUtil.canTrace(7015)

                // true while the manager reports at least one running task.
                val result = CpsApkDownloadManager.hasRunningTasks()

                dispatchInfo.callback?.invoke(result)
            }
        })

        // 查询包版本号
        addSimpleNode("game_cps/get_package_version_code", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6837)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6837)
                        return
                    }
                }
                ThunderUtil.canTrace(6837)

                val pkg = dispatchInfo.passObj.optString("package_name")
                // An empty package_name ends the request at once with an argument-less callback.
                if (pkg.isEmpty()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                val info = try {
                    // Flags 0 ask for basic package info only. A package that is not installed
                    // throws NameNotFoundException, which is turned into an argument-less
                    // callback.
                    CbgApp.getContext().packageManager.getPackageInfo(pkg, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    dispatchInfo.callback?.invoke()
                    return
                }
                // versionCode is returned as an Int.
                dispatchInfo.callback?.invoke(info.versionCode)
            }
        })

        // 从签名获取游戏渠道号
        addSimpleNode("game_cps/get_game_app_channel_from_signature", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6690)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6690)
                        return
                    }
                }
                ThunderUtil.canTrace(6690)

                val pkg = dispatchInfo.passObj.optString("package_name")
                // Like the version lookup, an empty package_name gets an empty reply.
                if (pkg.isEmpty()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                val channel = try {
                    // Only NameNotFoundException from getAppChannel is caught and turned into an
                    // empty reply; other exceptions are not handled here.
                    CpsApkDownloadBusiness.getAppChannel(pkg)
                } catch (e: PackageManager.NameNotFoundException) {
                    dispatchInfo.callback?.invoke()
                    return
                }
                dispatchInfo.callback?.invoke(channel)
            }
        })

        // 查询已安装APK信息（交给 ThreadUtils 执行）
        addSimpleNode("game_cps/get_installed_apk_info", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7107)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 7107)
                        return
                    }
                }
                ThunderUtil.canTrace(7107)
                // dispatch returns right after posting. The lookup itself runs later in
                // dispatchDelayed after a 1L delay, and the callback is invoked from there rather
                // than within this call.
                TaskExecutor.postDelayed({ dispatchDelayed(dispatchInfo) }, 1L)
            }

            private fun dispatchDelayed(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    // Unlike the other gates, this one passes a null receiver and true as the
                    // flag.
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, null, thunder, true, 7108)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, null, thunder, true, 7108)
                        return
                    }
                }
                ThunderUtil.canTrace(7108)

                val pkg = dispatchInfo.passObj.optString("package_name")
                if (pkg.isEmpty()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // need_original_md5 defaults to true and need_unsign_md5 defaults to false when
                // the keys are absent.
                val needOriginalMd5 = dispatchInfo.passObj.optBoolean("need_original_md5", true)
                val needUnsignMd5 = dispatchInfo.passObj.optBoolean("need_unsign_md5", false)

                val result = CpsApkDownloadBusiness.getInstalledGameApkInfo(pkg, needOriginalMd5, needUnsignMd5)
                // A null result from getInstalledGameApkInfo gives an argument-less callback. Any
                // other result is sent back as its toString() form.
                if (result == null) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // 返回结果
                dispatchInfo.callback?.invoke(result.toString())
            }
        })

        // 预计算APK信息
        addSimpleNode("game_cps/pre_compute_apk_info", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6894)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6894)
                        return
                    }
                }
                ThunderUtil.canTrace(6894)

                val pkg = dispatchInfo.passObj.optString("package_name")
                if (pkg.isEmpty()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // These use the same defaults as get_installed_apk_info, so both routes compute
                // the same MD5 set for the same input.
                val needOriginalMd5 = dispatchInfo.passObj.optBoolean("need_original_md5", true)
                val needUnsignMd5 = dispatchInfo.passObj.optBoolean("need_unsign_md5", false)

                // The reply does not carry any result from preComputeApkInfo; the callback below
                // always has no value.
                CpsApkDownloadBusiness.preComputeApkInfo(pkg, needOriginalMd5, needUnsignMd5)

                dispatchInfo.callback?.invoke()
            }
        })

        // 取消下载通知
        addSimpleNode("game_cps/cancel_download_notification", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6695)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6695)
                        return
                    }
                }
                ThunderUtil.canTrace(6695)

                // Takes no parameters and always replies with an empty callback.
                CpsApkDownloadManager.cancelNotification()

                dispatchInfo.callback?.invoke()
            }
        })

        // 获取下载进度信息
        addSimpleNode("game_cps/get_download_progress_info", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6875)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6875)
                        return
                    }
                }
                ThunderUtil.canTrace(6875)

                val product = dispatchInfo.passObj.optString("product")
                val fileName = dispatchInfo.passObj.optString("file_name")

                // If either product or file_name is empty, the reply is the JSON form of a map
                // with download_type "none" and percent 0, not an empty callback.
                if (product.isEmpty() || fileName.isEmpty()) {
                    val errorMap = paramMap {
                        put("download_type", "none")
                        put("percent", 0)
                    }
                    dispatchInfo.callback?.invoke(JsonBundleUtils.toJson(errorMap))
                    return
                }

                // For valid input, whatever getDownloadProgressInfo returns is passed to the
                // callback without conversion.
                val progressInfo = CpsApkDownloadManager.getDownloadProgressInfo(product, fileName)
                dispatchInfo.callback?.invoke(progressInfo)
            }
        })

        // 安装APK
        addSimpleNode("game_cps/install_apk", object : RouteRequestHandler {
            private var thunder: Thunder? = null

            override fun dispatch(dispatchInfo: DispatchInfo) {
                if (thunder != null) {
                    val types = arrayOf<Class<*>>(DispatchInfo::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6736)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(dispatchInfo), types, this, thunder, false, 6736)
                        return
                    }
                }
                ThunderUtil.canTrace(6736)

                val apkFilePath = dispatchInfo.passObj.optString("apk_file_path")

                if (apkFilePath.isEmpty()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                val apkFile = File(apkFilePath)
                // An empty path or a file that does not exist gives an argument-less callback, and
                // no install is attempted.
                if (!apkFile.exists()) {
                    dispatchInfo.callback?.invoke()
                    return
                }

                // The install uses the request's context, and the callback below fires right after
                // the call returns, with no success value.
                PackageIntentHelper.installApk(dispatchInfo.context, apkFile)

                dispatchInfo.callback?.invoke()
            }
        })
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
