/*
 * Holds one buyer's price offer on a listing, filled by Gson from the JSON keys in the
 * annotations, plus two transient flags that only the list's edit mode uses; the companion turns
 * the numeric status into a display label.
 */
package com.netease.cbg.module.onsale

import com.google.gson.annotations.SerializedName

import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
class QuoteMessageBean {
    @SerializedName("equip_serverid") var serverId: Int = 0
    @SerializedName("to_seller_msg_id") var relatedMsgDetailId: String? = null
    @SerializedName("to_seller_msg_status") var relatedMsgDetailStatus: Int = 0

    @SerializedName("offer_sn") var quoteMessageSn: String = ""    // 代表留言ID
    /**
     * The default of 4 means a record with no "status" key counts as expired.
     */
    @SerializedName("status") var quotedStatus: Int = 4              // 留言状态 0:未处理 1:已同意 2:已拒绝 3:已拉黑 4.已失效 5.已删除
    @SerializedName("status_long_desc") var quotedStatusDesc: String? = null // 留言状态中文描述
    @SerializedName("buyer_nickname") var buyerName: String? = null  // 买家昵称
    /**
     * The view binder formats this as cents before appending 元.
     */
    @SerializedName("price") var quotedPrice: Long = 0L          // 报价
    @SerializedName("create_time_desc") var quotedTime: String? = null // 留言时间
    @SerializedName("add_order_remain_seconds") var remainCanBuySeconds: Int = 0 // 可购买剩余时长（秒）

    /**
     * Gson skips transient fields, so these are never read from or written to JSON and start as
     * false on every parsed bean.
     */
    @Transient
    var isEditMode: Boolean = false // 是否是编辑状态

    // 编辑模式下是否选中该item
    @Transient
    var isEditSelected: Boolean = false

    companion object {
        // 未处理
        const val QUOTE_MESSAGE_STATUS_UNHANDLE = 0

        // 已同意
        const val QUOTE_MESSAGE_STATUS_ACCEPT = 1

        // 已拒绝
        const val QUOTE_MESSAGE_STATUS_REJECT = 2

        // 已拉黑
        const val QUOTE_MESSAGE_STATUS_NASTY = 3

        // 已失效
        const val QUOTE_MESSAGE_STATUS_INVALID = 4

        // 已删除
        const val QUOTE_MESSAGE_STATUS_DELETED = 5

        /**
         * 获取留言状态描述
         */
        fun describeStatus(quotedStatus: Int): String {
            // Deleted (5) and any unknown value fall through to else and give an empty label.
            return when (quotedStatus) {
                QUOTE_MESSAGE_STATUS_UNHANDLE -> "未处理"
                QUOTE_MESSAGE_STATUS_ACCEPT -> "已同意"
                QUOTE_MESSAGE_STATUS_REJECT -> "已拒绝"
                QUOTE_MESSAGE_STATUS_NASTY -> "已拉黑"
                QUOTE_MESSAGE_STATUS_INVALID -> "已失效"
                else -> ""
            }
        }
    }
}
