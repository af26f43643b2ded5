/*
 * Equipment card built on HomeEquipNewStyleHolder with quick buy switched off in init. After the
 * base class renders the card, it fades the whole card to 60% opacity and shows the invalid mask
 * when is_rule_base_pdg_act_valid is false.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.models.Equip

class CrossServerLimitDiscountEquipCardViewHolder(view: View) : HomeEquipNewStyleHolder(view) {
    private val invalidMask: View = findViewById(R.id.tv_invalid_mask)

    init {
        setQuickBuyEnabled(false)
    }

    /**
     * The base renderer runs first, so the alpha and mask set here are applied after it.
     */
    override suspend fun renderCardUiSuspend(equip: Equip) {
        super.renderCardUiSuspend(equip)
        val visibility: Int
        // Dim the card and show the invalid mask once the discount activity is no longer valid
        if (equip.is_rule_base_pdg_act_valid) {
            mView.alpha = 1f
            visibility = View.GONE
        } else {
            mView.alpha = 0.6f
            visibility = View.VISIBLE
        }
        invalidMask.visibility = visibility
    }

    fun getCardHeight() = cardBinding.root.height

    /**
     * Changes the height on the root's own layout params and then assigns them back, so the root
     * requests a new layout.
     */
    fun setCardHeight(height: Int) {
        val layoutParams = cardBinding.root.layoutParams
        layoutParams.height = height
        cardBinding.root.layoutParams = layoutParams
    }

}
