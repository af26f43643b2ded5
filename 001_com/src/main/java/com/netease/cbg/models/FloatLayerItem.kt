/*
 * Models one floating popup entry read from a JSON object, keeping the whole source object as
 * rawExt and a nested JSON string as msgValues. The accessors re-parse that text on every call and
 * return null when it is absent or not a JSON object. The companion also builds seller-side
 * bargain prepay and quote payloads, using the same title, product, popup_data_type and priority
 * keys that fromRawData reads. Their popup_data_type lies above TYPE_MSG_LOCAL, so items built
 * from them report isLocalMessage as true.
 */
package com.netease.cbg.models

import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject

class FloatLayerItem(
    // 公用
    val title: String,
    val msg: String?,
    val product: String?,
    val actionUrl: String,
    val popupDataType: Int,
    val priority: Int,
    // 时间戳
    val expireTime: Long,

    val msgValues: String?,
    val rawExt: String,
) {
    /**
     * Parses msgValues, takes its "equip" object and maps that object's text to Equip; returns
     * null if msgValues is missing or unparseable, or has no "equip" object.
     */
    fun getEquip(): Equip? {
        val jsonData = getJSONData() ?: return null
        val equipJson = jsonData.optJSONObject("equip") ?: return null
        return JsonBundleUtils.fromJson(equipJson.toString(), Equip::class.java)
    }

    fun getJSONData(): JSONObject? {
        // Text that is not a valid JSON object makes the constructor throw, and the catch turns
        // that into null.
        msgValues ?: return null
        return try {
            JSONObject(msgValues)
        } catch (e: Exception) {
            null
        }
    }

    fun getRawExtJSON(): JSONObject? {
        rawExt ?: return null
        // When built by fromRawData, this is the full source object, so it also holds keys the
        // constructor does not copy, such as the builders' seller_bargain_prepay_info or
        // quote_info.
        return try {
            JSONObject(rawExt)
        } catch (e: Exception) {
            null
        }
    }

    fun isLocalMessage(): Boolean {
        // The comparison is strict: 900001 is local, 900000 itself is not, and server types such
        // as 2 are not.
        return popupDataType > TYPE_MSG_LOCAL
    }

    companion object {
        /**
         * Both builders below give their payloads this priority.
         */
        const val PRIORITY_BARGAIN_SELLER_HANDLE_NOTIFY = 10000
        const val TYPE_EQUIP = 2
        const val TYPE_DEFAULT = 4
        const val TYPE_IMAGE = 3

        /**
         * 本地消息类型基准值，popupDataType 大于该值即为本地消息
         */
        const val TYPE_MSG_LOCAL = 900000
        /**
         * Deriving local types from the base keeps them above it, so isLocalMessage holds for
         * them.
         */
        const val TYPE_BARGAIN_PREPAY_FOR_SELLER = TYPE_MSG_LOCAL + 1 // 卖家视角议价预付款
        const val TYPE_QUOTE_FOR_SELLER = TYPE_MSG_LOCAL + 2 // 卖家视角收到报价
        @JvmField
        val SUPPORT_FLOAT_TYPES = listOf(
            TYPE_BARGAIN_PREPAY_FOR_SELLER,
            TYPE_EQUIP,
            TYPE_IMAGE,
            TYPE_DEFAULT,
        )

        /**
         * rawExt is captured before any field is read; missing keys fall back to the opt defaults
         * ("" for strings, 0 for numbers).
         */
        fun fromRawData(json: JSONObject): FloatLayerItem {
            val rawExt = json.toString()
            return FloatLayerItem(
                title = json.optString("title"),
                msg = json.optString("msg"),
                product = json.optString("product"),
                actionUrl = json.optString("action_url"),
                popupDataType = json.optInt("popup_data_type"),
                priority = json.optInt("priority"),
                expireTime = json.optLong("expire_time"),
                msgValues = json.optString("msg_values"),
                rawExt = rawExt,
            )
        }

        /**
         * 构建议价预付款push结构体
         */
        fun buildBargainPreBargain(
            bargainInfo: JSONObject,
            productFactory: ProductContext,
        ): JSONObject {
            // Sets popup_data_type to the local prepay type but "type" to TYPE_EQUIP; roleid and
            // serverid are added only while a current role exists.
            return JSONObject().apply {
                this.put("title", "")
                this.put("product", productFactory.productKey)
                this.put("popup_data_type", TYPE_BARGAIN_PREPAY_FOR_SELLER)
                this.put("priority", PRIORITY_BARGAIN_SELLER_HANDLE_NOTIFY)
                this.put("seller_bargain_prepay_info", bargainInfo)
                this.put("urs", LoginInformation.getCurrentDisplayName())
                this.put("type", TYPE_EQUIP)
                LoginInformation.getInstance().currentRole?.let { loginRole ->
                    this.put("roleid", loginRole.role.roleid)
                    this.put("serverid", loginRole.server.serverid)
                }
            }
        }

        /**
         * 构建报价push结构体
         */
        fun buildQuote(
            rawData: JSONObject,
            productFactory: ProductContext,
        ): JSONObject {
            // Same shape as buildBargainPreBargain, except for the quote type and the quote_info
            // key.
            return JSONObject().apply {
                this.put("title", "")
                this.put("product", productFactory.productKey)
                this.put("popup_data_type", TYPE_QUOTE_FOR_SELLER)
                this.put("priority", PRIORITY_BARGAIN_SELLER_HANDLE_NOTIFY)
                this.put("quote_info", rawData)
                this.put("urs", LoginInformation.getCurrentDisplayName())
                this.put("type", TYPE_EQUIP)
                LoginInformation.getInstance().currentRole?.let { loginRole ->
                    this.put("roleid", loginRole.role.roleid)
                    this.put("serverid", loginRole.server.serverid)
                }
            }
        }
    }
}
