/*
 * Binds Equip items into grid cells for the similar-equipment list, reusing each cell's view
 * binding through the view tag. Each getView call first gives the hook in the companion field
 * thunder a chance to supply the whole result. Otherwise it shows either the highlight grid or the
 * short description, and sets price and icon in both cases. Rows are recycled, so each branch
 * resets any visibility and text that an earlier item may have set.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.databinding.ViewholderSimilarEquipItemBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.net.ImageLoader

class SimilarEquipAdapter(context: Context) : ListBaseAdapter<Equip>(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // hot-patch hook
        if (thunder != null) {
            // When thunder is set and canDrop accepts these arguments and parameter classes, the
            // view returned by drop replaces all of the binding below.
            val classes = arrayOf<Class<*>>(Int::class.java, View::class.java, ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf(position, convertView, parent), classes, this, thunder, false, 4477)) {
                return ThunderUtil.drop(arrayOf(position, convertView, parent), classes, this, thunder, false, 4477) as View
            }
        }
        ThunderUtil.canTrace(4477)

        val view: View
        val holder: ViewholderSimilarEquipItemBinding
        // A new row inflates its binding without attaching it to parent and stores the binding in
        // the tag. A recycled row reads it back, so every convertView must come from this adapter.
        if (convertView == null) {
            holder = ViewholderSimilarEquipItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = holder.root
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewholderSimilarEquipItemBinding
        }

        val equip: Equip = getItem(position)
        if (!equip.highlight.isNullOrEmpty()) {
            holder.layoutHighlight.visibility = View.VISIBLE
            holder.tvDescSumup.visibility = View.GONE
            // Only reinforced highlights get the gradient background and a white label; other
            // highlights pass 0 for both.
            val (backgroundColor, labelColor) = if (equip.reinforceHighLights()) {
                R.drawable.gradient_reinforce_card_equip_highlight to R.color.white_without_skin
            } else {
                0 to 0
            }
            EquipViewUtils.showTextGridStyled(holder.layoutHighlight, equip.highlight, backgroundColor, labelColor)
            holder.tvPrice.setPriceFen(equip.price)
            ImageLoader.getInstance().displayWebp(holder.ivIcon, equip.icon)
        } else {
            holder.layoutHighlight.visibility = View.GONE
            holder.tvDescSumup.visibility = View.VISIBLE
            // Null or empty text is cleared so that a recycled row does not keep the previous
            // item's description.
            if (!TextUtils.isEmpty(equip.desc_sumup_short)) {
                holder.tvDescSumup.text = equip.desc_sumup_short
            } else {
                holder.tvDescSumup.text = ""
            }
            holder.tvPrice.setPriceFen(equip.price)
            ImageLoader.getInstance().displayWebp(holder.ivIcon, equip.icon)
        }

        return view
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
