/*
 * Keeps the downloaded React Native bundle resources up to date: checkUpdate asks the server for
 * the current main bundle, image zip and module files, compares their md5 values with recorded or
 * packaged ones, and queues only the changed files with FileSynchronizer, using a binary diff for
 * the image zip when possible. When the download finishes, onFailed checks each downloaded file
 * against its recorded md5, applies them, decrypts and unzips every .en file into the latest
 * folder, and extracts the images. It then turns the temporary "downloaded_bundle_*_md5" records
 * into permanent "*_md5" records and reloads the bundle according to the update strategy. The
 * volatile updating flag keeps these steps from overlapping, and the download info object
 * (md5Json) carries md5 records between them.
 */
package com.netease.cbg.react.config

import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.GreyManager
import com.netease.cbg.config.BaseResourceSynchronizeManager
import com.netease.cbg.config.ConfigLoadCallback
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.http.cbgapi.requestJson
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.ReactTestLogger
import com.netease.cbg.react.helper.RnBundleReloader
import com.netease.cbg.react.model.BundleUpdateStrategy
import com.netease.cbg.react.setting.ReactSetting
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.UiUtil2
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.FileDownloadImpl
import com.netease.cbgbase.filesynchronizer.FileSynchronizer
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.ArchiveUtils
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.patch.DiffPatchInfo
import app.setting2.ReactBundleSetting
import java.io.File

/**
 * A singleton that is also the ConfigLoadCallback. The base class is built from the bundle root
 * path plus "/bundle_res", and every file path below is resolved against the inherited applyPath.
 */
object BundleResourceHandler : BaseResourceSynchronizeManager(DetailParams.getBundleRootPath(CbgApp.getContext()) + "/bundle_res"), ConfigLoadCallback {
    private val tag = "BundleResourceHandler"
    override val logTag: String
        get() = tag

    // 是否有更新在进行
    @Volatile
    var updating = false

    // 用于在回调中访问最近获取的 bundle 信息
    @Volatile
    var lastBundleInfo: JSONObject? = null

    // 保存最近一次解析的更新策略
    private var updateStrategy: BundleUpdateStrategy? = null

    /**
     * Any exception from the check is reported and counted as not broken, so a failing check never
     * forces a re-download of the main bundle on its own.
     */
    private val isBundleBroken: Boolean
        get() = try {
            checkBundleFileBroken()
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
            false
        }

    /**
     * checkBundleFileBroken 检查bundle文件与md5文件记录是否一致
     * @return true: bundle已破坏
     */
    private fun checkBundleFileBroken(): Boolean {
        // 灰度开关控制是否启用检测
        val isCheckDisabled =
            GreyManager.isGreyKeyEnabled("bundle_broken_check_disable", null)
        if (isCheckDisabled) {
            return false
        }

        val fileMd5 = File(applyPath, "index.bundle.md5") // bundle的md5文件, 第一个空格前的内容为md5
        val fileBundle = File(applyPath, "index.bundle")
        // If either file is missing, control drops to the end and returns true, so checkUpdate
        // queues cbg.en again.
        if (fileBundle.exists() && fileMd5.exists()) {
            val error = HashMap<String, String>()
            var errorMessage = ""
            val md5Text = FileUtils.readFileString(fileMd5)
            LogHelper.h(tag, "md5Text = $md5Text")
            val isMd5Check: Boolean = if (TextUtils.isEmpty(md5Text)) {
                LogHelper.h(tag, "md5文件内容为空")
                errorMessage = "md5Text is empty"
                error["md5Text"] = "empty"
                false
            } else {
                // Only the first space-separated token is compared. For example, "abc123
                // index.bundle" is split into ["abc123", "index.bundle"], and "abc123" must equal
                // the md5 computed from index.bundle.
                val md5TextList = md5Text.split(' ')
                if (md5TextList.isNotEmpty()) {
                    val md5 = md5TextList[0]

                    val md5FromLocal = Md5Utils.md5File(fileBundle)
                    LogHelper.h(tag, "md5 = $md5, md5FromLocal = $md5FromLocal")
                    if (md5 == md5FromLocal) {
                        LogHelper.h(tag, "md5匹配成功")
                        true
                    } else {
                        LogHelper.h(tag, "md5不匹配")
                        errorMessage = "md5 not match"
                        error["md5"] = md5
                        error["md5FromLocal"] = md5FromLocal
                        false
                    }
                } else {
                    LogHelper.h(tag, "md5TextList is empty")
                    errorMessage = "md5Text is empty2"
                    error["md5Text"] = "empty2"
                    false
                }
            }
            val isBroken = !isMd5Check
            LogHelper.h(tag, "checkBundleFileBroken$isBroken")
            if (isBroken) {
                EventTracker.getInstance()
                    .trackExceptionWithParams("bundle_md5_not_match", errorMessage, error)
            }
            return isBroken
        }
        LogHelper.h(tag, "checkBundleFileBroken.fileNotExists" + fileBundle.exists() + "," + fileMd5.exists())
        return true
    }

