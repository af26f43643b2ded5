/*
 * Asks for a price within the bounds taken from the Equip's bid_random_draw_price_range, shows the
 * current origin price, and reports the confirmed value in cents to a ConfirmPriceListener. The
 * constructor reads the bounds and registers both buttons. onCreate then runs setupViews, which
 * binds the input, keeps the confirm button enabled only while isPriceValid accepts the text, and
 * opens the keyboard after a short delay. Because etPrice is assigned in setupViews, the confirm
 * handler and showKeyboard depend on onCreate having run first.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.attributes.equip.bidRandomDrawOriginPrice
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.widget.DecimalEditText
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ToastUtils
import dranera.MainThreadErrorCatcher

class DrawAuctionDialog(
    private val equip: Equip,
    context: Context,
    private val onConfirmPriceListener: ConfirmPriceListener,
) : CustomDialog(
    context,
    CustomDialog.Builder(context),
    R.style.base_16dp_WhiteRoundDialogTheme
) {

    /**
     * This is assigned only in setupViews, so it must not be read before onCreate.
     */
    private lateinit var etPrice: DecimalEditText
    /**
     * Both bounds are in cents, are inclusive, and stay fixed for the dialog's lifetime.
     */
    private val minPrice: Long
    private val maxPrice: Long

    init {
        // The range needs at least two elements, or the constructor throws; index 0 is the minimum
        // and index 1 the maximum, both shown through formatCentsWithComma.
        val priceRange = equip.bid_random_draw_price_range
        minPrice = priceRange[0]
        maxPrice = priceRange[1]
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_draw_auction, null)
        builder.setCustomView(view)
        customView = builder.customView
        // Confirm parses the field text with parseToCents and passes the result to the listener.
        // On a parse failure the exception is reported and the listener is not called, but the
        // dialog is dismissed in both cases.
        builder.setPositiveButton("确认") { dialogInstance: DialogInterface, which: Int ->
            val thunderInfo = thunderData
            if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this@DrawAuctionDialog, dialogInstance, which), arrayOf(DrawAuctionDialog::class.java, DialogInterface::class.java, java.lang.Integer.TYPE), null, thunderInfo, true, 1864)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this@DrawAuctionDialog, dialogInstance, which), arrayOf(DrawAuctionDialog::class.java, DialogInterface::class.java, java.lang.Integer.TYPE), null, thunderData, true, 1864)
                return@setPositiveButton
            }
            ThunderUtil.canTrace(1864)
            try {
                val priceInputText = etPrice.editableText.toString()
                onConfirmPriceListener.onPriceConfirmed(MoneyFormatter.parseToCents(priceInputText))
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
            dismiss()
        }
        // Cancel only closes the dialog and never calls the listener.
        builder.setNegativeButton("取消") { dialogInstance: DialogInterface, which: Int ->
            val thunderInfo = thunderData
            if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(dialogInstance, which), arrayOf(DialogInterface::class.java, java.lang.Integer.TYPE), null, thunderInfo, true, 1865)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialogInstance, which), arrayOf(DialogInterface::class.java, java.lang.Integer.TYPE), null, thunderData, true, 1865)
                return@setNegativeButton
            }
            ThunderUtil.canTrace(1865)
            dialogInstance.dismiss()
        }
        // With auto-dismiss off, each button handler closes the dialog itself, and touches outside
        // cannot close it either.
        builder.setAutoDismiss(false)
        setCanceledOnTouchOutside(false)
    }

    private fun isPriceValid(priceInputText: String): Boolean {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(priceInputText), arrayOf(String::class.java), this, thunderInfo, false, 1861)) {
			return ThunderUtil.drop(arrayOf<Any?>(priceInputText), arrayOf(String::class.java), this, thunderData, false, 1861) as Boolean
        }
        ThunderUtil.canTrace(1861)
		// Input is rejected in this order: empty text, any decimal point, text parseToCents cannot
		// read, then values outside the range. Only text without a decimal point can pass.
		if (TextUtils.isEmpty(priceInputText)) {
            return false
        }
        if (priceInputText.contains(".")) {
            return false
        }
        val inputPrice: Long = try {
            MoneyFormatter.parseToCents(priceInputText)
        } catch (e: Exception) {
            return false
        }
        // Both ends are inclusive: with minPrice 10000 and maxPrice 50000, parsed values of 10000
        // and 50000 pass, while 9999 and 50001 fail.
        if (inputPrice > maxPrice) {
            return false
        }
        return inputPrice >= minPrice
    }

    private fun disableConfirmButton(button: Button) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(button), arrayOf(Button::class.java), this, thunderInfo, false, 1862)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(button), arrayOf(Button::class.java), this, thunderData, false, 1862)
			return
        }
        ThunderUtil.canTrace(1862)
		// Disabling also dims the label with a fixed color, and enableConfirmButton restores the
		// color from R.color.btn_custom_red_dialog, so the two methods must change together.
		button.isEnabled = false
        button.setTextColor(Color.parseColor("#80FF3A36"))
    }

    private fun enableConfirmButton(button: Button) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(button), arrayOf(Button::class.java), this, thunderInfo, false, 1863)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(button), arrayOf(Button::class.java), this, thunderData, false, 1863)
			return
        }
        ThunderUtil.canTrace(1863)
		button.isEnabled = true
        button.setTextColor(ResourceUtils.getColor3(R.color.btn_custom_red_dialog))
    }

    private fun setupViews() {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunderInfo, false, 1860)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderData, false, 1860)
			return
        }
        ThunderUtil.canTrace(1860)
		// The field comes from customView, which the constructor set from the builder.
		etPrice = customView.findViewById(R.id.et_price)

        // 设置当前价格描述
        val tvDrawDesc = customView.findViewById<TextView>(R.id.tv_draw_desc)
        // The description shows bidRandomDrawOriginPrice formatted from cents, and the amount is
        // wrapped by wrapHighlightText before the text is turned into a Spanned.
        val originPrice = MoneyFormatter.formatCentsWithComma(equip.bidRandomDrawOriginPrice, false)
        val html = HtmlColorUtil.toSpanned(
            "当前价格为：${HtmlColorUtil.wrapHighlightText(originPrice)}元"
        )
        tvDrawDesc.text = html

        // The button starts disabled because the field starts empty, which isPriceValid rejects.
        disableConfirmButton(btnConfirm)
        // The hint shows the range as min-max, with both bounds formatted from cents the same way
        // as the description.
        etPrice.hint =
            MoneyFormatter.formatCentsWithComma(
                minPrice,
                false
            ) + "-" + MoneyFormatter.formatCentsWithComma(maxPrice, false)
        etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
				val thunderInfo = thunderData
				// This guard passes the watcher object, not the dialog, as its receiver.
				if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(s), arrayOf(Editable::class.java), this, thunderInfo, false, 1408)) {
					ThunderUtil.dropVoid(arrayOf<Any?>(s), arrayOf(Editable::class.java), this, thunderData, false, 1408)
					return
                }
                ThunderUtil.canTrace(1408)
				try {
                    // Every edit re-checks the trimmed text, so the button state follows the
                    // latest input.
                    val newText = etPrice.text.toString().trim()
                    if (!isPriceValid(newText)) {
                        disableConfirmButton(btnConfirm)
                    } else {
                        enableConfirmButton(btnConfirm)
                    }
                } catch (e: Exception) {
                    // An exception thrown during validation or toggling shows a toast and leaves
                    // the button as it was.
                    ToastUtils.showToastText(context, "价格输入非法，请重新输入")
                }

            }
        })
        etPrice.requestFocus()
        // The keyboard is requested 100 ms after focus, through the static helper, with this
        // dialog passed in.
        etPrice.postDelayed({ showKeyboard(this@DrawAuctionDialog) }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), arrayOf(Bundle::class.java), this, thunderInfo, false, 1859)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), arrayOf(Bundle::class.java), this, thunderData, false, 1859)
			return
        }
        ThunderUtil.canTrace(1859)
		super.onCreate(savedInstanceState)
        // setupViews runs on each creation, after the superclass's onCreate.
        setupViews()
    }

    interface ConfirmPriceListener {
        /**
         * price is the value in cents as returned by parseToCents.
         */
        fun onPriceConfirmed(price: Long)
    }

	companion object {
		@JvmField
		var thunderData: Thunder? = null

		private fun showKeyboard(dialog: DrawAuctionDialog) {
			val thunderInfo = thunderData
			if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog), arrayOf(DrawAuctionDialog::class.java), null, thunderInfo, true, 1866)) {
				ThunderUtil.dropVoid(arrayOf<Any?>(dialog), arrayOf(DrawAuctionDialog::class.java), null, thunderData, true, 1866)
				return
			}
			ThunderUtil.canTrace(1866)
			// This check skips the keyboard request if the dialog was dismissed during the 100 ms
			// delay.
			if (dialog.isShowing) {
				val imm = dialog.etPrice.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				// Flags of 0 request the keyboard for etPrice with no extra options.
				imm.showSoftInput(
					dialog.etPrice,
					0
				)
			}
		}
	}

}
