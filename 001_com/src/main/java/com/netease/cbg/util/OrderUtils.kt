/*
 * Builds comma-joined identifier strings from a list of orders. Each order is mapped through its
 * equip, and an order with no equip maps to an empty string before joining.
 */
package com.netease.cbg.util

import com.netease.cbg.models.Order
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.UrlUtils

object OrderUtils {
    fun joinEidOrSn(orders: List<Order>): String {
        return UrlUtils.joinNonEmpty(CollectionUtils.transform(orders, ::getEidOrSn), ",")
    }

    private fun getEidOrSn(order: Order): String {
        return order.equip?.getEidOrSn() ?: ""
    }

    fun joinGameOrderSns(orders: List<Order>): String {
        return UrlUtils.joinNonEmpty(CollectionUtils.transform(orders, ::getGameOrderSn), ",")
    }

    private fun getGameOrderSn(order: Order): String {
        return order.equip?.game_ordersn ?: ""
    }
}
