/*
 * Handles the reply to the appstatic-version request for one product and decides what must be
 * downloaded. It compares the remote package version, zip md5 and per-file auto md5s against the
 * product's stored entry. Anything that differs is handed to FileDownloadManager as a list of
 * files. A finished download stores the new values under downloaded_* keys; promoting them to the
 * current keys happens later in WebResourceSynchronizeManager. The early returns, the no-update
 * branch, onError and the download's finish callback each count down the latch, which releases the
 * thread blocked in checkProductResourceUpdate.
 */
package com.netease.cbg.config

import android.app.Activity
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.common.LogHelper
import com.netease.loginapi.ActivityStack
import com.netease.loginapi.AutoFileMd5
import com.netease.loginapi.DialogBuilder
import com.netease.loginapi.DownloadFile
import com.netease.loginapi.FileDownloadManager
import com.netease.loginapi.NetworkError
import com.netease.xyqcbg.net.ApiCallback
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

/**
 * The latch is the one the requesting thread waits on with a timeout. showError only controls
 * whether onError shows a dialog.
 */
class ProductResourceUpdateCallback(
    private val latch: CountDownLatch,
    private val productFactory: ProductFactory,
    private val showError: Boolean,
    topActivity: Activity?
) : ApiCallback(topActivity) {

    /**
     * Each entry is saved as "<identifier>/<path>" under the download root. With a non-empty
     * envPath the URL is getH5ResUrl(null) + envPath + "/" + name; otherwise it is
     * getH5ResUrl(name). Example: version "1.2", envPath "beta" gives base + "beta/1.2.zip", saved
     * as "<identifier>/1.2.zip". The zip is added only when hasVersionUpdate is set, and the auto
     * files only when hasAutoFilesUpdate is set.
     */
    private fun buildChangedFiles(
        hasVersionUpdate: Boolean,
        version: String,
        zipMd5: String,
        envPath: String?,
        hasAutoFilesUpdate: Boolean,
        autoJsonMd5List: ArrayList<AutoFileMd5>
    ): ArrayList<DownloadFile> {
        val files = ArrayList<DownloadFile>()
        if (hasVersionUpdate) {
            val fileName = "$version.zip"
            val file = DownloadFile()
            file.setMd5(zipMd5)
            file.setUrl(if (envPath.isNullOrEmpty()) productFactory.http.getH5ResUrl(fileName) else
                productFactory.http.getH5ResUrl(null) + envPath + "/" + fileName)
            file.setSavePath("${productFactory.identifier}/${fileName}")
            files.add(file)
        }
        if (hasAutoFilesUpdate) {
            for (i in 0 until autoJsonMd5List.size) {
                val updateFile = autoJsonMd5List[i]
                val file = DownloadFile()
                file.setMd5(updateFile.md5)
                file.setUrl(if (envPath.isNullOrEmpty()) productFactory.http.getH5ResUrl(updateFile.path) else
                    productFactory.http.getH5ResUrl(null) + envPath + "/" + updateFile.path)
                file.setSavePath("${productFactory.identifier}/${updateFile.path}")
                files.add(file)
            }
        }
        return files
    }

    /**
     * Flattens auto_md5s.auto_js and auto_md5s.auto_json into one list of path/md5 pairs,
     * prefixing each key with its section. For example {"auto_json":{"a.json":"x"}} becomes
     * ("auto_json/a.json", "x"). Missing sections add nothing, so an absent auto_md5s yields an
     * empty list.
     */
    @Throws(JSONException::class)
    private fun parseAutoMd5s(result: JSONObject): ArrayList<AutoFileMd5> {
        val autoFilesJson = JSONObject()
        val autoMd5s = result.optJSONObject("auto_md5s")
        if (autoMd5s != null) {
            val autoJsMd5s = autoMd5s.optJSONObject("auto_js")
            if (autoJsMd5s != null) {
                val iterator = autoJsMd5s.keys()
                while (iterator.hasNext()) {
                    val k = iterator.next()
                    val key = "auto_js/$k"
                    val value = autoJsMd5s.optString(k)
                    autoFilesJson.put(key, value)
                }
            }
        }
        if (autoMd5s != null) {
            val autoJsonMd5s = autoMd5s.optJSONObject("auto_json")
            if (autoJsonMd5s != null) {
                val iterator = autoJsonMd5s.keys()
                while (iterator.hasNext()) {
                    val k = iterator.next()
                    val key = "auto_json/$k"
                    val value = autoJsonMd5s.optString(k)
                    autoFilesJson.put(key, value)
                }
            }
        }

        val autoMd5List = ArrayList<AutoFileMd5>()
        val iterator = autoFilesJson.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = autoFilesJson.optString(key)
            autoMd5List.add(AutoFileMd5(key, value))
        }
        return autoMd5List
    }

    override fun onError(error: NetworkError?) {
        // The latch is released before the dialog is built, so the waiting thread does not depend
        // on the UI path.
        latch.countDown()
        if (showError) {
            DialogBuilder.showMessage(ActivityStack.getInstance().topActivity, "前端资源下载失败，请检查接口${productFactory.http.resolveApiUrl("cgi/api/appstatic-version")}是否正常：$error")
        }
    }

    @Throws(JSONException::class)
    override fun onSuccess(result: JSONObject) {
        val m = WebResourceSynchronizeManager.instance
        LogHelper.log(m.tag, "cgi/api/appstatic-version = $result")
        // A reply without result or fed, or with a blank version or zip_md5, ends the check
        // without downloading but still releases the latch.
        val apiResult = result.optJSONObject("result") ?: kotlin.run {
            latch.countDown()
            return
        }
        val fed = apiResult.optJSONObject("fed") ?: kotlin.run {
            latch.countDown()
            return
        }
        val version = fed.optString("version")
        val zipMd5 = fed.optString("zip_md5")
        // env_path is optional. optString gives an empty string when it is absent, and
        // buildChangedFiles then uses the plain H5 resource URL.
        val envPath = apiResult.optString("env_path")
        if (version.isBlank() || zipMd5.isBlank()) {
            latch.countDown()
            return
        }
        val autoMd5List = parseAutoMd5s(apiResult)
        val access = productFactory.identifier
        val config = m.getOrCreateProductJson(access)
        // These values are the promoted state written by buildProductInfo after a successful
        // apply. They are not the staged downloaded_* values.
        val currentVersion = config.optString("current_rc_version") ?: ""
        val currentZip = config.optString("zip_md5") ?: ""
        val currentAutoMd5List = ArrayList<AutoFileMd5>()

        val autoInfo = config.optJSONObject("auto_file_info")
        if (autoInfo != null) {
            val iterator = autoInfo.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                currentAutoMd5List.add(AutoFileMd5(key, autoInfo.optString(key)))
            }
        }
        var hasVersionUpdate = false
        var isAutoFileUpdate = false
        val updateAutoFileInfo = JSONObject()
        // A change in either the version or the zip md5 schedules the whole zip again.
        if (currentVersion != version || currentZip != zipMd5) {
            LogHelper.log(WebResourceSynchronizeManager.instance.tag, "zip md5 changed")
            hasVersionUpdate = true
        }
        val filterAutoList = ArrayList<AutoFileMd5>()
        // Only remote entries missing from the stored list are downloaded and recorded in
        // updateAutoFileInfo. Entries that are already known are dropped from currentAutoMd5List.
        for (i in autoMd5List) {
            if (!currentAutoMd5List.contains(i)) {
                filterAutoList.add(i)
                updateAutoFileInfo.put(i.path, i.md5)
                isAutoFileUpdate = true
            } else {
                currentAutoMd5List.remove(i)
            }
        }

        LogHelper.log(m.tag, "autoFileMd5List size = ${filterAutoList.size}")
        // Staging under downloaded_* keys means the new files become current only after
        // applyDownloadedFiles has checked their md5s. updateAutoFileInfo holds only the changed
        // auto files, which buildProductInfo later merges into auto_file_info. The latch is
        // counted down in onFinish, not onSuccess, so a failed download still releases the waiter.
        if (hasVersionUpdate or isAutoFileUpdate) {
            FileDownloadManager.checkUpdate(m.getRootPath()) {
                setFileListProvider {
                    buildChangedFiles(hasVersionUpdate, version, zipMd5, envPath, isAutoFileUpdate, filterAutoList)
                }
                setOnSuccess {
                    LogHelper.log(m.tag, "下载成功，保存下载md5相关信息")
                    config.put("downloaded_rc_version", version)
                    config.put("downloaded_zip_md5", zipMd5)
                    config.put("downloaded_auto_file_info", updateAutoFileInfo)
                    m.saveConfig()
                }
                setOnFinish {
                    LogHelper.log(m.tag, "下载结束")
                    latch.countDown()
                }
            }
        } else {
            latch.countDown()
            LogHelper.log(m.tag, "前端资源无新版本，当前版本：$currentVersion")
        }
    }
}
