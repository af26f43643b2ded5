package com.netease.cbg.business.exposure

import c2.c_2

data class ExposureDayDetailModel(
    @c_2("dt")
    private val dateStr: String,
    @c_2("exposure_num")
    private var exposureNumber: Int
) {
    /**
     * "yyyy-MM-dd" gives "MM.dd". Fewer than three parts returns the text before the first dash,
     * or the whole string.
     */
    fun getShortDate(): String {
        val splitDate = dateStr.split("-")
        return if (splitDate.size > 2) {
            "${splitDate[1]}.${splitDate[2]}"
        } else {
            splitDate[0]
        }
    }

    fun getDateStr(): String = dateStr

    fun getExposureNumber(): Int = exposureNumber

    fun setExposureNumber(exposureNumber: Int) {
        this.exposureNumber = exposureNumber
    }

}
