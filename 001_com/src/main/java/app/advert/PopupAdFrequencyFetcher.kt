/*
 * Decides whether a popup advertisement may be shown, using limits set in the extra config of this
 * fetcher's first advertisement. Limits apply only to tids listed under number_per_day_each_game.
 * For those tids, a per-tid daily cap, an app-wide daily cap and a minimum gap in hours are
 * checked in that order against values from PopupAdFrequencySetting, and the first limit reached
 * returns false. The counters are only read here, never updated.
 */
package app.advert

import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.PopupAdFrequencySetting
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DateUtils

class PopupAdFrequencyFetcher(owner: HomeAdvertiseLoader, key: String, bundleUrsMatch: Boolean) :
    HomeAdvertiseLoader.AdvertiseFetcher(owner, key, bundleUrsMatch) {
    //主界面自动弹窗广告需要增加频次限制，配置在广告文件中
    fun shouldShowPopup(ad: Advertise?, productFactory: ProductFactory?): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(ad, productFactory),
                arrayOf(Advertise::class.java, ProductFactory::class.java), this, thunder, false,
                621
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(ad, productFactory),
                arrayOf(Advertise::class.java, ProductFactory::class.java), this, thunder, false,
                621
            ) as Boolean
        } else {
            ThunderUtil.canTrace(621)
            // A null ad, a missing first advertisement, or a tid absent from the per-game map all
            // mean no limit applies.
            if (ad == null) return true
            var show = true
            val tid: String? = ad.tid
            val popupAd = firstAdvertise ?: return show
            val skuList = popupAd.extraConfig.json
                ?.optJSONObject("number_per_day_each_game")
            if (skuList == null || !skuList.has(tid)) {
                show = true
            } else {
                val number = skuList.optInt(tid)
                // Per-tid counts are looked up by tid and product key; without a productFactory a
                // fixed default key is used.
                val type: String = productFactory?.productKey ?: "cbg"
                val todayShowCount = PopupAdFrequencySetting.getInstance().getCountFor(tid!!, type)
                if (todayShowCount >= number) {
                    LogHelper.log("PopupAdFrequencyControlAdvertiseFetcher", "todayShowCount:$todayShowCount,number:$number,targetTid:$tid")
                    return false
                }
                val numberPerDayAppTotals = popupAd.extraConfig.json
                    ?.optLong("number_per_day_app_totals") ?: 0L
                val todayShowCountAppTotals = PopupAdFrequencySetting.getInstance().getCount()
                if (todayShowCountAppTotals >= numberPerDayAppTotals) {
                    LogHelper.log(
                        "PopupAdFrequencyControlAdvertiseFetcher", "todayShowCountAppTotals:" + todayShowCountAppTotals + ",numberPerDayAppTotals:" + numberPerDayAppTotals
                                + "，targetTid:" + tid
                    )
                    return false
                }
                val numberTimeBetweenTwoTriggers = popupAd.extraConfig
                    .json?.optDouble("number_time_between_two_triggers") ?: Double.NaN
                if (numberTimeBetweenTwoTriggers > 0) {
                    val lastShowTime = PopupAdFrequencySetting.getInstance().getLatestTimestamp()
                    // A lastShowTime of 0 or less counts as never shown. Example: a gap of 1.5
                    // gives 5400000 ms, so a popup last shown one hour earlier is held back. The
                    // absolute difference also holds it back if the clock moved backwards.
                    if (lastShowTime > 0 && Math
                            .abs(System.currentTimeMillis() - lastShowTime) < 3600 * numberTimeBetweenTwoTriggers * 1000
                    ) {
                        LogHelper.log("PopupAdFrequencyControlAdvertiseFetcher", "lastShowTime:" + DateUtils.formatDateTime(lastShowTime) + ",interval:" + numberTimeBetweenTwoTriggers + "，targetTid:" + tid)
                        return false
                    }
                }
            }
            return show
        }
    }


    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
