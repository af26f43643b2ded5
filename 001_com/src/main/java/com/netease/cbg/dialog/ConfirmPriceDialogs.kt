/*
 * Shows a dialog that makes the user retype an expected price before the confirm button can be
 * used. Presenter.show inflates the layout and builds the dialog through DialogHelper. The dialog
 * gets a confirm button that calls the listener and a cancel button with no action. After showing
 * it, show disables confirm and attaches a PriceInputWatcher to the input field. From then on, the
 * watcher re-checks the field after every edit and enables confirm only when the parsed amount
 * equals the given price.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.DialogHelper

class ConfirmPriceDialogs {

    companion object {
        /**
         * Presenter keeps no per-call state, so this one shared object serves every caller, and
         * JvmField exposes it to Java as a plain static field.
         */
        @kotlin.jvm.JvmField
        val instance = ConfirmPriceDialogs.Presenter()
    }

    class Presenter {
        //region thunder

        companion object {
            @kotlin.jvm.JvmField
            var thunder: com.netease.cbg.kylin.model.Thunder? = null
        }

        //endregion

        fun show(activity: Activity, price: Long, listener: ConfirmSellPriceDialog.OnConfirmListener?) {
            // When thunder is set and ThunderUtil.canDrop accepts these arguments and the id, the
            // call goes to ThunderUtil.dropVoid instead, and the body below does not run; the same
            // guard pattern recurs with other ids through both files.
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Activity::class.java, java.lang.Long.TYPE, ConfirmSellPriceDialog.OnConfirmListener::class.java)
                if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any?>(activity, price, listener),
                                classes, this, thunder, false, 1818)) {
                    com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any?>(activity, price, listener),
                            classes, this, thunder, false, 1818)
                    return
                }
            }
            com.netease.cbg.kylin.ThunderUtil.canTrace(1818);
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_twice_price_view, null)
            val tvDiffPriceDesc = dialogView.findViewById<TextView>(R.id.tv_diff_price_desc)
            val editInputPrice = dialogView.findViewById<EditText>(R.id.edit_input_price)

            // The confirm action only forwards to the listener, so with a null listener pressing
            // it does nothing here.
            val dialog = DialogHelper.builder(activity)
                    .setContentView(dialogView)
                    .setPositiveButton("确认购买") { dialogInterface, which ->
                        if (thunder != null) {
                            val classes = arrayOf<Class<*>>(ConfirmSellPriceDialog.OnConfirmListener::class.java, DialogInterface::class.java, Integer.TYPE)
                            if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any?>(listener, dialogInterface, which),
                                            classes, null, thunder, true, 1819)) {
                                com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any?>(listener, dialogInterface, which),
                                        classes, null, thunder, true, 1819)
                                return@setPositiveButton
                            }
                        }
                        com.netease.cbg.kylin.ThunderUtil.canTrace(1819);
                        listener?.onConfirm()
                    }
                    .setNegativeButton("取消", null)
                    .create()

            dialog.show()
            // The button is read after show() and through a cast to CustomDialog, so
            // DialogHelper.builder must produce that type or this line throws ClassCastException.
            val confirmButton = (dialog as CustomDialog).confirmButton
            // Confirm starts disabled and stays so until the watcher sees a matching price, so the
            // user cannot confirm without typing it.
            confirmButton.isEnabled = false

            editInputPrice.addTextChangedListener(PriceInputWatcher(editInputPrice, activity, price, confirmButton, tvDiffPriceDesc))
        }

        /**
         * Gets the field to read, the activity for string lookup, the expected price in cents
         * (compared with parseToCents), the confirm button to toggle and the hint view to show or
         * hide.
         */
        class PriceInputWatcher(val text: EditText, val activity: Activity, private val price: Long, val button: Button, val view: TextView) : SimpleTextWatcher() {

            //region thunder

            companion object {
                @kotlin.jvm.JvmField
                var thunder: com.netease.cbg.kylin.model.Thunder? = null
            }

            //endregion

            override fun afterTextChanged(s: Editable?) {
                if (thunder != null) {
                    val classes = arrayOf<Class<*>>(Editable::class.java)
                    if (com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any?>(s),
                                    classes, this, thunder, false, 1635)) {
                        com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any?>(s),
                                classes, this, thunder, false, 1635)
                        return
                    }
                }
                com.netease.cbg.kylin.ThunderUtil.canTrace(1635);
                // Reads the field itself rather than s and trims it, so input made only of spaces
                // takes the empty branch.
                val input = text.text.toString().trim()
                // An empty field disables confirm and shows the hint.
                if (input.isNotEmpty()) {
                    var inputToCents = MoneyFormatter.parseToCents(input)
                    // Amounts above 999999900 cents replace the field text with the max-price
                    // string, move the caret to its end and clamp the compared value to 999999900,
                    // so confirm then enables only when price is exactly 999999900.
                    if (inputToCents > 999999900L) {
                        text.setText(activity.getString(R.string.add_order_input_max_price))
                        val editable = text.getText()
                        val position = editable.length
                        text.setSelection(position)
                        inputToCents = 999999900L
                    }
                    // Enabling needs an exact match in cents: with price 12345, confirm is enabled
                    // only when parseToCents returns 12345; any other value disables it and shows
                    // the difference hint.
                    if (price == inputToCents) {
                        button.isEnabled = true
                        view.visibility = View.GONE
                    } else {
                        button.isEnabled = false
                        view.visibility = View.VISIBLE
                    }
                } else {
                    button.isEnabled = false
                    view.visibility = View.VISIBLE
                }
            }

        }
    }

}
