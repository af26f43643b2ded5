/*
 * Builds the list of extra views for an equipment detail page: coupon entrances when allowed,
 * followed by advertisement views, all appended in that order to one list. Any exception while
 * building is reported, and the views gathered so far are still returned.
 */
package com.netease.cbg.module.equipdetail

import android.view.View
import app.callback.CouponSelectCallback
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.fragments.coupon.EquipTagCouponFragment
import com.netease.xyqcbg.helper.EquipAdvertiseHelper
import com.netease.xyqcbg.helper.EquipCouponHelper
import com.netease.xyqcbg.model.Coupon
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

internal object EquipDetailViewBuilder {
    fun buildViews(
        activity: CbgBaseActivity,
        equip: Equip,
        equipDetailJson: JSONObject,
        isLeftSwipeShowCouponEnabled: Boolean,
        minHeight: Int = 0,
    ): MutableList<View> {
        val views: MutableList<View> = ArrayList()

        // Whether the equip's storage type allows coupons; this is only applied for non-Xyq
        // products.
        val canUseCoupon = activity.productFactory.productConfig.storageTypeFilter
            .isAllowed(equip.storage_type)

        try {
            // Xyq always gets coupon entrances; other products need the coupon switch on and the
            // left-swipe option enabled.
            if (activity.productFactory.isXyq || (activity.productFactory.productConfig.couponSwitch
                    .isOn() && isLeftSwipeShowCouponEnabled)
            ) {
                val couponHelper = EquipCouponHelper(activity, equip)
                couponHelper.addCouponEntrances(equip, equipDetailJson, views)
                // Runs before advertisements are added, so it only affects the coupon views;
                // advertisements get minHeight through fillAdvertises.
                if (minHeight > 0) {
                    for (view in views) {
                        view.minimumHeight = minHeight
                    }
                }

                if (!activity.productFactory.isXyq) {
                    couponHelper.setCanUseCoupon(canUseCoupon)
                    couponHelper.setTagCouponEnabled(canUseCoupon)
                }
                // Requires the activity to implement CouponSelectCallback; otherwise the cast
                // throws and the catch below returns the list without advertisements.
                couponHelper.setOnSelectListener(activity as CouponSelectCallback<Coupon>)
                if (activity is EquipTagCouponFragment.TagCouponListener) {
                    couponHelper.setTagCouponListener(activity as EquipTagCouponFragment.TagCouponListener)
                }
            }
            val advertiseHelper = EquipAdvertiseHelper(activity, activity.productFactory)
            advertiseHelper.fillAdvertises(
                views, equip, equipDetailJson, minHeight = minHeight
            )
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return views
    }
}
