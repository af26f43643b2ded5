/*
 * Holds the views of the bargain part of an equipment detail layout: the guide and its clear icon,
 * the buy and add-to-cart buttons, the status text and the bargain layout. Because the constructor
 * is private, create is the only way to build a holder. It looks up every field by id from the
 * given view before returning.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.widget.CountDownTextView

class XyqBargainEquipDetailViewHolder private constructor(view: View?) : AbsViewHolder(view) {

    lateinit var guideVIew: View
    lateinit var ivClear: View
    lateinit var btnBuy: CountDownTextView

    lateinit var mTxtNotSellingStatus: TextView
    lateinit var mBargainLayout: View

    lateinit var mLayoutSellingStatus: View
    lateinit var btnAddToCart: View


    companion object {
        @JvmField
        var thunder: Thunder? = null

        fun create(view: View): XyqBargainEquipDetailViewHolder {
            if (thunder != null) {
                val types = arrayOf(View::class.java)
                // When thunder is set and canDrop accepts the view, the holder returned by drop is
                // used in place of the lookups below.
                if (ThunderUtil.canDrop(arrayOf<Any?>(view), types, XyqBargainEquipDetailViewHolder.Companion, thunder, false, 10386)) {
                    return ThunderUtil.drop(arrayOf<Any?>(view), types, XyqBargainEquipDetailViewHolder.Companion, thunder, false, 10386) as XyqBargainEquipDetailViewHolder
                }
            }
            ThunderUtil.canTrace(10386)
            val holder = XyqBargainEquipDetailViewHolder(view)
            // The views are looked up through AbsViewHolder.findViewById, relative to the view
            // passed to create.
            holder.guideVIew = holder.findViewById(R.id.deposit_bargain_tips_layout)
            holder.ivClear = holder.findViewById(R.id.deposit_bargain_tips_iv_clear)
            // These casts throw ClassCastException if the layout gives these ids a different view
            // type.
            holder.btnBuy = holder.findViewById(R.id.btn_buy) as CountDownTextView
            holder.mTxtNotSellingStatus = holder.findViewById(R.id.txt_not_selling_status) as TextView
            holder.mBargainLayout = holder.findViewById(R.id.layout_bargain)
            holder.mLayoutSellingStatus = holder.findViewById(R.id.layout_selling_status)
            holder.btnAddToCart = holder.findViewById(R.id.btn_add_to_cart)
            return holder
        }

    }
}
