/*
 * Gson maps each day record from the "dt" and "exposure_num" keys, and the count stays mutable
 * after parsing.
 */
package com.netease.cbg.business.exposure

import com.google.gson.annotations.SerializedName

data class ExposureDayDetailModel(
    @SerializedName("dt")
    internal val dateStr: String,
    @SerializedName("exposure_num")
    internal var exposureNumber: Int
) {
    fun getShortDate(): String {
        // With three or more dash-separated parts, the result joins parts 1 and 2 with a dot.
        // Otherwise the first part is returned as it stands, so "abc" returns "abc".
        val splitDate = dateStr.split("-")
        return if (splitDate.size > 2) {
            "${splitDate[1]}.${splitDate[2]}"
        } else {
            splitDate[0]
        }
    }

    fun getDateStr(): String = dateStr

    fun getExposureNumber(): Int = exposureNumber

    /**
     * Replaces the parsed count in place, since exposureNumber is a var.
     */
    fun setExposureNumber(exposureNumber: Int) {
        this.exposureNumber = exposureNumber
    }

}
