/*
 * Binds one JSON entry into a grid cell: create inflates the cell without attaching it to the
 * parent, and bindData fills the picture and the name from the entry's fields.
 */
package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.cbgbase.net.ImageLoader
import org.json.JSONObject

/**
 * A hero card, or a skin card when the entry's render_type is "skin": its picture and name.
 */
class YysHeroViewHolder(view: View) : BaseCardEquipViewHolder.BaseCardViewHolder(view) {
    private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
    private val tvName: TextView = view.findViewById(R.id.tv_name)

    override fun bindData(data: JSONObject, equip: Equip?) {
        // Skin entries get square corners (radius 0) and every other entry gets a radius of 5, so
        // a missing or different render_type counts as a hero.
        val skin = data.optString("render_type") == "skin"
        ImageLoader.getInstance().displayRoundedWithRadius(ivIcon, data.optString("icon"), if (skin) 0 else 5)
        tvName.text = data.optString("name")
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): YysHeroViewHolder =
            YysHeroViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid_item_yys_hero, parent, false))
    }
}
