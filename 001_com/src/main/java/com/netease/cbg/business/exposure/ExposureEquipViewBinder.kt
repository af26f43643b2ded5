/*
 * Binds an equip row in the exposure list. createItemView inflates the row layout and returns what
 * ExposureHelper.wrapItemView makes of it. bindItem then fills the row through
 * XyqSellerEquipViewHolder and sets the exposure label. Tapping the row opens the equip detail
 * page. Tapping the label works only while the item is not yet in exposure; it reports the click
 * and passes the equip to the useExposureCardInvoke callback given at construction. Each method
 * and both click handlers first ask ThunderUtil whether the shared companion thunder should
 * replace the call, and return early if so. Otherwise they call canTrace and do the normal work.
 */
package com.netease.cbg.business.exposure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.ProductConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.XyqSellerEquipViewHolder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.xyqcbg.statis.action.ScanAction
import app.darkmode.DarkModeManager
import account.login.EquipHelper
import tracking.ClickEvent

/**
 * useExposureCardInvoke is how the binder hands a chosen equip back to its owner; only
 * onExposeClick calls it, through the binder instance passed to it.
 */
class ExposureEquipViewBinder(
    private val useExposureCardInvoke: (equip: Equip) -> Unit
) : BaseItemViewBinder<Equip>() {


    override fun bindItem(holder: ViewHolder<Equip>, item: Equip, position: Int) {
        // Reads the companion field once, so the null check and both ThunderUtil calls see the
        // same object.
        var thunder: Thunder? = thunder
        // Lets a Thunder patch take over this call
        val clazzArray = arrayOf(
            ViewHolder::class.java,
            Equip::class.java,
            Int::class.javaPrimitiveType!!
        )
        // Arguments follow the order of the types in clazzArray: index 0 is the holder, 1 the item
        // and 2 the position as a primitive int.
        val argsArray = arrayOf(
            holder,
            item,
            position
        )
        // This is the instance form of the check, with this as receiver and false, whereas the
        // companion handlers pass null and true; when canDrop agrees, dropVoid runs instead and
        // the return skips all binding below.
        if (thunder != null && ThunderUtil.canDrop(
                argsArray,
                clazzArray,
                this,
                thunder,
                false,
                1031
            )
        ) {
            ThunderUtil.dropVoid(argsArray, clazzArray, this, thunder, false, 1031)
            return
        }
        ThunderUtil.canTrace(1031)
        // A new wrapper is built over the same recycled itemView on every bind, so what the row
        // shows comes from setData and the calls after it.
        val equipViewHolder = XyqSellerEquipViewHolder(holder.itemView)
        equipViewHolder.setHideFirstDivider(true)
        equipViewHolder.setData(item, position)
        // productFactory may be null; a null factory, config or suggestSwitch skips the
        // suggestion.
        val productConfig: ProductConfig? = productFactory?.productConfig
        val suggestSwitch = productConfig?.suggestSwitch
        // The suggestion shows only when both the product's suggestSwitch and the app-wide
        // hasSwitchOpenSellingSuggest are enabled.
        if (suggestSwitch != null && suggestSwitch.isEnabled() && AppSettings.getInstance().hasSwitchOpenSellingSuggest.isEnabled()) {
            equipViewHolder.setSuggest(item)
        }
        // Runs after setData and setSuggest, so its hiding is applied last.
        equipViewHolder.hideInfoWhenUseExposureCard()

        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows.
        equipViewHolder.mView.setOnClickListener {
            onUseCardClick(item, it)
        }

        holder.itemView.findViewById<View>(R.id.layout_use_exposure_card_area).visibility =
            View.VISIBLE
        val useCardState = holder.itemView.findViewById<TextView>(R.id.tv_use_exposure_card_state)
        // is_in_exposure picks the label state. False gives an active pink "曝光" (expose) button
        // wired to onExposeClick. True gives a grey "已曝光" (exposed) label with its listener
        // removed. Both branches set text, color and background, so a recycled row never keeps the
        // other state's look.
        if (!item.is_in_exposure) {
            useCardState.text = "曝光"
            useCardState.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1))
            useCardState.setBackgroundResource(R.drawable.bg_content_pink_round_30dp)
            useCardState.setOnClickListener {
                // Passes the binder itself so the static handler can reach its
                // useExposureCardInvoke callback.
                onExposeClick(this, item, it)
            }
        } else {
            useCardState.text = "已曝光"
            useCardState.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor))
            useCardState.setBackgroundResource(R.drawable.bg_content_gray_round_30dp)
            useCardState.setOnClickListener(null)
            // setOnClickListener(null) leaves the label clickable; a tap goes on to the row again.
            useCardState.isClickable = false
        }

    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Reports the exposeEquip click first, then hands the item to the binder's callback; what
         * is done with the card is left to that callback.
         */
        private fun onExposeClick(binder: ExposureEquipViewBinder, item: Equip, it: View) {
            var thunder: Thunder? = thunder
            // Lets a Thunder patch take over this call
            val clazzArray = arrayOf(
                ExposureEquipViewBinder::class.java,
                Equip::class.java,
                View::class.java
            )
            val argsArray = arrayOf(
                binder,
                item,
                it
            )
            if (thunder != null && ThunderUtil.canDrop(
                    argsArray,
                    clazzArray,
                    null,
                    thunder,
                    true,
                    1033
                )
            ) {
                ThunderUtil.dropVoid(argsArray, clazzArray, null, thunder, true, 1033)
                return
            }
            ThunderUtil.canTrace(1033)
            EventTracker.getInstance().trackClick(it, ClickEvent.exposeEquip)
            binder.useExposureCardInvoke(item)
        }

        /**
         * Reports the exposureEquipDetail click, then opens the equip detail page for this item,
         * passing ScanAction.exposureCard.
         */
        private fun onUseCardClick(item: Equip, it: View) {
            var thunder: Thunder? = thunder
            // Lets a Thunder patch take over this call
            val clazzArray = arrayOf(
                Equip::class.java,
                View::class.java
            )
            val argsArray = arrayOf(item, it)
            if (thunder != null && ThunderUtil.canDrop(
                    argsArray,
                    clazzArray,
                    null,
                    thunder,
                    true,
                    1032
                )
            ) {
                ThunderUtil.dropVoid(argsArray, clazzArray, null, thunder, true, 1032)
                return
            }
            ThunderUtil.canTrace(1032)
            EventTracker.getInstance().trackClick(it, ClickEvent.exposureEquipDetail)
            EquipHelper.openEquipDetail(it.context, item, ScanAction.exposureCard)

        }

    }


    override fun createItemView(group: ViewGroup, context: ProductContext?): View {
        var thunder: Thunder? = thunder
        // Lets a Thunder patch take over this call
        val clazzArray = arrayOf(
            ViewGroup::class.java,
            ProductContext::class.java
        )
        val argsArray = arrayOf(group, context)
        if (thunder != null && ThunderUtil.canDrop(
                argsArray,
                clazzArray,
                this,
                thunder,
                false,
                1030
            )
        ) {
            // Here the replacement must produce the row view, so drop is used instead of dropVoid
            // and its result is cast to View.
            return ThunderUtil.drop(argsArray, clazzArray, this, thunder, false, 1030) as View
        }
        ThunderUtil.canTrace(1030)
        // With attachToRoot false the parent is used only for layout params; the list receives the
        // wrapper returned below, not the inflated view itself.
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.list_item_header_my_equip_list, group, false)
        return ExposureHelper.wrapItemView(view, null)
    }
}
