/*
 * Builds the parameters for equipment-related server calls and hands them to the product's http
 * client. These calls cover the bargain switch, selling notices, equipment detail and description
 * lookups, share info, favourites, offers, try-fit and recommendation lists. Every function takes
 * a ProductContext and reads its http client, productConfig and isXyq flag to choose paths,
 * parameter names and act values. Callback-style calls pass a BaseHttpCallback through, and the
 * nested callback classes turn a success or error into a Runnable or ResultCallback2 call. Suspend
 * calls go through suspendRequestWithOptions or suspendFullUrlRequest. Recommendation calls fill a
 * Bundle, flatten it with UrlUtils.bundleToStringMap and send it to getRecommdHttpUrl.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import android.os.Bundle
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.network.suspendFullUrlRequest
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.utils.UrlUtils as CbgBaseUrlUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import params.paramMap
import org.json.JSONObject

/**
 * Has no fields, so each call builds its own parameter map and nothing is shared between calls.
 */
object EquipApi {
    @JvmName("switchBargain")
    fun switchBargain(
        serverId: String,
        equipId: String,
        productFactory: ProductContext,
        context: Context,
        showLoading: Boolean,
        runnable: Runnable,
    ) = run {
        // The bargain value is always sent as "1". BargainSwitchCallback runs the runnable only
        // from onSuccess, so nothing extra runs when the request fails.
        productFactory.http.getApi(
            "app-api/user_trade.py?act=switch_bargain",
            HashMap<String, String>().apply {
                this["serverid"] = serverId
                this["equipid"] = equipId
                this["bargain"] = "1"
            },
            BargainSwitchCallback(context, showLoading, runnable),
        )
    }

    @JvmName("ignoreSellingTips")
    fun ignoreSellingTips(
        serverId: String,
        gameOrderSn: String,
        productFactory: ProductContext,
        context: Context,
        showLoading: Boolean,
        runnable: Runnable?,
    ) = run {
        // The runnable may be null here; RunnableCallback then does nothing on success.
        productFactory.http.getApi(
            "app-api/notice.py?act=ignore_selling_tips",
            HashMap<String, String>().apply {
                this["serverid"] = serverId
                this["game_ordersn"] = gameOrderSn
            },
            RunnableCallback(context, showLoading, runnable),
        )
    }

    @JvmName("setFairShowNotice")
    fun setFairShowNotice(
        gameOrderSn: String,
        serverId: Int,
        productFactory: ProductContext,
        responseHandler: BaseHttpCallback,
    ) = run {
        productFactory.http.getApi(
            "app-api/notice.py?act=shared_set_fair_show_notice",
            HashMap<String, String>().apply {
                this["game_ordersn"] = gameOrderSn
                // The server id arrives as an Int and is sent as its decimal string.
                this["serverid"] = serverId.toString()
            },
            responseHandler,
        )
    }

    @JvmName("queryEquipDetail")
    fun queryEquipDetail(
        productFactory: ProductContext,
        serverId: Int,
        eid: String?,
        ordersn: String?,
        latest: Int = 0,
        responseHandler: BaseHttpCallback,
        extraParams: HashMap<String, String>? = null,
    ) = run {
        val params = HashMap<String, String>()
        params["serverid"] = serverId.toString()
        // If the product supports eid and eid is non-null, eid wins over ordersn. If eid is given
        // but not supported, the ordersn branch is used. If neither branch matches, only serverid
        // and latest (plus any extras) are sent. The act goes into the params map, not the path.
        when {
            (eid != null) && productFactory.productConfig.supportEid -> {
                params["eid"] = eid
                // The xyq product uses a different act name for the same eid lookup.
                params["act"] = if (productFactory.isXyq) "get_equip_by_eid" else "get_equip_detail_by_eid"
            }
            ordersn != null -> {
                params["game_ordersn"] = ordersn
                params["act"] = "get_equip_detail"
            }
        }
        // With the default latest = 0, the request carries latest=0.
        params["latest"] = latest.toString()
        // Extras are added last, so any key they share with serverid, eid, act, game_ordersn or
        // latest replaces the value set above.
        if (extraParams != null) {
            params.putAll(extraParams)
        }
        productFactory.http.getApi("query.py?", params, responseHandler)
    }

