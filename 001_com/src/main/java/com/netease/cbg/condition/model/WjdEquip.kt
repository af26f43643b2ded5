/*
 * Holds one equipment condition and renders it either as a JSON search object or as a compact
 * label; the companion factory builds one with an empty type.
 */
package com.netease.cbg.condition.model

import org.json.JSONObject

class WjdEquip(
    var equipLevel: String,
    var equipKind: String,
    var equipType: String = "",
    var equipAmount: Int
) {
    fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("level", equipLevel)
        jsonObject.put("kindid", equipKind)
        jsonObject.put("amount", equipAmount)
        jsonObject.put("equip_type", equipType)
        // Every object carries this fixed search type and the special flag, whatever the fields
        // hold.
        jsonObject.put("search_type", "overall_wjd_equip_search")
        jsonObject.put("is_special", true)
        return jsonObject
    }

    override fun toString(): String {
        // With level "5", kind "A" and amount 2 this gives "5A*2".
        return "$equipLevel$equipKind*$equipAmount"
    }

    companion object {
        fun createWjdEquip(equipLevel: String, equipKind: String, equipAmount: Int): WjdEquip {
            return WjdEquip(equipLevel, equipKind, "", equipAmount)
        }
    }
}
