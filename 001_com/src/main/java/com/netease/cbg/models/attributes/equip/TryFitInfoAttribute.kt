package com.netease.cbg.models.attributes.equip

import com.google.gson.annotations.SerializedName
import com.netease.cbgbase.utils.json.ExtraAttribute

/**
 * Whether an equip can be tried on, and at which position, read from the equip's JSON.
 */
class TryFitInfoAttribute : ExtraAttribute() {
    @SerializedName("support_try_fit")
    val isSupport: Boolean = false

    @SerializedName("try_fit_pos")
    val fitPos: Int = -1
}
