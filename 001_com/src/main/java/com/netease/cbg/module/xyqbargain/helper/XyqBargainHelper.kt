package com.netease.cbg.module.xyqbargain.helper

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.netease.cbg.activities.XyqNewBargainActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding
import com.netease.cbg.module.xyqbargain.model.BargainPrepayInfo
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.utils.DialogUtil
import com.netease.xyqcbg.model.BargainInfoEntity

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

        /**
         * Offers the deposit bargain page (XyqNewBargainActivity) for the bargain info, equip and
         * scan action that the page helper holds; with no bargain info there is nothing to open.
         */
        @JvmStatic
        fun showBargainEntry(context: Context, info: BargainInfoEntity?) {
            val helper = ProductFactory.getCurrent()?.bargainBusiness?.helper ?: return
            if (info == null) return
            DialogUtil.confirm(context, "该商品支持订金还价，是否前往订金还价？") { _, _ ->
                context.startActivity(Intent(context, XyqNewBargainActivity::class.java)
                    .putExtra("key_equip", helper.equip as Parcelable?)
                    .putExtra("bargain_info_entity", info)
                    .putExtra("key_scan_action", helper.scanAction as Parcelable?))
            }
        }

        /** Shows the deposit that the chosen price asks for while the deposit bargain is selected. */
        @JvmStatic
        fun updateDepositPrice(product: ProductContext, binding: ItemDepositBargainBtnBinding, isSelected: Boolean, deposit: Long) {
            binding.button.isSelected = isSelected
            if (isSelected && deposit > 0) {
                binding.tvDepositTips.text = "需预付订金¥" + MoneyFormatter.formatCents(deposit)
                binding.tvDepositTips.visibility = View.VISIBLE
            } else if (binding.tvDepositTips.text.startsWith("需预付订金¥")) {
                // Only the amount written above is hidden; the tip set by bindDepositButton stays.
                binding.tvDepositTips.visibility = View.GONE
            }
        }
    }
}
