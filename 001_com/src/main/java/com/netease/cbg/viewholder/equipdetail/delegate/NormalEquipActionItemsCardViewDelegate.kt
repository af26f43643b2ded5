/*
 * Builds a card of action entrances for an equipment: instalment, coupons and advertisements. On
 * each bind, helpers append entrance views to one list, and the order of the helper calls is the
 * order shown on screen. The container is then rebuilt with a divider line between neighbouring
 * entrances, and exposure is checked. The context is cast to Activity, and to FragmentActivity for
 * coupons, so the card must sit in a FragmentActivity. Any exception during the build is reported,
 * which can leave the container partly filled.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.util.ExposureHelper
import com.netease.xyqcbg.helper.EquipAdvertiseHelper
import com.netease.xyqcbg.helper.EquipCouponHelper
import com.netease.xyqcbg.helper.InstalmentEntranceHelper
import com.netease.xyqcbg.model.Coupon
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

class NormalEquipActionItemsCardViewDelegate(view: View, private var mProductFactory: ProductContext) :
    BaseCardViewDelegate(view, mProductFactory) {

    companion object {
        /**
         * Posts the selected coupon as an event under key_update_coupon_select_xyq. The `!!`
         * throws if the coupon is null.
         */
        private fun onCouponSelected(coupon: Coupon?, num: Int, isSelect: Boolean) {
            BikeHelper
                .sendEvent("key_update_coupon_select_xyq", coupon!!)
        }

        fun create(view: ViewGroup, productFactory: ProductContext): NormalEquipActionItemsCardViewDelegate {
            val mView = LayoutInflater.from(view.context)
                .inflate(R.layout.item_card_normal_equip_actions, view, false)
            return NormalEquipActionItemsCardViewDelegate(mView, productFactory)
        }
    }

    private fun bindActions(equipJson: JSONObject) {
        val container = findViewById(R.id.layout_entrance_container) as LinearLayout
        try {
            // Instalment entrances come first, then coupons, then advertisements.
            val entrances: MutableList<View> = ArrayList()

            //add instalment
            InstalmentEntranceHelper(mContext as Activity, mProductFactory).addInstalmentEntrance(
                mEquipData,
                entrances
            )

            EquipCouponHelper(mContext as FragmentActivity, mEquip).apply {
                addCouponEntrances(mEquip, mEquipData, entrances)
                // The selection listener is attached after the coupon entrances are added.
                setOnSelectListener { obj, i, b -> onCouponSelected(obj, i, b) }
            }
            EquipAdvertiseHelper(mContext as Activity, mProductFactory.asProductFactory()).addAdvertises(
                entrances,
                mEquip,
                equipJson
            )
            // Clearing before adding keeps a second bind from duplicating the entrances.
            container.removeAllViews()
            // The divider above the list is shown only when at least one entrance was produced.
            if (entrances.size > 0) {
                findViewById<View>(R.id.layout_coupon_divider).visibility = View.VISIBLE
            }
            for (i in entrances.indices) {
                container.addView(
                    entrances[i],
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                // A divider goes after every entrance except the last. For example, three
                // entrances give entrance, divider, entrance, divider, entrance. inflate with a
                // root attaches the divider straight to the container.
                if (entrances.size > 0 && i != entrances.size - 1) {
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.divider_line_content, container)
                }
            }
            // Runs after all views are added, so the new entrances are included in the check.
            ExposureHelper.checkExposure(container)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    override fun bindEquipData(equipData: JSONObject) {
        bindActions(equipData)
    }

}
