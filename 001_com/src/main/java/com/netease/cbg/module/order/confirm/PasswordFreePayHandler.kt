/*
 * Steps in when the user switches away from password-free pay and, if the daily limit allows,
 * shows a dialog promoting password-free pay again. PayTypeHelper supplies the current pay type,
 * the enabled flag and the promotion text. ProductFactory supplies the daily limit, and
 * AppSettings supplies today's display count. The dialog's two buttons go to static helpers that
 * set the checked state of the option the user was switching to. Each method first gives
 * ThunderUtil the chance to replace its body, using the static thunder field and a fixed numeric
 * id.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import dialog.useVerticalButtons
import dialog.withDefaults
import app.ext.intDpToPx
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogLayoutPasswordFreePromoteInfoBinding
import com.netease.cbg.dialog.PayTypeSelectDialog
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.utils.DialogHelper

/**
 * Holds no state of its own beyond the three constructor values. The context is used both to
 * inflate the promotion layout and to build the dialog.
 */
class PasswordFreePayHandler(
    private val productFactory: ProductFactory,
    private val context: Context,
    private val payTypeHelper: PayTypeHelper
) : ChangeInterceptor {
    /**
     * Builds the dialog's custom content: the password-free promotion text in a view with 18 dp
     * rounded corners. It is only called from intercept, after hasPromotionInfo has confirmed the
     * text exists.
     */
    private fun createPromoteView(): View {
        val localT: Thunder? = thunder
        // When the static thunder is set and ThunderUtil.canDrop accepts id 8111 with no
        // arguments, the method returns whatever ThunderUtil.drop yields, cast to View, and the
        // body below never runs. When thunder is null, the body always runs.
        if (localT != null && ThunderUtil.canDrop(
            arrayOfNulls<Any>(0),
            null,
            this,
            localT,
            false,
            8111)
        ) {
            return ThunderUtil.drop(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                8111) as View
        }
        ThunderUtil.canTrace(8111)
        // Inflated without a parent, because the view is handed to the dialog builder as its
        // custom view.
        val binding = DialogLayoutPasswordFreePromoteInfoBinding.inflate(LayoutInflater.from(context))
        binding.tvPromoteInfo.setText(payTypeHelper.buildPromotionInfo(
            PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY,
            true))
        // setRoundCorners is only reachable inside the ViewSpanUtils scope, so run opens that
        // scope. The radius is the intDpToPx(18) result converted to Float.
        ViewSpanUtils.run { binding.root.setRoundCorners(intDpToPx(18).toFloat()) }
        val root = binding.root
        return root
    }

    /**
     * Returns true only when it shows the retention dialog; every other case returns false.
     * Example: the current pay type is PASSWORD_FREE_PAY, the user selects WALLET_PAY (selected =
     * true), password-free is enabled with promotion info, and the configured limit is 2 with a
     * count of 1 today. Since 1 < 2, the dialog appears. With a count of 2, or a limit of 0, it
     * does not.
     */
    override fun intercept(
        type: OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        selected: Boolean
    ): Boolean {
        val localT: Thunder? = thunder
        if (localT != null && ThunderUtil.canDrop(arrayOf(
                type,
                optionViewDelegate,
                selected),
                arrayOf(
                    OrderPayType::class.java,
                    OptionViewDelegate::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                localT,
                false,
                8110)
        ) {
            return (ThunderUtil.drop(
                arrayOf(
                    type,
                    optionViewDelegate,
                    selected),
                arrayOf(
                    OrderPayType::class.java,
                    OptionViewDelegate::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                thunder,
                false,
                8110) as Boolean)
        }
        ThunderUtil.canTrace(8110)
        // Leaving password-free pay: promote it again, at most the configured number of times per day
        if (type != OrderPayType.PASSWORD_FREE_PAY
            && payTypeHelper.payType == OrderPayType.PASSWORD_FREE_PAY
            && selected
            && payTypeHelper.isPasswdFreeEnabled
            && payTypeHelper.hasPromotionInfo(OrderPayType.PASSWORD_FREE_PAY)
            && AppSettings.getInstance().todayRecordCount < productFactory.productConfig.passwdFreeConfig.retentionCountConfig
                .value().toInt()
        ) {
            // The positive listener unchecks the option being switched to, which keeps
            // password-free pay. The negative listener checks it, which lets the switch go ahead.
            // Both run later, on button click, not during intercept.
            DialogHelper.builder(context)
                .setCustomView(createPromoteView())
                .useVerticalButtons()
                .setPositiveText("立即使用")
                .setNegativeText("残忍放弃")
                .withDefaults()
                .setPositiveListener({ dialog: DialogInterface?, which: Int ->
                    uncheckDelegate(
                        optionViewDelegate,
                        dialog,
                        which)
                }
                )
                .setNegativeListener({ dialog: DialogInterface?, which: Int ->
                    checkDelegate(
                        optionViewDelegate,
                        dialog,
                        which)
                }
                )
                .build2().show()
            // The count is recorded as soon as the dialog is shown, before the user picks a
            // button. Dismissing the dialog therefore still counts toward today's limit.
            AppSettings.getInstance().markTodayShown()
            return true
        }
        return false
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        /**
         * Positive-button action: setChecked(false) on the option the user tried to select. The
         * dialog and which arguments only feed the ThunderUtil check, under id 8112.
         */
        private fun uncheckDelegate(
            optionViewDelegate: OptionViewDelegate,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (thunder != null) {
                val classArr = arrayOf(
                    OptionViewDelegate::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                )
                val valueArr = arrayOf(
                    optionViewDelegate,
                    dialog,
                    which)
                // The static helpers pass null instead of an instance and true as the fifth
                // argument, where the instance methods pass this and false.
                if (ThunderUtil.canDrop(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8112)
                ) {
                    ThunderUtil.dropVoid(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8112)
                    return
                }
            }
            ThunderUtil.canTrace(8112)
            optionViewDelegate.setChecked(false)
        }

        /**
         * Negative-button action: setChecked(true) on the option the user tried to select, with id
         * 8113 for the ThunderUtil check.
         */
        private fun checkDelegate(
            optionViewDelegate: OptionViewDelegate,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (thunder != null) {
                val classArr = arrayOf(
                    OptionViewDelegate::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                )
                val valueArr = arrayOf(
                    optionViewDelegate,
                    dialog,
                    which)
                if (ThunderUtil.canDrop(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8113)
                ) {
                    ThunderUtil.dropVoid(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8113)
                    return
                }
            }
            ThunderUtil.canTrace(8113)
            optionViewDelegate.setChecked(true)
        }
    }
}
