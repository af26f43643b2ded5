/*
 * Keeps offline copies of H5 activity resources. fetchResourceInfos asks the server for each
 * activity's version and zip URL. ResourceListRequest turns the reply into ResInfo objects, and
 * cacheResource downloads and unzips each package into cacheDir/activityId/resVersion.
 * H5CacheSettings then maps every file under res/htdocs to a key made of resUrl plus the file's
 * relative path, and getCacheFile rebuilds that key from a requested URL to find the file. Every
 * method first offers its call to ThunderUtil and returns that result instead when canDrop accepts
 * it.
 */
package com.netease.cbg.common

import android.net.Uri
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.request.JsonRequest
import com.netease.cbgbase.sp.PrefsWrapper
import com.netease.cbgbase.utils.ArchiveUtils
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import download.DownloadManager
import download.FileDownloadTask
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

// H5活动离线资源：下载并解压资源包，按url索引到本地文件。
object H5ResourceCache {
    @JvmField
    var thunder: Thunder? = null
    /**
     * Lives under the app's external cache dir, and getResourceDir checks every version directory
     * against this path.
     */
    private val cacheDir = File(CbgApp.getContext().externalCacheDir, "local_h5")
    /**
     * Holds "zipUrl--zipPath" keys of downloads in progress. It is synchronized because async
     * caching runs on pool threads.
     */
    private val processingKeys = Collections.synchronizedSet(HashSet<String>())

    /**
     * One activity's package as returned by the server. resUrl is the URL prefix that the
     * extracted files are indexed under, and resZipUrl is the archive to download.
     */
    class ResInfo(val activityId: String, val resVersion: String, val resUrl: String, val resZipUrl: String)

    /**
     * A preference store whose keys are resource URLs and whose values are absolute local file
     * paths.
     */
    object H5CacheSettings : PrefsWrapper(CbgApp.getContext(), "local_h5_cache_setting") {
        @JvmField
        var thunder: Thunder? = null
        // Runs once, on first access of this object, so stale entries are gone before any lookup.
        init {
            cleanExpiredEntries()
        }

