/*
 * Builds its coupon row in code and keeps the orders, the chosen coupon and the wallet amount as
 * state that is read only when the row is tapped. setCoupon is what makes the row tappable, so it
 * must run before a tap can open the list. setOrders, setDeductAmount and the listener may be set
 * in any order before then. showCoupons packs that state into a Bundle for CouponFavorFragment and
 * sends the fragment's pick back through the dialog to the listener.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.callback.CouponSelectCallback
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.models.Order
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.widget.popup.BasePopupWindow
import com.netease.xyqcbg.fragments.BottomFragmentDialog
import com.netease.xyqcbg.fragments.coupon.CouponFavorFragment
import com.netease.xyqcbg.model.Coupon

/**
 * The coupon row of the order confirm page: shows the chosen coupon (or none) and, on a tap,
 * opens the usable coupons of the orders in a bottom dialog; the pick goes to the listener.
 */
class CouponSelectViewHolder(private val activity: FragmentActivity, view: View) : AbsViewHolder(view) {
    private val titleView = TextView(activity)
    private val nameView = TextView(activity)
    private var orders: List<Order> = emptyList()
    private var coupon: Coupon? = null
    private var deductAmount = 0L
    private var listener: CouponSelectCallback<Coupon>? = null

    /**
     * The title takes the spare width (weight 1 at width 0) and pushes the name to the right end;
     * the given view must be a ViewGroup or the cast throws.
     */
    init {
        val row = LinearLayout(activity)
        titleView.setText(R.string.coupon_select_title)
        row.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(nameView)
        (view as ViewGroup).addView(row)
    }

    fun setOrders(orders: List<Order>?) {
        // Null counts as no orders, so the list then opens without order ids or a server id.
        this.orders = orders ?: emptyList()
    }

    /** The wallet's part of the payment (fen), which the coupon list weighs against. */
    fun setDeductAmount(amount: Long) {
        deductAmount = amount
    }

    fun setOnCouponSelectListener(listener: CouponSelectCallback<Coupon>) {
        this.listener = listener
    }

    /** Shows [coupon]; with none, "not used" after a choice ([ignoreCache]) or "no coupon". */
    fun setCoupon(coupon: Coupon?, ignoreCache: Boolean) {
        this.coupon = coupon
        if (coupon != null) {
            nameView.text = coupon.coupon_ad_name
            // A coupon flagged cannot_switch_coupon drops the click listener, so a tap opens no
            // list.
            mView.setOnClickListener(if (coupon.cannot_switch_coupon) null else View.OnClickListener { showCoupons() })
        } else {
            nameView.setText(if (ignoreCache) R.string.not_use_coupon else R.string.no_coupon)
            mView.setOnClickListener { showCoupons() }
        }
    }

    private fun showCoupons() {
        val bundle = Bundle()
        // Blank ids are dropped: ids "a", null and "" give "a"; with none left the key is not put
        // at all.
        val ids = orders.mapNotNull { it.orderid_to_epay }.filter { it.isNotEmpty() }
        if (ids.isNotEmpty()) bundle.putString("KEY_ORDERID_TO_EPAY", ids.joinToString(","))
        // Only the first order's equip gives the server id.
        orders.firstOrNull()?.equip?.let { bundle.putInt("KEY_SERVER_ID", it.serverid) }
        coupon?.let { bundle.putString("KEY_SELECT_COUPON_ID", it.coupon_id) }
        bundle.putString("key_coupon_wallet_balance", deductAmount.toString())
        val fragment = CouponFavorFragment.newInstance(true, bundle)
        val dialog = BottomFragmentDialog()
        dialog.setContentAndHeight(fragment, 620.intDpToPx())
        dialog.show(activity.supportFragmentManager, fragment.javaClass.simpleName)
        // The pick closes the dialog first; the listener is read at pick time, so a later
        // setOnCouponSelectListener still takes effect.
        fragment.setDataSource(CouponSelectCallback { item, position, selected ->
            dialog.dismiss()
            listener?.onCouponSelected(item, position, selected)
        })
        fragment.setPopupMenu(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                dialog.dismiss()
            }
        })
    }
}
