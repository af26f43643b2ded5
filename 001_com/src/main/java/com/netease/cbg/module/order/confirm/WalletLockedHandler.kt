/*
 * Refuses a wallet selection when the product's cached source reports the wallet as locked. It
 * tells the user with a toast, then unchecks the wallet option shortly afterwards. As in the other
 * handlers, intercept and the static uncheck helper each let ThunderUtil replace their body
 * through the static thunder field, with ids 8116 and 8117.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils

class WalletLockedHandler(
    private val context: Context,
    private val payTypeHelper: PayTypeHelper,
    private val productFactory: ProductFactory
) : ChangeInterceptor {
    /**
     * Returns true only for a locked wallet being ticked. Unticking the wallet, any other type, or
     * an unlocked wallet returns false without side effects.
     */
    override fun intercept(
        type: OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        selected: Boolean
    ): Boolean {
        val localT: Thunder? = thunder
        // With thunder set and canDrop accepting id 8116, the Boolean from ThunderUtil.drop
        // replaces the check below.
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
                8116)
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
                8116) as Boolean)
        }
        ThunderUtil.canTrace(8116)
        // isLocked is read from productFactory.cacheSource on each call, so the state is taken at
        // the moment the user ticks the option.
        if (type == OrderPayType.WALLET_PAY && selected && productFactory.cacheSource.isLocked) {
            ToastUtils.showToastText(context, "您的钱包已被锁定，请联系客服")
            // postDelayed runs the uncheck 300 ms later on the main thread's handler. This happens
            // after intercept has returned true, not inside the current check-change call.
            ThreadUtils.getMainHandler().postDelayed({ uncheckDelegate(optionViewDelegate) }, 300)
            return true
        }
        return false
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        /**
         * Unchecks the wallet option. It is static and receives the delegate captured by the
         * posted runnable, so it holds no reference to the handler.
         */
        private fun uncheckDelegate(optionViewDelegate: OptionViewDelegate) {
            val localT: Thunder? = thunder
            if (localT != null) {
                val classArr = arrayOf(OptionViewDelegate::class.java)
                val valueArr = arrayOf(optionViewDelegate)
                if (ThunderUtil.canDrop(
                        valueArr,
                        classArr,
                        null,
                        localT,
                        true,
                        8117)
                ) {
                    ThunderUtil.dropVoid(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8117)
                    return
                }
            }
            ThunderUtil.canTrace(8117)
            optionViewDelegate.setChecked(false)
        }
    }
}
