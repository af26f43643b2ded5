/*
 * Shows a dialog that asks the seller to retype the listing price and tick a confirmation box
 * before listing. The constructor builds the dialog through the base builder, and onCreate runs
 * initViews, which installs a text watcher and a click handler on the tick box. Both update shared
 * state, hasInput and selected, and then call updateConfirmButton, which enables the button only
 * when both are true. Pressing confirm compares the typed text with firstInputPrice as strings: on
 * an exact match the dialog closes, a popup event is tracked and the OnConfirmListener runs;
 * otherwise an error view is shown.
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
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.DialogViewConfirmSellPriceBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.dialog.CustomDialog

/**
 * firstInputPrice is the earlier entry; it is also shown in tvFirstPrice through a formatted
 * string resource.
 */
class ConfirmSellPriceDialog(context: Context, private val firstInputPrice: String) : CustomDialog(context, CustomDialog.Builder(context)) {
    private val mBinding = lazy {
        DialogViewConfirmSellPriceBinding.inflate(LayoutInflater.from(context))
    }
    private var confirmListener: OnConfirmListener? = null
    /**
     * True while the field holds at least one character.
     */
    private var hasInput = false
    /**
     * Toggled by each tap on viewSelect; it starts false, so the box begins unticked and the
     * button disabled.
     */
    private var selected = false
    private var inputPrice = ""

