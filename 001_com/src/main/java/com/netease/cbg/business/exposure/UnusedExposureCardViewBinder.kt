/*
 * Binds an unused exposure card row. getLayoutRes names the layout. bindItem fixes the row at 86dp
 * and styles it as expired or usable. A usable row's tap runs startUseExposureCard, which reports
 * the click and starts UseExposureCardActivity with the card's id and the card itself in the
 * extras. The amount and expiry texts are set in both states. Each method first lets a set
 * companion thunder take over.
 */
package com.netease.cbg.business.exposure

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bundle.BundleBuilder
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.TextViewUtil
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import app.darkmode.DarkModeManager
import app.ext.intDpToPx as dpInt
import tracking.ClickEvent

class UnusedExposureCardViewBinder :
    BaseItemViewBinder<ExposureCard>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_unused_exposre_card
    }

    override fun bindItem(holder: ViewHolder<ExposureCard>, item: ExposureCard, position: Int) {
        var thunder: Thunder? = thunder
        // Lets a Thunder patch take over this call
        val clazzArray = arrayOf(
            ViewHolder::class.java,
            ExposureCard::class.java,
            Int::class.javaPrimitiveType!!
        )
        val argsArray = arrayOf(
            holder,
            item,
            position
        )
        if (thunder != null && ThunderUtil.canDrop(
                argsArray,
                clazzArray,
                this,
                thunder,
                false,
                1048
            )
        ) {
            ThunderUtil.dropVoid(argsArray, clazzArray, this, thunder, false, 1048)
            return
        }
        ThunderUtil.canTrace(1048)

        // The existing params are changed and set back; assigning them again is what makes the
        // view pick up the new 86dp height.
        val layoutParams = holder.itemView.layoutParams
        layoutParams.height = dpInt(86)
        holder.itemView.layoutParams = layoutParams

        val tvExposureCount = holder.itemView.findViewById<TextView>(R.id.tv_exposure_card_count)

        val tvExpireDateDesc =
            holder.itemView.findViewById<TextView>(R.id.tv_card_expire_date_desc)

        val layout = holder.itemView.findViewById<View>(R.id.layout_exposure_card)

        // 检查是否过期
        if (item.isExpired) {
            // Rows are recycled, so every view touched in one branch is set again in the other.
            // Without that, a usable card bound to a former expired row would keep its grey
            // background and hidden go-to-use arrow.
            layout.setBackgroundResource(R.drawable.gradient_exposure_card_expired)
            // The expired branch sets no listener; it only turns clicking off.
            layout.isClickable = false
            val ivTimeDecoration =
                holder.itemView.findViewById<ImageView>(R.id.iv_time_decoration)
            ivTimeDecoration.setImageResource(R.drawable.icon_time2_exposure_card_expire_drawable)

            holder.itemView.findViewById<View>(R.id.iv_go_to_use).visibility = View.GONE

            val tvExpiredDesc =
                holder.itemView.findViewById<TextView>(R.id.tv_card_expired_desc)
            tvExpiredDesc.visibility = View.VISIBLE
            // Only the expired branch styles this tag; the usable branch simply hides it.
            tvExpiredDesc.setBackgroundResource(R.drawable.bg_content_efefef_round_30dp)
            tvExpiredDesc.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor3))
        } else {
            // Clickable is turned back on here because the expired branch turns it off.
            layout.isClickable = true
            layout.setBackgroundResource(R.drawable.unused_exposure_card_item_background)
            val ivTimeDecoration =
                holder.itemView.findViewById<ImageView>(R.id.iv_time_decoration)
            ivTimeDecoration.setImageResource(R.drawable.icon_time2)

            holder.itemView.findViewById<View>(R.id.iv_go_to_use).visibility = View.VISIBLE
            val tvExpiredDesc =
                holder.itemView.findViewById<TextView>(R.id.tv_card_expired_desc)
            tvExpiredDesc.visibility = View.GONE
            // The lambda captures this bind's item, so a recycled row starts the card it currently
            // shows.
            layout.setOnClickListener {
                startUseExposureCard(item, it)
            }

        }

        // Both texts are set after the branch and do not depend on expiry. For example,
        // exposure_amount 50 shows as "+50".
        TextViewUtil.prepareTextView(tvExposureCount)
        tvExposureCount.text = "+${item.exposure_amount}"
        // expire_time is shown as it comes, after "有效期至" (valid until), with no formatting here.
        tvExpireDateDesc.text = "有效期至 ${item.expire_time}"


    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Reports the useExposureCard click, then starts UseExposureCardActivity from the tapped
         * view's context.
         */
        private fun startUseExposureCard(card: ExposureCard, it: View) {
            var thunder: Thunder? = thunder
            // Lets a Thunder patch take over this call
            val clazzArray = arrayOf(
                ExposureCard::class.java,
                View::class.java
            )
            val argsArray =
                arrayOf(card, it)
            if (thunder != null && ThunderUtil.canDrop(
                    argsArray,
                    clazzArray,
                    null,
                    thunder,
                    true,
                    1049
                )
            ) {
                ThunderUtil.dropVoid(argsArray, clazzArray, null, thunder, true, 1049)
                return
            }
            ThunderUtil.canTrace(1049)
            EventTracker.getInstance().trackClick(it, ClickEvent.useExposureCard)
            val context = it.context
            val intent = Intent(context, UseExposureCardActivity::class.java)

            // One BundleBuilder carries both extras: the id under key_exposure_card_id and the
            // whole card under key_exposure_card. The second put returns the builder, so it chains
            // straight into build.
            val params = BundleBuilder()
            params.put("key_exposure_card_id", card.exposure_card_id)
            intent.putExtras(
                params.put("key_exposure_card", card).build()
            )

            context.startActivity(intent)
        }
    }
}
