/*
 * Shows a confirm dialog whose positive button stays disabled during a per-second countdown, with
 * the remaining seconds after okText, and then re-enables with plain okText. show starts the
 * countdown, scheduleTick posts tick to the main handler one second later, and tick decrements the
 * shared countDownSeconds field and then either reschedules or finishes.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ThreadUtils

class CountDownConfirmDialog(
    context: Context,
    view: View,
    private var countDownSeconds: Int,
    private var okText: String,
    okListener: DialogInterface.OnClickListener,
    cancelText: String,
    cancelListener: DialogInterface.OnClickListener
) : CustomDialog(
    context,
    CustomDialog.Builder(context).setCustomView(view)
        .setPositiveText(okText, okListener)
        .setNegativeText(cancelText, cancelListener)
) {

    companion object {
        // Counts down one second and re-enables the confirm button when finished
        @JvmStatic
        private fun tick(dialog: CountDownConfirmDialog) {
            // Starting at 3, show displays 3, the next two ticks display 2 and 1, and the third
            // tick reaches 0 and enables the button.
            dialog.countDownSeconds--
            if (dialog.countDownSeconds > 0) {
                dialog.confirmButton.isEnabled = false
                dialog.confirmButton.text = dialog.okText + "(" + dialog.countDownSeconds + ""
                dialog.scheduleTick()
            } else {
                dialog.confirmButton.isEnabled = true
                dialog.confirmButton.text = dialog.okText
            }
        }
    }

    private fun scheduleTick() {
        // Once the dialog is no longer showing, the chain of ticks stops here.
        if (!isShowing) {
            return
        }
        ThreadUtils.getMainHandler().postDelayed(
            { tick(this@CountDownConfirmDialog) },
            1000L
        )
    }

    override fun show() {
        super.show()
        // A zero or negative count leaves the button enabled and schedules nothing.
        if (countDownSeconds > 0) {
            confirmButton.isEnabled = false
            confirmButton.text = okText + "(" + countDownSeconds + ""
            scheduleTick()
        }
    }
}
