/*
 * Downloads two JSON configurations from the ad/ad_config endpoint, "app_functions" for a list of
 * products and "app_global_functions" for the whole app, and stores each response in its own local
 * file. requestAllConfigs calls requestConfig, which throttles per config name, builds the query
 * through fillRequestParams and sends a FunctionConfigCallback. That callback checks the response,
 * rewrites the file when the text differs, and raises appFunctionsChanged or
 * globalFunctionsChanged. clearFunctionCache later reads these flags to restart the loaded configs
 * and then clears them. The product list is shared between calls through
 * AppSettings.downloadFunctionConfigGames, which a successful app_functions response updates.
 */
package com.netease.cbg.config

import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.event.AppErrorEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.react.config.ReactConfigManager
import com.netease.cbg.react.helper.AsyncStorageHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.request.JsonRequest
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import dranera.MainThreadErrorCatcher
import java.io.IOException
import logging.CbgLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 下载全局或游戏 module 配置 到本地文件
 *
 *  "app_functions_local.json"
 *
 * */
object FunctionConfigManager {

    /**
     * When non-null, each method that checks it first asks ThunderUtil.canDrop with its own id,
     * and on true returns ThunderUtil.drop's result instead of running its body; while it is null,
     * every body runs as written.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Set by requestConfig from an md5 comparison and by the callback after a changed download;
     * cleared only by clearFunctionCache.
     */
    private var appFunctionsChanged = false
    /**
     * Set only when a downloaded global config was written to disk; cleared by clearFunctionCache
     * when it restarts the global config.
     */
    private var globalFunctionsChanged = false

    /**
     * Keeps the throttle value, the sent params and the product list so the response can be
     * checked against what was requested, and so the throttle can be reset on failure.
     */
    private class FunctionConfigCallback constructor(
        private val url: String,private val expiringValue: ExpiringValue, private val callback: ResultCallback2<Boolean>?,
        private val appName: String, private val params: Map<String, String>, private val products: ArrayList<String>
    ) : JsonRequest(url) {

        companion object {
            /**
             * Unqualified uses of thunder inside this class resolve to this companion field, not
             * to the outer object's field, so the two are set independently.
             */
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Returns true when the response must be rejected. must_have_key must be a non-empty array
         * whose first element is an object. If that object has a product string, every requested
         * product must occur in it: with products [a, b] and product "a,c", b is missing, an error
         * is tracked and true is returned. app_functions must also carry a non-empty
         * domain_config.
         */
        private fun validateResult(result: JSONObject, appName: String): Boolean {
            if(thunder !=null){
                val paramTypes1 = arrayOf<Class<*>>(JSONObject::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result, appName), paramTypes1, this, thunder, false, 489)) {
                    return ThunderUtil.drop(arrayOf<Any?>(result, appName), paramTypes1, this, thunder, false, 489) as Boolean
                }
            }
            ThunderUtil.canTrace(489)
            val jsonArray = result.optJSONArray("must_have_key")

            if (jsonArray != null && jsonArray.length() != 0 && jsonArray.optJSONObject(0) != null) {
                val productString = jsonArray.optJSONObject(0).optString("product")
                if (productString.isNotEmpty()) {
                    for (product in products) {
                        // This is a substring test, so a requested "ab" also passes against "xab".
                        if (!productString.contains(product)) {
                            val msg = "ad_config接口异常，config url= $url,  result = $jsonArray"
                            EventTracker.getInstance().track(AppErrorEvent("core_config_error", msg))
                            return true
                        }
                    }
                }
                if (appName == "app_functions") {
                    val eventUrl = result.optJSONArray("domain_config")
                    if (eventUrl == null || eventUrl.length() == 0) {
                        val msg = "ad_config接口异常，config url= $url, " + " 缺失domain_config"
                        EventTracker.getInstance().track(AppErrorEvent("core_config_error", msg))
                        return true
                    }
                }
                return false
            }
            // Reached when must_have_key is absent, empty or has no object at index 0.
            val msg = "ad_config接口异常，config url= $url,  result = $jsonArray"
            EventTracker.getInstance().track(AppErrorEvent("core_config_error", msg))
            return true
        }