    @JvmName("queryEquipInfo")
    fun queryEquipInfo(
        productFactory: ProductContext,
        serverId: Int,
        eid: String?,
        ordersn: String?,
        responseHandler: BaseHttpCallback,
    ) = run {
        val params = HashMap<String, String>()
        params["serverid"] = serverId.toString()
        var act: String? = null
        // Unlike queryEquipDetail, eid is used here without checking supportEid. The chosen act is
        // put into the path rather than the params map.
        when {
            eid != null -> {
                params["eid"] = eid
                act = "get_equip_by_eid"
            }
            ordersn != null -> {
                params["game_ordersn"] = ordersn
                act = "get_equip_detail"
            }
        }
        productFactory.http.getApi("query.py?act=${act}", params, responseHandler)
    }

    @JvmName("getIdleEquipDetail")
    fun getIdleEquipDetail(productFactory: ProductContext, equipSn: String, serverId: Int?, responseHandler: BaseHttpCallback) = run {
        val params = HashMap<String, String>()
        params["game_ordersn"] = equipSn
        // The serverid key is left out entirely when no server id is given.
        if (null != serverId) {
            params["serverid"] = serverId.toString()
        }
        // xyq uses the user_info endpoint; other products use the cgi endpoint, both with the same
        // parameters.
        val path = if (productFactory.isXyq) "app-api/user_info.py?act=idle_equip_detail" else "cgi/api/idle_equip_detail"
        productFactory.http.getApi(path, params, responseHandler)
    }

    @JvmName("getEquipDescFromCdn")
    fun getEquipDescFromCdn(productFactory: ProductContext, serverId: Int, ordersn: String?, eid: String?, responseHandler: BaseHttpCallback) = run {
        val params = paramMap {
            put("serverid", serverId.toString())
        }
        when {
            // This endpoint takes the order number under the key "ordersn", not "game_ordersn".
            // When neither branch matches, only serverid is sent.
            eid != null && productFactory.productConfig.supportEid -> params["eid"] = eid
            ordersn != null -> params["ordersn"] = ordersn
        }
        productFactory.http.getApi("/cgi/api/get_equip_desc", params, responseHandler)
    }

    @JvmName("getEquipShareInfo")
    fun getEquipShareInfo(
        context: Context,
        productFactory: ProductContext,
        serverId: Int,
        eid: String?,
        ordersn: String?,
        shareCallback: ResultCallback2<JSONObject?>,
    ) = run {
        val params = HashMap<String, String>()
        params["serverid"] = serverId.toString()
        when {
            eid != null && productFactory.productConfig.supportEid -> params["eid"] = eid
            ordersn != null -> params["ordersn"] = ordersn
        }
        // Because ResultCallback maps errors to null, shareCallback receives exactly one onResult
        // per completed request, with either the JSON body or null.
        val callback = ResultCallback(context, shareCallback)
        // The loading indicator is given a 1000 delay before showing.
        callback.setShowLoadingDelayTime(1000)
        productFactory.http.getApi("/cgi/api/get_equip_share_info", params, callback)
    }

    @JvmName("requestSellerHandleQuote")
    suspend fun requestSellerHandleQuote(productFactory: ProductContext, context: Context, quoteSn: String?, operation: Int) = run {
        val param = paramMap {
            // The order number may be null; operation is sent as its decimal string under the key
            // "result".
            put("offer_sn", quoteSn)
            put("result", operation.toString())
        }
        // The value returned by suspendRequestWithOptions is the value of this function. An error
        // dialog is requested for failures.
        productFactory.http.suspendRequestWithOptions(
            context,
            "cgi/api/offer/handle",
            param,
            showErrorDailog = true,
        )
    }