    init {
        builder.setCustomView(binding.root)
        customView = binding.root
        builder.setPositiveText("确认以此价格上架") { di, which -> onConfirmClicked(this, di, which) }
        builder.setNegativeText("取消", null)
        // Auto dismiss is off; onConfirmClicked closes the dialog itself and only on a match.
        builder.setAutoDismiss(false)
        setCanceledOnTouchOutside(false)

    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * 初始化视图元素, 绑定事件
     */
    private fun initViews() {
        // When the shared thunderPatch is set and ThunderUtil.canDrop returns true,
        // ThunderUtil.dropVoid takes the call and the body is skipped; each method here follows
        // this pattern.
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1346)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1346)
                return
            }
        }
        ThunderUtil.canTrace(1346)
        // Called once before any input, with both flags false, so the button starts disabled.
        updateConfirmButton()
        binding.etPrice.addTextChangedListener(object : TextWatcher {
            var thunderPatch: Thunder? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (thunderPatch != null) {
                    val paramArr = arrayOf<Any?>(s)
                    if (ThunderUtil.canDrop(paramArr, arrayOf(Editable::class.java), this, thunderPatch, false, 1373)) {
                        ThunderUtil.dropVoid(paramArr, arrayOf(Editable::class.java), this, thunderPatch, false, 1373)
                        return
                    }
                }
                ThunderUtil.canTrace(1373)
                inputPrice = s.toString()
                // A null Editable counts as length 0; the elvis binds tighter than the comparison.
                hasInput = s?.length ?: 0 > 0
                updateConfirmButton()
            }

        })

        binding.viewSelect.setOnClickListener {
            onSelectToggled(this, it)
        }
        // The resource string carries a format placeholder that receives firstInputPrice.
        binding.tvFirstPrice.text = String.format(context.getString(R.string.first_input_put_on_sale_price), firstInputPrice)
    }

    private fun onSelectToggled(dialog: ConfirmSellPriceDialog, view: View) {
        if (thunderPatch != null) {
            val paramArr = arrayOf(dialog, view)
            if (ThunderUtil.canDrop(paramArr, arrayOf(ConfirmSellPriceDialog::class.java, View::class.java), null, thunderPatch, true, 1350)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(ConfirmSellPriceDialog::class.java, View::class.java), null, thunderPatch, true, 1350)
                return
            }
        }
        ThunderUtil.canTrace(1350)
        // Flips the flag first so the icon and button state below match the new value.
        dialog.selected = !dialog.selected
        if (dialog.selected) {
            dialog.binding.viewSelect.setBackground(ContextCompat.getDrawable(dialog.context, R.drawable.selected_icon))
        } else {
            dialog.binding.viewSelect.setBackground(ContextCompat.getDrawable(dialog.context, R.drawable.not_selected_icon))
        }

        // Rechecks the button because ticking alone can enable it once text is present.
        dialog.updateConfirmButton()
    }


    private fun onConfirmClicked(dialog: ConfirmSellPriceDialog, di: DialogInterface, which: Int) {
        if (thunderPatch != null) {
            val paramArr = arrayOf(dialog, di, which)
            if (ThunderUtil.canDrop(paramArr, arrayOf(ConfirmSellPriceDialog::class.java, DialogInterface::class.java, Integer.TYPE), null, thunderPatch, true, 1349)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(ConfirmSellPriceDialog::class.java, DialogInterface::class.java, Integer.TYPE), null, thunderPatch, true, 1349)
                return
            }
        }
        ThunderUtil.canTrace(1349)
        // 确认按钮
        if (which == -1) {
            // The strings must match exactly, so "100" and "100.00" count as different prices.
            if (dialog.firstInputPrice == dialog.inputPrice) {
                dialog.dismiss()
                // The popup event is tracked only after a successful match and before the listener
                // runs.
                EventTracker.getInstance().trackPopupEvent(ClickEvent.OTHER_1, ClickEvent.OTHER_1.name)
                dialog.confirmListener?.onConfirm()
            } else {
                // Only the error view is shown on a mismatch; the button's enabled state is not
                // changed here.
                dialog.binding.viewPriceError.visibility = View.VISIBLE
            }
        }
    }

    private fun showKeyboard(dialog: ConfirmSellPriceDialog) {
        if (thunderPatch != null) {
            val paramArr = arrayOf(dialog)
            if (ThunderUtil.canDrop(paramArr, arrayOf(ConfirmSellPriceDialog::class.java), null, thunderPatch, true, 1351)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(ConfirmSellPriceDialog::class.java), null, thunderPatch, true, 1351)
                return
            }
        }
        ThunderUtil.canTrace(1351)
        // Uses the field's own context to look up the input method service.
        val imm = dialog.binding.etPrice.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(dialog.binding.etPrice, 0)
    }

    private fun updateConfirmButton() {
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1347)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1347)
                return
            }
        }
        ThunderUtil.canTrace(1347)
        // Example: text "88" with the box unticked gives false, so the button stays gray and
        // disabled; ticking the box makes it true.
        val isButtonEnabled = hasInput && selected
        // Returning early keeps the color from being reset when nothing changed.
        if (confirmButton.isEnabled == isButtonEnabled) {
            return
        }
        else if (isButtonEnabled){
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.color_gray_1))
        }
        confirmButton.isEnabled = isButtonEnabled
    }

    /**
     * Views are reached only through this getter, which normally returns the lazily inflated
     * binding.
     */
    val binding: DialogViewConfirmSellPriceBinding
        get() {
            if (thunderPatch != null) {
                val paramArr = arrayOfNulls<Any>(0)
                if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1344)) {
                    return ThunderUtil.drop(paramArr, null, this, thunderPatch, false, 1344) as DialogViewConfirmSellPriceBinding
                }
            }
            ThunderUtil.canTrace(1344)
            return mBinding.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunderPatch != null) {
            val paramArr = arrayOf<Any?>(savedInstanceState)
            if (ThunderUtil.canDrop(paramArr, arrayOf(Bundle::class.java), this, thunderPatch, false, 1345)) {
                ThunderUtil.dropVoid(paramArr, arrayOf(Bundle::class.java), this, thunderPatch, false, 1345)
                return
            }
        }
        ThunderUtil.canTrace(1345)
        super.onCreate(savedInstanceState)
        // initViews runs after the base onCreate and uses confirmButton, so the order must stay.
        initViews()
    }

    override fun show() {
        if (thunderPatch != null) {
            val paramArr = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(paramArr, null, this, thunderPatch, false, 1348)) {
                ThunderUtil.dropVoid(paramArr, null, this, thunderPatch, false, 1348)
                return
            }
        }
        ThunderUtil.canTrace(1348)
        super.show()
        binding.etPrice.requestFocus()
        // The 100 ms delay lets the dialog window show and the field take focus before the
        // keyboard is requested.
        binding.etPrice.postDelayed(Runnable {
            this.showKeyboard(this)
        }
        , 100L)
    }

    /**
     * A null listener means a successful confirm only dismisses the dialog and tracks the event.
     */
    fun setConfirmListener(listener: OnConfirmListener?) {
        this.confirmListener = listener
    }


    companion object {
        /**
         * Kept in the companion as a plain static field, so one value covers all instances.
         */
        @JvmField
        var thunderPatch: Thunder? = null
    }
}
