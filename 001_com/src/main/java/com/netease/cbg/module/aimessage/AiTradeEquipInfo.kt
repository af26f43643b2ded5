package com.netease.cbg.module.aimessage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.json.CbgKeep
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONArray
import org.json.JSONObject

class AiTradeEquipInfo() : ExtraAttribute(), Parcelable {

    constructor(parcel: Parcel) : this() {
        val tags = parcel.readString()
        val labels = parcel.readString()
        runCatching {
            aiTradeTags = tags?.let { JSONArray(it) }
            historyTradeLabels = labels?.let { JSONArray(it) }
        }
    }

    var aiTradeTags: JSONArray? = null
    var historyTradeLabels: JSONArray? = null

    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(JSONObject::class.java, JsonElement::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(json, jsonElement), cs, this, thunder, false, 9808)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(json, jsonElement), cs, this, thunder, false, 9808)
            return
        } else {
            ThunderUtil.canTrace(9808)
            super.appendParse(json, jsonElement)
            aiTradeTags = json.optJSONArray("ai_trade_tags") ?: json.optJSONArray("aiTradeTags")
            historyTradeLabels = json.optJSONArray("history_trade_label") ?: json.optJSONArray("historyTradeLabels")
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val thunder = thunder
        val cs = arrayOf<Class<*>?>(Parcel::class.java, Int::class.javaPrimitiveType)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dest, flags), cs, this, thunder, false, 9807)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(dest, flags), cs, this, thunder, false, 9807)
            return
        } else {
            ThunderUtil.canTrace(9807)
            dest.writeString(aiTradeTags?.toString())
            dest.writeString(historyTradeLabels?.toString())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val CREATOR = ParcelCreator()
    }

    @CbgKeep
    class AiTradeDynamicTag() {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        var type: String? = null
        var name: String? = null
        var value: String? = null
        var style: String? = null

        override fun toString(): String {
            return name ?: ""
        }
    }

    class ParcelCreator : Parcelable.Creator<AiTradeEquipInfo> {
        override fun createFromParcel(parcel: Parcel): AiTradeEquipInfo {
            val thunder = thunder;
            val cs = arrayOf<Class<*>?>(Parcel::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parcel), cs, this, thunder, false, 9759)) {
                return ThunderUtil.drop(arrayOf<Any?>(parcel), cs, this, thunder, false, 9759) as AiTradeEquipInfo;
            } else {
                ThunderUtil.canTrace(9759);
                return AiTradeEquipInfo(parcel)
            }
        }

        override fun newArray(size: Int): Array<AiTradeEquipInfo?> {
            val thunder = thunder;
            val cs = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(size), cs, this, thunder, false, 9760)) {
                return ThunderUtil.drop(arrayOf<Any?>(size), cs, this, thunder, false, 9760) as Array<AiTradeEquipInfo?>;
            } else {
                ThunderUtil.canTrace(9760);
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
