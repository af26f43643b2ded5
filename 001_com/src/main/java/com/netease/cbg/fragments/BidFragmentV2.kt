/*
 * Shows a bottom-sheet bid dialog for a random-draw auction. The buyer either picks one of three
 * preset markup options or types a custom price, and the chosen amount in cents goes to a
 * ConfirmPriceListener. show() puts the Equip into the arguments and sets the listener directly on
 * the instance. onCreate reads the Equip back, and onViewCreated runs loadRandomDrawData before
 * initView, because initView reads the lists and range it fills. selectedIndex is the shared
 * selection state: typing a valid price sets it to -1, tapping a preset sets it to 0–2 and clears
 * the text, and the confirm handler reads it to pick which price to send.
 */
package com.netease.cbg.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.FragmentBidBottomV2Binding
import com.netease.cbg.dialog.DrawAuctionDialog
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.models.attributes.equip.RandomDrawAttribute
import com.netease.cbg.models.attributes.equip.bidRandomDrawOriginPrice
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.ToastUtils
import app.darkmode.DarkModeManager

class BidFragmentV2 : BaseBottomSheetDialogFragment() {

    private lateinit var equip: Equip
    private lateinit var onConfirmPriceListener: DrawAuctionDialog.ConfirmPriceListener
    /**
     * 0, 1 or 2 selects a key in priceMap; -1 means the price comes from the text field instead.
     */
    private var selectedIndex = -1

    private var minAddPricePercent = 0.0
    private var minAddPrice = 0L
    /**
     * Bounds in cents, compared inclusively against MoneyFormatter.parseToCents output in
     * isPriceValid.
     */
    private var minPrice = 0L
    private var maxPrice = 0L

    /**
     * Filled in step with priceMap: entry i of each comes from buyer option i.
     */
    private val rateDescs = ArrayList<String>()
    private val priceMap = HashMap<Int, Long>()

