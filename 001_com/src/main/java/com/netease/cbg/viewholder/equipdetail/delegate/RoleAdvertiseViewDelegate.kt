/*
 * bindEquipData asks EquipAdvertiseHelper to append advertise views for the bound equip to a fresh
 * list, then replaces the container's children with them at full width. create supplies a bare
 * vertical LinearLayout as that container.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.common.ProductContext
import com.netease.xyqcbg.helper.EquipAdvertiseHelper
import org.json.JSONObject

/**
 * The advertise card of a role's detail page: the product's equip-detail advertises for this
 * equip (EquipAdvertiseHelper), one row each; hidden when none applies.
 */
class RoleAdvertiseViewDelegate(private val container: LinearLayout, productFactory: ProductContext) :
    BaseCardViewDelegate(container, productFactory) {

    override fun bindEquipData(equipData: JSONObject) {
        val entrances: MutableList<View> = ArrayList()
        // mContext must be an Activity here, or this cast throws.
        EquipAdvertiseHelper(mContext as Activity, productFactory.asProductFactory()).addAdvertises(entrances, mEquip, equipData)
        // Removing the old rows first keeps repeated binds from stacking them; with no advertise,
        // the empty card is taken out of layout.
        container.removeAllViews()
        for (entrance in entrances) {
            container.addView(entrance, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        mView.visibility = if (entrances.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, productFactory: ProductContext): RoleAdvertiseViewDelegate {
            val container = LinearLayout(parent.context)
            container.orientation = LinearLayout.VERTICAL
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return RoleAdvertiseViewDelegate(container, productFactory)
        }
    }
}
