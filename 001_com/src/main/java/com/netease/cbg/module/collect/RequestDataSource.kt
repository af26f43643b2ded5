/*
 * Loads favourites page by page over the network and keeps paging state between calls. loadPage
 * renumbers the requested page from the first page seen since reset, sends the request, and marks
 * whether it was the last page. It then parses the items off the main thread through parseItems
 * and hands the first page to onDataLoaded through bindData. isRefreshing and isLoaded read the
 * state that loadPage leaves behind, and reset must run before reloading from scratch so that the
 * first page is recorded again.
 */
package com.netease.cbg.module.collect

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.suspendFullUrlGetResultWithMethod
import com.netease.cbg.network.suspendFullUrlRequest
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.CollectEquip
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.net.RequestConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.drakeet.multitype.Items
import org.json.JSONException
import org.json.JSONObject

abstract class RequestDataSource constructor(private val requestConfig: CbgRequestBuilder, private val context: Context) : FavorDataSource {
    /**
     * Set by each loadPage: true when the response was null or flagged is_last_page.
     */
    var lastPage = false
        private set
    /**
     * Size of the most recently loaded page only, not a running total.
     */
    private var itemCount = 0
    /**
     * Sum of the item counts of all pages loaded since the last reset.
     */
    var totalCount = 0
        private set
    /**
     * -1 means no page has loaded since reset; otherwise it holds the page number of the first
     * loadPage call.
     */
    private var firstPage = -1
    override fun isRefreshing(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(
                        0), null, this, thunder, false, 9934)) return (ThunderUtil.drop(arrayOfNulls(
                        0), null, this, thunder, false, 9934) as Boolean) else ThunderUtil.canTrace(9934)
        LogHelper.h("MultiDataHelper", "RequestDataSource check data source end: " + (lastPage || !hasMore()))
        // With this class's hasMore, which returns true, this reduces to lastPage.
        return lastPage || !hasMore()
    }

    override fun isLoaded(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(
                        0), null, this, thunder, false, 9935)) return (ThunderUtil.drop(arrayOfNulls(
                        0), null, this, thunder, false, 9935) as Boolean) else ThunderUtil.canTrace(9935)
        // The page size comes from the request's count param, else from num_per_page, else it is
        // 5.
        var count = "5"
        if (requestConfig.params.containsKey("count")) {
            count = requestConfig.params["count"] ?: "5"
        } else if (requestConfig.params.containsKey("num_per_page")) {
            count = requestConfig.params["num_per_page"] ?: "5"
        }
        // 按数值比较，非数字时退回字符串比较
        val countNum = count.toIntOrNull()
        val lessThanPage = if (countNum != null) itemCount < countNum else itemCount.toString().compareTo(count) < 0
        // Loaded means the last page came back short. For example, count 20 with a final page of 7
        // items gives true, while a final page of exactly 20 gives false.
        return lessThanPage && lastPage
    }

    override fun hasMore(): Boolean {
        return true
    }

    override fun reset() {
        lastPage = false
        totalCount = 0
        itemCount = 0
        // Clearing firstPage makes the next loadPage treat its page as page 1.
        firstPage = -1
    }

    /**
     * One page's favourites, under the product's key (see CollectApi.getCollectListUrl), each
     * passed through the request's processor. A parse error gives an empty page.
     */
    open fun parseItems(json: JSONObject): Items {
        val items = Items()
        // Xyq sessions keep the list under equip_list, and other sessions keep it under collect.
        val key = if (requestConfig.session.isXyq) "equip_list" else "collect"
        try {
            items.addAll(JsonBundleUtils.toListBean(json.optString(key), Array<CollectEquip>::class.java))
        } catch (e: JSONException) {
            LogHelper.h("MultiDataHelper", "RequestDataSource parse error: " + e.message)
        }
        (requestConfig as? RequestConfig)?.processor?.let { processor -> items.forEach { processor.process(it) } }
        return items
    }

    override fun bindData(items: Items?, json: JSONObject?) {
        // Both values must be present; a failed request gives a null json and list, so
        // onDataLoaded is skipped.
        if (items != null && json != null) onDataLoaded(json, items)
    }

    /** The first page since the last reset arrived. */
    open fun onDataLoaded(result: JSONObject, dataList: Items) {}
    override suspend fun loadPage(page: Int): FavorDataResult {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(page), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 9933)) return (ThunderUtil.drop(arrayOf<Any>(page), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 9933) as FavorDataResult) else ThunderUtil.canTrace(9933)
        if (firstPage < 0) { // 记录首次获取页
            firstPage = page
        }
        // The params are copied into a fresh map so that adding page does not change the shared
        // request params.
        val params = HashMap<String, String>()
        val params1 = requestConfig.params
        if (params1 != null) {
            params.putAll(params1)
        }
        LogHelper.h("MultiDataHelper", "RequestDataSource, get real page[" + (page - firstPage + 1) + "] data")
        // Pages sent to the server count from 1, relative to the first page asked for. If the
        // first call was page 0, a later page 2 is sent as 3.
        params["page"] = (page - firstPage + 1).toString()

        // The encrypted path builds a full URL from mCgi through productConfig. The plain path
        // resolves it against the API host as CbgRequestBuilder does (a full URL stays as is). Both
        // default to GET.
        val jsonObj = if (!requestConfig.encrypted) {
            requestConfig.session.http.suspendFullUrlGetResultWithMethod(
                context,
                requestConfig.session.http.resolveApiUrl(requestConfig.apiName),
                params,
                method = requestConfig.method ?: HttpClient.Method.GET
            )
        } else {
            requestConfig.session.http.suspendFullUrlRequest(
                context,
                requestConfig.session.productConfig.getRecommdHttpUrl(requestConfig.apiName),
                requestConfig.method ?: HttpClient.Method.GET,
                params
            )
        }
        lastPage = jsonObj == null || jsonObj.optBoolean("is_last_page")
        // Parsing runs on Dispatchers.Default, and list stays null when there was no response.
        val list = withContext(Dispatchers.Default){
            jsonObj?.let {
                parseItems(it) } }
        itemCount = list?.size ?: 0
        totalCount += itemCount
        // True only for the page recorded as firstPage since the last reset.
        if (page - firstPage == 0) {
            bindData(list, jsonObj)
        }
        return FavorDataResult(jsonObj, list)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
