/*
 * Shows a dialog that asks the seller to type a lowered listing price again and accepts it only
 * when it numerically matches the first entry. The constructor builds the dialog through the base
 * builder and wires the positive button to onConfirmClicked. onCreate then runs initInput, whose
 * text watcher keeps inputPrice and inputValid current, caps the value at maxPrice and refreshes
 * the button through updateConfirmButton. show focuses the price field and opens the keyboard
 * shortly after. On a match the dialog closes and the OnConfirmListener runs; otherwise an error
 * view appears and the button stays disabled until the next edit.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.databinding.DialogViewConfirmLowerSellPriceBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.dialog.CustomDialog

/**
 * firstInputPrice is the price entered before this dialog opened; every confirmation is checked
 * against it.
 */
class ConfirmLowerSellPriceDialog(context: Context, private val firstInputPrice: String) : CustomDialog(context, CustomDialog.Builder(context)) {
    /**
     * Inflated on first access of binding, which already happens in init, so the view exists
     * before onCreate.
     */
    private val mBinding = lazy {
        DialogViewConfirmLowerSellPriceBinding.inflate(LayoutInflater.from(context))
    }
    private var confirmListener: OnConfirmListener? = null
    /**
     * True whenever the field holds at least one character; it alone decides whether the confirm
     * button is enabled.
     */
    private var inputValid = false
    private var inputPrice: String = ""

    /**
     * Written back into the field when the input exceeds the cap; its length, 10, is where the
     * cursor is placed afterwards.
     */
    private val maxPrice = "9999999.00"


