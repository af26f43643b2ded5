/*
 * Holds the action buttons of a bargain message row, split into a buyer group and a seller group,
 * each with its own container layout and expired button. The fields are nullable and are filled
 * only by create, so a holder built directly through the public constructor leaves them null.
 * Callers must null-check each field before use. create looks up each view by id under the row
 * view through AbsViewHolder.findViewById.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

class XyqBargainMsgDetailViewHolder(view: View) : AbsViewHolder(view) {
    /**
     * Container of the buyer actions: bargain again, pay, and the expired marker.
     */
    var layoutBuyer: View? = null
    var btnBargainAgain: View? = null
    var btnToPay: TextView? = null
    var btnIsExpired: View? = null

    /**
     * Container of the seller actions: forbid bargaining, counter bargain, refuse, accept, and the
     * seller's expired marker.
     */
    var layoutSeller: View? = null
    var btnForbidBargain: View? = null
    var btnBuyerBargain: View? = null
    var btnRefuseBargain: View? = null
    var btnAcceptBargain: View? = null
    var btnIsExpiredSeller: Button? = null


    companion object {
        fun create(view: View): XyqBargainMsgDetailViewHolder {
            val viewHolder = XyqBargainMsgDetailViewHolder(view)
            viewHolder.layoutBuyer = viewHolder.findViewById(R.id.ll_buyer)
            viewHolder.btnBargainAgain = viewHolder.findViewById(R.id.btn_bargain_again)
            viewHolder.btnToPay = viewHolder.findViewById(R.id.btn_to_pay)
            viewHolder.btnIsExpired = viewHolder.findViewById(R.id.btn_is_expired)
            viewHolder.layoutSeller = viewHolder.findViewById(R.id.ll_tab_seller)
            viewHolder.btnForbidBargain = viewHolder.findViewById(R.id.btn_forbid_bargain)
            viewHolder.btnBuyerBargain = viewHolder.findViewById(R.id.btn_buyer_bargain)
            viewHolder.btnRefuseBargain = viewHolder.findViewById(R.id.btn_refuse_bargain)
            viewHolder.btnAcceptBargain = viewHolder.findViewById(R.id.btn_accept_bargain)
            viewHolder.btnIsExpiredSeller = viewHolder.findViewById(R.id.btn_is_expired_seller)
            return viewHolder
        }
    }
}