    /**
     * Absolute path of index.bundle under applyPath, the same file that checkBundleFileBroken
     * verifies.
     */
    val bundlePath: String
        get() = File(applyPath, "index.bundle").absolutePath

    /**
     * The image zip kept after a successful apply. checkUpdate uses it as the old file when
     * building an image diff.
     */
    private fun getLocalImagesZipPath(): String {
        return File(applyPath, "local_bundle_images.zip").absolutePath
    }

    /**
     * Returns the shared md5Json object itself rather than a copy, so every put or remove on the
     * result changes the records that saveMd5File() later writes.
     */
    private fun getDownloadInfo(): JSONObject {
        return md5Json
    }

    // 检查是否允许静默更新
    private fun isAutoApplyEnabled(): Boolean {
        // When this config is off, checkUpdate downgrades any server strategy to AFTER_DOWNLOAD.
        return GlobalManualCenterConfig.getInstance().smartBundleStrategyConfig.useSmartBundleStrategy.isEnabled()
    }

    /**
     * 清理下载记录中的key
     */
    private fun removeDownloadedRecords(obj: JSONObject) {
        // Keys are collected first and removed afterwards, because removing entries while walking
        // the keys() iterator would break the iteration.
        val keysToRemove = ArrayList<String>()
        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Only the temporary "downloaded_bundle_" records are dropped. Permanent records such
            // as "cbg.en_md5" stay, so the next check still compares against the last applied
            // version.
            if (key.startsWith("downloaded_bundle_")) {
                keysToRemove.add(key)
            }
        }
        keysToRemove.forEach { key ->
            LogHelper.h(tag, "移除下载信息: $key")
            obj.remove(key)
        }
    }

    /**
     * Returns null when there is no current activity. With force set to true, the dialog cannot be
     * dismissed by touch or back, which is used while a forced update downloads.
     */
    private fun showLoading(loadingText: String, force: Boolean = false): LoadingDialog? {
        val activity = AppContext.getInstance().getCurrentActivity() ?: return null
        LogHelper.h(tag, "showLoading-loadingText:$loadingText,force:$force")
        val mLoadingDialog = UiUtil2.createDialogWithMessage(
            activity,
            loadingText
        )
        if (force) {
            mLoadingDialog.setCanceledOnTouchOutside(false)
            mLoadingDialog.setCancelable(false)
        }
        mLoadingDialog.show()
        return mLoadingDialog
    }

    /**
     * A missing file counts as a failed check. Otherwise the computed md5 must equal the expected
     * string exactly.
     */
    fun verifyFileMd5(applyingFile: File, expectedMD5: String): Boolean {
        if (!applyingFile.exists()) return false
        val actualMd5 = Md5Utils.md5File(applyingFile)
        return actualMd5 == expectedMD5
    }

    /**
     * Returns true only when an update is already running. It returns false when there is no
     * activity, and also after starting a new check, because the request, the download and the
     * apply all happen later inside the coroutine.
     */
    fun checkUpdate(force: Boolean = false): Boolean {
        val activity = AppContext.getInstance().getCurrentActivity() ?: return false

        // 如果有下载在进行，则不发起新的下载请求
        if (updating) {
            return true
        }

        // A test bundle version, when set, replaces the app version name sent as app_version.
        var bundleVersion = AppSettings.getInstance().testBundleVersion.get()
        if (bundleVersion.isEmpty()) {
            bundleVersion = AppUtils.getVersionName(activity)
        }

        var loadingDialog: LoadingDialog? = null
        // With force, a cancelable progress dialog is shown right away. It is dismissed on every
        // exit path of the coroutine that has access to it.
        if (force) {
            loadingDialog =
                showLoading("bundle" + bundleVersion + "更新中，请稍后...", false)
        }

        // 发起更新请求
        LogHelper.h(tag, "checkUpdate")
        // Set before the coroutine starts. Every early return inside it clears the flag again, and
        // after a download onDownloadFinish clears it.
        updating = true

        GlobalScope.launch {
            val params = HashMap<String, String>()
            params["app_version"] = bundleVersion
            params["differ_version"] = "v2"
            params["bundle_version_code"] = AppUtils.getBundleVersionCode().toString()
            val apiUrl = if ("".isNotEmpty()) {
                GlobalManualCenterConfig.getInstance().networkClient.appendPath("", "get_bundle_file_info")
            } else {
                GlobalManualCenterConfig.getInstance().networkClient.resolveApiUrl("get_bundle_file_info")
            }

            // The response is stored in lastBundleInfo even when it is null. onFailed later saves
            // it as the latest React app version.
            val obj  = GlobalManualCenterConfig.getInstance().networkClient.requestJson(apiUrl, params, activity) as JSONObject?

            lastBundleInfo = obj

            if (obj == null) {
                if (force) {
                    loadingDialog?.dismiss()
                    ToastUtils.showToastText(CbgApp.getContext(), "获取bundle信息失败")
                }
                updating = false
                return@launch
            }
            // 获取更新信息
            val enFileMd5 = obj.optString("en_file_md5")
            val enFileUrl = obj.optString("en_file_url")
            val zipFileMd5 = obj.optString("zip_file_md5")
            val zipFileUrl = obj.optString("zip_file_url")

            // 保存更新策略值
            val bundleUpdateStrategy = obj.optJSONArray("bundle_update_strategy")
            // The order of overrides matters. The server value comes first, then it is downgraded
            // to AFTER_DOWNLOAD when auto-apply is off, and force is checked last so a manual
            // forced check always ends as FORCE_UPDATE.
            updateStrategy = BundleUpdateStrategy.fromJsonArray(bundleUpdateStrategy)
            if (!isAutoApplyEnabled()) {
                // 强制更新/下载后更新 -> 下载后更新
                updateStrategy = BundleUpdateStrategy.AFTER_DOWNLOAD
            }
            if (force) {
                // 强制更新/下载后更新 -> 强制更新
                updateStrategy = BundleUpdateStrategy.FORCE_UPDATE
            }
            // 是否强制更新
            val isForceUpdate = BundleUpdateStrategy.FORCE_UPDATE == updateStrategy
            LogHelper.h(
                tag,
                ("bundleUpdateStrategy:$bundleUpdateStrategy,lastBundleUpdateStrategy：$updateStrategy, isForceUpdate:$isForceUpdate")
            )

            // All four main-bundle and image fields are required. If any is empty, nothing is
            // downloaded, even when modules changed.
            if (TextUtils.isEmpty(enFileMd5) || TextUtils.isEmpty(zipFileMd5) || TextUtils.isEmpty(enFileUrl) || TextUtils.isEmpty(zipFileUrl)) {
                updating = false
                return@launch
            }

            // 获取当前的md5值, 优先下载记录, 不存在读包内
            var previousEnMd5 = md5Json.optString("cbg.en_md5")
            // The download record is preferred, and the md5 packaged in the app is used until the
            // first apply writes "cbg.en_md5".
            if (previousEnMd5.isEmpty()) {
                previousEnMd5 = ChannelHelper.getLocalBundleMd5()
                LogHelper.h(tag, "还没下载bundle，读取包内bundle md5：$previousEnMd5")
            }
            var previousZipMd5 =
                md5Json.optString("bundle_images.zip" + "_md5")
            if (previousZipMd5.isEmpty()) {
                previousZipMd5 = ChannelHelper.getLocalImagesZipMd5()
                LogHelper.h(tag, "还没下载images zip，读取包内images md5：$previousZipMd5")
            }

            // 准备下载信息
            val fileInfoList: ArrayList<FileInfo> = ArrayList()
            // 存储模块md5信息
            val modulesData = ArrayList<JSONObject>()

            // The main bundle is queued when its md5 changed or the local index.bundle fails its
            // md5 check, even if the recorded md5 already matches.
            val bundleBroken = isBundleBroken
            // 检查主bundle
            if (previousEnMd5 != enFileMd5 || bundleBroken) {
                val fileInfo = FileInfo()
                fileInfo.fileMd5 = enFileMd5
                fileInfo.fileUrl = enFileUrl
                fileInfo.retPath = "cbg.en"
                fileInfoList.add(fileInfo)
            }

            // 检查图片zip
            if (previousZipMd5 != zipFileMd5) {
                val diffInfo = obj.optJSONObject("bundle_img_diff_info")
                val zipFilePath = getLocalImagesZipPath()
                val localImagesZip = File(zipFilePath)
                // The diff is used only when the server diff was built from exactly the zip md5 we
                // hold and the kept local zip exists. Otherwise the full zip is downloaded.
                if ((diffInfo != null && previousZipMd5 == diffInfo.optString("old_file_md5")) && localImagesZip.exists()) {
                    LogHelper.h(tag, "有效的差分图片文件，走差分下载流程 $diffInfo")
                    // 添加差分图片文件下载信息
                    val diffUrl = diffInfo.optString("diff_url")
                    val diffMd5 = diffInfo.optString("diff_md5")
                    val diffImagesFileInfo: DiffPatchInfo = DiffPatchInfo()
                    diffImagesFileInfo.retryTime = 1
                    diffImagesFileInfo.fileMd5 = diffMd5
                    diffImagesFileInfo.fileUrl = diffUrl
                    diffImagesFileInfo.retPath = "diff_bundle_images.zip"
                    // The diff job stores the old zip and its md5 as the patch base. The patch
                    // downloads as diff_bundle_images.zip, and patchFilePath points at
                    // bundle_images.zip in the download directory, where beforeOneFileDownloaded
                    // later expects the merged result.
                    diffImagesFileInfo.patchId = previousZipMd5
                    diffImagesFileInfo.oldFilePath = localImagesZip.absolutePath
                    diffImagesFileInfo.baseMd5 = diffMd5
                    diffImagesFileInfo.newFilePath =
                        File(FileDownloadImpl.getFileDownloadDirectory(applyPath), "diff_bundle_images.zip").absolutePath
                    diffImagesFileInfo.expectedMd5 = zipFileMd5
                    diffImagesFileInfo.patchFilePath =
                        File(FileDownloadImpl.getFileDownloadDirectory(applyPath), "bundle_images.zip").absolutePath
                    fileInfoList.add(diffImagesFileInfo)
                } else {
                    LogHelper.h(tag, "没有有效的差分图片文件，走全量下载流程")
                    val fileInfo = FileInfo()
                    fileInfo.fileMd5 = zipFileMd5
                    fileInfo.fileUrl = zipFileUrl
                    fileInfo.retPath = "bundle_images.zip"
                    fileInfoList.add(fileInfo)
                }
            }

            // 单独检查每个模块
            val modulesInfo = obj.optJSONArray("modules_info")
            if (modulesInfo != null) {
                for (i in 0 until modulesInfo.length()) {
                    val moduleObj = modulesInfo.optJSONObject(i)
                    val moduleName = moduleObj.optString("module_name")
                    val moduleMd5 = moduleObj.optString("md5")
                    val moduleResUrl = moduleObj.optString("res_url")

                    if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(moduleMd5) && !TextUtils.isEmpty(moduleResUrl)) {
                        LogHelper.h(tag, "检查模块: $moduleName, MD5: $moduleMd5")
                        // For example, module "home" uses retPath "home.en" and the record key
                        // "home.en_md5".
                        val enKey = moduleName + ".en"
                        var modulePatchMd5 = md5Json.optString(enKey + "_md5")
                        if (modulePatchMd5.isEmpty()) {
                            modulePatchMd5 = ChannelHelper.getLocalModuleMd5(moduleName)
                            LogHelper.h(tag, "还没下载bundle，子模块${enKey}读取包内bundle md5：$modulePatchMd5")
                        }
                        // 检查模块MD5是否一致
                        if (modulePatchMd5 != moduleMd5) {
                            LogHelper.h(tag, "需要下载模块: $moduleName")
                            val fileInfo = FileInfo()
                            fileInfo.fileMd5 = moduleMd5
                            fileInfo.fileUrl = moduleResUrl
                            fileInfo.retPath = enKey
                            fileInfoList.add(fileInfo)

                            // 存储模块信息供回调使用
                            val moduleData = JSONObject()
                            moduleData.put("module_name", moduleName)
                            moduleData.put("en_file_md5", moduleMd5)
                            modulesData.add(moduleData)
                        } else {
                            LogHelper.h(tag, "模块无需更新: $moduleName")
                            // 即使不需要下载，也收集模块信息
                            val moduleData = JSONObject()
                            moduleData.put("module_name", moduleName)
                            moduleData.put("en_file_md5", moduleMd5)
                            modulesData.add(moduleData)
                        }
                    } else {
                        LogHelper.h(tag, "模块信息不完整，跳过: $moduleName")
                    }
                }
                LogHelper.h(tag, "检测到 ${modulesInfo.length()} 个模块")
            }

            // Nothing changed, so the dialog is closed on the main thread and the flag is cleared
            // without touching FileSynchronizer.
            if (fileInfoList.isEmpty()) {
                if (force) {
                    ThreadUtils.getMainHandler().post {
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }
                }
                updating = false
                LogHelper.h(tag, "bundle资源无新版本")
                return@launch
            }

            // 记录有可更新的文件/模块
            LogHelper.h(tag, "有可更新的资源大小：${fileInfoList.size}")

            // 强制更新时显示加载框
            if (isForceUpdate && loadingDialog?.isShowing() != true) {
                // 显示下载中的对话框
                ThreadUtils.getMainHandler().post {
                    loadingDialog = showLoading("资源更新中，请稍后...", true)
                }
            }
            // 使用FileSynchronizer一次性下载所有模块

            FileSynchronizer.checkUpdate(
                applyPath
            ) {
                // 重写资源获取方法
                onFetchResource { fileInfoList }

                // Records the server md5 of the main bundle, the image zip and each collected
                // module under "downloaded_bundle_<name>_md5". These temporary keys are what
                // onFailed later checks and promotes.
                onDownloadSuccess {
                    // 下载成功后保存新的MD5值
                    LogHelper.h(tag, "下载成功，保存下载md5相关信息")
                    getDownloadInfo().put("downloaded_bundle_" + "cbg.en" + "_md5", enFileMd5)

                    // 更新zip包的md5值
                    getDownloadInfo().put("downloaded_bundle_" + "bundle_images.zip" + "_md5", zipFileMd5)
                    // 保存模块MD5
                    for (moduleData in modulesData) {
                        val moduleName = moduleData.optString("module_name")
                        val moduleMd5 = moduleData.optString("en_file_md5")
                        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(moduleMd5)) {
                            // 模块key: {moduleName}.en
                            val enKey = moduleName + ".en"
                            LogHelper.h(tag, "保存模块 $moduleName 的md5信息: $moduleMd5")
                            getDownloadInfo().put("downloaded_bundle_" + enKey + "_md5", moduleMd5)
                        }
                    }
                    // saveMd5File() is called after the records are added, so they are written out
                    // before anything is applied.
                    saveMd5File()
                }
                // A pending diff job is patched here. Its fields are then rewritten to describe
                // the full bundle_images.zip at patchFilePath, with isDownloaded taken from the
                // patch result, so the rest of the download treats it as the full zip.
                beforeOneFileDownloaded { fileInfo ->
                    if (fileInfo is DiffPatchInfo) {
                        // 检查状态标记
                        if (fileInfo.isPending()) {
                            // 执行补丁操作
                            val diffSuccess = fileInfo.applyPatch()
                            // 更新FileInfo指向合并后的文件
                            fileInfo.fileMd5 = zipFileMd5
                            fileInfo.fileUrl = zipFileUrl
                            fileInfo.retPath = "bundle_images.zip"
                            fileInfo.fileDownloadFullPath = fileInfo.patchFilePath ?: ""
                            fileInfo.isDownloaded = diffSuccess // 标记是否已下载
                        }
                    }
                }
                onDownloadFinish {
                    LogHelper.h(tag, "下载结束")
                    // The flag must be cleared before calling onFailed, because onFailed returns
                    // at once while updating is true.
                    updating = false
                    // 应用下载的资源
                    BundleResourceHandler.onFailed()
                    // 关闭加载对话框
                    if (force || isForceUpdate) {
                        ThreadUtils.getMainHandler().post {
                            loadingDialog?.dismiss()
                            loadingDialog = null
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Copies the decrypted output in applyPath/latest, where onFailed unpacks every .en file, over
     * applyPath, then deletes latest.
     */
    fun replaceLatestBundle() {
        val latestDirPath = File(applyPath, "latest")
        EquipUtil.copyRecursively(latestDirPath, File(applyPath))
        FileUtils.deleteRecursively(latestDirPath)
    }

    /**
     * True once an applied main bundle md5 has been promoted to "cbg.en_md5".
     */
    fun hasEnMd5(): Boolean {
        val enMd5 = getDownloadInfo().optString("cbg.en_md5")
        return enMd5.isNotEmpty()
    }

    /**
     * Deletes and recreates the resource folder and resets the in-memory records to an empty
     * object. No saveMd5File() call follows here.
     */
    fun resetBundleDir() {
        val bundleDir = File(applyPath)
        FileUtils.deleteRecursively(bundleDir)
        bundleDir.mkdirs()
        this.md5Json = JSONObject()
    }

    override fun onLoaded(fromNetwork: Boolean) {
        // Internal builds skip the automatic update check when config loads.
        if (BuildType.isInternal()) {
            return
        }
        checkUpdate()
    }

    /**
     * Applies what the last download left behind. It returns early while a download is running,
     * and does nothing unless at least one "downloaded_bundle_" record exists and none of them is
     * empty.
     */
    override fun onFailed() {
        if (this.updating) return

        // 尝试应用下载的资源
        val fileDownload = FileDownloadImpl(applyPath)
        // 获取所有下载的文件列表
        val downloadedFiles = ArrayList<FileInfo>()
        val downloadInfo = getDownloadInfo()
        val keys = downloadInfo.keys()
        var hasDownload = false
        var downloadedEmptyMd5 = false
        while (keys.hasNext()) {
            val key = keys.next()
            if (key.startsWith("downloaded_bundle_")) {
                val md5 = downloadInfo.optString(key)
                if (md5.isEmpty()) {
                    LogHelper.h(tag, "发现空的下载MD5: $key")
                    downloadedEmptyMd5 = true
                    // A single empty record stops the scan and blocks the whole apply.
                    break
                }
                hasDownload = true
            }
        }
        if (!hasDownload || downloadedEmptyMd5) {
            LogHelper.h(tag, "没有下载项或存在空的下载MD5，不进行应用")
            return
        }
        val downloadDir = File("$applyPath/file_download")
        val filesToProcess = downloadInfo.keys()
        while (filesToProcess.hasNext()) {
            val key = filesToProcess.next()
            if (key.startsWith("downloaded_bundle_") && key.endsWith("_md5")) {
                // 18 is the length of "downloaded_bundle_" and 4 is the length of "_md5", so
                // "downloaded_bundle_cbg.en_md5" yields "cbg.en".
                val fileName = key.substring(18, key.length - 4)

                val expectedMd5 = downloadInfo.optString(key)
                if (expectedMd5.isNotEmpty()) {
                    LogHelper.h(tag, "处理文件: $fileName, MD5: $expectedMd5")
                    // 查找文件
                    val file = File(downloadDir, fileName)
                    // 验证文件MD5
                    if (verifyFileMd5(file, expectedMd5)) {
                        val fileInfo = FileInfo()
                        fileInfo.retPath = fileName
                        fileInfo.fileMd5 = expectedMd5
                        downloadedFiles.add(fileInfo)
                        LogHelper.h(tag, "添加文件到变更列表: $fileName")
                    } else {
                        LogHelper.h(tag, "文件校验失败: $fileName")
                    }
                }
            }
        }
        // 应用校验通过的下载文件
        var applySuccess = false
        if (downloadedFiles.isNotEmpty()) {
            fileDownload.downloadedFileList = downloadedFiles
            applySuccess = fileDownload.applyDownloadFile()
        }

        if (applySuccess) {
            LogHelper.h(tag, "应用资源成功")
            var hasUpdatedBundle = false
            var error: Throwable? = null
            try {
                // 检查主bundle文件是否存在
                val enFileMd5 = File(applyPath, "cbg.en")
                // Checked before the loop below deletes cbg.en after unpacking it.
                hasUpdatedBundle = enFileMd5.exists()

                // 遍历applyPath目录下的所有文件，找到*.en文件，认为是模块文件
                val allFiles = File(applyPath).listFiles()
                // cbg.en also ends in ".en", so the main bundle is decrypted into latest the same
                // way as the modules.
                var moduleFiles = allFiles?.filter { file ->
                    file.isFile && file.name.endsWith(".en")
                }

                // Without any .en file there is nothing new to load, so no reload happens even if
                // other files were applied.
                if (moduleFiles.isNullOrEmpty()) {
                    hasUpdatedBundle = false
                } else {
                    // 处理每个模块文件
                    moduleFiles.forEach { moduleFile ->
                        val moduleName = moduleFile.name
                        LogHelper.h(tag, "处理模块文件: $moduleName")
                        val moduleDir = File(applyPath, "latest")
                        ChannelHelper.decryptAndUnzip(moduleFile, moduleDir.absolutePath)
                        moduleFile.delete()
                        LogHelper.h(tag, "$moduleName 模块资源解密解压缩完成")
                    }

                    LogHelper.h(tag, "所有模块文件处理成功")
                }
            } catch (t: Throwable) {
                error = t
                hasUpdatedBundle = false
            }
            // 解压图片资源并更新md5记录
            if (error == null) {
                try {
                    val zipPath =
                        File(applyPath, "bundle_images.zip")
                    if (zipPath.exists()) {
                        // After extraction, the zip is renamed to local_bundle_images.zip,
                        // replacing the old copy, so the next check can request a diff against it.
                        ArchiveUtils.extractZip(
                            zipPath, File(DetailParams.getBundleImagesPath(
                                CbgApp.getContext()
                            ))
                        )
                        val targetPath = File(getLocalImagesZipPath())
                        if (targetPath.exists()) {
                            targetPath.delete()
                        }
                        zipPath.renameTo(targetPath)
                        LogHelper.h(tag, "bundle_images资源解压缩完成")
                    }

                    // Promotes the main bundle record to "cbg.en_md5" and mirrors it into
                    // ReactSetting. Removing the temporary key keeps it from being applied again.
                    val enMd5 =
                        downloadInfo.optString("downloaded_bundle_" + "cbg.en" + "_md5")
                    if (enMd5.isNotEmpty()) {
                        downloadInfo.put("cbg.en" + "_md5", enMd5)
                        ReactSetting.getInstance().bundleMd5 = enMd5
                        downloadInfo.remove("downloaded_bundle_" + "cbg.en" + "_md5")
                    }

                    val zipMd5 =
                        downloadInfo.optString("downloaded_bundle_" + "bundle_images.zip" + "_md5")
                    if (zipMd5.isNotEmpty()) {
                        downloadInfo.put(
                            "bundle_images.zip" + "_md5",
                            zipMd5
                        )
                        downloadInfo.remove("downloaded_bundle_" + "bundle_images.zip" + "_md5")
                    }

                    // The two keys handled above are excluded, so only module records remain here,
                    // and they are collected before removal for the same iterator reason as in
                    // removeDownloadedRecords.
                    val keysToRemove = ArrayList<String>()
                    val downloadKeys = downloadInfo.keys()
                    while (downloadKeys.hasNext()) {
                        val key = downloadKeys.next()
                        if (key.startsWith("downloaded_bundle_") && key != "downloaded_bundle_" + "cbg.en" + "_md5" && key != "downloaded_bundle_" + "bundle_images.zip" + "_md5") {
                            keysToRemove.add(key)
                        }
                    }

                    for (fullKey in keysToRemove) {
                        val md5Value = downloadInfo.optString(fullKey)
                        if (md5Value.isNotEmpty()) {
                            // For example, "downloaded_bundle_home.en_md5" becomes "home.en_md5",
                            // the key checkUpdate reads for module "home".
                            val moduleName = fullKey.substring(18, fullKey.length - 4)
                            downloadInfo.put("${moduleName}_md5", md5Value)
                            downloadInfo.remove(fullKey)
                            LogHelper.h(tag, "更新子模块 $moduleName 的md5信息: $md5Value")
                        }
                    }
                } catch (t: Throwable) {
                    error = t
                }
            }

            val applyError = error
            // After a failure, all temporary records are dropped, so the next onFailed does not
            // try to apply the same files again.
            if (applyError != null) {
                ReactTestLogger.logRNTest(true) { "bundle apply error :" + EquipUtil.getExceptionInfo(applyError) }
                LogHelper.h(tag, "bundle资源解压缩失败:$applyError")
                // 清理下载记录
                removeDownloadedRecords(downloadInfo)
            }
            // saveMd5File() runs on both the success and failure paths, after the records have
            // been promoted or removed.
            saveMd5File()
            if (hasUpdatedBundle) {
                lastBundleInfo?.let { ReactBundleSetting.getInstance().saveLatestReactAppVersion(it) }
                LogHelper.h(tag, "new_bundle:" + updateStrategy?.value)
                // 当前生效 -> 立即生效
                if (updateStrategy?.isCurrentApply == true) {
                    CbgReactNativeManager.reloadBundle("new_bundle")
                }
                // 静默回首页 -> 回首页生效
                else if (updateStrategy == BundleUpdateStrategy.SILENT_RETURN_HOME) {
                    RnBundleReloader.notifyRNReload(updateStrategy)
                }
            }
        } else {
            ReactTestLogger.logRNTest(true) { "bundle download error" }
            LogHelper.h(tag, "bundle应用资源失败")
            // 清理下载记录
            removeDownloadedRecords(downloadInfo)
            saveMd5File()
        }
    }
}
