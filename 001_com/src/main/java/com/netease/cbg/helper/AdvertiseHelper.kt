/*
 * Scans the matched advertisements of the config loader's wxBindAd and returns the first one whose
 * interests_type is non-empty and not yet reported by the product's cache source as held, or null
 * if none qualifies. The mine-equips lookup also requires show_scene to be mine_equips_list, and
 * list order decides which ad wins.
 */
package com.netease.cbg.helper

import android.text.TextUtils
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.utils.CollectionUtils

object AdvertiseHelper {
    /**
     * Exposes the singleton as a static field for Java callers.
     */
    @JvmField val instance = this

    fun getInterestsAdvertise(productContext: ProductContext): Advertise? {
        val advertises = productContext.getConfigLoader().wxBindAd.matchedAdvertises
        if (CollectionUtils.isEmpty(advertises)) {
            return null
        }
        for (advertise in advertises) {
            val interestType =
                advertise.extraConfig.optString2("interests_type")
            if (TextUtils.isEmpty(interestType)) {
                continue
            }
            // First match wins: ads [A with no type, B whose type is held, C whose type is not
            // held] yield C.
            if (!productContext.getCacheSource().hasInterest(interestType)) {
                return advertise
            }
        }
        return null
    }

    fun getMineEquipsAdvertise(productContext: ProductContext): Advertise? {
        val advertises = productContext.getConfigLoader().wxBindAd.matchedAdvertises
        if (CollectionUtils.isEmpty(advertises)) {
            return null
        }
        advertises.forEach {
            if (it.extraConfig.optString2("show_scene") != "mine_equips_list") {
                return@forEach
            }
            val interestType = it.extraConfig.optString2("interests_type")
            if (TextUtils.isEmpty(interestType)) {
                return@forEach
            }
            if (!productContext.getCacheSource().hasInterest(interestType)) {
                return it
            }
        }
        return null
    }
}
