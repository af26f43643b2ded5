/*
 * Adapts country items for a list, inflating an indexer row when an item's type is "letter" and an
 * area row otherwise. Both layouts show the item's area in text1.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.models.CountryItem
import com.netease.cbgbase.adapter.ListBaseAdapter

class CountryAdapter(mContext: Context) : ListBaseAdapter<CountryItem>(mContext) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val result: View
        if (item.type != "letter") {
            result = LayoutInflater.from(mContext)
                .inflate(R.layout.area_list_item, parent, false)
        } else {
            result = LayoutInflater.from(mContext)
                .inflate(R.layout.area_indexer, parent, false)
        }
        result.findViewById<TextView>(R.id.text1).text = item.area
        return result
    }

    override fun isEnabled(position: Int): Boolean {
        // Letter rows report disabled, so the list lets only area rows be selected or clicked.
        return getItem(position).type != "letter"
    }
}