    @JvmName("changeCollect")
    fun changeCollect(productFactory: ProductContext, memo: String, serverId: Int, gameOrdersn: String, responseHandler: BaseHttpCallback) = run {
        val params: MutableMap<String, String> = HashMap()
        // The server id is sent as obj_serverid here, not as serverid.
        params["obj_serverid"] = serverId.toString()
        params["game_ordersn"] = gameOrdersn
        // The memo is appended to the URL query by appendParams, while the server id and order
        // number travel in the params map.
        val url = CbgBaseUrlUtils.appendParams("app-api/user_info.py?act=change_collect", mapOf("memo" to memo))
        productFactory.http.getApi(url, params, responseHandler)
    }

    @JvmName("buyerQuote")
    suspend fun buyerQuote(productFactory: ProductContext, context: Context, serverId: Int, gameOrderSn: String, quotePercent: Int, quotePriceFen: Long) = run {
        // Both the absolute offer price and the percentage are sent, each as a decimal string.
        val param = paramMap {
            put("serverid", serverId.toString())
            put("game_ordersn", gameOrderSn)
            put("offer_price", quotePriceFen.toString())
            put("offer_price_percent", quotePercent.toString())
        }
        productFactory.http.suspendRequestWithOptions(
            context,
            "cgi/api/offer/add",
            param,
            showErrorDailog = true,
        )
    }

    /**
     * Requires a non-null runnable and reacts only to success. Error handling is left to
     * BaseHttpCallback.
     */
    class BargainSwitchCallback(
        context: Context,
        showLoading: Boolean,
        private val runnable: Runnable,
    ) : BaseHttpCallback(context, showLoading) {
        override fun onSuccess(result: JSONObject) {
            runnable.run()
        }
    }

    /**
     * Same as BargainSwitchCallback but accepts a null runnable, which is skipped.
     */
    class RunnableCallback(
        context: Context,
        showLoading: Boolean,
        private val runnable: Runnable?,
    ) : BaseHttpCallback(context, showLoading) {
        override fun onSuccess(result: JSONObject) {
            runnable?.run()
        }
    }

    /**
     * Passes a fixed loading message to the base callback instead of a showLoading flag.
     */
    class ResultCallback(context: Context, private val callback: ResultCallback2<JSONObject?>) : BaseHttpCallback(context, "分享信息获取中") {
        override fun onSuccess(result: JSONObject) {
            callback.onResult(result)
        }

        /**
         * Reports failure as a null result so the caller needs only one callback path.
         */
        override fun onError(errorInfo: ApiResponse) {
            callback.onResult(null)
        }
    }

    @JvmName("addTryFitEquip")
    fun addTryFitEquip(productFactory: ProductContext, serverId: Int, gameOrderSn: String, responseHandler: BaseHttpCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["equip_serverid"] = serverId.toString()
        params["game_ordersn"] = gameOrderSn
        // prepare_data is always sent as "1" for this add request.
        params["prepare_data"] = "1"
        productFactory.http.getApi("cgi/api/try_fit/equip_list/add", params, responseHandler)
    }

    @JvmName("getRecommendPendingSplitEquips")
    fun getRecommendPendingSplitEquips(productFactory: ProductContext, extraParams: HashMap<String, String>, responseHandler: BaseHttpCallback) {
        // The request is built and executed immediately. extraParams is passed as is, and the act
        // is part of the recommendation URL's query.
        productFactory.http.newRequest(
            productFactory.productConfig.getRecommdHttpUrl("recommend.py?act=recommd_pending_split_equips"),
            extraParams,
            responseHandler,
        ).execute()
    }

    @JvmName("getSimilarVideo")
    fun getSimilarVideo(productFactory: ProductContext, extraParams: HashMap<String, String>, responseHandler: BaseHttpCallback) {
        productFactory.http.newRequest(
            productFactory.productConfig.getRecommdHttpUrl("recommend.py?act=similar_video"),
            extraParams,
            responseHandler,
        ).execute()
    }

