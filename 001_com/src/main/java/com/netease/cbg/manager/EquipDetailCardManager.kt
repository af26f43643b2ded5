/*
 * Builds the card views of an equipment detail screen inside a LinearLayout. refreshCards removes
 * the previous cards and asks EquipDetailHeaderHelper which of two fixed name lists applies. For
 * each name it creates a delegate through CardDelegateFactory, binds the EquipDetail to it and
 * appends its view. views and delegates are keyed by card name and hold only the cards of the
 * latest refresh. Every method first lets ThunderUtil take the call when the shared thunder is set
 * and canDrop agrees; otherwise its own body runs.
 */
package com.netease.cbg.manager

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.EquipDetail
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper
import com.netease.cbg.util.CardDelegateFactory
import com.netease.cbg.viewholder.equipdetail.delegate.BaseCardViewDelegate

/**
 * 管理装备详情页的卡片视图
 */
class EquipDetailCardManager {
    /**
     * Storage type of the last equipment passed to refreshCards; it decides which card list is
     * built.
     */
    private var storageType = 0
    /**
     * Card name to the view added to the layout. It is filled in step with delegates under the
     * same keys, and both maps are emptied at the start of each refresh.
     */
    val views = HashMap<String, View>()
    val delegates = HashMap<String, BaseCardViewDelegate>()


