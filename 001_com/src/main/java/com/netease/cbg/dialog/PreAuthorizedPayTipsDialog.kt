/*
 * Bottom sheet listing pre-authorized payment tips. createContentView inflates the sheet once.
 * onViewCreated then reads title/content pairs from the hosting activity's current product config
 * and appends one inflated item row per pair to the container, in list order.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.DialogPreAuthorizedPayTipsBinding
import com.netease.cbg.databinding.ItemPreAuthorizedPayTipsBinding
import app.ext.intDpToPx

class PreAuthorizedPayTipsDialog : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogPreAuthorizedPayTipsBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DialogPreAuthorizedPayTipsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the host is not a CbgBaseActivity or has no current product, nothing is added and the
        // container stays empty.
        val productContext = (activity as? CbgBaseActivity)?.currentProduct ?: return
        for ((title, content) in productContext.productConfig.preAuthorizedPayTipsList) {
            val itemBinding = ItemPreAuthorizedPayTipsBinding.inflate(layoutInflater)
            itemBinding.tvTitle.text = title
            itemBinding.tvContent.text = content
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the 12dp bottom margin
            // spaces consecutive rows.
            val lp = ViewGroup.MarginLayoutParams(-1, -2)
            lp.setMargins(0, 0, 0, 12.intDpToPx())
            binding.llTipsContainer.addView(itemBinding.root, lp)
        }
    }
}