    @JvmName("createRecommendRequest")
    fun createRecommendRequest(productFactory: ProductContext, equipJsonData: JSONObject, count: Int, page: Int, serverId: String, responseHandler: BaseHttpCallback): CbgHttpRequest {
        // optInt and optString return 0 and an empty string when the keys are missing, so a bare
        // JSON object still yields a request.
        val serverId2 = equipJsonData.optInt("serverid")
        val gameOrderSn = equipJsonData.optString("game_ordersn")
        val tagKey = equipJsonData.optString("tag_key")
        val bundle = Bundle()
        // For serverid 12 and game_ordersn abc, equips becomes [[12,"abc"]]: the id is unquoted
        // and the order number is quoted.
        val equips = String.format("[[%s,\"%s\"]]", serverId2, gameOrderSn)
        bundle.putString("equips", equips)
        bundle.putString("serverid", serverId)
        bundle.putString("cross_server", "1")
        bundle.putString("count", count.toString())
        bundle.putString("page", page.toString())
        bundle.putString("client_type", "android")
        // view_loc is built from recoSimAddCollect with the equipment's tag_key appended via
        // appendTagPayload.
        bundle.putString("view_loc", ScanAction.recoSimAddCollect.clone().appendTagPayload(tagKey).rawKey)
        bundle.putString("list_item_v", "v1")
        return productFactory.http.newRequest(productFactory.productConfig.getRecommdHttpUrl("recommend.py"), UrlUtils.bundleToStringMap(bundle), responseHandler)
    }

    /** @param viewLoc 页面场景上传 key */
    @JvmName("requestRecommend")
    fun requestRecommend(
        productFactory: ProductContext,
        act: String?,
        serverId: String,
        gameOrderSn: String,
        viewLoc: String?,
        count: Int,
        page: Int,
        responseHandler: BaseHttpCallback,
    ) {
        val bundle = Bundle()
        // When act is null, no act key is sent and the server gets the bare recommend.py request.
        if (act != null) {
            bundle.putString("act", act)
        }
        // The id string is inserted without quotes, so "12" and "abc" give [[12,"abc"]]. A
        // non-numeric id would therefore appear unquoted.
        val equips = String.format("[[%s,\"%s\"]]", serverId, gameOrderSn)
        bundle.putString("equips", equips)
        bundle.putString("serverid", serverId)
        bundle.putString("count", count.toString())
        bundle.putString("page", page.toString())
        bundle.putString("client_type", "android")
        // Both null and empty viewLoc leave view_loc out.
        if (viewLoc != null && viewLoc.isNotEmpty()) {
            bundle.putString("view_loc", viewLoc)
        }
        // Only the xyq product sends list_item_v and cross_server here. createRecommendRequest
        // sends them for every product.
        if (productFactory.isXyq) {
            bundle.putString("list_item_v", "v1")
            bundle.putString("cross_server", "1")
        }
        productFactory.http.newRequest(
            productFactory.productConfig.getRecommdHttpUrl("recommend.py"),
            UrlUtils.bundleToStringMap(bundle),
            responseHandler,
        ).execute()
    }

    @JvmName("fetchRecommend")
    suspend fun fetchRecommend(productFactory: ProductContext, act: String?, serverId: String, gameOrderSn: String, viewLoc: String?, count: Int, page: Int, context: Context) = run {
        // Sends the same parameters as requestRecommend but suspends until the response arrives
        // and returns the result of suspendFullUrlRequest.
        val bundle = Bundle()
        if (act != null) {
            bundle.putString("act", act)
        }
        // Builds the same [[id,"sn"]] form as requestRecommend, using a string template instead of
        // String.format.
        bundle.putString("equips", "[[$serverId,\"$gameOrderSn\"]]")
        bundle.putString("serverid", serverId)
        bundle.putString("count", count.toString())
        bundle.putString("page", page.toString())
        bundle.putString("client_type", "android")
        if (!viewLoc.isNullOrEmpty()) {
            bundle.putString("view_loc", viewLoc)
        }
        if (productFactory.isXyq) {
            bundle.putString("list_item_v", "v1")
            bundle.putString("cross_server", "1")
        }
        // The full recommendation URL is used as is, with a fixed loading text passed as the tag.
        productFactory.http.suspendFullUrlRequest(
            context,
            productFactory.productConfig.getRecommdHttpUrl("recommend.py"),
            params = UrlUtils.bundleToStringMap(bundle),
            tag = "加载中",
        )
    }
}
