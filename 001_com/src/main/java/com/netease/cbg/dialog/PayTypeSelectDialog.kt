package com.netease.cbg.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.payment.ui.PayTypeHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet where the buyer picks how to pay an order, out of the ways the order offers; the
 * choice goes to the order page's pay-type helper.
 */
class PayTypeSelectDialog : BottomSheetDialogFragment() {

    enum class OrderPayType(val label: String, val desc: String) {
        DEFAULT("默认支付", ""),
        EPAY("网易支付", "使用网易支付余额或银行卡付款"),
        WALLET_PAY("钱包余额支付", ""),
        PASSWORD_FREE_PAY("免密支付", ""),
        PRE_AUTHORIZED_PAY("预授权支付", ""),
        FRIEND_SUBSTITUTE_PAY("好友代付", "");

        /** The default cashier or NetEase pay, the two that can open password-free pay. */
        val isDefalyOrEpay: Boolean
            get() = this == DEFAULT || this == EPAY

        /** The ways that pay the rest after the wallet balance: again the default cashier or NetEase pay. */
        val isCanWalletCoExist: Boolean
            get() = isDefalyOrEpay

        /** The cashier version the pay item carries in its extras; no pay type asks for a particular one. */
        val cashierVersion: String
            get() = ""
    }

    private var selected = OrderPayType.DEFAULT
    private var payTypes: List<OrderPayType> = emptyList()
    private var payTypeHelper: PayTypeHelper? = null

    fun setPayTypeHelper(helper: PayTypeHelper): PayTypeSelectDialog {
        payTypeHelper = helper
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        for (type in payTypes) {
            val row = TextView(context)
            row.text = type.label
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(padding, padding, padding, padding)
            row.setTextColor(if (type == selected) Color.parseColor("#FFE64A19") else Color.parseColor("#FF333333"))
            row.setOnClickListener {
                selected = type
                payTypeHelper?.setPayTypeFrom(type)
                dismissAllowingStateLoss()
            }
            list.addView(row)
        }
        return list
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager, current: OrderPayType, types: List<OrderPayType>): PayTypeSelectDialog {
            val dialog = PayTypeSelectDialog()
            dialog.selected = current
            dialog.payTypes = ArrayList(types)
            dialog.show(fragmentManager, "PayTypeSelectDialog")
            return dialog
        }
    }
}
