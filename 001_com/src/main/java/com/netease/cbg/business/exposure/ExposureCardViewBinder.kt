/*
 * Binds an ExposureCard into a list row: it reuses the equipment view holder to draw the card's
 * equip inside the row, fills the exposure amount and count texts, and shows or hides the amount
 * block by the card's status. Clicks leave the row by two paths. The equip area records a click
 * event chosen by isExpired, then opens the equip detail screen. The effects link records its own
 * event, then starts ExposureCardDetailActivity with the card id in its extras.
 */
package com.netease.cbg.business.exposure

import android.content.Intent
import android.view.View
import android.widget.TextView
import bundle.BundleBuilder
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper
import tracking.ClickEvent

class ExposureCardViewBinder : BaseItemViewBinder<ExposureCard>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_using_exposure_card
    }

    override fun bindItem(holder: ViewHolder<ExposureCard>, item: ExposureCard, position: Int) {
        // The container's own background is cleared here, and the inner holder view is made
        // transparent below, so neither draws a background of its own inside the row.
        val equipView = holder.itemView.findViewById<View>(R.id.container_exposed_equip).apply {
            background = null
        }
        val equipHolder = EquipViewHolder.createFromView(equipView)
        // Requires item.equip to be non-null, since the !! operator throws on null.
        equipHolder.shouldIntercept(item.equip!!, false, position)
        equipHolder.mView.setBackgroundResource(R.color.transparent)
        val exposedCardDesc = holder.itemView.findViewById<TextView>(R.id.tv_exposure_card_count_desc)
        val exposedNumberDesc = holder.itemView.findViewById<TextView>(R.id.tv_exposed_number_desc)
        val checkExposureCardEffects = holder.itemView.findViewById<TextView>(R.id.tv_check_exposure_card_effects)
        // An exposure_amount of 3 shows as "+3次", and an exposure_num of 10 shows as "10次".
        exposedCardDesc.text = "+${item.exposure_amount}次"
        exposedNumberDesc.text = "${item.exposure_num}次"
        // Status 2 hides the amount block and any other status shows it; setting visibility in
        // both branches means the result depends only on this item.
        if (item.status == 2) {
            holder.itemView.findViewById<View>(R.id.layout_exposure_card_count_desc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.layout_exposure_card_count_desc).visibility = View.VISIBLE
        }
        checkExposureCardEffects.setOnClickListener {
            openDetail(item, it)
        }
        equipView.setOnClickListener { v ->
            openEquipDetail(item, v)
        }
    }

    private fun openEquipDetail(item: ExposureCard, view: View) {
        // Only the tracked event differs between expired and active cards; both open the same
        // equip detail.
        if (item.isExpired) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPIRED_EXPOSURE_CARD_EQUIP)
        } else {
            EventTracker.getInstance().trackClick(view, ClickEvent.USING_EXPOSURE_CARD_EQUIP)
        }
        EquipHelper.openEquipDetail(view.context, item.equip, ScanAction.exposureCard)
    }

    companion object {
        /**
         * Records the click before starting the detail activity from the clicked view's context,
         * passing only the card id.
         */
        private fun openDetail(item: ExposureCard, v: View) {
            EventTracker.getInstance().trackClick(v, ClickEvent.CHECK_EXPOSURE_CARD_EFFECTS)
            v.context.startActivity(Intent(v.context, ExposureCardDetailActivity::class.java).apply {
                putExtras(BundleBuilder().put("key_exposure_card_id", item.exposure_card_id).build())
            })
        }
    }
}
