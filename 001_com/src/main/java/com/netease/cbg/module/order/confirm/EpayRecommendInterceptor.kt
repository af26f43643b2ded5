/*
 * Holds back a switch from EPAY to the DEFAULT pay type while a channel fee applies, showing a
 * dialog with a configured image instead. intercept checks the fee, the current and target pay
 * types, the product config switch and a cooldown measured in days, then downloads the image. An
 * anonymous bitmap callback takes over from there: on success it posts showConfirmDialog to the
 * main thread, and the dialog's buttons set the option's checked state; on failure it posts a step
 * that checks the option directly. Both paths store the current time in
 * epayPayTypeRecommendAlertTime, which the next intercept compares against.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutEpayRecommendAlertButtonContainerBinding
import com.netease.cbg.databinding.LayoutEpayRecommendAlertContentLayoutBinding
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ThreadUtils
import app.dialog.button.VerticalButtonDialog
import kotlin.math.abs
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate

/**
 * payTypeHelper supplies the current payType and channelFee, both here and when the dialog's
 * buttons are laid out.
 */
class EpayRecommendInterceptor(
    private val productFactory: ProductContext,
    private val context: Context,
    val payTypeHelper: PayTypeHelper
) : ChangeInterceptor {
    /**
     * Returns true when it has taken over the change, that is, when the image download was
     * started, and false to let the change proceed. The delegate is kept by the callbacks and set
     * later.
     */
    override fun intercept(
        targetPayType: OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        checked: Boolean
    ): Boolean {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts this call, the value
        // from ThunderUtil.drop is returned in place of the body below. The same guard, with its
        // own hook field, opens every method in this document.
        thunder?.let {
            val types = arrayOf<Class<*>>(OrderPayType::class.java, OptionViewDelegate::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8100)) {
                return ThunderUtil.drop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8100) as Boolean
            }
        }
        ThunderUtil.canTrace(8100)
        // A channel fee of zero or less lets every change through, before any config or cooldown
        // is read.
        if (payTypeHelper.channelFee <= 0L) {
            return false
        }
        // All three must hold: DEFAULT is the target, EPAY is the current pay type, and the
        // product config enables the recommendation. Otherwise the method falls through to return
        // false.
        if (targetPayType == OrderPayType.DEFAULT && payTypeHelper.payType == OrderPayType.EPAY && productFactory.getProductConfig().epayRecommend.isRecommendEnabled()) {
            // Cooldown: the gap since the last stored alert time must exceed intervalDays in
            // milliseconds, at 86400000 per day. With intervalDays 3 the limit is 259,200,000 ms,
            // so an alert 2 days ago blocks the dialog and one 4 days ago allows it. Because of
            // abs, a stored time in the future counts by its distance.
            if (abs(
                    System.currentTimeMillis() - AppSettings.getInstance().epayPayTypeRecommendAlertTime.get()
                ) > productFactory.getProductConfig().epayRecommend.intervalDays.value * 86400000L
            ) {
                // Both callback paths post their work to the main handler, so the dialog and the
                // checked-state changes run on the main thread whichever thread ImageLoader calls
                // back on.
                ImageLoader.getInstance().downloadBitmap(
                    productFactory.getProductConfig().epayRecommend.url,
                    object : ImageLoader.SimpleBitmapCallback() {
                        // Without the image no dialog appears. The change is still completed by
                        // checking the option, and the cooldown restarts as though the alert had
                        // been shown.
                        override fun onFailure(throwable: Any?) {
                            downloadThunder?.let {
                                val types = arrayOf<Class<*>>(Any::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(throwable), types, this, it, false, 8119)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(throwable), types, this, it, false, 8119)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(8119)
                            super.onFailure(throwable)

                            ThreadUtils.getMainHandler().post(Runnable { markShownAndCheck(optionViewDelegate) })
                        }

                        // Records the alert time even though no dialog was shown, then sets the
                        // delegate checked.
                        private fun markShownAndCheck(optionViewDelegate: OptionViewDelegate) {
                            downloadThunder?.let {
                                val types = arrayOf<Class<*>>(OptionViewDelegate::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(optionViewDelegate), types, null, it, true, 8121)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(optionViewDelegate), types, null, it, true, 8121)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(8121)
                            AppSettings.getInstance().epayPayTypeRecommendAlertTime.set(
                                System.currentTimeMillis())
                            optionViewDelegate.setChecked(true)
                        }

                        // The bitmap is not used here; showConfirmDialog loads the same url again
                        // into the dialog icon with displayWebp.
                        override fun onReady(bitmap: Bitmap?) {
                            downloadThunder?.let {
                                val types = arrayOf<Class<*>>(Bitmap::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(bitmap), types, this, it, false, 8118)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(bitmap), types, this, it, false, 8118)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(8118)
                            ThreadUtils.getMainHandler().post(Runnable { showConfirmDialogFrom(this@EpayRecommendInterceptor, optionViewDelegate) })
                        }

                        private fun showConfirmDialogFrom(
                            interceptor: EpayRecommendInterceptor,
                            optionViewDelegate: OptionViewDelegate
                        ) {
                            downloadThunder?.let {
                                val types = arrayOf<Class<*>>(EpayRecommendInterceptor::class.java, OptionViewDelegate::class.java)
                                if (ThunderUtil.canDrop(arrayOf<Any?>(interceptor, optionViewDelegate), types, null, it, true, 8120)) {
                                    ThunderUtil.dropVoid(arrayOf<Any?>(interceptor, optionViewDelegate), types, null, it, true, 8120)
                                    return
                                }
                            }
                            ThunderUtil.canTrace(8120)
                            interceptor.showConfirmDialog(optionViewDelegate)
                        }
                    })
                // The delegate will receive setChecked later, either from a dialog button or from
                // the failure path.
                return true
            }
        }
        return false
    }

    /**
     * Stamps the alert time before the dialog is built, so the cooldown starts when the dialog is
     * shown rather than when a button is pressed.
     */
    private fun showConfirmDialog(optionViewDelegate: OptionViewDelegate) {
        thunder?.let {
            val types = arrayOf<Class<*>>(OptionViewDelegate::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(optionViewDelegate), types, this, it, false, 8101)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(optionViewDelegate), types, this, it, false, 8101)
                return
            }
        }
        ThunderUtil.canTrace(8101)
        AppSettings.getInstance().epayPayTypeRecommendAlertTime.set(System.currentTimeMillis())
        val contentBinding = LayoutEpayRecommendAlertContentLayoutBinding.inflate(
            LayoutInflater.from(
                context))
        ImageLoader.getInstance().displayWebp(contentBinding.icon, productFactory.getProductConfig().epayRecommend.url)
        DialogHelper.builder(context)
            .setMessage("你确定要切换吗")
            .setAnimationRes(0)
            .setCustomizer(object : VerticalButtonDialog() {
                // Inflates the button container into the dialog's group as an attached child. It
                // shows the channel fee view when a fee is present. It then passes newButtonLayout
                // to the base customize, so the vertical buttons are laid out inside the new
                // container.
                override fun customize(
                    group: ViewGroup,
                    builder: DialogHelper.DialogBuilder
                ) {
                    buttonThunder?.let {
                        val types = arrayOf<Class<*>>(ViewGroup::class.java, DialogHelper.DialogBuilder::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(group, builder), types, this, it, false, 8114)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(group, builder), types, this, it, false, 8114)
                            return
                        }
                    }
                    ThunderUtil.canTrace(8114)
                    val newGroup = LayoutEpayRecommendAlertButtonContainerBinding.inflate(
                        LayoutInflater.from(
                            group.context), group, true)
                    if (payTypeHelper.channelFee > 0L) {
                        newGroup.channelFeeView.visibility = View.VISIBLE
                    }
                    super.customize(newGroup.newButtonLayout, builder)
                }
            })
            .setTitle("")
            .setCustomView(contentBinding.root)
            .setPositiveText("") { dialog: DialogInterface?, which: Int ->
                onCancelClicked(
                    optionViewDelegate,
                    dialog,
                    which)
            }
            .setNegativeText("") { dialog: DialogInterface?, which: Int ->
                onConfirmClicked(
                    optionViewDelegate,
                    dialog,
                    which)
            }
            .build2().show()
    }

    /**
     * Static hooks. thunder guards intercept, showConfirmDialog and both button handlers;
     * buttonThunder guards the customizer; downloadThunder guards the bitmap callback. While a
     * hook is null, each method it guards runs its own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var buttonThunder: Thunder? = null

        @JvmField
        var downloadThunder: Thunder? = null

        /**
         * Sets the delegate unchecked; dialog and which are only passed on to the hook.
         */
        private fun onCancelClicked(optionViewDelegate: OptionViewDelegate, dialog: DialogInterface?, which: Int) {
            thunder?.let {
                val types = arrayOf<Class<*>>(OptionViewDelegate::class.java, DialogInterface::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(optionViewDelegate, dialog, which), types, null, it, true, 8102)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(optionViewDelegate, dialog, which), types, null, it, true, 8102)
                    return
                }
            }
            ThunderUtil.canTrace(8102)
            optionViewDelegate.setChecked(false)
        }

        /**
         * Sets the delegate checked; dialog and which are only passed on to the hook.
         */
        private fun onConfirmClicked(optionViewDelegate: OptionViewDelegate, dialog: DialogInterface?, which: Int) {
            thunder?.let {
                val types = arrayOf<Class<*>>(OptionViewDelegate::class.java, DialogInterface::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(optionViewDelegate, dialog, which), types, null, it, true, 8103)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(optionViewDelegate, dialog, which), types, null, it, true, 8103)
                    return
                }
            }
            ThunderUtil.canTrace(8103)
            optionViewDelegate.setChecked(true)
        }
    }
}
