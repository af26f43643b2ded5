/*
 * Shows a dialog that steers the user toward binding a bank card and shows a highlighted fee
 * message. The host can set that message with bindPriceText before or after the dialog is shown,
 * because the view binding is created lazily and only once. The three buttons call static handlers
 * in the companion object. Each handler records a click event and dismisses the dialog. The bind
 * button also starts the card flow when the host is one of two known activities. Every method
 * first checks the shared thunder hook, which can supply the result and skip the normal body.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.netease.cbg.activities.AddOrderActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogBindCardGuideBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbgbase.common.BaseDialog
import com.netease.xyqcbg.activities.OrderConfirmActivity
import app.ext.intDpToPx
import tracking.ClickEvent

class BindCardGuideDialog(private val context: Context) : BaseDialog(context) {

    companion object {
        /**
         * When this is set, each method below first passes its arguments to ThunderUtil.canDrop
         * under its own id. If that returns true, ThunderUtil.drop or dropVoid supplies the result
         * and the method body is skipped. Otherwise canTrace is called and the normal body runs.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only the lazy binding initializer reads this, separately from thunder, so the inflation
         * step can be replaced on its own.
         */
        @JvmField
        var bindingThunder: Thunder? = null

        /**
         * The click handlers live in the companion and take the dialog as a parameter, which is
         * why their ThunderUtil calls pass a null receiver and true as the static flag.
         */
        private fun onCloseClick(dialog: BindCardGuideDialog, v: View) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1433)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1433)
                return
            } else {
                ThunderUtil.canTrace(1433)
            }
            ClickEvent.BIND_CARD_GUIDE_CLOSE.trace(v)
            dialog.dismiss()
        }

        private fun onLaterClick(dialog: BindCardGuideDialog, v: View) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1434)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1434)
                return
            } else {
                ThunderUtil.canTrace(1434)
            }
            ClickEvent.BIND_CARD_GUIDE_LATER.trace(v)
            dialog.dismiss()
        }

        private fun onBindClick(dialog: BindCardGuideDialog, v: View) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1435)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialog, v), arrayOf(BindCardGuideDialog::class.java, View::class.java), null, thunder, true, 1435)
                return
            } else {
                ThunderUtil.canTrace(1435)
            }
            ClickEvent.BIND_CARD_GUIDE_BIND.trace(v)
            val ctx = dialog.context
            // The card flow starts only for these two activity types, and each one also gets its
            // own pending flag set. Any other context just traces the click and dismisses.
            when (ctx) {
                is OrderConfirmActivity -> {
                    EpayPayHelper.addCardWithIdentity(ctx, ProductFactory.getDefaultFactory())
                    ctx.setPendingPreview(true)
                }
                is AddOrderActivity -> {
                    EpayPayHelper.addCardWithIdentity(ctx, ProductFactory.getDefaultFactory())
                    ctx.setPendingResume(true)
                }
            }
            // The dialog is dismissed in every branch, including when no card flow was started.
            dialog.dismiss()
        }
    }

    init {
        // Back presses and outside touches close the dialog without going through the close or
        // later handlers, so those paths record no click event.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * This is lazy so the binding is inflated once, on first access. bindPriceText can therefore
     * run before the dialog is shown, and its text survives because onCreate passes the same root
     * view to setContentView.
     */
    private val mBindingDelegate = lazy {
        if (bindingThunder != null && ThunderUtil.canDrop(emptyArray(), null, this, bindingThunder, false, 1384)) {
            ThunderUtil.drop(emptyArray(), null, this, bindingThunder, false, 1384) as DialogBindCardGuideBinding
        } else {
            ThunderUtil.canTrace(1384)
            DialogBindCardGuideBinding.inflate(layoutInflater)
        }
    }

    /**
     * Every read goes through the thunder check first; only when that declines is the cached lazy
     * instance returned.
     */
    val mBinding: DialogBindCardGuideBinding
        get() {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1428)) {
                return ThunderUtil.drop(emptyArray(), null, this, thunder, false, 1428) as DialogBindCardGuideBinding
            } else {
                ThunderUtil.canTrace(1428)
            }
            return mBindingDelegate.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState),
                        arrayOf(Bundle::class.java), this, thunder, false, 1429)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState),
                    arrayOf(Bundle::class.java), this, thunder, false, 1429)
            return
        } else {
            ThunderUtil.canTrace(1429)
        }
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        // Tags this dialog for event tracking with a fixed popup_content value.
        EventTracker.getInstance().setDialogExtraParams(this, HashMap<String, String>().apply {
            put("popup_content", "实名成功")
        })
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1430)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunder, false, 1430)
            return
        } else {
            ThunderUtil.canTrace(1430)
        }
        val d = this
        // d captures this dialog so the static handlers receive it, and each listener passes in
        // the clicked view for tracing.
        mBinding.btnClose.setOnClickListener { onCloseClick(d, it) }
        mBinding.btnLater.setOnClickListener { onLaterClick(d, it) }
        mBinding.btnBind.setOnClickListener { onBindClick(d, it) }
    }

    /**
     * Returns true only when the fee text was set. Zero or negative cents leave tvFee untouched
     * and return false. Any exception while formatting or applying spans is reported and also
     * returns false.
     */
    fun bindPriceText(cents: Long): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(cents), arrayOf(Long::class.javaPrimitiveType as Class<*>), this, thunder, false, 1431)) {
            return ThunderUtil.drop(arrayOf<Any?>(cents), arrayOf(Long::class.javaPrimitiveType as Class<*>), this, thunder, false, 1431) as Boolean
        } else {
            ThunderUtil.canTrace(1431)
        }
        return if (cents > 0) {
            try {
                val highlight = SpannableTextHelper.foregroundColor("立省", Color.parseColor("#FF3A36"))
                val price = SpannableString(
                    SpannableTextHelper.foregroundColor(MoneyFormatter.formatCents(cents), Color.parseColor("#FF3A36")))
                // The size span covers only the formatted amount, so the amount alone is drawn at
                // 18dp. The prefix, the highlight word and the suffix keep the view's own size.
                price.setSpan(AbsoluteSizeSpan(18.intDpToPx()), 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // For cents = 1500, the text reads: the fixed prefix, the red highlight word, the
                // red MoneyFormatter.formatCents(1500) amount, then the fixed suffix, in that
                // order.
                mBinding.tvFee.text = SpannableStringBuilder().append("本单最高").append(highlight).append(price).append("通道费")
                // Bold applies to the whole view, not just to the spanned parts.
                mBinding.tvFee.setTypeface(null, Typeface.BOLD)
                true
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
                false
            }
        } else {
            false
        }
    }
}
