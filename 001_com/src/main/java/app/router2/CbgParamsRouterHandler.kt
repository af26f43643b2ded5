/*
 * Keeps a thread-safe map of the current role id, account, product key, server id and first saved
 * search word, and serves chosen entries to router callers. The get_params handler only reads the
 * map, so it returns whatever the last refreshParams call stored. getParams hands out the live map
 * itself.
 */
package app.router2

import android.text.TextUtils
import app.router.BaseRouter
import app.router.GroupRouter
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject
import java.util.Collections
import java.util.HashMap

object CbgParamsRouterHandler : GroupRouter("cbg_params") {

    private val params: MutableMap<String, Any?> =
        Collections.synchronizedMap(HashMap<String, Any?>())

    /**
     * Reads the stored search history as a JSON string array and returns its first element. It
     * returns null when there is no factory, no history or an empty list.
     */
    fun getFirstStoredUrs(): String? {
        if (ProductFactory.getDefaultFactory() == null) {
            return null
        }
        val words =
            ProductFactory.getDefaultFactory().serverInfoStore.historySearchWords.read()
        if (!TextUtils.isEmpty(words)) {
            val wordsList = JsonBundleUtils.parseList(
                words,
                Array<String>::class.java
            )
            if (wordsList != null && wordsList.size > 0) {
                return wordsList[0]
            }
        }
        return null
    }

    fun refreshParams() {
        try {
            // With no factory or no current role, role id and account are set to null, overwriting
            // values from an earlier role.
            if (ProductFactory.getDefaultFactory() == null || LoginInformation.getInstance().getCurrentRole() == null) {
                params["roleid"] = null
                params["urs"] = null
            } else {
                params["roleid"] = LoginInformation.getInstance().getCurrentRole()?.role?.roleid
                params["urs"] = LoginInformation.getInstance().getCurrentRole()?.role?.urs
            }
            params["product"] = ProductFactory.getDefaultFactory()?.productKey
            params["xyq_search_keyword"] = getFirstStoredUrs()
            params["serverid"] = ProductFactory.getDefaultFactory()?.serverInfoStore?.serverId
        } catch (ex: Exception) {
            // A failure partway through leaves the keys already written in this pass in place.
            LogHelper.h("CbgParamRouterHandler", "setup fail")
            CrashReportManager.reportException(ex)
        }
    }

    fun getParams(): MutableMap<String, Any?> {
        return params
    }

    init {
        addHandler(object : BaseRouter("get_params") {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                var result = JSONObject()
                val keys = request.params().optString("keys")
                // Keys arrive as one comma-separated string. For keys="urs,serverid", each key
                // appears only if it is stored and non-null. Unknown keys are skipped silently, so
                // the result may be empty, yet success is always reported.
                keys.split(",").forEach { key ->
                    if (params.containsKey(key)) {
                        if (params[key] != null) {
                            result.put(key, params[key])
                        }
                    }
                }
                callback?.onResult(true, JSONObject().put("result", result))
            }
        })
    }
}
