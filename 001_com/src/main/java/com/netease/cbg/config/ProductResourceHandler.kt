/*
 * Keeps each product's web resources up to date and turns web resource paths into loadable URLs.
 * checkProductResourceUpdate asks the server for the current appstatic version. It downloads a
 * changed zip and changed auto files through FileSynchronizer into applyPath and records them
 * under "downloaded_*" keys in that product's section of md5Json. applyResource later checks those
 * files by md5, applies them, moves the keys to their "current_*" names, unpacks the zip into www
 * and saves md5Json. So a check must have recorded the downloaded keys before an apply has
 * anything to do. getWebResourceUrl picks a debug URL, a local file URL, a versioned remote URL or
 * the "latest" endpoint. That choice uses the same md5Json entries and the companion's
 * latestVersions map.
 */
package com.netease.cbg.config

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.config.DetailParams
import com.netease.cbg.react.config.ReactConfigManager
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.FileDownloadImpl
import com.netease.cbgbase.filesynchronizer.FileSynchronizer
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.ArchiveUtils
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import params.paramMap
import app.staticfile.StaticFileManager
import app.tracking.ResourceDownloadAction
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Has a private constructor, so the companion's instance is the only object. getFullPath,
 * applyPath, md5Json, saveMd5File and addIdleTask are inherited from the base class, which gets
 * the files-dir path resource/web_resource.
 */
