/*
 * bindEquipData fills the views of the inflated base-info layout from the bound equip mEquip, not
 * from the JSON it is passed. Each view is looked up once, when the delegate is built. create
 * inflates the layout without attaching it, and falls back to the default product context when it
 * is given none.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.net.ImageLoader
import org.json.JSONObject

/**
 * The head card of a role's detail page: the role's picture, name, summary, server and the
 * platform's note on it.
 */
class RoleBaseInfoCardViewDelegate(view: View, productFactory: ProductContext) :
    BaseCardViewDelegate(view, productFactory) {

    private val roleImage: ImageView = findViewById(R.id.iv_equip_role_image)
    private val nameView: TextView = findViewById(R.id.tv_equip_name)
    private val levelView: TextView = findViewById(R.id.tv_equip_level)
    private val serverView: TextView = findViewById(R.id.tv_server_name)
    private val platformLayout: View = findViewById(R.id.layout_platform_desc)
    private val platformDescView: TextView = findViewById(R.id.tv_platform_desc)

    override fun bindEquipData(equipData: JSONObject) {
        val equip = mEquip
        ImageLoader.getInstance().displayWebp(roleImage, equip.icon)
        // The formatted name wins whenever it is non-empty; otherwise the raw equip name shows.
        nameView.text = if (TextUtils.isEmpty(equip.format_equip_name)) equip.equip_name else equip.format_equip_name
        levelView.text = equip.desc_sumup_short
        // Null or empty parts drop out, so area "A" and server "B" give "A B", a missing area
        // gives just "B", and both missing give an empty text.
        serverView.text = listOf(equip.area_name, equip.server_name).filter { !it.isNullOrEmpty() }.joinToString(" ")
        // Null and empty both hide the whole platform block, not just its text.
        if (TextUtils.isEmpty(equip.platform_desc)) {
            platformLayout.visibility = View.GONE
        } else {
            platformLayout.visibility = View.VISIBLE
            platformDescView.text = ViewSpanUtils.buildSystemTipText(mContext, equip.platform_desc)
        }
    }

    companion object {
        fun create(parent: ViewGroup, productFactory: ProductContext?): RoleBaseInfoCardViewDelegate {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_equip_detail_base_info, parent, false)
            return RoleBaseInfoCardViewDelegate(view, productFactory ?: ProductContext.getDefaultFactory())
        }
    }
}