    /**
     * Adds the cards of newCardViewNames that pass filter, in list order; a null filter keeps all
     * four names. A name for which the factory returns null is skipped and leaves no entry in
     * views or delegates. Unlike the normal path, no extra data is bound.
     */
    private fun addNewCardViews(equipCardLayout: LinearLayout, equipDetail: EquipDetail, productFactory: ProductContext, filter: ((String)->Boolean)?) {
        if (thunder != null) {
            val thunderParams = arrayOf(equipCardLayout, equipDetail, productFactory, filter)
            val thunderTypes = arrayOf<Class<*>?>(LinearLayout::class.java, EquipDetail::class.java,ProductContext::class.java,Function1::class.java)
            val thunderTarget: Any? = this
            // When a Thunder is set and canDrop accepts these arguments, dropVoid handles the call
            // and the body below is skipped.
            if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5811)) {
                ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, false, 5811)
                return
            }
        }
        ThunderUtil.canTrace(5811)
        for (cardName in newCardViewNames.filter { filter==null || filter.invoke(it) }) {
            CardDelegateFactory.createCardDelegate(cardName, equipCardLayout, productFactory.asProductFactory())?.apply{
                bindCardData(equipDetail)
                equipCardLayout.addView(mView)
                views[cardName] = mView
                delegates[cardName] = this
            }
        }
    }
    /**
     * Follows the same flow as addNewCardViews over the seven normal card names, but each delegate
     * also receives extraData.
     */
    private fun addNormalCardViews(equipCardLayout: LinearLayout, equipDetail: EquipDetail, productFactory: ProductContext, extraData: Map<String, Any?>, filter: ((String)->Boolean)?) {
        if (thunder != null) {
            val thunderParams = arrayOf(equipCardLayout, equipDetail, productFactory, extraData, filter)
            val thunderTypes = arrayOf<Class<*>?>(LinearLayout::class.java, EquipDetail::class.java,ProductContext::class.java, Map::class.java, Function1::class.java)
            val thunderTarget: Any? = this
            if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5810)) {
                ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, false, 5810)
                return
            }
        }
        ThunderUtil.canTrace(5810)
        for (cardName in normalCardViewNames.filter { filter==null || filter.invoke(it) }) {
            CardDelegateFactory.createCardDelegate(cardName, equipCardLayout, productFactory.asProductFactory())?.apply {
                bindCardData(equipDetail)
                // Entries with null values are dropped before binding, so {a=1, b=null} reaches
                // the delegate as {a=1}; the cast only narrows the declared value type.
                bindData(extraData.filterValues { it != null } as Map<String, Any>)
                equipCardLayout.addView(mView)
                views[cardName] = mView
                delegates[cardName] = this
            }
        }
    }

    /**
     * Shows or hides the toolbar bottom line of the hosting screen. The container's context must
     * be an Activity, since it is cast to one, and that activity must contain
     * R.id.toolbar_bottom_line.
     */
    fun setBottomLineVisibility(llEquipInfoContainer: LinearLayout, visibility: Int) {
        if (thunder != null) {
            val thunderParams = arrayOf(llEquipInfoContainer, visibility)
            val thunderTypes = arrayOf<Class<*>?>(LinearLayout::class.java, Int::class.javaPrimitiveType)
            val thunderTarget: Any? = this
            if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5809)) {
                ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, false, 5809)
                return
            }
        }
        ThunderUtil.canTrace(5809)
        (llEquipInfoContainer.context as Activity).findViewById<View>(R.id.toolbar_bottom_line).visibility = visibility
    }

    fun refreshCards(llEquipInfoContainer: LinearLayout, mEquipData: EquipDetail, productFactory: ProductContext, extraData: Map<String, Any?>, filter: ((String) -> Boolean)?) {
        if (thunder != null) {
            val thunderParams = arrayOf(llEquipInfoContainer, mEquipData, productFactory, extraData, filter)
            val thunderTypes = arrayOf<Class<*>?>(LinearLayout::class.java, EquipDetail::class.java,ProductContext::class.java, Map::class.java, Function1::class.java)
            val thunderTarget: Any? = this
            if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5808)) {
                ThunderUtil.dropVoid(thunderParams, thunderTypes, thunderTarget, thunder, false, 5808)
                return
            }
        }
        ThunderUtil.canTrace(5808)

        // Each old delegate is hidden before its view leaves the layout. Clearing the maps
        // afterwards keeps a later refresh from hiding these delegates again, for example ones
        // whose names a new filter drops.
        delegates.entries.forEach { it.value.hide() }
        llEquipInfoContainer.removeAllViews()
        storageType = mEquipData.storage_type
        delegates.clear()
        views.clear()

        // When the old-style header is selected, the new card list is built with the bottom line
        // hidden; any other case gets the normal list with the line shown.
        if (EquipDetailHeaderHelper.isOldStyleSelected(productFactory.asProductFactory(), storageType)) {
            setBottomLineVisibility(llEquipInfoContainer, View.GONE)
            addNewCardViews(llEquipInfoContainer, mEquipData, productFactory, filter)
        } else {
            setBottomLineVisibility(llEquipInfoContainer, View.VISIBLE)
            addNormalCardViews(llEquipInfoContainer, mEquipData, productFactory, extraData, filter)
        }
    }

    companion object {
        /**
         * This field is shared by all instances and is the thunder read by every method in this
         * class, including the companion's own.
         */
        var thunder: Thunder? = null
        private val newCardViewNames = listOf(
                "common_equip_video_card_view",
                "new_role_info_view",
                "new_equip_status_info_view",
                "new_role_advertise_view"
        )
        private val normalCardViewNames = listOf(
                "common_equip_video_card_view",
                "normal_equip_trade_history_time_line_view",
                "normal_equip_info_view",
                "normal_equip_fair_show_info_view",
                "normal_equip_status_info_view",
                "normal_equip_anchor_view",
                "normal_equip_action_items_view"
        )

        /**
         * The result comes straight from EquipDetailHeaderHelper.canSwitchVersion with the fixed
         * second argument -1. No instance state is read, so it can be called before any refresh.
         */
        fun isSupportedFactory(productFactory: ProductContext): Boolean {
            if (thunder != null) {
                val thunderParams = arrayOf(productFactory)
                val thunderTypes = arrayOf<Class<*>?>(ProductContext::class.java)
                val thunderTarget: Any? = this
                if (ThunderUtil.canDrop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5820)) {
                    return ThunderUtil.drop(thunderParams, thunderTypes, thunderTarget, thunder, false, 5820) as Boolean
                }
            }
            ThunderUtil.canTrace(5820)
            return EquipDetailHeaderHelper.canSwitchVersion(productFactory.asProductFactory(), -1)

        }
    }
}
