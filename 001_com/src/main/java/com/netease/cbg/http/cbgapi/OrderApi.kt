/*
 * Builds query parameter maps for order actions on the trade backend and passes each one to the
 * product context's networkClient.getApi, handing the caller's callback through unchanged. Single
 * and batch order placement both go through the private addOrders, which joins server ids and eids
 * into comma-separated lists. Batch placement first splits the items into groups of five and tags
 * each group's view location. Most of the other calls key on an order id sent as orderid_to_epay.
 * The object holds no fields, so calls share no state and need no set order.
 */
package com.netease.cbg.http.cbgapi

import android.os.Bundle
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.utils.StringUtil
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlin.math.min
import params.paramMap

object OrderApi {

    // ##### 单个下单操作 ######
    fun previewOrder(
        productFactory: ProductContext,
        serverid: Int,
        eid: String,
        view_loc: String?,
        topic_id: String?,
        extraParams: Bundle?,
        responseHandler: BaseHttpCallback
    ) {
        val bundle = Bundle()
        bundle.putInt("serverid", serverid)
        bundle.putString("eid", eid)
        // view_loc and topic_id are added only when non-null, so the server sees them absent
        // rather than empty.
        if (view_loc != null) {
            bundle.putString("view_loc", view_loc)
        }
        if (topic_id != null) {
            bundle.putString("topic_id", topic_id)
        }

        // Extras are merged last, so any of their keys override serverid, eid, view_loc or
        // topic_id set above.
        if (extraParams != null) {
            bundle.putAll(extraParams)
        }
        productFactory.networkClient.getApi(
            "app-api/user_trade.py?act=preview_order",
            UrlUtils.bundleToStringMap(bundle), responseHandler
        )
    }

    fun previewOrderByOrder(
        productFactory: ProductContext, orderidToEpay: String, responseHandler: BaseHttpCallback
    ) {
        // Sends one order id to the same endpoint that previewOrderList uses for a comma-joined
        // list of ids.
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderidToEpay
        productFactory.networkClient.getApi("app-api/user_trade.py?act=preview_order_by_order", params, responseHandler)
    }

    fun previewOrderList(
        productFactory: ProductContext,
        orders: List<Order>,
        extraParams: Bundle?,
        responseHandler: BaseHttpCallback
    ) {
        val params: MutableMap<String, String> = HashMap()
        val orderIds: MutableList<String?> = ArrayList()
        for (order in orders) {
            orderIds.add(order.orderid_to_epay)
        }
        // Each extra value goes through toString, so a null value in the bundle becomes the text
        // "null".
        if (extraParams != null) {
            val keys: Set<String?>? = extraParams.keySet()
            if (keys != null) {
                for (key in keys) {
                    params[key!!] = extraParams[key].toString()
                }
            }
        }
        // Set after the extras, so it replaces any orderid_to_epay passed in extraParams. For
        // example, orders "a" and "b" give "a,b".
        params["orderid_to_epay"] = StringUtil.join(orderIds, ",")
        productFactory.networkClient.getApi("app-api/user_trade.py?act=preview_order_by_order", params, responseHandler)
    }

    fun addOrder(
        productFactory: ProductContext, equip: Equip?, view_loc: String?,
        extraParams: HashMap<String, String>?, responseHandler: BaseHttpCallback
    ) {
        // A null equip returns without sending a request, so responseHandler is never used for
        // that call.
        if (equip == null) {
            return
        }
        val list: MutableList<Equip> = ArrayList()
        list.add(equip)
        addOrders(productFactory, list, view_loc, extraParams, responseHandler)
    }

    // ##### 批量下单 ######
    fun xyqBatchAddOrders(
        productFactory: ProductContext,
        items: List<Equip>,
        viewLoc: String?,
        extraParams: HashMap<String, String>?,
        responseHandler: BaseHttpCallback
    ) {
        // 小于6个一批进行分组下单
        val batchSize = 5
        // Ceiling division. For example, 12 items give (12+4)/5 = 3 batches covering indices 0–4,
        // 5–9 and 10–11. An empty list gives 0 batches and sends nothing.
        val pageCount = (items.size + batchSize - 1) / batchSize
        for (i in 0 until pageCount) {
            val maxIndex = min(items.size, (i + 1) * batchSize)
            val curEquips = items.subList(i * batchSize, maxIndex)
            // Every item in the batch repeats viewLoc. For example, viewLoc "home" with tags t1
            // and t2 gives "home|tag_key:t1||home|tag_key:t2". A null viewLoc appears as "null".
            val label = curEquips.joinToString("||") {
                "$viewLoc|tag_key:${it.tag_key}"
            }
            // Each batch is a separate add_order request, and every request gets the same
            // responseHandler.
            addOrders(productFactory, curEquips, label, extraParams, responseHandler)
        }
    }

