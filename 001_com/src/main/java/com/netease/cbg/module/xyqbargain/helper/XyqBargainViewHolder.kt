/*
 * Caches the deposit top tips text and the confirm bargain button of a bargain row. The private
 * constructor forces callers through create, which assigns both lateinit fields.
 */
package com.netease.cbg.module.xyqbargain.helper

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

class XyqBargainViewHolder private constructor(view: View) : AbsViewHolder(view) {

    lateinit var tvDepositBargainTopTips: TextView

    lateinit var btnSureBargain: Button

    companion object {
        fun create(view: View): XyqBargainViewHolder {
            val viewHolder = XyqBargainViewHolder(view)
            viewHolder.tvDepositBargainTopTips = viewHolder.findViewById(R.id.tv_deposit_bargain_top_tips)
            viewHolder.btnSureBargain = viewHolder.findViewById(R.id.btn_sure_bargain)
            return viewHolder
        }
    }
}
