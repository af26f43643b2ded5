/*
 * Holds the order row's pay and cancel buttons, plus the control layout and the disabled layout.
 * The fields are lateinit and are assigned only in create, so reading one from a holder built by
 * the public constructor throws UninitializedPropertyAccessException.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.Button
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

class XyqBargainOrderDetailViewHolder(view: View) : AbsViewHolder(view) {
    lateinit var btnPayOrder: Button

    lateinit var btnCancelOrder: View

    lateinit var btnCancelPrepayOrder: Button

    lateinit var mLayoutControl: View

    lateinit var mLayoutDisable: View

    companion object {
        fun create(view: View): XyqBargainOrderDetailViewHolder {
            val viewHolder = XyqBargainOrderDetailViewHolder(view)
            viewHolder.btnPayOrder = viewHolder.findViewById(R.id.btn_pay_order)
            viewHolder.btnCancelOrder = viewHolder.findViewById(R.id.btn_cancel_order)
            viewHolder.btnCancelPrepayOrder = viewHolder.findViewById(R.id.btn_cancel_prepay_order)
            viewHolder.mLayoutControl = viewHolder.findViewById(R.id.layout_control)
            viewHolder.mLayoutDisable = viewHolder.findViewById(R.id.layout_order_disable)
            return viewHolder
        }
    }
}