    private fun addOrders(
        productFactory: ProductContext, equips: List<Equip>, view_loc: String?,
        extraParams: HashMap<String, String>?, responseHandler: BaseHttpCallback
    ) {
        val bundle = Bundle()
        val serverIdBuilder = StringBuilder()
        val eidBuilder = StringBuilder()
        // Both lists follow equips order, so the i-th serverid pairs with the i-th eid. Commas go
        // only between items, so (1,"e1") and (2,"e2") give "1,2" and "e1,e2".
        for (i in equips.indices) {
            serverIdBuilder.append(equips[i].serverid)
            eidBuilder.append(equips[i].eid)
            if (i != equips.size - 1) {
                serverIdBuilder.append(",")
                eidBuilder.append(",")
            }
        }
        bundle.putString("serverid", serverIdBuilder.toString())
        bundle.putString("eid", eidBuilder.toString())
        bundle.putString("view_loc", view_loc)
        val params = UrlUtils.bundleToStringMap(bundle)
        if (extraParams != null) {
            // Extras can override serverid, eid or view_loc. The flag on the next line is written
            // afterwards, so it is always "1".
            params.putAll(extraParams)
        }
        params["client_passwd_free_pay_support_cancel_order"] = "1"
        productFactory.networkClient.getApi("app-api/user_trade.py?act=add_order", params, responseHandler)
    }


    fun genPayForOtherSn(productFactory: ProductContext, orderid_to_epay: String, responseHandler: BaseHttpCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderid_to_epay
        productFactory.networkClient.getApi("app-api/user_trade.py?act=gen_pay_for_other_sn", params, responseHandler)
    }

    fun getPayForOtherInfo(productFactory: ProductContext, orderid_to_epay: String, responseHandler: BaseHttpCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderid_to_epay
        productFactory.networkClient.getApi("app-api/user_trade.py?act=get_pay_for_other_info", params, responseHandler)
    }

    fun getOrderDetail(productFactory: ProductContext, orderid_to_epay: String, responseHandler: BaseHttpCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderid_to_epay
        // Only products where isXyq is true use the app-api path. All others fall back to
        // user_info.py.
        val url = if (productFactory.isXyq) {
            // 新接口仅适配梦幻
            "app-api/user_trade.py?act=get_order_detail"
        } else "user_info.py?act=get_order_detail"

        productFactory.networkClient.getApi(url, params, responseHandler)
    }

    fun cancelOrder(productFactory: ProductContext, orderid_to_epay: String, responseHandler: BaseHttpCallback) {
        // The order id is built into a Bundle and then converted to a string map, unlike
        // deleteOrder, which fills a map directly.
        val bundle = Bundle()
        bundle.putString("orderid_to_epay", orderid_to_epay)
        productFactory.networkClient.getApi(
            "user_trade.py?act=cancel_order",
            UrlUtils.bundleToStringMap(bundle), responseHandler
        )
    }

    // 删除订单
    fun deleteOrder(productFactory: ProductContext, orderid_to_epay: String, responseHandler: BaseHttpCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderid_to_epay
        productFactory.networkClient.getApi("user_trade.py?act=delete_order", params, responseHandler)
    }

    // 上报用户选择
    fun confirmPlayWhileSellOrder(
        productFactory: ProductContext, orderidToEpay: String, confirmType: Int, responseHandler: BaseHttpCallback
    ) {
        // resp_type carries confirmType as decimal text, for example 2 becomes "2".
        val params = paramMap {
            add("orderid_to_epay", orderidToEpay)
            add("resp_type", confirmType.toString())
        }
        productFactory.networkClient.getApi("/cgi/api/keep_online/resp_report", params, responseHandler)
    }

    // 取消免密支付
    fun cancelPasswdFreePay(productFactory: ProductContext, orderidToEpay: String, responseHandler: BaseHttpCallback) {
        // Sends only the order id. This call does not add
        // client_passwd_free_pay_support_cancel_order, which addOrders sets on every order it
        // places.
        val params: MutableMap<String, String> = HashMap()
        params["orderid_to_epay"] = orderidToEpay
        productFactory.networkClient.getApi("/cgi/api/order/cancel_passwd_free_pay", params, responseHandler)
    }
}
