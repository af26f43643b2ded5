/*
 * Asks for confirmation before the friend substitute pay option is checked whenever a coupon or
 * selected orders conflict with it. intercept builds a warning from the subclass's getCoupon and
 * getOrders through buildWarningMessage. A non-empty warning opens a two-button dialog and claims
 * the change; an empty one lets the change through. The companion handlers then settle the
 * delegate: onConfirmed calls the subclass's onSubstituteAccepted and then checks the option,
 * while onCancelled unchecks it.
 */
package com.netease.cbg.module.order.confirm

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DialogHelper
import com.netease.xyqcbg.model.Coupon
import app.payment.ui.PayTypeHelper
import app.payment.ui.PayTypeHelper.ChangeInterceptor
import app.payment.ui.PayTypeHelper.OptionViewDelegate

/**
 * Subclasses supply the current coupon and orders and react in onSubstituteAccepted. payTypeHelper
 * supplies isFixedPayType and the multi-order tip.
 */
abstract class FriendSubstitutePayInterceptor(
    private val context: Context,
    private val payTypeHelper: PayTypeHelper
) : ChangeInterceptor {
    abstract fun getCoupon(): Coupon?

    abstract fun getOrders(): List<Order>

    override fun intercept(
        targetPayType: OrderPayType,
        optionViewDelegate: OptionViewDelegate,
        checked: Boolean
    ): Boolean {
        thunder?.let {
            val types = arrayOf<Class<*>>(OrderPayType::class.java, OptionViewDelegate::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8105)) {
                return ThunderUtil.drop(arrayOf<Any?>(targetPayType, optionViewDelegate, checked), types, this, it, false, 8105) as Boolean
            }
        }
        ThunderUtil.canTrace(8105)
        // Only checking FRIEND_SUBSTITUTE_PAY is examined; unchecking it, or any other pay type,
        // returns false.
        if (targetPayType == OrderPayType.FRIEND_SUBSTITUTE_PAY && checked) {
            val message = buildWarningMessage(getCoupon(), getOrders())
            // An empty builder, which means there is no coupon and there are no orders, lets the
            // change through without a dialog.
            if (!TextUtils.isEmpty(message)) {
                // The first listener confirms through onConfirmed and the second cancels through
                // onCancelled.
                DialogHelper.showDialogWithButtons(
                    context, message, "", "",
                    { dialog: DialogInterface?, which: Int ->
                        onConfirmed(this, optionViewDelegate, dialog, which)
                    },
                    { dialog: DialogInterface?, which: Int ->
                        onCancelled(
                            optionViewDelegate, dialog, which)
                    })
                // The delegate's state is settled later by whichever button handler runs.
                return true
            }
        }
        return false
    }

    /**
     * Called from onConfirmed just before the delegate is set checked.
     */
    abstract fun onSubstituteAccepted()

    /**
     * Picks one of three messages. A coupon plus non-empty orders gives the combined warning
     * naming the equips; a coupon alone gives the coupon warning; orders alone use
     * getMultiOrderFriendPayTip. With neither, the builder stays empty. Example: no coupon and two
     * orders gives the helper's tip.
     */
    private fun buildWarningMessage(coupon: Coupon?, selectedOrders: List<Order>?): StringBuilder {
        thunder?.let {
            val types = arrayOf<Class<*>>(Coupon::class.java, List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(coupon, selectedOrders), types, this, it, false, 8106)) {
                return ThunderUtil.drop(arrayOf<Any?>(coupon, selectedOrders), types, this, it, false, 8106) as StringBuilder
            }
        }
        ThunderUtil.canTrace(8106)
        val result = StringBuilder()
        val couponTips = ""
        val equipTips = ""
        // The extra null check lets the compiler treat selectedOrders as non-null for size and
        // indexing below.
        if (coupon != null && !CollectionUtils.isEmpty(selectedOrders) && selectedOrders != null) {
            val couponTipsWithEquip = if (payTypeHelper.isFixedPayType) {
                couponTips
            } else {
                couponTips
            }
            val equipNameBuilder = StringBuilder()
            val size = selectedOrders.size
            // Orders with an empty equipName are skipped. equipTips is appended before each
            // non-empty name whose index is above 0.
            for (i in 0 until size) {
                val equipName = selectedOrders[i].equipName
                if (!TextUtils.isEmpty(equipName)) {
                    if (i > 0) {
                        equipNameBuilder.append(equipTips)
                    }
                    equipNameBuilder.append(equipName)
                }
            }
            // The first two placeholders both take the coupon text, and the third takes the joined
            // equip names.
            val msg = String.format(
                "\u201c好友帮我付\u201d功能暂不支持使用\u201c%s\u201d以及\u201c多笔支付\u201d，继续使用该功能将取消使用\u201c%s\u201d以及取消\u201c%s\u201d订单。",
                couponTipsWithEquip,
                couponTipsWithEquip,
                equipNameBuilder.toString())
            result.append(msg)
        } else if (coupon != null) {
            val couponTips2 = if (payTypeHelper.isFixedPayType) {
                couponTips
            } else {
                couponTips
            }
            val msg2 = String.format(
                "\u201c好友帮我付\u201d功能暂不支持使用\u201c%s\u201d，继续使用该功能将取消使用\u201c%s\u201d",
                couponTips2,
                couponTips2)
            result.append(msg2)
        } else if (!CollectionUtils.isEmpty(selectedOrders)) {
            result.append(payTypeHelper.getMultiOrderFriendPayTip(selectedOrders))
        }
        return result
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Runs onSubstituteAccepted before setChecked(true), so the subclass has reacted before
         * the delegate acts on the checked state.
         */
        private fun onConfirmed(
            interceptor: FriendSubstitutePayInterceptor,
            optionViewDelegate: OptionViewDelegate,
            dialog: DialogInterface?,
            which: Int
        ) {
            thunder?.let {
                val types = arrayOf<Class<*>>(FriendSubstitutePayInterceptor::class.java, OptionViewDelegate::class.java, DialogInterface::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(interceptor, optionViewDelegate, dialog, which), types, null, it, true, 8107)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(interceptor, optionViewDelegate, dialog, which), types, null, it, true, 8107)
                    return
                }
            }
            ThunderUtil.canTrace(8107)
            interceptor.onSubstituteAccepted()
            optionViewDelegate.setChecked(true)
        }

        /**
         * i is passed only to the hook, together with dialog.
         */
        private fun onCancelled(optionViewDelegate: OptionViewDelegate, dialog: DialogInterface?, i: Int) {
            thunder?.let {
                val types = arrayOf<Class<*>>(OptionViewDelegate::class.java, DialogInterface::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(optionViewDelegate, dialog, i), types, null, it, true, 8108)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(optionViewDelegate, dialog, i), types, null, it, true, 8108)
                    return
                }
            }
            ThunderUtil.canTrace(8108)
            optionViewDelegate.setChecked(false)
        }
    }
}
