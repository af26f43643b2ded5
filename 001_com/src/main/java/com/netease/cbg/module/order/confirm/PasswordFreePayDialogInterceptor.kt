/*
 * Shows a one-time cancel dialog when another pay type is checked while password free pay is
 * current. The dialog's Boolean result then decides whether the new option stays checked.
 * intercept claims only the first such change and marks hasShowPasswdFreeDetainmentDialog before
 * showing the dialog, so later changes pass untouched.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate

class PasswordFreePayDialogInterceptor(
    private val productFactory: ProductContext,
    private val context: Context,
    private val payTypeHelper: PayTypeHelper
) : ChangeInterceptor {
    override fun intercept(
        targetPayType: OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        checked: Boolean
    ): Boolean {
        thunder?.let {
            val types = arrayOf<Class<*>>(OrderPayType::class.java, OptionViewDelegate::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8109)) {
                return ThunderUtil.drop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8109) as Boolean
            }
        }
        ThunderUtil.canTrace(8109)
        // All must hold: a different pay type is being checked while PASSWORD_FREE_PAY is current,
        // payTypeHelper supports order cancel, and the dialog has not been marked shown.
        if (targetPayType != OrderPayType.PASSWORD_FREE_PAY && payTypeHelper.payType == OrderPayType.PASSWORD_FREE_PAY
                && checked && payTypeHelper.isCancelOrderSupported()
                && !AppSettings.getInstance().hasShowPasswdFreeDetainmentDialog.get()) {
            // Marked before the dialog is shown, so it counts as shown whatever the user does in
            // it.
            AppSettings.getInstance().hasShowPasswdFreeDetainmentDialog.markShown()
            payTypeHelper.showCancelDialog(true) { aBoolean: Boolean ->
                checkedInterceptThunder?.let {
                    val types = arrayOf<Class<*>>(Boolean::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(aBoolean), types, this, it, false, 8104)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(aBoolean), types, this, it, false, 8104)
                        return@showCancelDialog
                    }
                }
                ThunderUtil.canTrace(8104)
                // A result of true leaves the target option unchecked; false checks it.
                optionViewDelegate.setChecked(!aBoolean)
            }
            return true
        }
        return false
    }

    /**
     * thunder guards intercept, and checkedInterceptThunder guards the dialog callback.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var checkedInterceptThunder: Thunder? = null
    }
}
