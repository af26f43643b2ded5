/*
 * Builds and fills a card that shows an AI analysis for an equipment detail. create wraps the
 * inflated layout in a FrameLayout with a dark-mode-aware gray background and rounds the inner
 * card's corners. The init block then insets the card 16dp on each side. Binding follows the base
 * class, which stores the detail before calling bindEquipData. The card is filled by
 * AiAnalyseViewHolder only when the detail has an ai_analyse value that reports itself valid.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutAiAnalyseBinding
import com.netease.cbg.helper.AiAnalyseViewHolder
import com.netease.cbg.widget.RoundLinearLayout
import org.json.JSONObject

class AiAnalyseViewDelegate(
    view: ViewGroup,
    private val binding: LayoutAiAnalyseBinding,
    productFactory: ProductContext
) : BaseCardViewDelegate(view, productFactory) {

    companion object {
        fun create(
            view: ViewGroup, productFactory: ProductContext
        ): AiAnalyseViewDelegate {
            val frameLayout = android.widget.FrameLayout(view.context)
            frameLayout.setBackgroundColor(
                DarkModeManager.getAdaptiveColor(R.color.contentGrayColor)
            )
            // Passing frameLayout as the parent with attachToRoot false gives the root FrameLayout
            // layout params, which are MarginLayoutParams, so the margin branch in init applies;
            // the view is then added by hand on the next lines.
            val binding = LayoutAiAnalyseBinding.inflate(
                LayoutInflater.from(view.context),
                frameLayout,
                false
            )
            (binding.root as RoundLinearLayout).setCornerRadius(intDpToPx(16))
            frameLayout.addView(binding.root)
            return AiAnalyseViewDelegate(frameLayout, binding, productFactory)
        }
    }

    init {
        val layoutParams = binding.root.layoutParams
        // Margins are set only when the params can hold them.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            (layoutParams as ViewGroup.MarginLayoutParams).marginStart = intDpToPx(16)
            (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = intDpToPx(16)
            // Assigning the params back makes the changed margins take effect in layout.
            binding.root.layoutParams = layoutParams
        }
    }

    override fun bindEquipData(equipData: org.json.JSONObject) {
        super.bindEquipData(equipData)
        // mEquip was already set by bindCardData before this hook ran. A missing or invalid
        // analysis leaves the card as it was.
        val aiAnalyse = mEquip.ai_analyse ?: return
        if(!aiAnalyse.isValid()) return
        AiAnalyseViewHolder.instance
            .bind(binding, mEquip, 1)
    }
}
