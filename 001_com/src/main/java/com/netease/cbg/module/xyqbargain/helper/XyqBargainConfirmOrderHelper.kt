/*
 * Handles bargain deposit orders: it copies prepaid order ids into a pay item, attaches prepay
 * info parsed from a response to an order, and opens the instalment or order-confirm screen. In
 * the deposit path, startBargainDeposit checks the prepay info and then fetches the order detail
 * in the context's lifecycle scope. The fetched JSON becomes an Order that goes either to
 * InstalmentActivity or to startOrderConfirm. bargainDepositPreViewOrder instead requests a
 * preview and opens the confirm screen from that preview data.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.activities.InstalmentActivity
import com.netease.xyqcbg.activities.OrderConfirmActivity
import com.netease.xyqcbg.pay.PayItem
import com.netease.xyqcbg.statis.action.ScanAction
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

class XyqBargainConfirmOrderHelper(private val xyqBargainBusiness: XyqBargainBusiness) {

    companion object {
        /**
         * The points ids take priority over the plain ids, and usePoints records which one was
         * chosen. For example, pointsOrderIds "a" with orderIds "b" gives usePoints true and
         * orderIds "a"; empty points ids with "b" gives usePoints false and orderIds "b".
         */
        fun fillPayItem(item: PayItem, order: Order) {
            val bargainPrepayInfo = order.equip.bargain_prepay_info
            if (bargainPrepayInfo != null) {
                val orderIds = if (!TextUtils.isEmpty(bargainPrepayInfo.pointsOrderIds) || !TextUtils.isEmpty(bargainPrepayInfo.orderIds)) {
                    if (!TextUtils.isEmpty(bargainPrepayInfo.pointsOrderIds)) {
                        item.usePoints = true
                        bargainPrepayInfo.pointsOrderIds
                    } else {
                        item.usePoints = false
                        bargainPrepayInfo.orderIds
                    }
                } else ""
                // When both id strings are empty, the item's existing orderIds is kept and
                // usePoints is left untouched.
                if (!TextUtils.isEmpty(orderIds)) item.orderIds = orderIds
            }
        }
    }

    /**
     * 获取特定订单号详情，转分期 / 定金
     */
    private fun getOrderDetailToBargainDeposit(
        context: Context,
        bargainPrepayInfo: BargainPrepayInfo?,
        productFactory: ProductContext,
        scanAction: ScanAction?
    ) {
        context.lifeCycleScope {
            // The request body holds orderid_to_epay only when the prepay info and its id are
            // non-null; otherwise the map is sent empty.
            val result = productFactory.http.suspendRequestWithOptions(context, "app-api/user_trade.py?act=get_order_detail",
                    HashMap<String, String>().apply {
                        bargainPrepayInfo?.orderidToEpay?.let {
                            put("orderid_to_epay", it)
                        }
                    }, "加载中")
            result?.let {
                val orderJson = it.getJSONObject("order")
                orderJson?.let { order ->
                    order.put("product", productFactory.productKey)
                    order.put("product_name", productFactory.gameName)
                    val tempOrder = Order.parse(order)
                    with(XyqBargainBusiness) {
                        // InstalmentActivity needs an Activity. With any other context, even an
                        // instalment order falls through to the order-confirm screen.
                        if (isInstalmentOrder(tempOrder) && context is Activity) {
                            InstalmentActivity.forward(context, tempOrder.orderid_to_epay, isInstalmentOrder(tempOrder))
                        } else {
                            startOrderConfirm(context, ArrayList<Order>().apply {
                                add(tempOrder)
                            }, action = scanAction)
                        }
                    }
                }
            }
        }
    }

    fun putOrderParams(map: HashMap<String, String>, bargainId: String, equip: Equip) {
        // bargain_id is added only when it is not blank, while serverid and ordersn are always
        // written.
        if (bargainId.isNotBlank()) map["bargain_id"] = bargainId
        map["serverid"] = "${equip.serverid}"
        map["ordersn"] = equip.game_ordersn
    }

    /**
     * @param eid  定金商品 eid
     */
    fun bargainDepositPreViewOrder(
        context: Context,
        productFactory: ProductContext,
        serverId: String,
        orderSn: String,
        bargainId: String,
        eid: String,
        scanAction: ScanAction?
    ) {
        context.lifeCycleScope {
            val result = productFactory.http
                .suspendRequestWithOptions(context, "app-api/user_trade.py?act=preview_order", HashMap<String, String>().apply {
                            put("serverid", serverId)
                            put("ordersn", orderSn)
                            put("bargain_id", bargainId)
                            put("eid", eid)
                        })
            result?.let {
                // The bargain id is stored on the preview data so the confirm screen treats the
                // order as a deposit bargain.
                val previewOrderData = OrderConfirmActivity.PreviewOrderData(it, scanAction)
                previewOrderData.depositBargainId = bargainId
                OrderConfirmActivity.startFromPreviewOrderData(context, previewOrderData)
            }
        }
    }

    /**
     * An empty bargainId or a null action leaves out the matching extra. Any exception from
     * building or starting the intent is reported to MainThreadErrorCatcher instead of
     * propagating.
     */
    fun startOrderConfirm(context: Context, orders: ArrayList<Order>, bargainId: String = "", action: ScanAction? = null) {
        try {
            val intent = Intent(context, OrderConfirmActivity::class.java)
            if (!TextUtils.isEmpty(bargainId)) {
                intent.putExtra("deposit_bargain_id", bargainId)
            }
            if (action != null) {
                intent.putExtra("key_view_loc", action.rawKey)
            }
            intent.putParcelableArrayListExtra("key_order_list", orders)
            context.startActivity(intent)
        } catch (e: Exception) {
            MainThreadErrorCatcher.report(e)
        }
    }

    /**
     * When the key is present, only the first order receives the parsed info, so orders must be
     * non-empty in that case.
     */
    fun parseBargainPrepayInfo(result: JSONObject, orders: List<Order>) {
        if (result.has("bargain_prepay_info")) {
            val bargainPrepayInfoJson = result.opt("bargain_prepay_info")!!.toString()
            val bargainPrepayInfo = JsonBundleUtils.fromJson(bargainPrepayInfoJson, BargainPrepayInfo::class.java)
            orders[0].equip.bargain_prepay_info = bargainPrepayInfo
        }
    }

    /**
     *  xyq_bargain 定金相关订单处理及跳转
     */
    fun startBargainDeposit(context: Context, productFactory: ProductContext, bargainPrepayInfo: BargainPrepayInfo?, scanAction: ScanAction?): Boolean {
        if (bargainPrepayInfo != null) {
            val orderId = bargainPrepayInfo.orderidToEpay
            // The deposit path is taken when the status is 0 or canBargainDeposit allows it, and a
            // non-empty order id is also required.
            if ((bargainPrepayInfo.status == 0 || XyqBargainBusiness.canBargainDeposit(bargainPrepayInfo)) && !TextUtils.isEmpty(orderId)) {
                // 拍了就充定金or定金补差价 有订单号
                getOrderDetailToBargainDeposit(context, bargainPrepayInfo, productFactory, scanAction)
                // Returning true only means the asynchronous fetch has started. False tells the
                // caller that no deposit navigation happens here.
                return true
            }
        }
        return false
    }
}
