/*
 * Turns one lingshi condition into a JSON search object with a fixed search type and special flag,
 * or into a level-kind-amount label.
 */
package com.netease.cbg.condition.model

import org.json.JSONObject

class WjdLingShi(
    var lingshiLevel: String,
    var lingshiKind: String,
    var linghshiAmount: Int
) {
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            // The key here is equip_level, not the level key used for equipment.
            put("equip_level",lingshiLevel)
            put("kindid",lingshiKind)
            put("amount",linghshiAmount)
            put("search_type","overall_wjd_lingshi_search")
            put("is_special",true)
        }
    }

    override fun toString(): String {
        return "$lingshiLevel$lingshiKind*$linghshiAmount"
    }
}