        // 清理路径为空、文件不存在或超过14天未修改的索引。
        private fun cleanExpiredEntries() {
            val thunderRef = thunder
            if (thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunderRef, false, 5384)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5384)
                return
            }
            ThunderUtil.canTrace(5384)
            val keys: Set<String> = mPreferences.all.keys
            var change = false
            val editor = mPreferences.edit()
            for (key in keys) {
                // Only keys starting with http are index entries, and any other preference is left
                // alone.
                if (!key.startsWith("http")) {
                    continue
                }
                val localPath = mPreferences.getString(key, "")
                if (TextUtils.isEmpty(localPath)) {
                    LogHelper.h("suntest", "remove old res$localPath")
                    editor.remove(key)
                    change = true
                    continue
                }
                val file = File(localPath)
                // The limit is 14 days, or 1,209,600,000 ms. Because of abs, files dated more than
                // 14 days in the future expire too.
                if (!file.exists() || Math.abs(System.currentTimeMillis() - file.lastModified()) > 14 * 24 * 60 * 60 * 1000L) {
                    if (file.exists()) {
                        file.delete()
                    }
                    LogHelper.h("suntest", "delete old res$localPath")
                    editor.remove(key)
                    change = true
                }
            }
            // Writes synchronously, and only when at least one entry was removed.
            if (change) {
                editor.commit()
            }
        }

        // Indexes only the htdocs folder inside the extracted archive, so a file at
        // res/htdocs/js/a.js becomes the key resUrl + "js/a.js". The key only reads as a URL path
        // when resUrl ends with a slash.
        fun indexResource(info: ResInfo) {
            val thunderRef = thunder
            if (thunderRef != null) {
                val types = arrayOf<Class<*>>(ResInfo::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(info), types, this, thunderRef, false, 5385)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(info), types, this, thunder, false, 5385)
                    return
                }
            }
            ThunderUtil.canTrace(5385)
            val dir = H5ResourceCache.getResourceDir(info)
            indexDirectory(info.resUrl, File(dir, "res/htdocs"))
        }

        // Walks the tree depth-first, extending basePath with each name. Directories add a
        // trailing slash and plain files add none. Each leaf file is stored with basePath as the
        // key and its absolute path as the value.
        private fun indexDirectory(basePath: String, dir: File) {
            val thunderRef = thunder
            if (thunderRef != null) {
                val types = arrayOf<Class<*>>(String::class.java, File::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(basePath, dir), types, this, thunderRef, false, 5386)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(basePath, dir), types, this, thunder, false, 5386)
                    return
                }
            }
            ThunderUtil.canTrace(5386)
            if (dir.isDirectory) {
                for (file in dir.listFiles()) {
                    if (file.isDirectory) {
                        indexDirectory("$basePath${file.name}/", file)
                    } else {
                        indexDirectory(basePath + file.name, file)
                    }
                }
            } else {
                putString(basePath, dir.absolutePath)
            }
        }
    }

    /**
     * The response handler caches each requested activity using the same sync flag the request was
     * sent with.
     */
    class ResourceListRequest(senderUrl: String, private val activityIdList: List<String>, private val sync: Boolean) : JsonRequest(senderUrl) {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
        override fun onResponse(response: JSONObject) {
            val thunderRef = thunder
            if (thunderRef != null) {
                val types = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(response), types, this, thunderRef, false, 5456)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(response), types, this, thunder, false, 5456)
                    return
                }
            }
            ThunderUtil.canTrace(5456)
            // Without res_dict nothing is cached. Only ids from activityIdList are read, and extra
            // ids in the reply are ignored.
            val dict = response.optJSONObject("res_dict")
            if (dict != null) {
                for (activityId in activityIdList) {
                    try {
                        // An id missing from res_dict, or an item lacking any of the three fields,
                        // throws here, and only that id is skipped.
                        val item = dict.optJSONObject(activityId)
                        val version = item.getString("res_version")
                        val resUrl = item.getString("res_url")
                        val resZipUrl = item.getString("res_zip_url")
                        val resInfo = ResInfo(activityId, version, resUrl, resZipUrl)
                        cacheResource(resInfo, sync)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the offline-resource switch is closed or the id list is null or empty.
     */
    fun fetchResourceInfos(activityIdList: List<String>, sync: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>?>(List::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activityIdList, sync), types, this, thunder, false, 5350)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activityIdList, sync), types, this, thunder, false, 5350)
                return
            }
        }
        ThunderUtil.canTrace(5350)
        if (!GlobalManualCenterConfig.getInstance().h5OfflineResourceLoad.isOpen()) {
            return
        }
        if (CollectionUtils.isEmpty(activityIdList)) {
            return
        }
        val params = HashMap<String, String>()
        // Ids are sent comma-joined, so a and b become "a,b", alongside the common request
        // parameters.
        params["activity_keys"] = UrlUtils.joinNonEmpty(activityIdList, ",")
        params.putAll(CbgHttpRequest.commonParams)
        var url = GlobalManualCenterConfig.getInstance().networkClient.getUrl("activity/get_resource_info")
        url = UrlUtils.appendParams(url, params)
        val request = ResourceListRequest(url, activityIdList, sync)
        // With sync, the request and every download that onResponse starts run on the calling
        // thread. Otherwise the client's queue handles them.
        if (sync) {
            HttpClient.getDefault().execute(request)
        } else {
            HttpClient.getDefault().enqueue(request)
        }
    }

    /**
     * Both path parts come from the server, so the canonical path must stay inside cacheDir. A
     * version such as "../../x" throws IllegalArgumentException.
     */
    private fun getResourceDir(resInfo: ResInfo): File {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(ResInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resInfo), types, this, thunderRef, false, 5353)) {
                return ThunderUtil.drop(arrayOf<Any?>(resInfo), types, this, thunder, false, 5353) as File
            }
        }
        ThunderUtil.canTrace(5353)
        val dir = File(cacheDir, resInfo.activityId + "/" + resInfo.resVersion)
        // The trailing separator stops a sibling directory such as local_h5_other from passing the
        // prefix test.
        val basePath = cacheDir.canonicalPath + File.separator
        if (!dir.canonicalPath.startsWith(basePath)) {
            throw IllegalArgumentException("resource dir outside cache: " + resInfo.activityId + "-" + resInfo.resVersion)
        }
        return dir
    }

    /**
     * A version directory with any entry at all counts as cached. A failed download deletes the
     * directory, so the next call tries again.
     */
    private fun isCached(resInfo: ResInfo): Boolean {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(ResInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resInfo), types, this, thunderRef, false, 5352)) {
                return ThunderUtil.drop(arrayOf<Any?>(resInfo), types, this, thunder, false, 5352) as Boolean
            }
        }
        ThunderUtil.canTrace(5352)
        val dir = getResourceDir(resInfo)
        return dir.exists() && dir.list().size != 0
    }

    /**
     * Returns at once if that version is already on disk. The async branch only hands the same
     * work to the thread pool.
     */
    fun cacheResource(resInfo: ResInfo, sync: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>?>(ResInfo::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resInfo, sync), types, this, thunder, false, 5351)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(resInfo, sync), types, this, thunder, false, 5351)
                return
            }
        }
        ThunderUtil.canTrace(5351)
        if (isCached(resInfo)) {
            return
        }
        if (sync) {
            val dir = getResourceDir(resInfo)
            val zip = File(dir, "res.zip")
            val task = FileDownloadTask()
            task.path = zip.absolutePath
            task.url = resInfo.resZipUrl
            // The same url and path give the same key. A second caller that arrives during the
            // first download returns at once instead of waiting.
            val key = task.url + "--" + task.path
            if (!processingKeys.add(key)) {
                return
            }
            try {
                DownloadManager.getInstance().downloadSync(task)
                // The order matters here. The zip is written into the version dir, extracted to
                // res beside it, and only then indexed, so no index entry points at a file that is
                // not yet extracted.
                ArchiveUtils.extractZip(zip, File(dir, "res"))
                H5CacheSettings.indexResource(resInfo)
                // The toast is posted to the main thread because this code runs on the caller's
                // thread or a pool thread. Release builds skip it.
                if (!BuildType.isRelease()) {
                    ThreadUtils.getMainHandler().post { logCacheSuccess(resInfo) }
                }
            } catch (e: Exception) {
                // 失败了，下次重新下载一下试试看吧。
                FileUtils.deleteRecursively(dir)
            } finally {
                // Runs on both success and failure, so the key is always released.
                processingKeys.remove(key)
            }
        } else {
            ThreadPoolManager.getInstance().execute { cacheResourceNow(resInfo) }
        }
    }

    /**
     * The pool-thread entry point for the async path. cacheResource repeats the cached check here.
     */
    private fun cacheResourceNow(resInfo: ResInfo) {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(ResInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resInfo), types, null, thunderRef, true, 5356)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(resInfo), types, null, thunder, true, 5356)
                return
            }
        }
        ThunderUtil.canTrace(5356)
        cacheResource(resInfo, true)
    }

    private fun logCacheSuccess(resInfo: ResInfo) {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(ResInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resInfo), types, null, thunderRef, true, 5355)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(resInfo), types, null, thunder, true, 5355)
                return
            }
        }
        ThunderUtil.canTrace(5355)
        ToastUtils.showToastText(CbgApp.getContext(), "已成功缓存资源：" + resInfo.activityId + "-" + resInfo.resVersion)
    }

    /**
     * Returns null for an empty url, a non-http(s) url, a url that was never indexed, or an entry
     * whose file has been deleted.
     */
    fun getCacheFile(url: String?): File? {
        val thunderRef = thunder
        if (thunderRef != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(url), types, this, thunderRef, false, 5354)) {
                return ThunderUtil.drop(arrayOf<Any?>(url), types, this, thunder, false, 5354) as File?
            }
        }
        ThunderUtil.canTrace(5354)
        if (TextUtils.isEmpty(url)) {
            return null
        }
        if (url!!.startsWith("http://") || url.startsWith("https://")) {
            val parsedUri = Uri.parse(url)
            var portStr = ""
            // Port 80 or a missing port (-1) adds nothing. 8080 adds ":8080", and so does 443 with
            // https.
            if (parsedUri.port != 80 && parsedUri.port != -1) {
                portStr = ":" + parsedUri.port
            }
            // Query and fragment are dropped, so every query variant of a file maps to the same
            // key.
            val urlKey = "" + parsedUri.scheme + "://" + parsedUri.host + portStr + parsedUri.path
            LogHelper.h("suntest", "getCacheFile:$urlKey")
            val localPath = H5CacheSettings.getString(urlKey)
            if (!TextUtils.isEmpty(localPath)) {
                val file = File(localPath)
                LogHelper.h("suntest", "findCacheFile:$localPath")
                // A file deleted since it was indexed gives null rather than a stale path.
                if (file.exists()) {
                    return file
                }
            }
        }
        return null
    }
}