class ProductResourceHandler private constructor() :
    BaseResourceSynchronizeManager(CbgApp.getContext().getFilesDir().getPath() + "/resource/web_resource") {
    /**
     * Returns the companion's tag, so log lines from the base class and from this class share one
     * tag.
     */
    override val logTag: String
        get() = Companion.logTag

    /**
     * Applies files that were downloaded earlier for one product. A null product does nothing. The
     * success callback moves the downloaded keys to current, unpacks the zip, persists the data
     * and notifies listeners. The failure callback clears every downloaded_* key and deletes the
     * product's download folder when it is given one, so a later check can download again.
     */
    private fun applyResourceNow(productFactory: ProductContext?) {
        // When thunder is set and canDrop accepts this call, dropVoid handles it and the body
        // below never runs. Every method in this class starts with the same gate, each with its
        // own number.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productFactory),
                arrayOf<Class<*>>(ProductContext::class.java),
                null,
                thunder,
                true,
                440
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory),
                arrayOf<Class<*>>(ProductContext::class.java),
                null,
                thunder,
                true,
                440
            )
            return
        } else {
            ThunderUtil.canTrace(440)
            if (productFactory == null) return
            try {
                // promoteDownloadedInfo has to run before unzipResource. unzipResource finds the
                // zip by current_rc_version, which is still the old value until the promotion
                // copies downloaded_rc_version over it.
                tryApplyDownloadedResource(productFactory.identifier, applyLambda@{
                    LogHelper.h(logTag, "afterApplyChange")
                    val json = promoteDownloadedInfo(productFactory)
                    unzipResource(productFactory, json)
                    // Saved after unzipResource so the html_file_info map that unzipResource
                    // merges in is written out together with the promoted version keys.
                    saveMd5File()
                    ReactConfigManager.onResourceUpdated(null, "product_appstatic")
                    StaticFileManager.getInstance().notifyChanged()
                    StaticFileManager.getInstance().notifyProvidersChanged()
                    // Stores the version that has just become current. getWebResourceUrlWithScheme
                    // then sees no gap and stops sending requests to the latest endpoint. For
                    // example, if the server announced "v2" and v2 is now applied, both sides read
                    // "v2".
                    Companion.latestVersions.put(
                        productFactory.identifier,
                        json.optString("current_rc_version")
                    )
                }, failLambda@{ file: File? ->
                    LogHelper.h(logTag, "applyFailed")
                    EventTracker.getInstance().trackException(
                        "app_fed_resource_failed",
                        "downloadResDir:" + file?.absolutePath
                    )
                    // Without the downloaded_* keys, the next tryApplyDownloadedResource builds an
                    // empty file list and returns early. The next update check compares the server
                    // against the current_* keys only, so the same files can be fetched again.
                    val productInfo = getProductInfo(productFactory.identifier)
                    productInfo.remove("downloaded_rc_version")
                    productInfo.remove("downloaded_rc_update_time")
                    productInfo.remove("downloaded_auto_file_info")
                    productInfo.remove("downloaded_zip_md5")
                    // The file is null when the failure came before applying: a missing download
                    // folder, an md5 mismatch or no usable files. Only a failed applyDownloadFile
                    // passes the product's download folder, and only that folder is deleted.
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                file.deleteRecursively()
                            }
                        } catch (ignore: Exception) {
                        }
                    }
                    saveMd5File()
                })
            } catch (e: Exception) {
                // Exceptions from either callback, from the md5 reads or from applying are
                // reported here and never reach the caller of applyResource.
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    /**
     * A zero-length file counts as absent. getWebResourceUrlWithScheme therefore never serves an
     * empty local file and moves on to a remote URL instead.
     */
    private fun isFileNonEmpty(file: File): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(file),
                arrayOf<Class<*>>(File::class.java),
                this,
                thunder,
                false,
                427
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(file),
                arrayOf<Class<*>>(File::class.java),
                this,
                thunder,
                false,
                427
            ) as Boolean)
        } else {
            ThunderUtil.canTrace(427)
            return file.exists() && file.length() > 0
        }
    }

    /**
     * For a path containing "/config/", checks the auto_json twin. For example,
     * "xyq/config/a.json" checks "xyq/auto_json/a.json". replace swaps every occurrence of
     * "/config/", not only the first. Any other path is checked as given, and that is the case for
     * calls from getConfigPath, which passes an auto_json path.
     */
    private fun autoJsonExists(filePath: String): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(filePath),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                418
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(filePath),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                418
            ) as Boolean)
        } else {
            ThunderUtil.canTrace(418)
            return if (filePath.contains("/config/")) {
                File(getFullPath(filePath.replace("/config/", "/auto_json/"))).exists()
            } else File(getFullPath(filePath)).exists()
        }
    }

    /**
     * 检查当前资源是否都是最新版本
     */
    private fun isResourceUpToDate(productContext: ProductContext): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                428
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                428
            ) as Boolean)
        } else {
            ThunderUtil.canTrace(428)
            // Goes through html_file_info and then auto_file_info; each key is a path relative to
            // the product folder, such as "www/index.html" checked at
            // getFullPath("xyq/www/index.html"). The first missing file or md5 mismatch returns
            // false. A missing section adds no checks. An exception is reported and the method
            // then returns true.
            try {
                var json = getProductInfo(productContext.identifier)
                    .optJSONObject("html_file_info")
                // html_file_info is filled by unzipResource from the package's app-file-md5.json.
                if (json != null) {
                    val iterator: Iterator<String?> = json.keys()
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            val path = iterator.next()
                            val file = File(getFullPath(productContext.identifier + "/" + path))
                            if (!file.exists() || Md5Utils.md5File(file) != json
                                    .optString(path)
                            ) {
                                return false
                            }
                        }
                    }
                }
                // auto_file_info is the merged map of auto files written by promoteDownloadedInfo.
                json = getProductInfo(productContext.identifier)
                    .optJSONObject("auto_file_info")
                if (json != null) {
                    val iterator: Iterator<String?> = json.keys()
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            val path = iterator.next()
                            val file = File(getFullPath(productContext.identifier + "/" + path))
                            if (!file.exists() || Md5Utils.md5File(file) != json
                                    .optString(path)
                            ) {
                                return false
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
        return true
    }

    /**
     * Changes the live product object inside md5Json: each downloaded_* value that exists is
     * copied to its current name, and then all downloaded_* keys are removed so the same download
     * is not applied twice. Nothing is saved here; applyResourceNow calls saveMd5File afterwards.
     */
    private fun promoteDownloadedInfo(productContext: ProductContext): JSONObject {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                434
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                434
            ) as JSONObject)
        } else {
            ThunderUtil.canTrace(434)
            val json = getProductInfo(productContext.identifier)
            if (json.has("downloaded_rc_version")) {
                json.put(
                    "current_rc_version",
                    json.optString("downloaded_rc_version")
                )
            }
            if (json.has("downloaded_rc_update_time")) {
                json.put(
                    "current_rc_update_time",
                    json.optString("downloaded_rc_update_time")
                )
            }
            if (json.has("downloaded_zip_md5")) {
                json.put(
                    "zip_md5",
                    json.optString("downloaded_zip_md5")
                )
            }
            // Downloaded auto entries overwrite matching paths and leave the others in place. For
            // example, auto_file_info {a:1, b:2} merged with downloaded {b:3, c:4} gives {a:1,
            // b:3, c:4}.
            var previous = json.optJSONObject("auto_file_info")
            val downloaded =
                json.optJSONObject("downloaded_auto_file_info")
            // The new object is put into json before it is filled, so the puts below land inside
            // the product data because both refer to the same object.
            if (previous == null) {
                previous = JSONObject()
                json.put("auto_file_info", previous)
            }
            if (downloaded != null) {
                val iterator: Iterator<String?> = downloaded.keys()
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val path = iterator.next()
                        previous.put(path, downloaded.optString(path))
                    }
                }
            }
            json.remove("downloaded_rc_version")
            json.remove("downloaded_rc_update_time")
            json.remove("downloaded_auto_file_info")
            json.remove("downloaded_zip_md5")
            return json
        }
    }

    /**
     * Builds the rc/appstatic/latest URL for one file. When the first slash is neither the first
     * nor the last character, the first path segment is dropped from the name parameter. For
     * example, "www/index.html" has its slash at index 3, so name becomes "index.html". "/a" and
     * "www/" keep their full text.
     */
    private fun getH5LatestResourceUrl(filePath: String, productName: String): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(filePath, productName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                426
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(filePath, productName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                426
            ) as String)
        } else {
            ThunderUtil.canTrace(426)
            val index = filePath.indexOf("/")
            val fileParam = paramMap { add("name", filePath) }
            if (index > 0 && index < filePath.length - 1) {
                val name = filePath.substring(filePath.indexOf("/") + 1)
                fileParam.put("name", name)
            }
            val fedResourceUrl = ProductContext.getOrCreateFactory(productName).networkClient
                .buildHostUrl("rc/appstatic/latest")
            return UrlUtils.appendParams(fedResourceUrl, fileParam)
        }
    }

    /**
     * Returns the live object stored at md5Json.products[productName], not a copy, so callers
     * change md5Json by writing to it. A missing "products" object or product entry is created and
     * inserted. Even a read for an unknown product therefore leaves an empty entry behind, and
     * that entry is persisted at the next saveMd5File.
     */
    private fun getProductInfo(productName: String): JSONObject {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productName),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                432
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productName),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                432
            ) as JSONObject)
        } else {
            ThunderUtil.canTrace(432)
            if (md5Json.optJSONObject("products") == null) {
                md5Json.put("products", JSONObject())
            }
            val products = md5Json.optJSONObject("products")
            var productData: JSONObject? = null
            if (products != null) {
                productData = products.optJSONObject(productName)
            }
            if (productData == null) {
                productData = JSONObject()
                if (products != null) {
                    products.put(productName, productData)
                }
            }
            return productData
        }
    }

    /**
     * Tries the cases in order. A non-empty product unopened for more than 30 days, or one whose
     * announced latest version differs from the current one, gets the latest endpoint. Next comes
     * a non-empty local file, then the latest endpoint plus a background check when no version is
     * known. After that, a versioned remote URL for paths under "www/", and finally the
     * StaticFileManager copy. A null or empty product is passed on to GlobalResourceHandler.
     */
    private fun getWebResourceUrlWithScheme(
        productName: String?,
        pathRelativeWww: String
    ): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productName, pathRelativeWww),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                425
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productName, pathRelativeWww),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                425
            ) as String)
        } else {
            ThunderUtil.canTrace(425)
            // 距离上次打开超过30天
            if (productName != null && !productName.isEmpty() && CbgApp.getAppThisOpenTime() - CbgApp.getAppLastOpenTime() > 30L * 24L * 60L * 60L * 1000L) {
                return getH5LatestResourceUrl(pathRelativeWww, productName)
            }

            // 服务端接口告知有新版资源
            if (productName != null) {
                // The check above requires a non-empty name, but this one only requires non-null,
                // so an empty product name is still looked up in latestVersions.
                val v = Companion.latestVersions.get(productName)
                if (v != null) {
                    val currentVersion = getProductInfo(productName)
                        .optString("current_rc_version")
                    // An empty announced version is ignored. A version that differs from
                    // current_rc_version sends the request to the latest endpoint even when a
                    // local file exists.
                    if (v.length > 0 && currentVersion != v) {
                        return getH5LatestResourceUrl(pathRelativeWww, productName)
                    }
                }
            }
            if (productName != null && !productName.isEmpty()) {
                val file = getFullPath(pathRelativeWww)
                val localUrl = toFileUrl(file)
                // A non-empty local file wins over any downloaded version that is not yet applied.
                if (isFileNonEmpty(File(file))) {
                    return localUrl
                }
                var downloadedResourceVersion =
                    getProductInfo(productName).optString("downloaded_rc_version")
                // A download that is recorded but not yet applied is preferred. Without one, the
                // version that is already current is used.
                if (downloadedResourceVersion.isBlank()) {
                    downloadedResourceVersion =
                        getProductInfo(productName).optString("current_rc_version")
                }
                if (downloadedResourceVersion.isBlank()) {
                    // No version is known at all, so a check that skips the expiry throttle starts
                    // in the background. This call does not wait for it and returns the
                    // latest-endpoint URL straight away.
                    GlobalScope.launch {
                        checkProductResourceUpdate(resourceOnly = true)
                    }
                    return getH5LatestResourceUrl(pathRelativeWww, productName)
                }
                // The full path is split on "www/", and urls[1] is the text between the first and
                // any second occurrence. For example, ".../xyq/www/detail/index.html" with version
                // "v2" becomes getH5ResUrl("v2/detail/index.html").
                val urls = file.split("www/")
                if (urls.size > 1) {
                    return ProductContext.getOrCreateFactory(productName)
                        .networkClient.getH5ResUrl(downloadedResourceVersion + "/" + urls[1])
                }
                // Reached when the resolved path has no "www/" segment; the path is handed to
                // StaticFileManager as it is.
                val file1 = StaticFileManager.getInstance().getFile(pathRelativeWww)
                return toFileUrl(file1.getAbsolutePath())
            }
            // Only reached for a null or empty product name.
            return GlobalResourceHandler.instance.getWebResourceUrl(pathRelativeWww)
        }
    }

    /**
     * Maps a manifest key to its location under DetailParams' updatable folder. "auto_js/x.js"
     * maps to dir/xyq/resource_new/auto_js/x.js with the prefix kept. "auto_json/a.json" maps to
     * dir/xyq/config/a.json with the prefix dropped. Any other key maps to dir/xyq/<key>.
     */
    private fun getResourceFile(productName: String, path: String): File {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productName, path),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                416
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productName, path),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                416
            ) as File)
        } else {
            ThunderUtil.canTrace(416)
            val dir = DetailParams.getUpdatablePath(CbgApp.getContext())
            return if (path.startsWith("auto_js/")) {
                File(dir, "$productName/resource_new/$path")
            } else if (path.startsWith("auto_json/")) {
                File(dir, "$productName/config/" + path.removePrefix("auto_json/"))
            } else {
                File(dir, "$productName/$path")
            }
        }
    }

    /**
     * 检查auto文件是否在资源路径下存在，不存在时从应用目录复制或标记重新下载
     */
    private fun repairAutoFileInfo(productContext: ProductContext) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                429
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productContext),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                429
            )
            return
        } else {
            ThunderUtil.canTrace(429)
            // Runs for each auto_file_info key whose file is missing from the updatable folder. If
            // applyPath still holds the file, it is copied over, replacing any existing file.
            // Otherwise the manifest entry is dropped, so the next update check treats that file
            // as new and downloads it. A product without auto_file_info returns at once.
            try {
                var hasChanged = false
                val productName = productContext.identifier
                val autoFileInfoJson = getProductInfo(productName)
                    .optJSONObject("auto_file_info")
                    ?: return

                // Collect all path keys to avoid ConcurrentModificationException
                val pathList = mutableListOf<String>()
                for (pathKey in autoFileInfoJson.keys()) {
                    pathList.add(pathKey)
                }

                for (pathKey in pathList) {
                    val realFile = getResourceFile(productName, pathKey)
                    if (realFile.exists()) continue

                    val applyFile = File(applyPath, "$productName/$pathKey")
                    if (applyFile.exists()) {
                        realFile.parentFile?.mkdirs()
                        applyFile.copyTo(realFile, true)
                        reportAutoMirrorScan(productName, pathKey, "copy_from_apply")
                    } else {
                        autoFileInfoJson.remove(pathKey)
                        reportAutoMirrorScan(productName, pathKey, "schedule_redownload")
                        hasChanged = true
                    }
                }

                // The data is saved only when entries were dropped. Removing the throttle entry
                // lets the next checkProductResourceUpdate run a fresh check even when
                // resourceOnly is false.
                if (hasChanged) {
                    saveMd5File()
                    updateCheckers.remove(productName)
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    /**
     * Sends a ResourceDownloadAction event with scene "auto_mirror_scan". A "trigger" parameter is
     * added only when one is passed.
     */
    private fun reportAutoMirrorScan(
        productName: String,
        path: String,
        repairType: String,
        trigger: String? = null
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productName, path, repairType, trigger),
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                ),
                this,
                thunder,
                false,
                417
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productName, path, repairType, trigger),
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                ),
                this,
                thunder,
                false,
                417
            )
            return
        } else {
            ThunderUtil.canTrace(417)
            val action = ResourceDownloadAction()
            action.params["scene"] = "auto_mirror_scan"
            action.params["repair_type"] = repairType
            action.params["path"] = path
            action.params["product"] = productName
            // A null trigger leaves the key out of the event instead of storing null.
            trigger?.let { action.params["trigger"] = it }
            EventTracker.getInstance().track(action)
        }
    }

    /**
     * Synchronized on the singleton, so it never overlaps with checkProductResourceUpdate. It
     * lists the downloaded files this product expects and looks for each one in the file_download
     * folder. It returns with no callback when the product is null or nothing is recorded. Any md5
     * mismatch, a missing folder or no usable files calls onFailed(null). Otherwise
     * FileDownloadImpl applies the usable files and calls either onApplied or
     * onFailed(productDownloadDir).
     */
    @Synchronized
    private fun tryApplyDownloadedResource(
        product: String?,
        onApplied: () -> Unit,
        onFailed: ((File?) -> Unit)?
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(product, onApplied, onFailed),
                arrayOf<Class<*>>(
                    String::class.java,
                    Function0::class.java,
                    Function1::class.java
                ),
                this,
                thunder,
                false,
                435
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(product, onApplied, onFailed),
                arrayOf<Class<*>>(
                    String::class.java,
                    Function0::class.java,
                    Function1::class.java
                ),
                this,
                thunder,
                false,
                435
            )
            return
        } else {
            ThunderUtil.canTrace(435)
            LogHelper.h(logTag, "try apply:" + Thread.currentThread())
            // Uses the same applyPath root that checkProductResourceUpdate passes to
            // FileSynchronizer.checkUpdate.
            val fileDownloadImpl = FileDownloadImpl(applyPath)
            val fileInfoList = ArrayList<FileInfo>()
            // This is the same object as this, because the constructor is private and only the
            // companion creates an instance.
            val mgr = instance

            if (product == null) return
            val productData = mgr.getProductInfo(product)

            val mainZipVersion = productData.optString("downloaded_rc_version")
            val mainZipMd5 = productData.optString("downloaded_zip_md5")

            // The zip is expected only when both version and md5 were recorded. For example, "v2"
            // with md5 "m" for product xyq expects file_download/xyq/v2.zip.
            if (mainZipVersion.isNotEmpty() && mainZipMd5.isNotEmpty()) {
                fileInfoList.add(FileInfo().apply {
                    retPath = "$product/$mainZipVersion.zip"
                    fileMd5 = mainZipMd5
                })
            }

            val autoFileInfo = productData.optJSONObject("downloaded_auto_file_info")
            if (autoFileInfo != null) {
                val keys = autoFileInfo.keys()
                if (keys != null) {
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Each changed auto file is expected at file_download/<product>/<key>, the
                        // same retPath that the download step assigned.
                        fileInfoList.add(FileInfo().apply {
                            retPath = "$product/$key"
                            fileMd5 = autoFileInfo.optString(key)
                        })
                    }
                }
            }

            val downloadDir = File(mgr.applyPath + "/file_download")
            val productDownloadDir = File(downloadDir, product)

            if (fileInfoList.isEmpty()) {
                LogHelper.h(mgr.logTag, "try apply changedFileList is empty")
                return
            }
            val action = ResourceDownloadAction()
            action.params["scene"] = "try_apply"
            // Preset to false, so every event sent before the end reports a failed apply.
            action.params["try_apply_success"] = false.toString()
            if (downloadDir.exists() && downloadDir.isDirectory) {
                val validFileList = ArrayList<FileInfo>()
                for (fileInfo in fileInfoList) {
                    val downloadedFile = File(downloadDir, fileInfo.retPath)
                    // A missing file is skipped, not treated as a failure. The check step records
                    // downloaded_rc_version even when only auto files changed. In that case the
                    // zip is absent, and only the auto files are applied.
                    if (!downloadedFile.exists()) {
                        LogHelper.h(
                            mgr.logTag,
                            "文件还未下载" + fileInfo.retPath
                        )
                        continue
                    }
                    val downloadedFileMd5 = Md5Utils.md5File(downloadedFile)
                    // A single mismatch aborts the whole apply, even when the other files are
                    // valid.
                    if (downloadedFileMd5 != fileInfo.fileMd5) {
                        LogHelper.h(
                            mgr.logTag,
                            "下载的文件md5和最新的md5不一致，下载的MD5 = " + downloadedFileMd5 + ", 最新MD5 = " + fileInfo.fileMd5
                        )
                        action.params["scene_desc"] =
                            "下载的文件md5和最新的md5不一致，下载的MD5 = " + downloadedFileMd5 + ", 最新MD5 = " + fileInfo.fileMd5
                        EventTracker.getInstance().track(action)
                        onFailed?.invoke(null)
                        return
                    }

                    LogHelper.h(mgr.logTag, "有可应用的文件：" + fileInfo.retPath)
                    validFileList.add(fileInfo)
                }

                if (validFileList.isEmpty()) {
                    LogHelper.h(mgr.logTag, "没有有效的可应用文件")
                    onFailed?.invoke(null)
                    return
                }
                fileDownloadImpl.downloadedFileList = validFileList
                val isApplySuccess = fileDownloadImpl.applyDownloadFile()
                if (isApplySuccess) {
                    onApplied()
                } else {
                    // Passing the product's download folder makes the failure callback delete it
                    // recursively.
                    onFailed?.invoke(productDownloadDir)
                }
                LogHelper.h(mgr.logTag, "尝试应用已下载的资源：" + isApplySuccess)
                action.params["scene_desc"] = "尝试应用已下载的资源：" + isApplySuccess
                action.params["try_apply_success"] = isApplySuccess.toString()
                EventTracker.getInstance().track(action)
            } else {
                LogHelper.h(mgr.logTag, downloadDir.path + "下载目录不存在")
                action.params["scene_desc"] = downloadDir.path + "下载目录不存在"
                EventTracker.getInstance().track(action)
                onFailed?.invoke(null)
            }
        }
    }

    /**
     * 解压资源包到www目录下
     */
    private fun unzipResource(productContext: ProductContext, json: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext, json),
                arrayOf<Class<*>>(ProductContext::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                433
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productContext, json),
                arrayOf<Class<*>>(ProductContext::class.java, JSONObject::class.java),
                this,
                thunder,
                false,
                433
            )
            return
        } else {
            ThunderUtil.canTrace(433)
            // Looks for applyPath/<product>/<current version>.zip and unpacks it next to itself.
            // The package is expected to hold a top-level folder named after the version. For
            // example, xyq/v2.zip produces xyq/v2/. The old www folder is deleted, xyq/v2 is
            // renamed to www and the zip is removed.
            val zipPath = File(
                applyPath,
                productContext.identifier + "/" + json.optString("current_rc_version") + ".zip"
            )
            // An update that changed only auto files downloads no zip, so nothing is unpacked and
            // html_file_info keeps its old value.
            if (!zipPath.exists()) return
            ArchiveUtils.extractZip(zipPath, zipPath.parentFile)
            // The old www folder is deleted before the rename, because renameTo onto an existing
            // folder does not merge the two.
            val extractedPath = File(zipPath.parentFile, "www")
            if (extractedPath.exists() && extractedPath.isDirectory) {
                extractedPath.deleteRecursively()
            }
            val resourcePath = File(
                zipPath.parentFile,
                json.optString("current_rc_version")
            )
            LogHelper.h(
                logTag,
                "temp file path = " + resourcePath.path + ", target file path = " + extractedPath.path
            )
            resourcePath.renameTo(extractedPath)

            zipPath.delete()

            // 把app-file-md5.json里的md5信息合并到html_file_info中
            val fileMd5 = File(extractedPath, "app-file-md5.json")
            if (fileMd5.exists()) {
                val mdb = runCatching {
                    val md5Info = JSONObject(FileUtils.readFileString(fileMd5))
                    val mergedJson = JSONObject()
                    for (key in md5Info.keys()) {
                        mergedJson.put("www/$key", md5Info.optString(key))
                    }
                    json.put("html_file_info", mergedJson)
                }
                val error = mdb.exceptionOrNull()
                if (error != null) {
                    LogHelper.h(logTag, "app-file-md5.json读取失败: " + error.message)
                }
            }
        }
    }

    /**
     * Returns true when the product lists no web config files. Otherwise it returns false at the
     * first config whose content loads as null or empty, using the same auto_json-first lookup as
     * loadConfigContent.
     */
    fun isAllConfigsReady(productFactory: ProductContext): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productFactory),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                430
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productFactory),
                arrayOf<Class<*>>(ProductContext::class.java),
                this,
                thunder,
                false,
                430
            ) as Boolean)
        } else {
            ThunderUtil.canTrace(430)
            val configFiles = productFactory.productConfig.webConfigFiles.datas
            if (CollectionUtils.isEmpty(configFiles)) return true
            for (path in configFiles) {
                if (TextUtils.isEmpty(loadConfigContent(productFactory.identifier, path))) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Blocks its thread for up to 20 seconds while waiting on the latch, which is why it must not
     * run on the main thread. Because it is synchronized, tryApplyDownloadedResource and other
     * synchronized callers wait during that time too. The defaults check the default product, show
     * no dialog and respect the per-product throttle.
     */
    @WorkerThread
    @Synchronized
    fun checkProductResourceUpdate(
        productContext: ProductContext? = ProductContext.getDefaultFactory(),
        showErrorMsg: Boolean = false,
        resourceOnly: Boolean = false
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext, showErrorMsg, resourceOnly),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE
                ),
                this,
                thunder,
                false,
                437
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productContext, showErrorMsg, resourceOnly),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE
                ),
                this,
                thunder,
                false,
                437
            )
            return
        } else {
            ThunderUtil.canTrace(437)
            LogHelper.h(logTag, "checkProductResourceUpdate")
            if (productContext == null) return

            // Each product has its own ExpiringValue keyed by its identifier, created with (5 *
            // 60) as a Float. It is stored in updateCheckers so later calls reuse it.
            var checker = updateCheckers[productContext.identifier]
            if (checker == null) {
                checker =
                    ExpiringValue("h5_resource_check_update_" + productContext.identifier, (5 * 60).toFloat())
            }

            // store
            updateCheckers[productContext.identifier] = checker
            // resourceOnly skips the expiry check. Both recordLatestWebResourceVersion and
            // getWebResourceUrlWithScheme use it to force a check.
            if (!resourceOnly && !checker.isExpired()) {
                return
            }

            // Returns without refreshing the checker, so the throttle is left as it was.
            if (!productContext.productConfig.isWebResourceEnabled()) {
                return
            }

            // Refreshed before the request is sent, so calls inside the window are skipped even if
            // this request fails.
            checker.refresh()

            // If local files no longer match the manifests, the whole product entry is dropped.
            // getProductInfo then recreates it empty, so the old version reads as "" and every
            // server file counts as changed and is downloaded again.
            if (!isResourceUpToDate(productContext)) {
                val products = md5Json.optJSONObject("products")
                products?.remove(productContext.identifier)
            }

            // Every exit path counts down once: an error, a missing result or fed object, a blank
            // version or md5, no change, or the end of a download.
            val countDownLatch = CountDownLatch(1)
            productContext.networkClient.newApiRequest(
                "cgi/api/appstatic-version",
                null,
                object : BaseHttpCallback(AppContext.getInstance().currentActivity) {
                    // The dialog is shown only when the caller asked for error messages.
                    override fun onError(errorInfo: ApiResponse) {
                        countDownLatch.countDown()
                        if (showErrorMsg) {
                            DialogHelper.showMessage(
                                AppContext.getInstance().currentActivity,
                                "前端资源下载失败，请检查接口" +
                                    productContext.networkClient.buildHostUrl("cgi/api/appstatic-version") +
                                    "是否正常：" + errorInfo
                            )
                        }
                    }

                    override fun onSuccess(response: JSONObject) {
                        LogHelper.h(logTag, "cgi/api/appstatic-version = $response")
                        val data = response.optJSONObject("result")
                        if (data == null) {
                            countDownLatch.countDown()
                            return
                        }
                        val fedJson = data.optJSONObject("fed")
                        if (fedJson == null) {
                            countDownLatch.countDown()
                            return
                        }
                        val version = fedJson.optString("version")
                        val updateTime = fedJson.optString("updated_time")
                        val zipMd5 = fedJson.optString("zip_md5")
                        val envPath = data.optString("env_path")
                        // Without both a version and a zip md5, there is nothing reliable to
                        // compare, so the response is ignored.
                        if (version.isBlank() || zipMd5.isBlank()) {
                            countDownLatch.countDown()
                            return
                        }
                        val autoFilesMd5s = collectAutoMd5s(data)

                        val productName = productContext.identifier
                        // This is the live product object, so the download-success callback below
                        // writes straight into md5Json.
                        val productRelatedJo = getProductInfo(productName)
                        val oldRCVersion =
                            productRelatedJo.optString("current_rc_version") ?: ""
                        var oldResourcesMD5: String? = productRelatedJo.optString(
                            "zip_md5"
                        )
                        if (oldResourcesMD5 == null) oldResourcesMD5 = ""

                        // contains and remove below rely on how ResourceFile defines equality, so
                        // an auto file matches only as the same path with the same md5.
                        val oldAutoFileInfo = ArrayList<ResourceFile>()
                        val autoJson = productRelatedJo.optJSONObject(
                            "auto_file_info"
                        )
                        if (autoJson != null) {
                            val iterator: Iterator<String?> = autoJson.keys()
                            while (iterator.hasNext()) {
                                val path = iterator.next()
                                val md5 = autoJson.optString(path)
                                oldAutoFileInfo.add(ResourceFile(path!!, md5))
                            }
                        }

                        val autoJsChangedList = ArrayList<ResourceFile>()
                        var zipChange = false
                        var autoFileChange = false
                        // Either value differing triggers a zip download. For example, current
                        // "v1" and server "v2" differ, and so does the same version with a new
                        // md5.
                        if (oldRCVersion != version || oldResourcesMD5 != zipMd5) {
                            LogHelper.h(logTag, "zip md5 changed")
                            zipChange = true
                        }

                        // 获取新的待修改的auto文件
                        val autoFileChangedInfoJo = JSONObject()
                        // Matched pairs are removed from the old list. Any server entry without an
                        // exact match is queued and recorded. For example, old {auto_js/a.js: x}
                        // against server {auto_js/a.js: y, auto_json/b.json: z} queues both files.
                        for (f in autoFilesMd5s) {
                            if (!oldAutoFileInfo.contains(f)) {
                                autoFileChange = true
                                autoJsChangedList.add(f)
                                autoFileChangedInfoJo.put(f.path, f.md5)
                            } else {
                                oldAutoFileInfo.remove(f)
                            }
                        }

                        LogHelper.h(logTag, "autoFileMd5List size = " + autoJsChangedList.size)
                        if (zipChange || autoFileChange) { // 发现新的资源并开始下载
                            // onFetchResource returns the list of files to download.
                            // onDownloadSuccess records what was fetched. onDownloadFinish
                            // releases the latch for this path.
                            FileSynchronizer.checkUpdate(applyPath) {
                                onFetchResource {
                                    val fileList2 = ArrayList<FileInfo>()
                                    // Without env_path, the URL is getH5ResUrl("v2.zip"). With
                                    // env_path "beta", it is getH5ResUrl(null) + "beta/v2.zip".
                                    // The retPath "xyq/v2.zip" is the same path
                                    // tryApplyDownloadedResource later looks for.
                                    if (zipChange) {
                                        val code = "$version.zip"
                                        fileList2.add(FileInfo().apply {
                                            fileMd5 = zipMd5
                                            fileUrl =
                                                if (envPath == null || envPath.isEmpty()) {
                                                    productContext.networkClient.getH5ResUrl(code)
                                                } else {
                                                    productContext.networkClient.getH5ResUrl(null) + envPath + "/" + code
                                                }
                                            retPath = "$productName/$code"
                                        })
                                    }

                                    // Only changed auto files are listed, each using the same
                                    // env_path rule and a retPath of "<product>/<key>".
                                    if (autoFileChange) {
                                        for (i in autoJsChangedList.indices) {
                                            val data = autoJsChangedList[i]
                                            fileList2.add(FileInfo().apply {
                                                fileMd5 = data.md5
                                                fileUrl =
                                                    if (envPath == null || envPath.isEmpty()) {
                                                        productContext.networkClient.getH5ResUrl(
                                                            data.path
                                                        )
                                                    } else productContext.networkClient.getH5ResUrl(
                                                        null
                                                    ) + envPath + "/" + data.path
                                                retPath = "$productName/${data.path}"
                                            })
                                        }
                                    }
                                    fileList2
                                }
                                // Only the downloaded_* keys are written here. The current_* keys
                                // and the served files change later, when applyResource runs.
                                // downloaded_auto_file_info holds only the changed auto files, and
                                // promoteDownloadedInfo merges it into the full map.
                                onDownloadSuccess {
                                    LogHelper.h(logTag, "下载成功，保存下载md5相关信息")
                                    productRelatedJo.put(
                                        "downloaded_rc_version",
                                        version
                                    )
                                    productRelatedJo.put(
                                        "downloaded_rc_update_time",
                                        updateTime
                                    )
                                    productRelatedJo.put(
                                        "downloaded_zip_md5",
                                        zipMd5
                                    )
                                    productRelatedJo.put(
                                        "downloaded_auto_file_info",
                                        autoFileChangedInfoJo
                                    )
                                    saveMd5File()
                                    ReactConfigManager.setReloadRequired(true)
                                }
                                onDownloadFinish {
                                    LogHelper.h(logTag, "下载结束")
                                    countDownLatch.countDown()
                                }
                            }
                        } else {
                            // The latch is released before repairAutoFileInfo runs. The waiting
                            // caller can therefore return while the repair is still going on in
                            // this callback.
                            countDownLatch.countDown()
                            LogHelper.h(logTag, "前端资源无新版本，当前版本：$oldRCVersion")
                            // 没有新资源也要对auto文件进行修复
                            repairAutoFileInfo(productContext)
                        }
                    }

                    /**
                     * 获取当前环境下所有的auto文件
                     */
                    private fun collectAutoMd5s(json: JSONObject): ArrayList<ResourceFile> {
                        // Flattens auto_md5s.auto_js and auto_md5s.auto_json into keys with the
                        // section prefix, such as "auto_js/a.js" → md5. Collecting them in a
                        // JSONObject keeps one entry per key. Missing sections give an empty list.
                        val autoList = JSONObject()
                        val autoMd5sJson = json.optJSONObject("auto_md5s")
                        autoMd5sJson?.optJSONObject("auto_js")?.let { autoJsJson ->
                            for (key in autoJsJson.keys()) {
                                autoList.put("auto_js/$key", autoJsJson.optString(key))
                            }
                        }
                        autoMd5sJson?.optJSONObject("auto_json")?.let { autoJsonJson ->
                            for (key in autoJsonJson.keys()) {
                                autoList.put("auto_json/$key", autoJsonJson.optString(key))
                            }
                        }
                        val autoFileMd5List = ArrayList<ResourceFile>()
                        for (path in autoList.keys()) {
                            val md5 = autoList.optString(path)
                            autoFileMd5List.add(ResourceFile(path!!, md5))
                        }
                        return autoFileMd5List
                    }
                }
            ).execute()

            // 等待最多20秒
            if (!countDownLatch.await(20, TimeUnit.SECONDS)) {
                // A timeout only records an event. The method returns anyway, and the download
                // callbacks may still run afterwards.
                EventTracker.getInstance()
                    .trackStaticFileError("前端资源下载时间过长")
            }
        }
    }

    /**
     * Removes the entry from md5Json in memory only; it is persisted only if something later calls
     * saveMd5File.
     */
    fun removeProductInfo(product: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    product
                ),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                431
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    product
                ),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                431
            )
            return
        } else {
            ThunderUtil.canTrace(431)
            val products = md5Json.optJSONObject("products")
            products?.remove(product)
        }
    }

    /**
     * Returns a new object with just the two current_* values. A null product gives an empty
     * object. An unknown product gives empty strings, and through getProductInfo it leaves an
     * empty entry in md5Json.
     */
    fun getCurrentVersionInfo(product: String?): JSONObject {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(product),
                arrayOf(String::class.java),
                this,
                thunder,
                false,
                420
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(product),
                arrayOf<Class<*>>(String::class.java),
                this,
                thunder,
                false,
                420
            ) as JSONObject
        } else {
            ThunderUtil.canTrace(420)
            val result = JSONObject()
            if (product != null) {
                val info = getProductInfo(product)
                result.put(
                    "current_rc_version",
                    info.optString("current_rc_version")
                )
                result.put(
                    "current_rc_update_time",
                    info.optString("current_rc_update_time")
                )
            }
            return result
        }
    }

    /**
     * Prefers the auto_json copy. For example, ("xyq", "a.json") returns "xyq/auto_json/a.json"
     * when that file exists and "xyq/config/a.json" otherwise.
     */
    fun getConfigPath(product: String, configName: String): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(product, configName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                424
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(product, configName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                424
            ) as String)
        } else {
            ThunderUtil.canTrace(424)
            val newPath = product + "/auto_json/" + configName
            return if (!autoJsonExists(newPath)) {
                product + "/config/" + configName
            } else newPath
        }
    }

    /**
     * A debug URL that differs from the input is returned as it is, without the platform
     * parameters. Any other path is resolved through getWebResourceUrlWithScheme. When a product
     * is given, an event with the URL and, for local URLs, the file's md5 and current version is
     * tracked. Finally platform, version and app_type parameters are appended.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun getWebResourceUrl(productContext: ProductContext? = null, filePath: String): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productContext, filePath),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    String::class.java
                ),
                this,
                thunder,
                false,
                436
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(productContext, filePath),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    String::class.java
                ),
                this,
                thunder,
                false,
                436
            ) as String)
        } else {
            ThunderUtil.canTrace(436)
            // 获取Debug资源URL
            val debugWebResourceUrl = DebugToolHelper.getDebugWebResourceUrl(filePath)
            // DebugToolHelper returns the input unchanged when it has no override, so only a
            // changed value is treated as a debug URL.
            if (debugWebResourceUrl != filePath) {
                return debugWebResourceUrl
            }
            val productName = productContext?.identifier
            val url = getWebResourceUrlWithScheme(productName, filePath)
            LogHelper.h(logTag, "getWebResourceUrl: " + url)
            if (productName != null) {
                val action = ResourceDownloadAction()
                action.params["is_remote_open"] = (!productName.isEmpty()).toString()
                val isRemoteUrl = url.startsWith("http")
                action.params["is_remote_url"] = isRemoteUrl.toString()
                if (!isRemoteUrl) {
                    try {
                        // For a file URL, Uri.parse(...).path gives the filesystem path. Any
                        // failure while hashing is swallowed so tracking cannot stop the URL from
                        // being returned.
                        val localFile = Uri.parse(url).path
                        if (localFile != null) {
                            action.params["local_file_md5"] = Md5Utils.md5File(File(localFile))
                            action.params["local_file_rc_version"] =
                                getProductInfo(productName).optString(
                                    "current_rc_version"
                                )
                        }
                    } catch (ignore: Exception) {
                    }
                }
                action.params["url"] = url
                EventTracker.getInstance().track(action)
            }
            return UrlUtils.appendParams(url, paramMap {
                add("platform", "android")
                add("version", AppUtils.getVersionNameCompat(CbgApp.getContext()))
                add("app_type", ChannelConfig.getInstance().platform)
            })
        }
    }

    /**
     * @param product 产品名称
     * @param configName 配置文件名称
     */
    fun loadConfigContent(product: String, configName: String): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(product, configName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                423
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(product, configName),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                423
            ) as String)
        } else {
            ThunderUtil.canTrace(423)
            // Resolves the auto_json-or-config path for the product and reads it with
            // loadConfigText.
            val pathList = getConfigPath(product, configName)
            return loadConfigText(pathList)
        }
    }

    /**
     * @param filePath：给定路径
     */
    fun loadConfigText(filePath: String): String {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(filePath),
                arrayOf<Class<*>>(
                    String::class.java
                ),
                this,
                thunder,
                false,
                421
            )
        ) {
            return (ThunderUtil.drop(
                arrayOf<Any?>(filePath),
                arrayOf<Class<*>>(
                    String::class.java
                ),
                this,
                thunder,
                false,
                421
            ) as String)
        } else {
            ThunderUtil.canTrace(421)
            // For "/config/" paths, tries the auto_json twin first and keeps the original path
            // when the twin is absent. The file under getFullPath is read when it exists.
            // Otherwise StaticFileManager supplies the content.
            var path: String
            if (filePath.contains("/config/")) {
                path = filePath.replace("/config/", "/auto_json/")
                if (!File(getFullPath(path)).exists()) {
                    path = filePath
                }
            } else {
                path = filePath
            }
            val file = File(getFullPath(path))
            val content: String
            if (file.exists()) {
                LogHelper.h(logTag, "loadProductPathServerConfigFileStr 新路径：$filePath")
                content = FileUtils.readFileString(file)
            } else {
                LogHelper.h(logTag, "loadProductPathServerConfigFileStr 旧路径：$filePath")
                // The fallback reads the original filePath, not the auto_json substitute.
                content = StaticFileManager.getInstance().readContent(filePath)
            }
            return content
        }
    }

    /**
     *  记录服务端告知的最新h5资源版本，与当前版本不一致时触发资源更新检查
     */
    fun recordLatestWebResourceVersion(product: String, expectedVersion: String) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    product,
                    expectedVersion
                ),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                422
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(
                    product,
                    expectedVersion
                ),
                arrayOf<Class<*>>(String::class.java, String::class.java),
                this,
                thunder,
                false,
                422
            )
            return
        } else {
            ThunderUtil.canTrace(422)
            // Only a non-empty version that differs from current_rc_version is recorded. Recording
            // it makes getWebResourceUrlWithScheme use the latest endpoint until applyResourceNow
            // stores the matching version.
            val checker = getProductInfo(product)
            val currentVersion = checker.optString("current_rc_version")
            if (expectedVersion.length > 0 && expectedVersion != currentVersion) {
                latestVersions.put(product, expectedVersion)
                // Runs in the background with resourceOnly = true, so the expiry throttle cannot
                // block it, and the caller does not wait for it.
                GlobalScope.launch {
                    checkProductResourceUpdate(
                        productContext = ProductContext.getOrCreateFactory(product),
                        resourceOnly = true
                    )
                }
            }
        }
    }

    /**
     * 应用已下载的资源，默认在Idle时机执行
     * @param resourceOnly 为true时立即应用
     */
    fun applyResource(
        productFactory: ProductContext? = ProductContext.getDefaultFactory(),
        resourceOnly: Boolean? = false
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(productFactory, resourceOnly),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    Boolean::class.javaObjectType
                ),
                this,
                thunder,
                false,
                438
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, resourceOnly),
                arrayOf<Class<*>>(
                    ProductContext::class.java,
                    Boolean::class.javaObjectType
                ),
                this,
                thunder,
                false,
                438
            )
            return
        } else {
            ThunderUtil.canTrace(438)
            // Only an explicit true applies at once, on the calling thread. Both false and null
            // queue the work with addIdleTask.
            if (resourceOnly == true) {
                applyResourceNow(productFactory)
            } else {
                addIdleTask {
                    applyResourceNow(productFactory)
                }
            }
        }
    }

    fun repairMd5File() {
    }

    companion object {
        /**
         * When this is null, every method skips the ThunderUtil gate and runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Created eagerly when the companion loads; every caller shares this one object and its
         * md5Json.
         */
        @JvmField
        val instance: ProductResourceHandler = ProductResourceHandler()

        /**
         * Maps each product to the version the server last announced.
         * recordLatestWebResourceVersion and applyResourceNow write it, and
         * getWebResourceUrlWithScheme reads it.
         */
        private val latestVersions: HashMap<String, String> = HashMap()
        /**
         * Holds each product's update-check throttle. repairAutoFileInfo removes an entry to force
         * the next check.
         */
        private val updateCheckers: HashMap<String, ExpiringValue> = HashMap()
        /**
         * Returned by the logTag override above.
         */
        private var logTag = "WebResourceSynchronizeManager"
    }
}
