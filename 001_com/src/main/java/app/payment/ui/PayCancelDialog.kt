/*
 * Shows a confirmation dialog for cancelling a password-free payment, whose confirm button text is
 * a countdown refreshed every 100 ms on the main handler. showWithCountdown resets the timing
 * state, stops any earlier tick loop and dismisses any earlier dialog before building a new one.
 * updateCountdown reschedules itself until cancelled is set or under a second remains. Confirming
 * calls OrderApi with a CancelRequestCallback, which opens the pay result screen on success and
 * clears requesting when the request finishes. Every method first checks its class's thunder: when
 * it is set and canDrop agrees, the call goes to dropVoid and the body is skipped.
 */
package app.payment.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import app.countdown.OrderCountdownFormatter
import app.dialog.button.HorizontalButtonDialog
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.CbgAppUtil
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.PayResultActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject

class PayCancelDialog {
    private val productContext: ProductContext
    private val context: Context
    private val payInfo: PayItem
    private val formatter = OrderCountdownFormatter()
    private var dialog: Dialog? = null
    /**
     * Set by dismissDialog and read by updateCountdown to end the tick loop; showWithCountdown
     * resets it.
     */
    private var cancelled = false
    private var countdownMs = 0L
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not shift the countdown.
     */
    private var startTimeMs = 0L
    private var buttonDialog: HorizontalButtonDialog? = null
    /**
     * True from the cancel request until its onFinish; while set, expiry shows no toast.
     */
    private var requesting = false
    /**
     * The last posted tick, kept so a repeated showWithCountdown can remove it and avoid two
     * loops.
     */
    private var tickRunnable: Runnable? = null

    constructor(mProductFactory: ProductContext, context: Context, payInfo: PayItem) {
        this.productContext = mProductFactory
        this.context = context
        this.payInfo = payInfo
    }

