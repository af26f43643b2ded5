/*
 * Shows an advert popup when a coupon delivery arrives. The JSON's coupon_type_id is compared with
 * each user coupon-delivery advert from the product's config loader, and the first advert with the
 * same type is shown through AdPopupManager. Each instance shows this popup at most once, because
 * the type id is stored after display.
 */
package com.netease.cbg.helper

import androidx.fragment.app.FragmentActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UserScopedStore
import com.netease.cbgbase.advertise.Advertise
import org.json.JSONObject
import account.login.AdPopupManager

class CouponDeliveryRemainder(
    private val activity: FragmentActivity,
    private val productFactory: ProductFactory
) {
    private val reminderLogger = UserScopedStore("CouponDeliveryRemainder")
    private var couponTypeId = ""

    fun handleDelivery(json: JSONObject?) {
        if (json == null) {
            return
        }
        // 只提示一次
        if (couponTypeId.isNotEmpty()) {
            return
        }
        val couponTypeId = json.optString("coupon_type_id")
        val advert = findAdvertByCouponType(couponTypeId) ?: return
        AdPopupManager.showAds(activity, advert, null, reminderLogger, true, true)
        // This is set only after a match was shown, so payloads with no matching advert don't
        // block a later one.
        this.couponTypeId = couponTypeId
    }

    private fun findAdvertByCouponType(couponType: String): Advertise? {
        val advertList: List<Advertise> = productFactory.configLoader.userCouponDelivery.matchedAdvertises
        for (advert in advertList) {
            val extraJson = advert.extraConfig
            val advertCouponType = extraJson.optString2("coupon_type_id")
            if (couponType == advertCouponType) {
                return advert
            }
        }
        return null
    }
}
