/*
 * Asks the user to confirm before a pay-option change that would affect wallet use, when a
 * subclass says confirmation is needed. Two cases trigger it: unticking the wallet while the
 * current pay type allows the wallet to coexist, or selecting pre-authorized or password-free pay.
 * A two-button dialog then sends the choice to one of two static helpers, which set the option's
 * checked state. The cancel path also calls the subclass's resetPayTypeSelection. As in the other
 * handlers, each method first lets ThunderUtil take over the call through the static thunder
 * field.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import android.content.DialogInterface
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate
import com.netease.cbg.dialog.PayTypeSelectDialog
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper

/**
 * Abstract: a subclass decides when the wallet confirmation applies (needsWalletConfirm) and what
 * resetting the selection means (resetPayTypeSelection).
 */
abstract class WalletCoexistHandler(
    private val context: Context,
    private val payTypeHelper: PayTypeHelper,
) : ChangeInterceptor {

    override fun intercept(
        type: PayTypeSelectDialog.OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        selected: Boolean
    ): Boolean {
        val localT: Thunder? = thunder
        // If thunder is set and canDrop accepts id 8096 with these three arguments, the Boolean
        // from ThunderUtil.drop is returned in place of the logic below.
        if (localT != null && ThunderUtil.canDrop(
                arrayOf(
                    type,
                    optionViewDelegate,
                    selected
                ),
                arrayOf(
                    PayTypeSelectDialog.OrderPayType::class.java,
                    OptionViewDelegate::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                localT,
                false,
                8096)
        ) {
            return (ThunderUtil.drop(
                arrayOf(
                    type,
                    optionViewDelegate,
                    selected
                ),
                arrayOf(
                    PayTypeSelectDialog.OrderPayType::class.java,
                    OptionViewDelegate::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                thunder,
                false,
                8096
            ) as Boolean)
        }
        ThunderUtil.canTrace(8096)
        // True only when the user is unticking the wallet option (WALLET_PAY with selected =
        // false) and the current pay type reports isCanWalletCoExist. Example: unticking the
        // wallet while the pay type allows coexistence gives true. Ticking it gives false.
        val canCoexist =
            type == PayTypeSelectDialog.OrderPayType.WALLET_PAY && !selected && payTypeHelper.payType.isCanWalletCoExist
        // True when the user ticks PRE_AUTHORIZED_PAY or PASSWORD_FREE_PAY. Unticking either gives
        // false.
        val payPresaleDelay = (selected && (type == PayTypeSelectDialog.OrderPayType.PRE_AUTHORIZED_PAY
                || type == PayTypeSelectDialog.OrderPayType.PASSWORD_FREE_PAY))
        // needsWalletConfirm is always called, but a false result suppresses the dialog for both
        // cases. The two cases cannot both be true, since they require different types.
        val isDisable = needsWalletConfirm() && (canCoexist || payPresaleDelay)
        if (isDisable) {
            // The message and labels are fixed strings. The first listener goes to
            // selectDelegateByChoice and the second to onWalletChoiceCancel. canCoexist is
            // captured by value, so the buttons act on the case found at the time of this call.
            DialogHelper.showDialogWithButtons(
                context,
                "\u4e0d\u4f7f\u7528\u94b1\u5305\u62b5\u6263\u5c06\u65e0\u6cd5\u4f7f\u7528\u5f53\u524d\u5df2\u9009\u7684\u4f18\u60e0\u5238",
                "\u7ee7\u7eed\u4f7f\u7528\u94b1\u5305",
                "\u4e0d\u4f7f\u7528\u94b1\u5305",
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    selectDelegateByChoice(
                        canCoexist,
                        optionViewDelegate,
                        dialog,
                        which,
                    )
                },
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    onWalletChoiceCancel(
                        this,
                        canCoexist,
                        optionViewDelegate,
                        dialog,
                        which
                    )
                }
            )
        }
        // True exactly when the dialog was shown. The checked state is changed later, by the
        // button listeners.
        return isDisable
    }

    /**
     * Evaluated on every intercept call. It decides whether either wallet case leads to a dialog.
     */
    abstract fun needsWalletConfirm(): Boolean

    /**
     * Called only from onWalletChoiceCancel, before the option's checked state is changed.
     */
    abstract fun resetPayTypeSelection()

    companion object {
        @JvmField
        var thunder: Thunder? = null
        // First-button action: restores the state the user was moving away from. In the
        // wallet-untick case it re-checks the wallet. In the pre-authorized or password-free case
        // it unchecks the newly ticked option. Id 8097 is used for the ThunderUtil check.
        private fun selectDelegateByChoice(
            canCoexist: Boolean,
            optionViewDelegate: OptionViewDelegate,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (thunder != null) {
                val classArr = arrayOf(
                    Boolean::class.javaPrimitiveType,
                    OptionViewDelegate::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                )
                val valueArr = arrayOf(
                    canCoexist,
                    optionViewDelegate,
                    dialog,
                    which
                )
                if (ThunderUtil.canDrop(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8097)
                ) {
                    ThunderUtil.dropVoid(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8097)
                    return
                }
            }
            ThunderUtil.canTrace(8097)
            if (canCoexist) {
                optionViewDelegate.setChecked(true)
            } else {
                optionViewDelegate.setChecked(false)
            }
        }

        // Second-button action, which accepts the user's change. It takes the handler explicitly
        // because the companion has no instance. The lambda passes the enclosing handler as this.
        private fun onWalletChoiceCancel(
            handler: WalletCoexistHandler,
            canCoexist: Boolean,
            optionViewDelegate: OptionViewDelegate,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (thunder != null) {
                val classArr = arrayOf(
                    WalletCoexistHandler::class.java,
                    Boolean::class.javaPrimitiveType,
                    OptionViewDelegate::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                )
                val valueArr = arrayOf(
                    handler,
                    canCoexist,
                    optionViewDelegate,
                    dialog,
                    which
                )
                if (ThunderUtil.canDrop(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8098)
                ) {
                    ThunderUtil.dropVoid(
                        valueArr,
                        classArr,
                        null,
                        thunder,
                        true,
                        8098)
                    return
                }
            }
            ThunderUtil.canTrace(8098)
            // The reset runs before the checked state is set. In the wallet-untick case the wallet
            // ends up unchecked. Otherwise the pre-authorized or password-free option ends up
            // checked.
            handler.resetPayTypeSelection()
            if (canCoexist) {
                optionViewDelegate.setChecked(false)
            } else {
                optionViewDelegate.setChecked(true)
            }
        }
    }
}
