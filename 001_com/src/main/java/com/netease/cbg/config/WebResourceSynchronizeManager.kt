/*
 * Manages front-end web resources per product under filesDir/resource/web_resource. It resolves
 * URLs for resource files, throttles and runs update checks, and applies downloads that have been
 * staged. Product state is kept in the config JSON's "products" map, keyed by product identifier.
 * ProductResourceUpdateCallback stages downloaded_* keys there; applyResource verifies the staged
 * files, buildProductInfo promotes them to the current keys, and unzipProductFile replaces "www"
 * when the zip md5 changed. An activity lifecycle hook triggers applying when list or topic
 * screens resume, and it records the latest equip detail screen for visit-count tracing.
 */
package com.netease.cbg.config

import android.app.Activity
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.netease.cbg.CbgApp
import com.netease.cbg.activities.AutoTopicActivity2
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.activities.EquipListFilterActivityV2
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.common.LogHelper
import com.netease.loginapi.ActivityStack
import com.netease.loginapi.AppInfoUtils
import com.netease.loginapi.AppTypeManager
import com.netease.loginapi.DirectoryUtils
import com.netease.loginapi.DownloadFile
import com.netease.loginapi.ExceptionHandler
import com.netease.loginapi.FileDownloader
import com.netease.loginapi.H5ResourceAction
import com.netease.loginapi.IntervalChecker
import com.netease.cbg.network.ApiClient
import com.netease.loginapi.ResourceDebugHelper
import com.netease.loginapi.SimpleActivityLifecycleCallbacks
import com.netease.loginapi.TraceAction
import com.netease.loginapi.Tracker
import com.netease.loginapi.UpdatableResourceManager
import com.netease.cbgbase.utils.UrlUtils
import params.paramMap
import com.netease.xyqcbg.activities.EquipDetailActivity
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WebResourceSynchronizeManager private constructor() : BaseResourceSynchronizeManager(
    CbgApp.getContext().filesDir.path + "/resource/web_resource"
) {
    /**
     * This state is shared by the single instance: one IntervalChecker per product identifier,
     * plus the equip screen keys that getWebResourceUrl uses to decide when to reset the visit
     * counter.
     */
    companion object {
        private var logTag = "WebResourceSynchronizeManager"
        private val updateCheckers = HashMap<String, IntervalChecker>()

        @JvmField
        val instance = WebResourceSynchronizeManager()

        private var currentEquipKey = ""
        private var lastEquipKey = ""

        init {
            // This runs when the companion is first initialized, so the lifecycle hook is
            // registered together with the creation of instance.
            CbgApp.sApp.registerActivityLifecycleCallbacks(ActivityCallbacks())
        }
    }

    private class ActivityCallbacks : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            if (activity is EquipListActivity
                || activity is EquipListFilterActivityV2
                || activity is com.netease.xyqcbg.activities.EquipListActivity
                || activity is AutoTopicActivity2
                || activity is XyqAutoTopicActivity
            ) {
                val manager = instance
                // The remote check uses the default product key, while applyResource works on
                // ProductFactory.getCurrent().
                if (manager.isRemoteOpen(ProductFactory.getDefaultProductKey())) {
                    manager.applyResource()
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            if (activity is EquipInfoActivity || activity is EquipDetailActivity) {
                // The key changes only when a different detail activity object is created.
                // getWebResourceUrl compares it with lastEquipKey to know when to reset the
                // counter.
                if (currentEquipKey != activity.toString()) {
                    currentEquipKey = activity.toString()
                }
            }
        }
    }

    override val tag: String get() = logTag

    fun reserved() = Unit

    override val androidInterface: String get() = "web"

    /**
     * This is a plain substring test, so a path containing "auto_json" anywhere counts as an auto
     * file.
     */
    fun isAutoJsonFile(filePath: String): Boolean = filePath.contains("auto_json")

    /**
     * A null path is turned into the text "null" by the string template.
     */
    private fun resolveLocalPath(path: String?): String =
        getRootPath() + java.io.File.separatorChar + path

    private fun buildFileUrl(dir: String, path: String?): String =
        "file://$dir${java.io.File.separatorChar}$path"

    /**
     * Creates the "products" map and the per-product object on demand and returns the object held
     * inside the config. Edits made to it are therefore persisted by the next saveConfig.
     */
    internal fun getOrCreateProductJson(access: String): JSONObject {
        if (getConfigJson().optJSONObject("products") == null) {
            getConfigJson().put("products", JSONObject())
        }
        val products = getConfigJson().optJSONObject("products")
        var product = products?.optJSONObject(access)
        if (product == null) {
            product = JSONObject()
            products?.put(access, product)
        }
        return product
    }

    /**
     * 获取config配置的文件路径，如果自动更新有对应的文件，则使用自动更新文件，否则使用配好配置
     */
    fun getConfigPath(access: String, configName: String): String {
        // Example: access "xyq" and configName "a.json" give "xyq/auto_json/a.json" when
        // isLocalConfigPresent accepts it, otherwise "xyq/config/a.json".
        val autoJsonFile = "$access/auto_json/$configName"
        return if (isLocalConfigPresent(autoJsonFile)) {
            autoJsonFile
        } else {
            "$access/config/$configName"
        }
    }

    /**
     * 获取前端资源地址，并附加平台、版本和应用类型参数
     */
    fun getWebResourceUrl(productFactory: ProductFactory? = null, filePath: String): String {
        val redirectUrl = ResourceDebugHelper.redirectPath(filePath)
        // A debug redirect is returned as is, skipping tracing and the appended query parameters.
        if (redirectUrl != filePath) {
            return redirectUrl
        }

        val access = productFactory?.identifier
        val url = resolveWebResourceUrl(access, filePath)
        LogHelper.log(tag, "getWebResourceUrl: $url")

        val track: TraceAction = H5ResourceAction()
        track.params["is_remote_open"] = isRemoteOpen(access).toString()
        track.params["is_remote_url"] = url.startsWith("http").toString()

        productFactory?.let {
            val counter = it.statistics.equipDetailVisitCounter
            // The counter is reset the first time a URL is resolved after a new detail activity
            // was created. The traced count therefore covers only the current detail screen.
            if (lastEquipKey != currentEquipKey) {
                lastEquipKey = currentEquipKey
                counter.reset()
            }
            track.params["equip_detail_visit_count"] = counter.count.toString()
        }

        track.params["url"] = url
        Tracker.getInstance().trace(track)

        val params = paramMap {
            add("platform", "android")
            val version = AppInfoUtils.getVersionName(CbgApp.getContext())
            add("version", version)
            val appType = AppTypeManager.getInstance().name
            add("app_type", appType)
        }
        return UrlUtils.appendParams(url, params)
    }

    /**
     * Without an access the file URL comes from the updatable directory. When remote is open and
     * the file exists under the root, the root file URL is used. When remote is open and the file
     * is missing, the code prefers a remote URL built from the downloaded or current version; if
     * neither version exists it starts a forced update check and falls back to the updatable
     * directory. When remote is closed, the root file is used if present, else the updatable
     * directory.
     */
    private fun resolveWebResourceUrl(access: String?, filePath: String): String {
        if (access.isNullOrEmpty()) {
            return buildFileUrl(UpdatableResourceManager.getInstance().updatableDir.absolutePath, filePath)
        }
        val fileUrl = buildFileUrl(getRootPath(), filePath)
        if (isRemoteOpen(access)) {
            // 从文件下载里面读取文件
            val localFile = java.io.File(resolveLocalPath(filePath))
            if (!localFile.exists()) {
                // 本地文件不存在
                var downloaded = instance.getOrCreateProductJson(access).optString("downloaded_rc_version")
                val json = instance.getOrCreateProductJson(access)
                if (downloaded.isBlank()) {
                    downloaded = json.optString("current_rc_version")
                }
                if (downloaded.isBlank()) {
                    // 还没有下载过，现在开始下载
                    GlobalScope.launch { checkProductResourceUpdate(force = true) }
                } else {
                    // parts[1] is the text after the first "www/". Example: "xyq/www/index.html"
                    // with version "1.2" resolves to getH5ResUrl("1.2/index.html"). A path without
                    // "www/" falls through to the updatable directory.
                    val parts = filePath.split("www/")
                    if (parts.size > 1) {
                        val configManager = ProductFactory.getProduct(access)
                        return configManager.http.getH5ResUrl("$downloaded/${parts[1]}")
                    }
                }
                return buildFileUrl(UpdatableResourceManager.getInstance().updatableDir.absolutePath, filePath)
            }
        } else {
            val localFile = java.io.File(resolveLocalPath(filePath))
            if (localFile.exists()) {
                return fileUrl
            }
            return buildFileUrl(UpdatableResourceManager.getInstance().updatableDir.absolutePath, filePath)
        }
        return fileUrl
    }

    /**
     * Promotes staged downloaded_* values to current ones; the zip version and md5 are promoted
     * only when the staged zip is present under the root. Downloaded auto-file md5s overwrite
     * matching keys in auto_file_info; other keys are kept. The staged keys are then removed, so
     * this must run only after tryApply succeeded.
     */
    private fun buildProductInfo(productFactory: ProductFactory): JSONObject {
        val access = productFactory.identifier
        val json = getOrCreateProductJson(access)

        val downloadedVersion = json.optString("downloaded_rc_version")
        val downloadedZipMd5 = json.optString("downloaded_zip_md5")
        if (downloadedVersion.isNotEmpty() && downloadedZipMd5.isNotEmpty()
            && java.io.File(getRootPath(), "$access/$downloadedVersion.zip").exists()
        ) {
            json.put("current_rc_version", downloadedVersion)
            json.put("zip_md5", downloadedZipMd5)
        }

        val autoFileInfo = json.optJSONObject("auto_file_info")
        var saveField = autoFileInfo
        val downloadAutoFileInfo = json.optJSONObject("downloaded_auto_file_info")
        if (autoFileInfo == null) {
            saveField = JSONObject()
            json.put("auto_file_info", saveField)
        }
        if (downloadAutoFileInfo != null) {
            for (key in downloadAutoFileInfo.keys()) {
                saveField.put(key, downloadAutoFileInfo.optString(key))
            }
        }
        json.remove("downloaded_rc_version")
        json.remove("downloaded_auto_file_info")
        json.remove("downloaded_zip_md5")
        return json
    }

    @Throws(FileNotFoundException::class)
    private fun applyDownloadedFiles(
        access: String?,
        successCallback: () -> Unit,
        errorCallback: (() -> Unit)?
    ) {
        LogHelper.log(tag, "try apply")
        val fileDownloader = FileDownloader(getRootPath())
        val allFiles = ArrayList<DownloadFile>()

        val instance = this
        // A null access returns before any callback, so the staged keys stay in place.
        if (access == null) return
        getOrCreateProductJson(access).let { product ->
            val version = product.optString("downloaded_rc_version")
            val zipMd5 = product.optString("downloaded_zip_md5")
            if (!(version.isEmpty() || zipMd5.isEmpty())) {
                val zipFile = DownloadFile()
                zipFile.setSavePath("$access/$version.zip")
                zipFile.setMd5(zipMd5)
                allFiles.add(zipFile)
            }
            val autoFileInfo = product.optJSONObject("downloaded_auto_file_info")
            if (autoFileInfo != null) {
                for (key in autoFileInfo.keys()) {
                    val autoFile = DownloadFile()
                    autoFile.setSavePath("$access/$key")
                    autoFile.setMd5(autoFileInfo.optString(key))
                    allFiles.add(autoFile)
                }
            }
        }

        // With nothing staged neither callback runs and nothing is traced.
        if (allFiles.isEmpty()) return

        val file = java.io.File(instance.getRootPath() + "/file_download")
        val track: TraceAction = H5ResourceAction()
        track.params["scene"] = "try_apply"
        track.params["try_apply_success"] = false.toString()

        if (file.exists() && file.isDirectory) {
            val validFiles = ArrayList<DownloadFile>()
            for (m in allFiles) {
                val localFile = java.io.File(file, m.savePath)
                if (!localFile.exists()) {
                    LogHelper.log(instance.tag, "文件还未下载${m.savePath}")
                } else {
                    val localMd5 = com.netease.cbgbase.utils.Md5Utils.getFileMd5(localFile)
                    if (localMd5 != m.md5) {
                        LogHelper.log(instance.tag, "下载的文件md5和最新的md5不一致，下载的MD5 = $localMd5, 最新MD5 = ${m.md5}")
                        track.params["scene_desc"] = "下载的文件md5和最新的md5不一致，下载的MD5 = $localMd5, 最新MD5 = ${m.md5}"
                        Tracker.getInstance().trace(track)
                        errorCallback?.invoke()
                        return
                    } else {
                        LogHelper.log(instance.tag, "有可应用的文件：${m.savePath}")
                        validFiles.add(m)
                    }
                }
            }
            if (validFiles.isEmpty()) {
                LogHelper.log(instance.tag, "没有有效的可应用文件")
                errorCallback?.invoke()
                return
            } else {
                fileDownloader.setApplyFiles(validFiles)
            }

            // The callback runs before the trace is sent, so the trace reflects the outcome after
            // the config has been updated or cleared.
            val trySuccess = fileDownloader.tryApply()
            if (trySuccess) {
                successCallback.invoke()
            } else {
                errorCallback?.invoke()
            }
            LogHelper.log(instance.tag, "尝试应用已下载的资源：$trySuccess")
            track.params["scene_desc"] = "尝试应用已下载的资源：$trySuccess"
            track.params["try_apply_success"] = trySuccess.toString()
            Tracker.getInstance().trace(track)
        } else {
            LogHelper.log(instance.tag, file.path + "下载目录不存在")
            track.params["scene_desc"] = file.path + "下载目录不存在"
            Tracker.getInstance().trace(track)
            errorCallback?.invoke()
        }
    }

    fun applyResource() {
        // On success the config is promoted, unzipped if needed, saved and reloaded. On failure
        // the staged keys are dropped and saved, so the current values stay unchanged and a later
        // update check finds the difference again. Exceptions from the apply are passed to
        // ExceptionHandler and are not rethrown.
        execute {
            // 应用前端资源
            val productFactory = ProductFactory.getCurrent() ?: return@execute
            try {
                instance.applyDownloadedFiles(productFactory.identifier, {
                    val manager = instance
                    // The previous md5 must be read before buildProductInfo overwrites zip_md5.
                    // Otherwise the comparison could never detect a new zip.
                    val previousZipMd5 = manager.getOrCreateProductJson(productFactory.identifier).optString("zip_md5")
                    val productInfo = manager.buildProductInfo(productFactory)
                    if (productInfo.optString("zip_md5") != previousZipMd5) {
                        manager.unzipProductFile(productFactory, productInfo)
                    }
                    manager.saveConfig()
                    UpdatableResourceManager.getInstance().reload()
                }, {
                    val manager = instance
                    val productJson = manager.getOrCreateProductJson(productFactory.identifier)
                    productJson.remove("downloaded_rc_version")
                    productJson.remove("downloaded_auto_file_info")
                    productJson.remove("downloaded_zip_md5")
                    manager.saveConfig()
                })
            } catch (e: Exception) {
                ExceptionHandler.handle(e)
            }
        }
    }

    private fun unzipProductFile(productFactory: ProductFactory, json: JSONObject) {
        val access = productFactory.identifier
        val destZipFile = java.io.File(this.getRootPath(), access + "/" + json.optString("current_rc_version") + ".zip")
        com.netease.cbgbase.utils.ZipUtils.unzip(destZipFile, destZipFile.parentFile)
        val destFile = java.io.File(destZipFile.parentFile, "www")
        if (destFile.exists() && destFile.isDirectory) {
            DirectoryUtils.delete(destFile)
        }
        val tempFile = java.io.File(destZipFile.parentFile, json.optString("current_rc_version"))
        LogHelper.log(tag, "temp file path = ${tempFile.path}, target file path = ${destFile.path}")
        tempFile.renameTo(destFile)
    }

    fun isLocalConfigPresent(filePath: String): Boolean {
        // The first path segment must contain one of the entries in useProductDomainConfigList;
        // otherwise the result is false. A "/config/" path is checked under "/auto_json/" instead.
        // Example: "xyq/config/a.json" checks root/xyq/auto_json/a.json.
        val fileHost = runCatching { filePath.split("/").first() }
        var local = false
        // 只有使用产品域名配置的产品才检查本地的自动更新文件
        fileHost.onSuccess {
            for (o in NetBaseObserver.getInstance().staticFileDownloadConfigGroup.useProductDomainConfigList.datas) {
                if (it.contains(o)) {
                    local = true
                    break
                }
            }
        }
        fileHost.onFailure { return false }
        if (local) {
            return if (filePath.contains("/config/")) {
                java.io.File(resolveLocalPath(filePath.replace("/config/", "/auto_json/"))).exists()
            } else {
                java.io.File(resolveLocalPath(filePath)).exists()
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun readLocalFileText(filePath: String): String? {
        val file = java.io.File(resolveLocalPath(filePath))
        if (file.exists()) {
            return com.netease.cbgbase.utils.FileUtils.readText(file)
        }
        return null
    }

    @Throws(IOException::class)
    fun readProductConfig(access: String, configName: String): String? {
        // auto_json paths are read from the download root and all other paths through
        // UpdatableResourceManager. The result can be null if the auto file is removed between the
        // check and the read.
        val filePath = getConfigPath(access, configName)
        val content = if (isAutoJsonFile(filePath)) {
            readLocalFileText(filePath)
        } else {
            UpdatableResourceManager.getInstance().readConfig(filePath)
        }
        return content
    }

    @WorkerThread
    @Synchronized
    fun checkProductResourceUpdate(showError: Boolean = false, force: Boolean = false) {
        LogHelper.log(tag, "checkProductResourceUpdate")
        val productFactory = ProductFactory.getCurrent() ?: return
        var updateChecker = updateCheckers[productFactory.identifier]
        if (updateChecker == null) {
            updateChecker = IntervalChecker("h5_resource_check_update_${productFactory.identifier}", 5f * 60f)
        }
        updateCheckers[productFactory.identifier] = updateChecker!!
        ResourceDebugHelper.register(updateChecker)
        if (!force && !updateChecker.isTimeUp()) {
            return
        }
        updateChecker.markChecked()
        val latch = CountDownLatch(1)
        val hostApi: ApiClient = productFactory.http
        val topActivity = ActivityStack.getInstance().topActivity
        hostApi.newApiRequest("cgi/api/appstatic-version", null, ProductResourceUpdateCallback(latch, productFactory
                , showError
                , topActivity)).execute()
        if (!latch.await(20, TimeUnit.SECONDS)) {
            Tracker.getInstance().reportMessage("前端资源下载时间过长")
        }
    }

    override fun isRemoteOpen(access: String?): Boolean {
        // A null or empty access always counts as not remote; otherwise the base class decides.
        if (access == null || access.isEmpty()) return false

        return super.isRemoteOpen(access)
    }
}
