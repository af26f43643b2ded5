/*
 * Shows a coupon popup for an order that was placed but not yet paid, built around one Coupon and
 * the order's game_ordersn. onCreate fills the subtitle with the coupon's formatted maximum
 * discount, styles both buttons in code, binds the coupon card and attaches extra tracking params
 * to the dialog. The caller decides what happens on each button through setConfirmListener and
 * setCancelListener, which only store lambdas that the click handlers read when a click happens.
 * onCreate and both click handlers first consult the static thunder hook, which can take over the
 * whole body.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbgbase.dialog.SafeDialog
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.viewholders.CouponViewHolder
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent

/**
 * coupon and gameOrderSn are fixed at construction; gameOrderSn goes into the dialog's tracking
 * params and into both click events.
 */
class OrderInterventionCouponDialog(
    context: Context,
    private val coupon: Coupon,
    private val gameOrderSn: String,
): SafeDialog(context, R.style.base_16dp_WhiteRoundDialogTheme) {

    /**
     * Runs on a confirm click before the click is tracked; the confirm handler never dismisses, so
     * with no listener the dialog stays open.
     */
    private var confirmListener: ((View) -> Unit)? = null
    /**
     * Runs on a cancel click just before dismiss, so the listener sees the dialog still showing.
     */
    private var cancelListener: ((View) -> Unit)? = null

    /**
     * The hook is static and shared by every instance; when it is set and ThunderUtil.canDrop
     * accepts the call, dropVoid handles it and the guarded body is skipped.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The static field is copied to a local so the null check and canDrop see the same object;
        // dropVoid rereads the static field.
        val thunder = thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), classes, this, thunder, false, 1504)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(savedInstanceState),
                    classes,
                    this,
                    OrderInterventionCouponDialog.thunder,
                    false,
                    1504
                )
                return
            }
        }
        ThunderUtil.canTrace(1504)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_order_intervention_coupon)

        // With the window background cleared, what is visible comes from the content layout and
        // the dialog theme.
        window?.setBackgroundDrawable(null)
        // Neither back press nor outside taps close the dialog; in this file only the cancel
        // button dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The amount is converted to Long and formatted with MoneyFormatter.formatCents, the same
        // way as in the subtitle below.
        EventTracker.getInstance().setDialogExtraParams(this,  hashMapOf(
            "popup_content" to "【下单未支付-优惠券弹窗】送您一张券！购买立减${MoneyFormatter.formatCents(coupon.max_discount_amount_fen.toLong())}元",
            "game_ordersn" to gameOrderSn,
        ))

        val tvSubTitle = findViewById<TextView>(R.id.tv_sub_title)
        // The subtitle is a fixed prefix, then the amount passed through
        // TextSpanHelper.truncateText with the dark-mode adaptive primary color, then a fixed
        // suffix.
        tvSubTitle.text = SpannableStringBuilder()
            .append("购买立减")
            .append(
                TextSpanHelper.truncateText(
                    MoneyFormatter.formatCents(coupon.max_discount_amount_fen.toLong()),
                    DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
                )
            )
            .append("元")

        val btnConfirm = findViewById<TextView>(R.id.btn_confirm)
        val btnCancel = findViewById<TextView>(R.id.btn_cancel)

        btnCancel.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
        // Outlined pill: a 1dp gray stroke on a transparent fill; a 50dp radius fully rounds the
        // ends of any button up to 100dp tall.
        btnCancel.background = GradientDrawable().apply {
            cornerRadius = intDpToPx(50).toFloat()
            setStroke(intDpToPx(1), ContextCompat.getColor(context, R.color.color_gray_1))
            setColor(Color.TRANSPARENT)
        }

        btnConfirm.setTextColor(ContextCompat.getColor(context, R.color.white_without_skin))
        // A horizontal two-color gradient with the same 50dp radius, set in code rather than in
        // the layout.
        btnConfirm.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor("#FF7236"), Color.parseColor("#FF3A36"))
        ).apply {
            cornerRadius = intDpToPx(50).toFloat()
        }

        // Inside this lambda, this is the dialog, so the hook receives the dialog and the clicked
        // view with a null receiver.
        btnConfirm.setOnClickListener {
            val clickThunder = OrderInterventionCouponDialog.thunder
            if (clickThunder != null) {
                val classes = arrayOf<Class<*>>(OrderInterventionCouponDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, it), classes, null, clickThunder, true, 1505)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(this, it),
                        classes,
                        null,
                        OrderInterventionCouponDialog.thunder,
                        true,
                        1505
                    )
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(1505)
            // The listener runs before tracking, so an exception thrown from it skips the click
            // event.
            confirmListener?.invoke(it)
            EventTracker.getInstance().trackEvent(
                it,
                ClickEvent.COUPON_CONFIRM.clone().setText("开心收下")
                    .putString("game_ordersn", gameOrderSn)
            )
        }
        btnCancel.setOnClickListener {
            val clickThunder = OrderInterventionCouponDialog.thunder
            if (clickThunder != null) {
                val classes = arrayOf<Class<*>>(OrderInterventionCouponDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, it), classes, null, clickThunder, true, 1506)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(this, it),
                        classes,
                        null,
                        OrderInterventionCouponDialog.thunder,
                        true,
                        1506
                    )
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(1506)
            // Order is listener, then dismiss, then tracking with the clicked view.
            cancelListener?.invoke(it)
            dismiss()
            EventTracker.getInstance().trackEvent(
                it,
                ClickEvent.COUPON_CANCEL.clone().setText("残忍离开")
                    .putString("game_ordersn", gameOrderSn)
            )
        }

        CouponViewHolder(findViewById<View>(R.id.container_coupon)).bindCoupon(coupon)
    }

    /**
     * Takes effect even after the dialog is showing, because the handlers read the field on every
     * click; passing null clears it.
     */
    fun setConfirmListener(listener: ((View) -> Unit)?) {
        this.confirmListener = listener
    }

    fun setCancelListener(listener: ((View) -> Unit)?) {
        this.cancelListener = listener
    }
}