    private lateinit var mBinding: FragmentBidBottomV2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is absent or the read fails, the error is swallowed and equip stays
        // uninitialized until its first read.
        runCatching {
            equip = requireArguments().getParcelable("KEY_EQUIP")!!
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Resizes the window when the keyboard opens, so the price field stays visible above it.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRandomDrawData()
        initView()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        mBinding = FragmentBidBottomV2Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    private fun loadRandomDrawData() {
        val attr = equip.getAttribute(RandomDrawAttribute::class.java)
        if (attr != null) {
            minAddPricePercent = attr.minAddPricePercent
            minAddPrice = attr.minAddPrice
        }
        // Index 0 is read as the lower bound and index 1 as the upper bound, so the range needs at
        // least two entries.
        val priceRange = equip.bid_random_draw_price_range
        minPrice = priceRange[0]
        maxPrice = priceRange[1]
        
        // Option position becomes the priceMap key, matching the index used by the layoutOption
        // click handlers.
        for (i in 0 until equip.bid_random_draw_buyer_options.size) {
            rateDescs.add(equip.bid_random_draw_buyer_options[i].rate_desc)
            priceMap[i] = equip.bid_random_draw_buyer_options[i].price
        }
    }



    private fun initView() {
        disableConfirm()
        val price = MoneyFormatter.formatCentsWithComma(equip.bidRandomDrawOriginPrice, false)
        mBinding.tvOriginalPrice.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText(price))

        mBinding.layoutPriceHint.visibility = View.VISIBLE
        
        // Reads indices 0–2 unconditionally, so fewer than three buyer options throws here.
        mBinding.tvOption1.text = "加价${rateDescs[0]}"
        mBinding.tvOption2.text = "加价${rateDescs[1]}"
        mBinding.tvOption3.text = "加价${rateDescs[2]}"

        // Preselects the first option; updateSelectedPrice re-enables the confirm button that
        // disableConfirm turned off above.
        selectedIndex = 0
        updateSelectedPrice(0)
        mBinding.btnHelp.setOnClickListener { v ->
            TipPopupHelper.showTextTipWithOptions(
                v, ProductFactory.getDefaultFactory().getProductConfig().drawBidConfig.bidGuideText.value(),
                false, false, true, false
            )
        }
        // The hint shows the allowed range using the same cent formatter as the displayed prices.
        mBinding.etPrice.hint = "自定义输入${MoneyFormatter.formatCentsWithComma(minPrice, false)}-${MoneyFormatter.formatCentsWithComma(maxPrice, false)}"
        mBinding.etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            // Also fires when updateSelectedPrice clears the field. The empty text fails
            // validation and disables confirm, which updateSelectedPrice then re-enables
            // afterwards.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val value = mBinding.etPrice.text.toString().trim()

                    if (!isPriceValid(value)) {
                        disableConfirm()
                    } else {
                        // 输入框有有效数值，取消三个选项的选中状态
                        clearOptionSelection()
                        // Shows the typed text as entered, not reformatted like the preset prices.
                        mBinding.tvSelectedPrice.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText(value))
                        enableConfirm()
                    }
                } catch (e: Exception) {
                    ToastUtils.showToastText(context,"价格输入非法，请重新输入")
                }
            }
        })
        mBinding.etPrice.requestFocus()
        // Waits 100 ms so the keyboard request happens after the dialog window is shown. The
        // dialog check skips it if the sheet is already gone.
        mBinding.etPrice.postDelayed({
            if (dialog != null) {
                val imm = mBinding.etPrice.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mBinding.etPrice, 0)
            }
        }, 100)
        mBinding.btnConfirm.setOnClickListener { 
            // The listener is only a field set by show(), not stored in the arguments, so a
            // fragment recreated by the system has none and confirm just closes the sheet.
            if (!::onConfirmPriceListener.isInitialized) {
                dismiss()
                return@setOnClickListener
            }
            // The button is enabled only after a preset tap or a validated entry, so either branch
            // sees a usable price.
            if (selectedIndex != -1) {
                val price = priceMap[selectedIndex]!!
                onConfirmPriceListener.onPriceConfirmed(price)
            } else {
                // The text is parsed again here; it already passed isPriceValid for confirm to be
                // enabled.
                val value = mBinding.etPrice.editableText.toString()
                onConfirmPriceListener.onPriceConfirmed(MoneyFormatter.parseToCents(value))
            }
        }
        
        mBinding.layoutOption1.setOnClickListener {
            selectedIndex = 0
            updateSelectedPrice(0)
        }
        
        mBinding.layoutOption2.setOnClickListener {
            selectedIndex = 1
            updateSelectedPrice(1)
        }
        
        mBinding.layoutOption3.setOnClickListener {
            selectedIndex = 2
            updateSelectedPrice(2)
        }
        
        mBinding.btnClose.setOnClickListener{
            dismiss()
        }

    }


    /**
     * The order matters: clearing the text triggers the watcher, which disables confirm.
     * enableConfirm must therefore run last, after the preset price is shown.
     */
    private fun updateSelectedPrice(index: Int) {
        updateOptionStyles(index)
        val etPriceText = mBinding.etPrice.text
        if (etPriceText != null && etPriceText.isNotEmpty()) {
            mBinding.etPrice.setText("")
        }
        // The non-null assertion relies on index being one of the keys filled by
        // loadRandomDrawData.
        val priceCent = priceMap[index]!!
        val priceStr = MoneyFormatter.formatCentsWithComma(priceCent, false)
        mBinding.tvSelectedPrice.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText(priceStr))
        enableConfirm()
    }

    /**
     * Values 0–2 highlight that option with the red background and primary text colour and reset
     * the other two. Any other value, including -1, resets all three.
     */
    private fun updateOptionStyles(selectedIndex: Int) {
        val manager = DarkModeManager
        when (selectedIndex) {
            0 -> {
                mBinding.layoutOption1.setBackgroundResource(R.drawable.bg_content_round_red_4dp_gray_stroke)
                mBinding.layoutOption2.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption3.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)

                mBinding.tvOption1.setTextColor(manager.getAdaptiveColor(R.color.colorPrimaryNew1))
                mBinding.tvOption2.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption3.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
            }
            1 -> {
                mBinding.layoutOption1.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption2.setBackgroundResource(R.drawable.bg_content_round_red_4dp_gray_stroke)
                mBinding.layoutOption3.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)

                mBinding.tvOption1.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption2.setTextColor(manager.getAdaptiveColor(R.color.colorPrimaryNew1))
                mBinding.tvOption3.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
            }
            2 -> {
                mBinding.layoutOption1.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption2.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption3.setBackgroundResource(R.drawable.bg_content_round_red_4dp_gray_stroke)

                mBinding.tvOption1.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption2.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption3.setTextColor(manager.getAdaptiveColor(R.color.colorPrimaryNew1))
            }
            else -> {
                mBinding.layoutOption1.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption2.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)
                mBinding.layoutOption3.setBackgroundResource(R.drawable.bg_content_round_white_4dp_gray_stroke)

                mBinding.tvOption1.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption2.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
                mBinding.tvOption3.setTextColor(manager.getAdaptiveColor(R.color.textColor2))
            }
        }
    }

    /**
     * Called once a valid custom price is typed, so the confirm handler switches to reading the
     * text field.
     */
    private fun clearOptionSelection() {
        selectedIndex = -1
        updateOptionStyles(selectedIndex)
    }

    private fun enableConfirm() {
        mBinding.btnConfirm.isEnabled = true
    }

    private fun disableConfirm() {
        mBinding.btnConfirm.isEnabled = false
    }

    /**
     * Rejects empty input and a trailing dot, such as "12." while the user is still typing.
     * Otherwise it parses to cents and accepts values within minPrice..maxPrice inclusive; any
     * parse exception counts as invalid.
     */
    private fun isPriceValid(value: String): Boolean {
        if (TextUtils.isEmpty(value)) return false
        if (value.endsWith(".")) return false
        return try {
            val price = MoneyFormatter.parseToCents(value)
            price <= maxPrice && price >= minPrice
        } catch (_: Exception) {
            false
        }
    }

    companion object {
        /**
         * The listener is assigned before show(), so it exists by the time the confirm button can
         * be tapped; a null tag means the fragment is added without a lookup key.
         */
        fun show(fragmentManager: FragmentManager, equip: Equip, onConfirmPriceListener: DrawAuctionDialog.ConfirmPriceListener) {
            val fragment = BidFragmentV2()

            val args = Bundle()
            args.putParcelable("KEY_EQUIP", equip)
            fragment.arguments = args
            fragment.onConfirmPriceListener = onConfirmPriceListener
            
            fragment.show(fragmentManager, null)
        }
    }

}