    fun showWithCountdown(countdownMs: Long) {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(countdownMs), arrayOf<Class<*>>(countdownMs.javaClass), this, thunder, false, 8174)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(countdownMs), arrayOf<Class<*>>(countdownMs.javaClass), this, thunder, false, 8174)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8174)
            this.countdownMs = countdownMs
            // The start time is set before the first updateCountdown, so that pass sees nearly the
            // full countdownMs remaining.
            startTimeMs = SystemClock.elapsedRealtime()
            tickRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
            tickRunnable = null
            cancelled = false
            if (dialog != null) {
                dialog!!.dismiss()
            }
            // This runs before the new buttonDialog exists, so on a first call no button text is
            // written yet; it mainly starts the tick loop.
            updateCountdown()
            // Kept in a field so updateCountdown can find the positive button and rewrite its
            // text.
            buttonDialog = HorizontalButtonDialog()
            val builder = DialogHelper.builder(context)
            // The message says the item goes back to the seller and the payment is refunded the
            // way it came; the negative button means reconsider and the positive one means
            // confirm.
            dialog = builder.setMessage(SpannableTextHelper.boldSpan("订单取消后，物品将归回卖家，支付款项将原路退回"))
                    .setShowIcon(true)
                    .setCustomizer(buttonDialog)
                    .setNegativeButton("再考虑下") { dialog, which: Int -> onRecheckClicked(builder, dialog, which) }
                    .setPositiveText("确认取消") { dialog, which: Int -> onConfirmCancelClicked(builder, dialog, which) }.create()
            dialog?.show()
        }
    }

    private fun onRecheckClicked(builder: DialogHelper.DialogBuilder, dialog: DialogInterface, which: Int) {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(this, builder, dialog, which), arrayOf<Class<*>>(PayCancelDialog::class.java, DialogHelper.DialogBuilder::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType!!), null, thunder, true, 8177)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(this, builder, dialog, which), arrayOf<Class<*>>(PayCancelDialog::class.java, DialogHelper.DialogBuilder::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType!!), null, thunder, true, 8177)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8177)
            // dismissDialog sets cancelled, so the pending tick returns early and the loop stops.
            // The tapped button is then disabled.
            dismissDialog()
            val button = builder.customizer.getButton(which)
            if (button != null) {
                CbgAppUtil.disableButton(button)
            }
        }
    }

    private fun onConfirmCancelClicked(builder: DialogHelper.DialogBuilder, dialog: DialogInterface, which: Int) {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(this, builder, dialog, which), arrayOf<Class<*>>(PayCancelDialog::class.java, DialogHelper.DialogBuilder::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType!!), null, thunder, true, 8178)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(this, builder, dialog, which), arrayOf<Class<*>>(PayCancelDialog::class.java, DialogHelper.DialogBuilder::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType!!), null, thunder, true, 8178)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8178)
            dismissDialog()
            val button = builder.customizer.getButton(which)
            if (button != null) {
                CbgAppUtil.disableButton(button)
                // The request is sent only when the tapped button can be found. A null title is
                // sent as an empty string.
                requesting = true
                OrderApi.cancelPasswdFreePay(productContext, payInfo.getTitle() ?: "", CancelRequestCallback(this, context))
            }
        }
    }

    fun dismissDialog() {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8172)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8172)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8172)
            // Set even when no dialog is showing, so a tick that is still posted stops at its next
            // run.
            cancelled = true
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }

    private fun updateCountdown() {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8173)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8173)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8173)
            if (cancelled) {
                return
            }
            // Example: countdownMs 90,500 and 15,000 ms elapsed give remainMs 75,500, remainSec
            // 75, remainMin 1 and remainHour 0. That yields min 1 and sec 15, so formatTime(0, 1,
            // 15) is shown.
            val remainMs = countdownMs - (SystemClock.elapsedRealtime() - startTimeMs)
            val remainSec = remainMs / 1000
            val remainMin = remainSec / 60
            val remainHour = remainMin / 60
            val min = remainMin % 60
            // Seconds come from a second clock reading and keep only the part below a minute.
            val sec = (countdownMs - (SystemClock.elapsedRealtime() - startTimeMs)) / 1000 % 60
            val m = min.toInt()
            val s = sec.toInt()
            // Under one second counts as expired. The toast says the order can no longer be
            // cancelled. The dialog is dismissed without posting another tick, and cancelled stays
            // unchanged.
            if (remainMs < 1000L) {
                if (!requesting) {
                    ToastUtils.showToastText(context, "订单已无法取消")
                }
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                return
            }
            // Null before buttonDialog is set, in which case this pass changes no text.
            val button = buttonDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.setText(formatter.formatTime(remainHour.toInt(), m, s))

            // refresh the countdown every 100 ms
            val tick = Runnable {
                if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf<Any>(this), arrayOf<Class<*>>(PayCancelDialog::class.java), null, thunder, true, 8176)) {
                    com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf<Any>(this), arrayOf<Class<*>>(PayCancelDialog::class.java), null, thunder, true, 8176)
                } else {
                    com.netease.cbg.kylin.ThunderUtil.canTrace(8176)
                    updateCountdown()
                }
            }
            tickRunnable = tick
            ThreadUtils.getMainHandler().postDelayed(tick, 100)
        }
    }

    /**
     * Starts PayResultActivity with extras marking a cancel, the pay item and an unsuccessful
     * payment. It then calls finishInFuture(250) on context, which must be a CbgBaseActivity or
     * the cast throws.
     */
    private fun openPayResult() {
        if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8175)) {
            com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8175)
        } else {
            com.netease.cbg.kylin.ThunderUtil.canTrace(8175)
            val intent = Intent(context, PayResultActivity::class.java)
            intent.putExtra("KEY_PAY_CANCEL", true)
            intent.putExtra("key_pay_item", payInfo)
            intent.putExtra("is_pay_success", false)
            context.startActivity(intent)
            (context as CbgBaseActivity).finishInFuture(250)
        }
    }

    /**
     * Holds the owning dialog so that a server reply can open the result screen and reset
     * requesting.
     */
    class CancelRequestCallback(private val owner: PayCancelDialog, context: Context?) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 8171)) {
                com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 8171)
            } else {
                com.netease.cbg.kylin.ThunderUtil.canTrace(8171)
                owner.openPayResult()
            }
        }

        override fun onFinish() {
            if (thunder != null && com.netease.cbg.kylin.ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8170)) {
                com.netease.cbg.kylin.ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8170)
            } else {
                com.netease.cbg.kylin.ThunderUtil.canTrace(8170)
                super.onFinish()
                // The base onFinish runs first; clearing requesting afterwards lets a later expiry
                // show its toast again.
                owner.requesting = false
            }
        }

        /**
         * This callback has its own static thunder, separate from the dialog's; while it is null,
         * both callbacks always run their bodies.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
