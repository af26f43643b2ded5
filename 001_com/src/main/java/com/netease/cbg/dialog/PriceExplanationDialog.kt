/*
 * Bottom sheet that shows the price of each choice in a PriceExplanation, followed by the chosen
 * price. show serializes the explanation to JSON in the fragment arguments, and onCreate parses it
 * back into the explanation field. onViewCreated then builds one row per choice from that field.
 * Because the data travels through arguments, a dialog recreated by the fragment manager rebuilds
 * the same rows.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.DialogPriceExplanationBinding
import com.netease.cbg.databinding.DialogPriceExplanationItemBinding
import com.netease.cbg.models.PriceExplanation
import com.netease.cbgbase.utils.JsonBundleUtils

class PriceExplanationDialog : BaseBottomSheetDialogFragment() {

    companion object {

        private const val KEY_PRICE_EXPLANATION = "KEY_PRICE_EXPLANATION"

        fun show(fragmentManager: FragmentManager, explanation: PriceExplanation?) {
            // A null explanation shows no dialog at all.
            if (explanation == null) return
            val dialog = PriceExplanationDialog()
            val bundle = Bundle()
            bundle.putString(KEY_PRICE_EXPLANATION, JsonBundleUtils.toJson(explanation))
            dialog.arguments = bundle
            dialog.show(fragmentManager, null)
        }
    }

    private var explanation: PriceExplanation? = null
    private lateinit var binding: DialogPriceExplanationBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DialogPriceExplanationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun shouldHideDragFlag(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val explanationStr = requireArguments().getString(KEY_PRICE_EXPLANATION)
        // A missing or empty string leaves explanation null, so onViewCreated returns early and
        // fills in neither rows nor the chosen price.
        if (explanationStr.isNullOrEmpty().not()) {
            explanation = JsonBundleUtils.fromJson(explanationStr, PriceExplanation::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentExplanation = explanation ?: return
        // This is null only when choice_list is empty; in that case the loop adds no rows.
        val lowestPrice = currentExplanation.choice_list.minByOrNull { it.price }?.price
        // The lowest-price tag is only shown with more than two choices and a unique lowest price
        val canShowLowest = currentExplanation.choice_list.size > 2 &&
                currentExplanation.choice_list.count { it.price == lowestPrice } == 1
        for (item in currentExplanation.choice_list) {
            val itemBinding = DialogPriceExplanationItemBinding.inflate(layoutInflater, binding.llPriceItems, false)
            itemBinding.tvLabel.text = item.label
            itemBinding.priceView.setPriceFen(item.price)
            // The tag appears on at most one row: the one whose type equals chose_type and whose
            // price is the unique lowest. With prices 100, 200 and 300, a chose_type matching the
            // 100 row tags that row; a chose_type matching the 200 row tags none.
            if (canShowLowest && currentExplanation.chose_type == item.type) {
                if (lowestPrice != null && item.price == lowestPrice) {
                    itemBinding.lowestPriceTag.visibility = View.VISIBLE
                } else {
                    itemBinding.lowestPriceTag.visibility = View.GONE
                }
            } else {
                itemBinding.lowestPriceTag.visibility = View.GONE
            }
            binding.llPriceItems.addView(itemBinding.root)
        }

        // This is set after the rows and still runs when choice_list is empty.
        binding.chosePriceView.setPriceFen(currentExplanation.chose_price)
    }
}
