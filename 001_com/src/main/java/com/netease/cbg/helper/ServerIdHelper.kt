package com.netease.cbg.helper

import android.os.Bundle
import com.netease.cbg.common.ProductContext
import configitem.BooleanConfigItem
import org.json.JSONObject

/**
 * The server scope of a product's item searches: the keys that carry it ("serverid",
 * "cross_buy_serverid", "server_type"), and the scope that the filter page chose for each product
 * (its info json: server_type, serverid or cross_buy_serverid, and server_list_str, the names of
 * the servers it covers).
 */
object ServerIdHelper {
    private val SERVER_ID_KEYS = arrayOf("serverid", "cross_buy_serverid")
    private val SERVER_KEYS = SERVER_ID_KEYS + "server_type"

    private val infoJsons = HashMap<String, JSONObject>()

    /** A new server scope waits for the filter page to refresh its conditions. */
    var enabled = false

    /** The filter page switched dh2 to its classic servers. */
    var pending = false

    @JvmStatic
    fun isServerKey(key: String?): Boolean = key != null && key in SERVER_KEYS

    @JvmStatic
    fun removeAllServerKeys(args: Bundle?) {
        SERVER_KEYS.forEach { args?.remove(it) }
    }

    @JvmStatic
    fun removeServerIds(args: Bundle?) {
        SERVER_ID_KEYS.forEach { args?.remove(it) }
    }

    @JvmStatic
    fun removeServerIdsFromMap(params: MutableMap<String, *>?) {
        SERVER_ID_KEYS.forEach { params?.remove(it) }
    }

    @JvmStatic
    fun removeServerKeysFromJson(json: JSONObject?) {
        SERVER_KEYS.forEach { json?.remove(it) }
    }

    /** "0" (or nothing) stands for no single server: the search covers all of them. */
    @JvmStatic
    fun isZeroServerId(serverId: String?): Boolean = serverId.isNullOrEmpty() || serverId.trim().toLongOrNull() == 0L

    @JvmStatic
    fun isAllServerId(serverId: String?): Boolean = serverId != null && serverId.trim().toLongOrNull() == 0L

    /** Whether the product lets a buyer search all the servers that can buy from his own. */
    @JvmStatic
    fun isSupportCanBuyServer(product: ProductContext?): Boolean =
        product != null && BooleanConfigItem("support_can_buy_server", product.productConfig, false).isTrue()

    fun getInfoJson(product: ProductContext): JSONObject = infoJsons[product.productKey] ?: JSONObject()

    fun getInfoStr(product: ProductContext): String = infoJsons[product.productKey]?.toString() ?: ""

    fun hasInfoJson(product: ProductContext): Boolean = getInfoJson(product).length() > 0

    fun hasServerInfo(product: ProductContext): Boolean = hasInfoJson(product)

    fun resetInfoJson(product: ProductContext) {
        infoJsons.remove(product.productKey)
    }

    /** Keeps the server_type (and the server names, when given) that the filter page returned. */
    fun applyServerType(product: ProductContext, filterArgs: Bundle) {
        val info = JSONObject().put("server_type", filterArgs.getString("server_type"))
        filterArgs.getString("server_list_str")?.let { info.put("server_list_str", it) }
        infoJsons[product.productKey] = info
        enabled = true
    }

    /** With a scope other than "filter" chosen, the list picks its servers and forces none. */
    fun canAutoSelect(product: ProductContext): Boolean = product.getServerListStore().selectedServerType != 1

    @JvmStatic
    fun clearServerState(product: ProductContext) {
        resetInfoJson(product)
        product.getServerListStore().resetServerSelection()
    }

    /** A new session: the scopes chosen before are dropped and the filter page refreshes. */
    @JvmStatic
    fun refresh() {
        infoJsons.clear()
        enabled = true
    }
}
