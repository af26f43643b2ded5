package com.netease.cbg.models.attributes

import com.google.gson.JsonElement
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONObject

/**
 * Keeps the JSON an object was parsed from, so it can be sent back to the server as it came (a
 * selected coupon's coupon_info).
 */
class OriginJsonDataInfo : ExtraAttribute() {
    var originDataJsonLocal: JSONObject? = null
        private set

    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        originDataJsonLocal = json
    }
}
