/*
 * Holds one selectable date range together with its per-day exposure details, and builds a short
 * label for that range.
 */
package com.netease.cbg.business.exposure

data class ExposureDateSpinnerItem(
    internal val exposureDateStartDate: String,
    internal val exposureDateEndDate: String,
    internal val exposureDayDetailModelList: List<ExposureDayDetailModel>
) {
    fun getDisplayText(): String {
        // substring(5) drops the year and the dash after it, so yyyy-MM-dd becomes MM.dd, and the
        // label reads MM.dd-MM.dd. Strings shorter than five characters throw.
        val fromDate = exposureDateStartDate.substring(5).replace("-", ".")
        val toDate = exposureDateEndDate.substring(5).replace("-", ".")
        return "${fromDate}-${toDate}"
    }

    fun getExposureDateEndDate(): String = exposureDateEndDate

    fun getExposureDateStartDate(): String = exposureDateStartDate

    fun getExposureDayDetailModelList(): List<ExposureDayDetailModel> = exposureDayDetailModelList
}