        /**
         * 按默认 product 过滤后比较新旧配置是否不同
         * */
        @Throws(JSONException::class)
        private fun isConfigChanged(localFunctionJson: JSONObject, result: JSONObject): Boolean {
            // Both configs pass through ConfigFilter.appendConfig for the default product only, so
            // differences outside that filtered view do not count as a change.
            if(thunder!=null){
                val paramTypes1 = arrayOf<Class<*>>(JSONObject::class.java, JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(localFunctionJson, result), paramTypes1, this, thunder, false, 488)) {
                    return ThunderUtil.drop(arrayOf<Any?>(localFunctionJson, result), paramTypes1, this, thunder, false, 488) as Boolean
                }
            }
            ThunderUtil.canTrace(488)
            val oldConfig = JSONObject()
            val newConfig = JSONObject()
            ConfigFilter.appendConfig(oldConfig, localFunctionJson, false, ProductContext.getDefaultProductKey())
            ConfigFilter.appendConfig(newConfig, result, false, ProductContext.getDefaultProductKey())
            return oldConfig.toString() != newConfig.toString()
        }

        /**
         * Resetting the throttle lets the next requestConfig for this name go out at once instead
         * of waiting for expiry.
         */
        override fun onException(e: Throwable) {
            if (thunder != null) {
                val paramTypes1 = arrayOf<Class<*>>(Throwable::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(e), paramTypes1, this, thunder, false, 486)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(e), paramTypes1, this, thunder, false, 486)
                    return
                }
            }
            ThunderUtil.canTrace(486)
            super.onException(e)
            expiringValue.reset()
            callback?.onResult(false)
        }

        @Throws(JSONException::class)
        override fun onResponse(result: JSONObject?) {
            if (thunder != null) {
                val paramTypes1 = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), paramTypes1, this, thunder, false, 487)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), paramTypes1, this, thunder, false, 487)
                    return
                }
            }
            ThunderUtil.canTrace(487)
            // A null body reports failure but leaves the throttle running, unlike onException.
            if (result == null) {
                callback?.onResult(false);
                return
            }
            // if not 1 then error.
            if (result.has("status") && result.optInt("status") != 1) {
                val msg = "ad_config接口异常，config url= $url,  result = $result"
                EventTracker.getInstance().track(AppErrorEvent("core_config_error", msg))
                callback?.onResult(false)
                return
            }
            // Missing md5 fields are only tracked; processing continues.
            if (!result.has("md5_equal")) {
                EventTracker.getInstance().track(AppErrorEvent("core_config_error", "$appName 缺少md5_equal字段"))
            } else if (!result.optBoolean("md5_equal") && !result.has("md5_sum")) {
                EventTracker.getInstance().track(AppErrorEvent("core_config_error", "$appName 缺少md5_sum字段"))
            }
            // The server compared the md5_sum sent in the query with its own, so the local file is
            // current and nothing is written or validated.
            if (result.optBoolean("md5_equal", false)) {
                CbgLog.info("FunctionConfigManager", "$appName 配置无需更新")
                callback?.onResult(true)
                return
            }
            val fileName = if (appName == "app_functions")
                "app_functions_remote.json"
            else
                "app_global_functions.json"
            val appFunctionFile = CbgConfig.getInstance().getFile(fileName)
            // Validation runs only for responses that carry new content, and it happens before any
            // setting or file is touched.
            if (validateResult(result, appName)) {
                callback?.onResult(false)
                return
            }
            // Stores the product string that was sent, possibly comma-joined, so the next
            // getProductList and fillRequestParams call reuse it; the same list is also written to
            // AsyncStorage.
            if (appName == "app_functions") {
                AppSettings.getInstance().downloadFunctionConfigGames.set(params["product"])
                AsyncStorageHelper.setItem("CBG_APP_FUNCTION_REMOTE_GAME", JsonBundleUtils.toJson(getProductList()))
            }
            var newFunctionJsonString: String? = null
            var oldFunctionJsonString: String? = null
            try {
                newFunctionJsonString = result.toString()
                // A read failure is reported and leaves the old text null, so the comparison below
                // treats the content as changed and the file is overwritten.
                oldFunctionJsonString = if (appFunctionFile.exists()) FileUtils.readFileString(appFunctionFile) else null
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportWithType(e, false, errorType = "core_config_error")
            }

            // Identical text skips the write and leaves both change flags alone.
            if (!TextUtils.equals(oldFunctionJsonString, newFunctionJsonString)) {
                if (FileUtils.overwriteString(appFunctionFile, newFunctionJsonString)) {
                    ReactConfigManager.onResourceUpdated(null, "app_functions")
                    CbgLog.info("FunctionConfigManager", appName + " 写入成功")
                    // For app_functions the flag is raised only when an earlier file existed and
                    // the filtered view differs; the global branch raises its flag on every
                    // written change.
                    if (appName == "app_functions") {
                        if (!TextUtils.isEmpty(oldFunctionJsonString)) {
                            if (isConfigChanged(JSONObject(oldFunctionJsonString!!), result)) {
                                appFunctionsChanged = true
                                ReactConfigManager.setReloadRequired(false)
                                BikeHelper.sendEmpty("KEY_APP_FUNCTION_DOWNLOAD_SUCCESS")
                            }
                        }
                    } else {
                        globalFunctionsChanged = true
                        ReactConfigManager.setReloadRequired(false)
                        BikeHelper.sendEmpty("KEY_GLOBAL_APP_FUNCTION_DOWNLOAD_SUCCESS")
                    }
                }
            }
            // Success is reported even when the write failed or nothing changed, since the
            // response itself was accepted.
            callback?.onResult(true)
        }
    }

    @WorkerThread
    fun requestAllConfigs(force: Boolean = false) {
        if (thunder != null) {
            val paramTypes1 = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any?>(force), paramTypes1, this, thunder, false, 531)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(force), paramTypes1, this, thunder, false, 531)
                return
            }
        }
        ThunderUtil.canTrace(531)
        val factory = ProductContext.getDefaultFactory()
        if (factory != null) {
            requestConfig(adName = "app_functions", force = force)
        }
        requestConfig(adName = "app_global_functions", force = force)
    }

    /**
     * Fills the query parameters and, for app_functions, the caller's products list. Example:
     * stored list "g1,g2", default key "g0" and a known product "g3" give [g3, g0, g1, g2], sent
     * as "g3,g0,g1,g2". The body path always returns false.
     */
    private fun fillRequestParams(params: MutableMap<String, String>, appName: String, products: ArrayList<String>, product: String?): Boolean {
        if (thunder != null) {
            val paramTypes1 = arrayOf<Class<*>>(Map::class.java, String::class.java, ArrayList::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(params, appName, products, product), paramTypes1, this, thunder, false, 533)) {
                return ThunderUtil.drop(arrayOf<Any?>(params, appName, products, product), paramTypes1, this, thunder, false, 533) as Boolean
            }
        }
        ThunderUtil.canTrace(533)
        params["app_name"] = appName
        params["device_type"] = "android"

        if (appName == "app_functions") {
            // products must arrive empty; entries already present would be kept and duplicated.
            products.addAll(getProductList())

            val defaultProduct = ProductContext.getDefaultProductKey()
            if (!defaultProduct.isNullOrEmpty() && !products.contains(defaultProduct)) {
                products.add(0, defaultProduct)
            }
            // A product unknown to GameListConfig is dropped silently.
            if (product != null && GameListConfig.getInstance().getGameInfo(product) != null && !products.contains(product)) {
                products.add(0, product)
            }

            if (!CollectionUtils.isEmpty(products)) {
                if (products.size == 1) {
                    params["product"] = products[0]
                } else {
                    params.put("product", products.joinToString(separator = ","))
                }
            }
        }

        // The md5 comes from the current local copy of the same config; a missing or unparseable
        // file sends "no_md5", so the server cannot report md5_equal for it.
        var md5_sum = ""
        try {
            val localFunctionFileName = if (appName == "app_functions")
                "app_functions_remote.json"
            else
                "app_global_functions.json"

            val jsonObject = JSONObject(GlobalResourceHandler.instance.loadAppStaticFile(localFunctionFileName))
            md5_sum = jsonObject.optString("md5_sum")
        } catch (ignored: Throwable) {
        }

        params["md5_sum"] = if (md5_sum.isEmpty()) "no_md5" else md5_sum
        val commonParams = CbgHttpRequest.commonParams
        // Common parameters are added last and overwrite any key set above with the same name.
        params.putAll(commonParams)
        return false
    }

    /**
     * Splits the stored comma string and keeps at most nine entries: a twelve-entry string yields
     * its first nine. A null or empty setting gives an empty list, and a new list is built on
     * every call.
     */
    private fun getProductList(): ArrayList<String> {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 537)) {
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 537) as ArrayList<String>
            }
        }
        ThunderUtil.canTrace(537)
        val json = AppSettings.getInstance().downloadFunctionConfigGames.get()
        val productList = ArrayList<String>()
        if (!json.isNullOrEmpty()) {
            var list = json.split(',').toList()
            if (list.size > 9) {
                list = list.subList(0, 9)
            }
            productList.addAll(list)
        }
        return productList
    }

    /**
     * @param adName     app_functions  app_global_functions
     * @param product    游戏中 ，项目独有的 product.json
     * @return 始终为 true
     */
    @WorkerThread
    @Synchronized
    fun requestConfig(product: String? = null, adName: String, force: Boolean = false, callback: ResultCallback2<Boolean>? = null): Boolean {
        if (thunder != null) {
            val paramTypes1 = arrayOf<Class<*>>(String::class.java, String::class.java, Boolean::class.javaPrimitiveType!!, ResultCallback2::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(product, adName, force, callback), paramTypes1, this, thunder, false, 532)) {
                return ThunderUtil.drop(arrayOf<Any?>(product, adName, force, callback), paramTypes1, this, thunder, false, 532) as Boolean
            }
        }
        ThunderUtil.canTrace(532)
        // One throttle per config name, created with 300.0f. While it has not expired a non-forced
        // call returns at once; @Synchronized makes this check and the refresh below atomic across
        // callers.
        val expiringValue = ExpiringValue("request_function_config_$adName", 300.0f)
        if (!expiringValue.isExpired) {
            if (force) {
                // 继续
            } else {
                return true;
            }
        }

        // Refreshed before the request goes out, so a second call in the window is skipped even if
        // this one later fails without an exception.
        expiringValue.refresh()
        CbgLog.info("FunctionConfigManager", "hookAppFunctionsConfig: file name = $adName")
        val params = HashMap<String, String>()
        val products = ArrayList<String>()

        fillRequestParams(params, adName, products, product)

        // With no product to ask for, nothing is sent, yet the throttle stays refreshed.
        if (adName == "app_functions" && products.isEmpty()) {
            return true
        }
        // Pre-sets the flag to whether the local md5 differs from the default factory's loaded
        // config md5, so a pending update can be reported before the response arrives.
        if (adName == "app_functions") {
            appFunctionsChanged = if (ProductContext.getDefaultFactory() != null) {
                params["md5_sum"] != ProductContext.getDefaultFactory()?.productConfig?.getMd5Sum()
            } else {
                false
            }
        }
        var url = GlobalManualCenterConfig.getInstance().networkClient.buildUrl("ad/ad_config")
        url = UrlUtils.appendParams(url, params)
        CbgLog.info("FunctionConfigManager", "$adName download url = $url")
        // The callback receives the same params and products, so validation and the stored product
        // list match this request.
        val request = FunctionConfigCallback(url, expiringValue, callback, adName, params, products)
        HttpClient.getCookieClient().execute(request)
        return true
    }

    /**
     * Consumes the change flags. The global config restarts when its flag is set or force is true.
     * Product configs restart only for products in the stored list whose factory is already
     * cached. appFunctionsChanged is cleared even if no factory was restarted.
     */
    fun clearFunctionCache(force: Boolean = false) {
        if (thunder != null) {
            val paramTypes1 = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any?>(force), paramTypes1, this, thunder, false, 534)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(force), paramTypes1, this, thunder, false, 534)
                return
            }
        }
        ThunderUtil.canTrace(534)
        // force reloads regardless of the flags. Product configs are reloaded only for factories
        // already cached.
        if (globalFunctionsChanged || force) {
            GlobalManualCenterConfig.getInstance().restart()
            globalFunctionsChanged = false
        }
        for (p in getProductList()) {
            val factory = ProductContext.getCachedFactory(p)
            if (factory != null) {
                if (appFunctionsChanged || force) {
                    factory.productConfig.restart()
                }
            }
        }
        appFunctionsChanged = false
    }

    @Throws(IOException::class)
    fun getConfigFilePath(product: String): String {
        if (thunder != null) {
            val paramTypes1 = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(product), paramTypes1, this, thunder, false, 536)) {
                return ThunderUtil.drop(arrayOf<Any?>(product), paramTypes1, this, thunder, false, 536) as String
            }
        }
        ThunderUtil.canTrace(536)
        if (getProductList().contains(product)) {
            val remoteFile = GlobalResourceHandler.instance.loadAppStaticFile("app_functions_remote.json")
            return if (TextUtils.isEmpty(remoteFile))
                GlobalResourceHandler.instance.loadAppStaticFile("app_functions_local.json")
            else
                remoteFile
        }
        return GlobalResourceHandler.instance.loadAppStaticFile("app_functions_local.json")
    }

    /**
     * True while either flag is set, i.e. between a detected change and the next
     * clearFunctionCache.
     */
    fun hasPendingUpdate(): Boolean {
        return appFunctionsChanged || globalFunctionsChanged
    }
}
