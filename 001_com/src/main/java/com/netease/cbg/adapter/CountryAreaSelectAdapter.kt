/*
 * Renders a list of CountryItem rows where items of type "letter" act as section headers and all
 * others as area rows. getView and isEnabled use the same type test, so header rows are drawn with
 * their own layout and cannot be selected. Both methods first offer their arguments to ThunderUtil
 * while the shared thunder field is set.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.CountryItem
import com.netease.cbgbase.adapter.AbsListAdapter

class CountryAreaSelectAdapter(mContext: Context) : AbsListAdapter<CountryItem>(mContext) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Int::class.java, View::class.java, ViewGroup::class.java)
            // When canDrop accepts the arguments, the view returned by ThunderUtil.drop is used
            // and none of the layout code below runs.
            if (ThunderUtil.canDrop(arrayOf<Any?>(position, convertView, parent), cs, this, thunder, false, 3643)) {
                return ThunderUtil.drop(arrayOf<Any?>(position, convertView, parent), cs, this, thunder, false, 3643) as View
            }
        }
        val countryItem = getItem(position)
        // Any type value other than exactly "letter" gets the area row layout; both layouts put
        // the item's area into text1.
        if (countryItem.type != "letter") {
            val view = LayoutInflater.from(mContext).inflate(R.layout.area_list_item, parent, false)
            val text1 = view.findViewById<TextView>(R.id.text1)
            text1.text = countryItem.area

            return view
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.area_indexer, parent, false)
            val text1 = view.findViewById<TextView>(R.id.text1)
            text1.text = countryItem.area

            return view
        }
    }

    override fun isEnabled(position: Int): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(position), cs, this, thunder, false, 3644)) {
                return ThunderUtil.drop(arrayOf<Any?>(position), cs, this, thunder, false, 3644) as Boolean
            }
        }
        return getItem(position).type != "letter"
    }

    companion object {
        /**
         * Shared by every instance; while it is null, both overrides run only their own code.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
