/*
 * Holds a try-fit identifier, read from a nested object of the JSON after the base ExtraAttribute
 * parse has run.
 */
package com.netease.cbg.models.attributes.order

import com.google.gson.JsonElement
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONObject

class TryFitInfoAttribute : ExtraAttribute() {
    /**
     * Stays an empty string unless the nested object is present. If the object is present but
     * lacks the key, optString sets it to empty.
     */
    var tryFitId = ""
        private set

    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java),
                this,
                thunder,
                false,
                5568
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java),
                this,
                thunder,
                false,
                5568
            )
            return
        }
        ThunderUtil.canTrace(5568)
        super.appendParse(json, jsonElement)
        json.optJSONObject("")?.run {
            tryFitId = optString("")
        }

    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
