/*
 * Adapts MainHomeRecyclerAdapter for equipment rows on the home page. The init block turns on
 * highlighting, price, divider and status, and sets desc. onCreateViewHolder adds horizontal
 * padding, and onBindViewHolder, after the base binding, sets the divider and background by
 * whether the row is last. setEquipMode sets feedbackEnabled, which decides whether any divider
 * shows.
 */
package com.netease.xyqcbg.adapter

import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.LoginRequirement
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ResourceUtils

class MainHomeEquipAdapter : MainHomeRecyclerAdapter() {
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (thunder != null) {
            var clsArray = arrayOfNulls<Class<*>?>(2)
            clsArray[0] = MainHomeRecyclerAdapter.MyHolder::class.java
            clsArray[1] = Int::class.javaPrimitiveType
            if (ThunderUtil.canDrop(arrayOf(holder, position), clsArray, this,
                            thunder, false, 11174)) {
                ThunderUtil.dropVoid(arrayOf(holder, position), clsArray, this,
                        thunder, false, 11174)
                return
            }
        }
        ThunderUtil.canTrace(11174)
        // The base binding runs first so that the divider and background set below override it.
        super.onBindViewHolder(holder, position)
        val divider = holder.itemView.findViewById<View>(R.id.divider_line_content)
        if (divider != null) {
            // With feedback on, every row except the last shows its divider; with 4 items,
            // positions 0 to 2 show it and position 3 hides it. With feedback off, all dividers
            // hide.
            if (this.feedbackEnabled) {
                if (position == itemCount - 1) {
                    divider.visibility = View.GONE
                } else {
                    divider.visibility = View.VISIBLE
                }
            } else {
                divider.visibility = View.GONE
            }
        }

        // The last row gets the round-bottom selector and every other row gets the plain item
        // selector.
        if (position == itemCount - 1) {
            holder.contentView.setBackgroundResource(R.drawable.content_background_round_bottom_selector)
        } else {
            holder.contentView.setBackgroundResource(R.drawable.content_select_item_background)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        if (thunder != null) {
            var clsArray = arrayOfNulls<Class<*>?>(2)
            clsArray[0] = ViewGroup::class.java
            clsArray[1] = Int::class.javaPrimitiveType
            if (ThunderUtil.canDrop(arrayOf(parent, viewType), clsArray, this, thunder,
                            false, 11173)) {
                return ThunderUtil.drop(arrayOf(parent, viewType), clsArray, this,
                        thunder, false, 11173) as MyHolder
            }
        }
        ThunderUtil.canTrace(11173)
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only left and right padding are set; top and bottom become 0.
        val padding = ResourceUtils.getDimensionPixelSize(R.dimen.padding_L)
        holder.itemView.setPadding(padding, 0, padding, 0)
        return holder
    }

    /** Equip rows take the feedback panel; a live-room list has none. */
    fun setEquipMode(equipMode: Boolean) {
        feedbackEnabled = equipMode
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    init {
        styleConfig = LoginRequirement(true)
        equipConfig.apply {
            highlighted = true
            showPrice = true
            showDivider = true
            showStatus = true
            desc = "reco_newhome"
        }

    }
}
