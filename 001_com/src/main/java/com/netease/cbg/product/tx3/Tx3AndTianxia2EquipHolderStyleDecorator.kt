/*
 * Renders up to four coloured quality labels for an equipment item into a view holder's custom
 * container, and only list and home holders get them. bindEquip and bindHome pass the container
 * and the item's otherInfo to renderLabels. renderLabels inflates the quality layout once, parses
 * the "xilian_attrs" array from xlw_info into Tx3OtherInfo entries and drops invalid ones. It then
 * styles one label per remaining entry with updateLabelView. Each label's view tag records the
 * level last drawn on it, so a recycled view skips rebuilding its background.
 */
package com.netease.cbg.product.tx3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.setVisibleIf
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.databinding.LayoutTx3EquipListQualityBinding
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.models.EquipOtherInfo
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.json.CbgKeep
import org.json.JSONObject

class Tx3AndTianxia2EquipHolderStyleDecorator : EquipViewHolderFactory.EquipEventListener {
    companion object{
        private fun renderLabels(group: ViewGroup, info: EquipOtherInfo?) {
            // The layout is inflated only into an empty container, and later binds of a recycled
            // holder reuse child 0. Anything else placed first in the container would be bound as
            // this layout.
            if (group.childCount == 0) {
                LayoutTx3EquipListQualityBinding.inflate(LayoutInflater.from(group.context), group, true)
            }
            val binding = LayoutTx3EquipListQualityBinding.bind(group.getChildAt(0))
            try {
                // A null info or xlw_info becomes an empty string, which JSONObject rejects by
                // throwing, so the catch below hides the row.
                val xiLianStr = info?.xlw_info?.toString() ?: ""
                val jsonObj = JSONObject(xiLianStr)
                // A null result from parseList fails the !! assertion and also ends in the catch.
                // The filter keeps only entries that pass checkValid.
                val tx3List = JsonBundleUtils.parseList<Tx3OtherInfo>(
                    jsonObj.optString("xilian_attrs"),
                    Array<Tx3OtherInfo>::class.java
                )!!.filter { it.checkValid() }
                if (tx3List.isEmpty()) {
                    binding.root.setVisibleIf(false)
                } else {
                    binding.root.setVisibleIf(true)
                    // All four labels are hidden first because a recycled holder may still show
                    // labels from an earlier item. Entries past index 3 match no branch, so six
                    // valid entries show only the first four.
                    binding.tx3ScoreLabel1.setVisibleIf(false)
                    binding.tx3ScoreLabel2.setVisibleIf(false)
                    binding.tx3ScoreLabel3.setVisibleIf(false)
                    binding.tx3ScoreLabel4.setVisibleIf(false)
                    tx3List.forEachIndexed { i, tx3 ->
                        when (i) {
                            0 -> {
                                binding.tx3ScoreLabel1.setVisibleIf(true)
                                tx3.updateLabelView(binding.tx3ScoreLabel1)
                            }
                            1 -> {
                                binding.tx3ScoreLabel2.setVisibleIf(true)
                                tx3.updateLabelView(binding.tx3ScoreLabel2)
                            }
                            2 -> {
                                binding.tx3ScoreLabel3.setVisibleIf(true)
                                tx3.updateLabelView(binding.tx3ScoreLabel3)
                            }
                            3 -> {
                                binding.tx3ScoreLabel4.setVisibleIf(true)
                                tx3.updateLabelView(binding.tx3ScoreLabel4)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                binding.root.setVisibleIf(false)
            }
        }
    }
    override fun bindEquip(holder: EquipViewHolder?) {
        if (holder == null) return
        renderLabels(holder.customSubLayoutContainer, holder.equip.otherInfo)
    }

    /**
     * Order, sale, bargain, favourite and info-header callbacks do nothing, so those screens show
     * no labels.
     */
    override fun bindOrder(holder: OrderViewHolder?) {
    }

    override fun bindSale(holder: EquipSaleViewHolder?) {
    }

    override fun bindHome(holder: HomeEquipNewStyleHolder?) {
        if (holder == null) return
        renderLabels(holder.customContainerEquipInfo, holder.equip?.otherInfo)
    }

    override fun bindBargain(holder: EquipBargainViewHolder?) {
    }

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) {
    }

    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) {
    }

    @CbgKeep
    class Tx3OtherInfo {
        /**
         * Each map takes a level key to text, background and border colours, in that order.
         * Eight-digit strings carry alpha first, as Color.parseColor reads them.
         */
        companion object {
            // each entry: text color, background color, border color
            private val LABEL_COLOR_MAP = mapOf<String, MutableList<String>>(
                "0" to mutableListOf("#661A1A1A", "#0D1A1A1A", "#4D1A1A1A"),
                "1" to mutableListOf("#1A1A1A", "#0D1A1A1A", "#CC1A1A1A"),
                "2" to mutableListOf("#44B254", "#1A44B254", "#44B254"),
                "3" to mutableListOf("#3177CC", "#1A3177CC", "#3177CC"),
                "4" to mutableListOf("#A43ECC", "#1AA43ECC", "#A43ECC"),
                "5" to mutableListOf("#CC952E", "#1ACC952E", "#CC952E"),
                "6" to mutableListOf("#CC2328", "#1ACC2328", "#CC2328"),
                "-1000" to mutableListOf("#CC2328", "#1ACC2328", "#CC2328")
            )
            /**
             * It has the same keys as the light map, so a key that passes checkValid also resolves
             * in dark mode.
             */
            private val LABEL_COLOR_MAP_DARK_MODE = mapOf<String, MutableList<String>>(
                "0" to mutableListOf("#80E5E5E5", "#0DE5E5E5", "#33E5E5E5"),
                "1" to mutableListOf("#E5E5E5", "#0DE5E5E5", "#80E5E5E5"),
                "2" to mutableListOf("#6FC27A", "#1A6FC27A", "#CC6FC27A"),
                "3" to mutableListOf("#7AB0F2", "#1A7AB0F2", "#CC7AB0F2"),
                "4" to mutableListOf("#C377E0", "#1AC377E0", "#CCC377E0"),
                "5" to mutableListOf("#D9B36C", "#1AD9B36C", "#CCD9B36C"),
                "6" to mutableListOf("#E44947", "#1AE44947", "#CCE44947"),
                "-1000" to mutableListOf("#E44947", "#1AE44947", "#CCE44947"),
            )
        }

        var level = 0
        var name: String? = null
        var is_mutation = false

        // mutated attributes share the "-1000" color entry
        private val levelDesc: String
            get() = if (is_mutation) "-1000" else level.toString()

        private fun getColorList(str: String): List<String>? {
            return if (DarkModeManager.isDarkMode()) LABEL_COLOR_MAP_DARK_MODE[str] else LABEL_COLOR_MAP[str]
        }

        fun checkValid(): Boolean {
            // Validity is checked against the light map only. Level 7 without mutation gives key
            // "7", which is missing, so the entry is dropped. A mutated entry always maps to
            // "-1000" and passes whatever its level.
            return name.isNullOrEmpty().not() && LABEL_COLOR_MAP.containsKey(levelDesc)
        }

        fun updateLabelView(labelView: TextView) {
            // A matching tag means this view already has the background and text colour for the
            // level, so only the text changes and no new drawable is made.
            if ((labelView.tag as? String) == this.levelDesc) {
                labelView.text = this.name
                return
            }
            // If no colour list is found, the label keeps its old text and style.
            val colors = getColorList(this.levelDesc) ?: return
            val mainColor = Color.parseColor(colors[0])
            val backColor = Color.parseColor(colors[1])
            val boardColor = Color.parseColor(colors[2])
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            // The corner radius is converted from 2 dp, but the stroke width of 1 is passed as raw
            // pixels.
            gd.cornerRadius = intDpToPx(2).toFloat()
            gd.setStroke(1, boardColor)
            gd.setColor(backColor)
            labelView.background = gd
            labelView.setTextColor(mainColor)
            labelView.text = this.name
            // The tag is stored only after styling, so the shortcut above applies only to fully
            // styled views.
            labelView.tag = this.levelDesc
        }
    }
}