    init {
        builder.setCustomView(binding.root)
        customView = binding.root
        // The lambda captures this dialog so the static-style handler can reach its state and
        // binding.
        builder.setPositiveText("确认上架") { di, which -> onConfirmClicked(this, context, di, which) }
        builder.setNegativeText("取消", null)
        // Auto dismiss is turned off, so onConfirmClicked decides when to close; a mismatch keeps
        // the dialog open to show the error.
        builder.setAutoDismiss(false)
        setCanceledOnTouchOutside(false)
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    private fun initInput() {
        // When the shared thunderPatch is set and ThunderUtil.canDrop returns true, the call is
        // handed to ThunderUtil.dropVoid and the body below is skipped; every method here starts
        // with this same guard.
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1589)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1589)
                return
            }
        }
        ThunderUtil.canTrace(1589)
        // Appends "￥" and the first price to the label text already set by the layout, so the
        // label is not replaced.
        binding.tvFirstPrice.setText("${binding.tvFirstPrice.text}￥${firstInputPrice}")
        // Runs before any input, with inputValid false, so the button starts disabled.
        updateConfirmButton()
        binding.etPrice.addTextChangedListener(object : TextWatcher {
            var thunderPatch: Thunder? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (thunderPatch != null) {
                    val paramArr = arrayOf<Any?>(s)
                    if (ThunderUtil.canDrop(paramArr, arrayOf(Editable::class.java), this, thunderPatch, false, 1782)) {
                        ThunderUtil.dropVoid(paramArr, arrayOf(Editable::class.java), this, thunderPatch, false, 1782)
                        return
                    }
                }
                ThunderUtil.canTrace(1782)
                inputPrice = s.toString()
                // A null Editable counts as length 0, so it leaves inputValid false.
                inputValid = s?.length ?: 0 > 0

                // 输入超过最大金额时重置为最大金额
                if (inputValid) {
                    try {
                        // Typing "12345678" gives 12345678.0, above the cap, so the field becomes
                        // "9999999.00". That setText fires this watcher again, but 9999999.0 is
                        // not greater, so the rewrite stops after one pass.
                        if (inputPrice.toDouble() > 9999999.00) {
                            binding.etPrice.setText(maxPrice)
                            binding.etPrice.setSelection(maxPrice.length)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Any edit hides a mismatch error shown by onConfirmClicked and lets
                // updateConfirmButton re-enable the button.
                if (binding.viewPriceError.visibility == View.VISIBLE) binding.viewPriceError.visibility = View.INVISIBLE
                updateConfirmButton()
            }

        })
    }


    private fun onConfirmClicked(dialog: ConfirmLowerSellPriceDialog, context: Context, di: DialogInterface, which: Int) {
        if (thunderPatch != null) {
            val paramArr = arrayOf(dialog, context, di, which)
            if (ThunderUtil.canDrop(paramArr, arrayOf(ConfirmLowerSellPriceDialog::class.java, Context::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType), null, thunderPatch, true, 1592)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(ConfirmLowerSellPriceDialog::class.java, Context::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType), null, thunderPatch, true, 1592)
                return
            }
        }
        ThunderUtil.canTrace(1592)
        // 确认按钮
        if (which == -1) {
            var isValid = true
            try {
                // The comparison is numeric, so "100" and "100.00" match while "100" and "99" do
                // not.
                if (dialog.firstInputPrice.toDouble() != dialog.inputPrice.toDouble()) {
                    isValid = false
                }
            } catch (e: Exception) {
                // An unparsable price on either side is reported and treated as a mismatch.
                CrashReportManager.reportException(e)
                isValid = false
            }
            if (isValid) {
                dialog.dismiss()
                dialog.confirmListener?.onConfirm()
            } else {
                // The button is disabled directly here; the next text change hides the error and
                // runs updateConfirmButton, which enables it again.
                dialog.binding.viewPriceError.visibility = View.VISIBLE
                dialog.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_gray_1))
                dialog.confirmButton.isEnabled = false
            }
        }
    }

    private fun showKeyboard(dialog: ConfirmLowerSellPriceDialog) {
        if (thunderPatch != null) {
            val paramArr = arrayOf(dialog)
            if (ThunderUtil.canDrop(paramArr, arrayOf(ConfirmLowerSellPriceDialog::class.java), null, thunderPatch, true, 1593)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(ConfirmLowerSellPriceDialog::class.java), null, thunderPatch, true, 1593)
                return
            }
        }
        ThunderUtil.canTrace(1593)
        val imm = dialog.binding.etPrice.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(dialog.binding.etPrice, 0)
    }

    private fun updateConfirmButton() {
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1590)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1590)
                return
            }
        }
        ThunderUtil.canTrace(1590)
        val isButtonEnabled = inputValid
        // Returns early when the button already has the wanted state, so its color is set only on
        // a change.
        if (confirmButton.isEnabled == isButtonEnabled) {
            return
        } else if (isButtonEnabled){
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_gray_1))
        }
        confirmButton.isEnabled = isButtonEnabled
    }

    /**
     * All view access goes through this getter, which normally returns the lazily inflated
     * binding.
     */
    val binding: DialogViewConfirmLowerSellPriceBinding
        get() {
            if (thunderPatch != null) {
                val paramArr = arrayOfNulls<Any>(0)
                if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1587)) {
                    return ThunderUtil.drop(paramArr, null, this, thunderPatch, false, 1587) as DialogViewConfirmLowerSellPriceBinding
                }
            }
            ThunderUtil.canTrace(1587)
            return mBinding.value
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunderPatch != null) {
            val paramArr = arrayOf<Any?>(savedInstanceState)
            if (ThunderUtil.canDrop(paramArr, arrayOf(Bundle::class.java), this, thunderPatch, false, 1588)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(Bundle::class.java), this, thunderPatch, false, 1588)
                return
            }
        }
        ThunderUtil.canTrace(1588)
        super.onCreate(savedInstanceState)
        // initInput runs after the base onCreate and touches confirmButton, so it must stay after
        // the super call.
        initInput()
    }


    override fun show() {
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1591)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1591)
                return
            }
        }
        ThunderUtil.canTrace(1591)
        super.show()
        binding.etPrice.requestFocus()
        // The keyboard request is posted 100 ms later so it runs after the window is shown and the
        // field has focus.
        binding.etPrice.postDelayed(Runnable {
            this.showKeyboard(this)
        }
        , 100L)
    }

    /**
     * Passing null clears the listener; confirming then only dismisses the dialog.
     */
    fun setConfirmListener(listener: OnConfirmListener?) {
        this.confirmListener = listener
    }


    companion object {
        /**
         * Declared in the companion and exposed as a plain static field, so one value is shared by
         * every instance.
         */
        @JvmField
        var thunderPatch: Thunder? = null
    }
}
