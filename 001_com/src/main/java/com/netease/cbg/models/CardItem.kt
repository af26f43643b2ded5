/*
 * Wraps the card-info row in a view holder whose setters each return the same holder, so title,
 * divider and color can be set in one chain.
 */
package com.netease.cbg.models

import android.content.Context
import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

class CardItem(context: Context) : AbsViewHolder(context, R.layout.layout_item_card_info) {
    private val tvTitle: TextView = findViewById(R.id.tv_title)
    private val tvDesc: TextView = findViewById(R.id.tv_desc)
    private val divider: View = findViewById(R.id.divider_line)

    fun setContent(title: String, desc: String?): CardItem {
        // Adds a space and a full-width colon after the title, e.g. "Price" shows as "Price ：".
        tvTitle.text = "%s \uff1a".format(title)
        // A null desc is displayed as an empty field.
        tvDesc.text = desc.orEmpty()
        return this
    }

    fun setDividerVisible(visible: Boolean): CardItem {
        // GONE, not INVISIBLE, so a hidden divider takes no space.
        divider.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setSubTitleColor(color: Int): CardItem {
        // color is a resource id, resolved through mContext's resources.
        tvDesc.setTextColor(mContext.resources.getColor(color))
        return this
    }
}
