/*
 * Keeps two downloaded resource bundles, "appstatic" and "server_auto", under the app's files
 * directory, and resolves file reads and web URLs to them, falling back to StaticFileManager.
 * onLoaded asks the server for each bundle's zip md5, compares them with the md5s kept in the
 * "global" entry of md5Json, and hands the differing zips to FileSynchronizer. A successful
 * download stores the server md5s as pending "downloaded_*" values. onFailed later verifies those
 * zips, applies them, and unpacks them with per-file md5 checks, then commits or drops the pending
 * values. The companion's isUpdating flag stops checks from overlapping, and the single instance
 * holds all state.
 */
package com.netease.cbg.config

import com.netease.cbg.CbgApp
import com.netease.cbg.network.suspendRequest
import com.netease.cbg.react.config.ReactConfigManager
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.FileDownloadImpl
import com.netease.cbgbase.filesynchronizer.FileSynchronizer
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.utils.ArchiveUtils
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.Md5Utils
import dranera.MainThreadErrorCatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.staticfile.StaticFileManager
import app.ext.joinPath
import java.io.File

class GlobalResourceHandler private constructor() :
    BaseResourceSynchronizeManager(
        CbgApp.getContext().filesDir.path + "/resource/global_resource"
    ), ConfigLoadCallback {

    /**
     * 读取appstatic内的文件内容，不存在时读取server_auto内的文件
     */
    fun loadAppStaticFile(fileName: String): String {
        // A file under appstatic wins. A missing one falls through to readServerAutoFile, which in
        // turn falls back to StaticFileManager, so a name is looked up in up to three places.
        val file = File(getAppStaticFilePath(fileName))
        return if (file.exists()) {
            LogHelper.h(logTag, "loadAppStaticFileData 新路径：$fileName")
            FileUtils.readFileString(file)
        } else {
            readServerAutoFile(fileName)
        }
    }

    override fun onLoaded(networkSuccess: Boolean) {
        // A check runs when the network load succeeded or this interval has expired. refresh() is
        // called before the check, and the failure paths below call reset() on it.
        val interval = ExpiringValue("global_resource_check_update", 300f)
        if (networkSuccess || interval.isExpired) {
            interval.refresh()
            // If any unpacked file is missing or changed, the whole "global" record becomes empty.
            // Both local md5s then read as "" and differ from the server's, so both bundles are
            // downloaded again.
            if (!isResourceValid) {
                md5Json.put("global", JSONObject())
            }
            // isUpdating is set before the coroutine starts. Each exit of the coroutine must clear
            // it, or every later check returns here.
            if (isUpdating) {
                return
            }

            LogHelper.h(logTag, "checkUpdate")
            isUpdating = true
            GlobalScope.launch {
                // Without a foreground activity the request is not made, and the flag is cleared
                // so a later call can retry.
                val activity = AppContext.getInstance().topActivity ?: run {
                    interval.reset()
                    instance.setUpdating(false)
                    return@launch
                }
                val json =
                    GlobalManualCenterConfig.getInstance().networkClient.suspendRequest(activity,
                        "appstatic-version", HashMap()) as JSONObject?
                val result = json?.optJSONObject("result") ?: run {
                    interval.reset()
                    instance.setUpdating(false)
                    return@launch
                }

                val appStaticMd5 = result.optJSONObject("appstatic")?.optString("zip_md5")
                val serverAutoMd5 = result.optJSONObject("server_auto")?.optString("zip_md5")
                // If either md5 is missing or empty, nothing is downloaded and the flag is cleared
                // at the end of the coroutine.
                if (!appStaticMd5.isNullOrEmpty() && !serverAutoMd5.isNullOrEmpty()) {
                    val localAppStaticMd5 = instance.globalConfig.optString("appstatic_md5")
                    val localServerAutoMd5 =
                        instance.globalConfig.optString("server_auto_md5")
                    val downloadList = ArrayList<FileInfo>()
                    // For example, if server_auto's md5 matches the stored one but appstatic's
                    // differs, the list holds only appstatic.zip.
                    if (serverAutoMd5 != localServerAutoMd5) {
                        generateDownloadFileList(downloadList, "server_auto", serverAutoMd5)
                    }
                    if (appStaticMd5 != localAppStaticMd5) {
                        generateDownloadFileList(downloadList, "appstatic", appStaticMd5)
                    }
                    if (downloadList.isNotEmpty()) {
                        LogHelper.h(instance.logTag, "有可更新的资源大小：${downloadList.size}")
                        // onDownloadSuccess records both server md5s as pending, even for a bundle
                        // that was not queued. onDownloadFinish clears isUpdating before calling
                        // onFailed, because onFailed returns early while the flag is set.
                        FileSynchronizer.checkUpdate(instance.applyPath) {
                            onFetchResource {
                                downloadList
                            }

                            onDownloadFailed {
                                interval.reset()
                            }

                            onDownloadSuccess {
                                LogHelper.h(instance.logTag, "下载成功，保存下载md5相关信息")
                                instance.globalConfig.put("downloaded_appstatic_md5", appStaticMd5)
                                instance.globalConfig.put("downloaded_server_auto_md5", serverAutoMd5)
                                instance.saveMd5File()
                                ReactConfigManager.refresh(false)
                            }

                            onDownloadFinish {
                                LogHelper.h(instance.logTag, "下载结束")
                                instance.setUpdating(false)
                                instance.onFailed()
                            }
                        }
                        // Returning here leaves the flag to onDownloadFinish rather than clearing
                        // it at the end of the coroutine.
                        return@launch
                    } else {
                        instance.setUpdating(false)
                        LogHelper.h(instance.logTag, "Global资源无新版本")
                        return@launch
                    }

                }
                instance.setUpdating(false)
            }
        }
    }

    private val isResourceValid: Boolean
        get() {
            return isUnzippedResourceValid("appstatic") && isUnzippedResourceValid("server_auto")
        }

    /**
     * 只校验已解压资源文件，不校验压缩包
     */
    private fun isUnzippedResourceValid(name: String): Boolean {
        val md5s = instance.globalConfig.optJSONObject("${name}_md5s")
        if (md5s != null) {
            md5s.keys().forEach {
                val file = File(instance.applyPath, it)
                if (!file.exists()) {
                    return false
                }
                val md5 = Md5Utils.md5File(file)
                if (md5 != md5s.optString(it)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Creates the "global" entry in md5Json on first use, so callers always get a non-null object.
     * Writes through it change md5Json in memory and reach disk only through saveMd5File.
     */
    private val globalConfig: JSONObject
        get() {
            if (md5Json.optJSONObject("global") == null) {
                md5Json.put("global", JSONObject())
            }
            return md5Json.optJSONObject("global")!!
        }

    override val logTag: String
        get() = TAG

    private fun getAppStaticFilePath(fileName: String): String {
        return getFullPath("appstatic" + File.separator + fileName)
    }

    private fun readServerAutoFile(filePath: String): String {
        val file = File(getFullPath("server_auto" + File.separator + filePath))
        return if (file.exists()) {
            LogHelper.h(logTag, "loadServerAutoFileData 新路径：$filePath")
            FileUtils.readFileString(file)
        } else {
            LogHelper.h(logTag, "loadServerAutoFileData 旧路径：$filePath")
            StaticFileManager.getInstance().readContent(filePath)
        }
    }

    // A local file as the url the web view loads.
    private fun getUrlWithScheme(path: String): String = "file://$path"

    /**
     * Builds the URL from the absolute path of dir joined with path.
     */
    private fun joinUrlWithScheme(dir: String, path: String): String = getUrlWithScheme(File(dir, path).absolutePath)

    /**
     * Uses the same appstatic-first rule as loadAppStaticFile, but the fallback skips server_auto
     * and goes straight to StaticFileManager's directory.
     */
    fun getWebResourceUrl(filePath: String): String {
        val newPath = getAppStaticFilePath(filePath)
        return if (File(newPath).exists()) {
            LogHelper.h(logTag, "getWebResourceUrlWithScheme 新路径：$newPath")
            getUrlWithScheme(newPath)
        } else {
            LogHelper.h(logTag, "getWebResourceUrlWithScheme 旧路径：$filePath")
            joinUrlWithScheme(StaticFileManager.getInstance().dir.absolutePath, filePath)
        }
    }

    fun setUpdating(updating: Boolean) {
        isUpdating = updating
    }

    /**
     * 存储本次下载的资源MD5
     */
    private fun commitDownloadedMd5() {
        // server_auto is unpacked only if appstatic succeeded. A missing zip counts as success, so
        // a bundle not downloaded this round still gets its pending md5 committed.
        var unzipResult = unzipResource("appstatic")
        if (unzipResult) {
            unzipResult = unzipResource("server_auto")
        }
        val globalConfig = this.globalConfig
        if (unzipResult) {
            LogHelper.h(logTag, "解压成功，保存md5信息，回调配置更新")
            globalConfig.put("appstatic_md5", globalConfig.optString("downloaded_appstatic_md5"))
            globalConfig.put("server_auto_md5", globalConfig.optString("downloaded_server_auto_md5"))
        }
        // The pending values are removed whether or not unpacking worked. After a failure the
        // stored md5s stay old, so the next check downloads again.
        globalConfig.remove("downloaded_appstatic_md5")
        globalConfig.remove("downloaded_server_auto_md5")
        saveMd5File()
    }

    /**
     * 应用已下载的资源压缩包
     */
    override fun onFailed() {
        // Applies nothing while a download runs or when CbgAllResourceManager.inHomePage is false.
        if (isUpdating || !CbgAllResourceManager.inHomePage) {
            return
        }
        val fileDownloadImpl = FileDownloadImpl(applyPath)
        val downloadedFileList = ArrayList<FileInfo>()
        val globalConfig = this.globalConfig
        val serverAutoMd5 = globalConfig.optString("downloaded_server_auto_md5")
        val appststicMd5 = globalConfig.optString("downloaded_appstatic_md5")
        // With no pending md5 there is nothing to apply and no file is touched.
        if (appststicMd5.isEmpty() && serverAutoMd5.isEmpty()) {
            return
        }
        val fileDownloadDir = File(applyPath + "/file_download")
        if (appststicMd5.isNotEmpty()) {
            //已经下载过
            if (isFileMd5Match(File(fileDownloadDir, "appstatic.zip"), appststicMd5)) {
                val fileInfo = FileInfo()
                fileInfo.retPath = "appstatic.zip"
                fileInfo.fileMd5 = appststicMd5
                downloadedFileList.add(fileInfo)
            }
        }
        if (serverAutoMd5.isNotEmpty()) {
            if (isFileMd5Match(File(fileDownloadDir, "server_auto.zip"), serverAutoMd5)) {
                val fileInfo = FileInfo()
                fileInfo.retPath = "server_auto.zip"
                fileInfo.fileMd5 = serverAutoMd5
                downloadedFileList.add(fileInfo)
            }
        }
        var result = false
        if (downloadedFileList.isNotEmpty()) {
            fileDownloadImpl.downloadedFileList = downloadedFileList
            result = fileDownloadImpl.applyDownloadFile()
        }
        // On success the zips are unpacked and committed, and listeners are told. On failure,
        // including when no zip matched, the pending md5s are dropped and saved.
        if (result) {
            LogHelper.h(logTag, "应用资源成功")
            commitDownloadedMd5()
            ReactConfigManager.onResourceUpdated(null, "global_appstatic")
            StaticFileManager.getInstance().notifyChanged()
            StaticFileManager.getInstance().notifyProvidersChanged()
        } else {
            LogHelper.h(logTag, "应用资源失败")
            globalConfig.remove("downloaded_appstatic_md5")
            globalConfig.remove("downloaded_server_auto_md5")
            saveMd5File()
        }
    }


    companion object {
        /**
         * Shared by the coroutine, the download callbacks and onFailed to keep one update at a
         * time.
         */
        @Volatile
        private var isUpdating = false

        /**
         * The only instance, because the constructor is private.
         */
        @JvmField
        val instance: GlobalResourceHandler = GlobalResourceHandler()

        private val TAG = "GlobalResourceHandler"

        private fun generateDownloadFileList(
            downloadList: MutableList<FileInfo>,
            zipFileName: String,
            zipMd5: String
        ) {
            // For example, zipFileName "appstatic" gives retPath "appstatic.zip" and a URL of
            // proxyApiUrl joined with "static/center_global/appstatic/appstatic.zip".
            val fileName = "$zipFileName.zip"
            val fileInfo = FileInfo()
            fileInfo.fileMd5 = zipMd5
            fileInfo.fileUrl = joinPath(joinPath(joinPath(GlobalManualCenterConfig.getInstance().proxyApiUrl,
                "static/center_global"), zipFileName), fileName)
            fileInfo.retPath = fileName
            downloadList.add(fileInfo)
        }


        private fun unzipResource(name: String): Boolean {
            LogHelper.h(instance.logTag, "解压压缩包：${name}.zip")
            // The zip is read from directly under applyPath.
            val file = File(instance.applyPath, "$name.zip")
            if (!file.exists()) {
                // 本地压缩包不存在时，直接返回true
                return true
            }

            try {
                val parentDir = file.parentFile
                val tempDir = File(parentDir, "temp_zip")
                // The archive must hold a top-level directory named after the bundle, containing
                // file_md5.json, which maps relative paths to md5s.
                ArchiveUtils.extractZip(file, tempDir)
                val unzippedDir = File(tempDir, name)
                val unzipFileMd5s = JSONObject(FileUtils.readFileString(File(unzippedDir,
                    "file_md5.json")))
                val localFileMd5s = JSONObject()
                // Every listed file must exist and match. The first mismatch returns false before
                // the old directory is replaced, leaving the zip and temp_zip on disk.
                unzipFileMd5s.keys().forEach {
                    val unzippedFile = File(unzippedDir, it)
                    if (!unzippedFile.exists() ||
                        Md5Utils.md5File(unzippedFile) != unzipFileMd5s.optString(it)
                    ) {
                        LogHelper.h(instance.logTag, "压缩包：${name}.zip内的文件损坏：${it}")
                        return false
                    }
                    // The key is stored with the bundle prefix so isUnzippedResourceValid can
                    // resolve it against applyPath.
                    localFileMd5s.put("$name/$it", unzipFileMd5s.optString(it))
                }
                instance.globalConfig.put("${name}_md5s", localFileMd5s)
                val destDir = File(instance.applyPath, name)
                // The old bundle directory is removed so the unpacked one can take its name.
                if (destDir.exists() && destDir.isDirectory) {
                    destDir.deleteRecursively()
                }
                unzippedDir.renameTo(destDir)
                // The zip is deleted after the move, so a later call treats that bundle as already
                // done.
                file.delete()
                tempDir.deleteRecursively()
                return true
            } catch (e: Exception) {
                LogHelper.h(instance.logTag, "压缩包${name}.zip解压异常")
                MainThreadErrorCatcher.reportException(e)
                return false
            }
        }

        private fun isFileMd5Match(file: File, md5: String): Boolean {
            // A missing file fails the check without being hashed.
            if (!file.exists()) {
                return false
            }
            return Md5Utils.md5File(file) == md5
        }
    }
}
