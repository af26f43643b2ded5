package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.TextView
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.MoneyFormatter

/**
 * Fills the bargain page's prepay parts (benefit banner, deposit button) from the product's
 * bargain_prepay_info config and the equip's prepay info.
 */
class XyqBargainHelper {
    companion object {
        @JvmStatic
        fun bindBenefitBanner(product: ProductContext, binding: ActivityBargainPrepayBenefitBinding) {
            val desc = product.productConfig.bargainPrepayConfigGroup.noticeDesc.getString()
            binding.root.removeAllViews()
            if (!desc.isNullOrEmpty()) {
                binding.root.addView(TextView(binding.root.context).apply { text = desc })
            }
        }

        @JvmStatic
        fun bindDepositButton(product: ProductContext, info: BargainPrepayInfo, binding: ItemDepositBargainBtnBinding) {
            binding.button.text = product.productConfig.bargainPrepayConfigGroup.getSubmitTitle().getString()
            binding.tvDepositTips.text = info.depositAmountTips
            binding.tvDepositTips.visibility = if (info.depositAmountTips.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        /** Shows the deposit that the chosen price asks for while the deposit bargain is selected. */
        @JvmStatic
        fun updateDepositPrice(product: ProductContext, binding: ItemDepositBargainBtnBinding, isSelected: Boolean, deposit: Long) {
            binding.button.isSelected = isSelected
            if (isSelected && deposit > 0) {
                binding.tvDepositTips.text = "需预付订金¥" + MoneyFormatter.formatCents(deposit)
                binding.tvDepositTips.visibility = View.VISIBLE
            }
        }
    }
}
