package com.netease.cbg.models

import com.google.gson.annotations.SerializedName

/**
 * An exposure card of the user's (exposure.py get_card_list / card_detail): how many exposures
 * it grants and has used, the bargains and collects they brought, and the equip it was used on.
 */
open class ExposureCard : java.io.Serializable {
    var exposure_card_id: String? = null
    var status: Int = 0
    var exit_type: Int = 0
    var feedback_status: Int = 0
    var expire_time: String? = null
    var exposure_amount: Int = 0
    var exposure_num: Int = 0
    var bargain_num: Int = 0
    var collect_num: Int = 0
    var equip: Equip? = null

    @SerializedName("is_expired")
    var isExpired: Boolean = false
}
