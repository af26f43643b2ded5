/*
 * Dialog where the buyer types a quote as a whole-number percentage of the seller's expected
 * price. Each edit recomputes the price, checks it against the allowed bounds and the last quote,
 * and enables confirm only when the check passes. Confirm hands the listener both the percentage
 * and the derived price. The bounds come from quotePriceRange, with defaults of 80 to 100 percent
 * and equipPrice when the range is absent.
 */
package com.netease.cbg.module.onsale

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.netease.cbg.R
import com.netease.cbg.databinding.DialogBuyerQuoteBinding
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ToastUtils
import app.darkmode.DarkModeManager
import app.ext.colorSpan
import app.ext.setGoneIf
import app.ext.setVisibleIf
import kotlin.math.max
import kotlin.math.min

class BuyerQuoteDialog(
    private val quoteBean: QuoteBusinessBean,
    context: Context,
    private val onConfirmPriceListener: OnPriceConfirmListener,
) : CustomDialog(context, CustomDialog.Builder(context), R.style.base_16dp_WhiteRoundDialogTheme) {

    /**
     * Without a range, both price limits collapse to equipPrice, so only exactly 100 passes the
     * bound checks.
     */
    private val minPrice: Long = quoteBean.quotePriceRange?.minPrice ?: quoteBean.equipPrice
    private val maxPrice: Long = quoteBean.quotePriceRange?.maxPrice ?: quoteBean.equipPrice
    /**
     * Ratios are stored as whole percents, so the default 80 becomes 0.8.
     */
    private val minQuotedRatio: Double = (quoteBean.quotePriceRange?.minQuotedRatio ?: 80L) / 100.0
    private val maxQuotedRatio: Double = (quoteBean.quotePriceRange?.maxQuotedRatio ?: 100L) / 100.0
    private val equipPrice: Long = quoteBean.equipPrice
    /**
     * Truncated percentage of the minimum price, e.g. 9,500 over 10,000 gives 95; it is used only
     * in the below-minimum hint.
     */
    private val minPercent = (minPrice.toFloat() / quoteBean.equipPrice.toFloat() * 100).toInt()
    private val binding: DialogBuyerQuoteBinding by lazy {
        DialogBuyerQuoteBinding.inflate(layoutInflater)
    }

    init {
        builder.setCustomView(binding.root)
        customView = builder.customView

        // The button callbacks pass this dialog so that confirm can read the entered percentage
        // from its binding.
        builder.setPositiveText("", { _, _ -> onConfirmClicked(this, context) })
        builder.setNegativeText("", { _, _ -> onCancelClicked(this) })

        // Touching outside does not close the dialog, so it closes only through the two buttons.
        setCanceledOnTouchOutside(false)
    }

    fun interface OnPriceConfirmListener {
        fun onPriceConfirmed(ratio: Int, confirmPrice: Long)
    }

    companion object QuoteDialogLauncher {

        fun launch(quoteBean: QuoteBusinessBean, context: Context, onConfirmPriceListener: OnPriceConfirmListener) {
            // Each launch builds and shows a new dialog; no instance is reused.
            val dialog = BuyerQuoteDialog(quoteBean, context, onConfirmPriceListener)
            dialog.show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.run {
            // Only digits can be typed, so toInt fails only on overflow, e.g. a thirteen-digit
            // entry, which ends in the toast below.
            etQuoteRatio.keyListener = DigitsKeyListener.getInstance("0123456789")
            tvExpectedPrice.text = HtmlColorUtil.toSpanned("卖家预期报价为：${HtmlColorUtil.wrapHighlightText(MoneyFormatter.formatCentsWithComma(equipPrice, false))}")
            val lastQuotedPrice = quoteBean.quotePriceRange?.lastQuotedPrice ?: 0L
            if (lastQuotedPrice > 0) {
                // The remaining count is the smaller of the per-item and overall counts, e.g. 3
                // and 1 give 1.
                val equipLeftTimes = min(quoteBean.equipLeftQuoteTimes, quoteBean.totalLeftQuoteTimes)
                val lastQuotedStr = MoneyFormatter.trimTrailingZeros(MoneyFormatter.formatCentsWithComma(lastQuotedPrice, false))
                val lastQuotedPriceSpanned = lastQuotedStr.colorSpan(
                    color = DarkModeManager.instance.getAdaptiveResource(R.color.textColor)
                )
                val leftTimesSpanned = equipLeftTimes.toString().colorSpan(
                    color = DarkModeManager.instance.getAdaptiveResource(R.color.textColor)
                )
                val alreadyQuotedTimesInEquip = quoteBean.quoteTimeInfo?.alreadyQuotedTimesInEquip ?: 0
                // The "can still quote" count is added only once this item already has quotes.
                if (alreadyQuotedTimesInEquip > 0) {
                    tvRequoteTip.text = "重新报价后，上次报价${lastQuotedPriceSpanned}将失效，今天还可报价$leftTimesSpanned"
                } else {
                    tvRequoteTip.text = "重新报价后，上次报价$lastQuotedPriceSpanned"
                }
                tvRequoteTip.visibility = View.VISIBLE
            } else {
                tvRequoteTip.visibility = View.GONE
            }

            // Confirm stays disabled until the first valid entry.
            disableConfirmButton(btnConfirm)
            // The hint shows the allowed percentage range, "80-100" by default.
            etQuoteRatio.hint = "${(minQuotedRatio * 100).toInt()}-${(maxQuotedRatio * 100).toInt()}"
            etQuoteRatio.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    val textTrim = binding.etQuoteRatio.text.toString().trim()
                    // Clearing the field also clears the price preview and hides the error hint.
                    if (textTrim.isEmpty()) {
                        binding.tvInputPrice.text = ""
                        binding.tvInputPriceHint.setGoneIf(true)
                        disableConfirmButton(btnConfirm)
                        return
                    }
                    try {
                        val rateByInput = textTrim.toInt()
                        if (!checkPrice(rateByInput)) {
                            disableConfirmButton(btnConfirm)
                            binding.tvInputPriceHint.setVisibleIf(true)
                        } else {
                            enableConfirmButton(btnConfirm)
                            binding.tvInputPriceHint.setGoneIf(true)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToastText(context, "")
                    }
                }
            })
            binding.etQuoteRatio.requestFocus()
            binding.etQuoteRatio.postDelayed({ showKeyboard(this@BuyerQuoteDialog) }, 100L)
        }
    }

    /***
     * [return] true用于排除pass，false时要求不能点确认，同时提示具体为什么不对
     */
    private fun checkPrice(i : Int): Boolean {
        try {
            // Each limit is the tighter of the absolute price and the ratio bound: equip 10,000,
            // minPrice 9,000 and ratio 0.8 give a minimum of 9,000.
            val realPriceLimitMin = max(minPrice, (minQuotedRatio * equipPrice).toLong())
            val realPriceLimitMax = min(maxPrice, (maxQuotedRatio * equipPrice).toLong())
            // The price is a double, so input 95 on 10,000 gives 9,500.0.
            val realPrice = (i / 100.0 * equipPrice)
            val lastQuoteTime =  quoteBean.quotePriceRange?.lastQuotedPrice ?: 0L
            // The preview is written before the checks, so it shows even for a rejected entry.
            binding.tvInputPrice.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText(MoneyFormatter.formatCentsWithComma(realPrice.toLong(), false)) + "")
            // The check order decides which hint is shown: over the maximum first, then not above
            // the last quote, then below the minimum.
            if (realPrice > realPriceLimitMax) {
                binding.tvInputPriceHint.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText("超出报价上限"))
                return false
            }
            // A price equal to the last quote is also rejected, e.g. last 9,500 and input 95.
            if (realPrice <= lastQuoteTime) {
                binding.tvInputPriceHint.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText("低于上次报价：￥${MoneyFormatter.formatCentsWithComma(lastQuoteTime, false)}"))
                return false
            }
            if (realPrice < realPriceLimitMin) {
                // The shown percentage is minPercent when the absolute minimum wins, and the ratio
                // percentage otherwise.
                binding.tvInputPriceHint.text = HtmlColorUtil.toSpanned(HtmlColorUtil.wrapHighlightText("卖家不接受当前价格${if (realPriceLimitMin == minPrice) minPercent else (minQuotedRatio * 100).toInt()}"))
                return false
            }
            return true
        }
        catch (e : Exception) {
            // Any failure counts as invalid, so confirm stays disabled.
            return false
        }

    }


    private fun onConfirmClicked(dialog: BuyerQuoteDialog, context: Context) {
        try {
            // The price uses the same formula as checkPrice and is truncated by toLong: 95 of
            // 10,001 gives 9,500.95, which becomes 9,500.
            val rateByInput = dialog.binding.etQuoteRatio.editableText.toString().toInt()
            onConfirmPriceListener.onPriceConfirmed(rateByInput, (quoteBean.equipPrice * (rateByInput / 100.0)).toLong())
            dismiss()
        }
        catch (e : Exception) {
            ToastUtils.showToastText(context, "")
        }
    }

    private fun onCancelClicked(dialog: BuyerQuoteDialog) {
        dialog.dismiss()
    }

    private fun showKeyboard(dialog: BuyerQuoteDialog) {
        // The keyboard request runs 100 ms after focus and is skipped if the dialog has already
        // closed.
        if (dialog.isShowing) {
            val imm = dialog.binding.etQuoteRatio.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(dialog.binding.etQuoteRatio, 0)
        }
    }

    private fun enableConfirmButton(button: Button) {
        button.isEnabled = true
        button.setTextColor(ResourceUtils.getColor3(R.color.btn_custom_red_dialog))
    }

    private fun disableConfirmButton(button: Button) {
        button.isEnabled = false
        button.setTextColor(Color.parseColor(""))
    }

}
