/*
 * Shows a buyer's receiving role in a list row: the role's nickname in a labelled line, its area
 * and server formatted by AttrsParser, and an arrow when there is a next step. bindRole follows
 * the same thunder and canDrop gate as the other holders before touching the views.
 */
package com.netease.cbg.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Role
import com.netease.cbg.util.AttrsParser
import com.netease.cbgbase.adapter.AbsViewHolder

class BuyerInfoViewHolder(mView: View?) : AbsViewHolder(mView) {

    /**
     * The views are looked up once, at construction. A null view or a missing id makes the cast to
     * the non-null TextView throw there.
     */
    private val buyerNameView: TextView = mView?.findViewById<TextView>(R.id.tv_buyer_name) as TextView
    private val serverNameView: TextView = mView?.findViewById<TextView>(R.id.tv_buyer_server_name) as TextView
    /**
     * Kept public so code outside the holder can reach the arrow.
     */
    val arrowView: ImageView = mView?.findViewById<ImageView>(R.id.iv_arrow) as ImageView

    fun bindRole(role: Role, hasNext: Boolean) {
        if (thunder != null) {
            // The primitive boolean type is listed so that the type array matches the hasNext
            // parameter.
            val argTypes = arrayOf(Role::class.java, java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(role, hasNext),
                    argTypes,
                    this,
                    thunder,
                    false,
                    4593
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(role, hasNext),
                    argTypes,
                    this,
                    thunder,
                    false,
                    4593
                )
                return
            }
        }
        ThunderUtil.canTrace(4593)
        // For example, hasNext false hides the arrow with GONE, so it takes no layout space.
        arrowView.visibility = if (hasNext) View.VISIBLE else View.GONE
        buyerNameView.text = String.format("收货角色：%s", role.nickname)
        // The area name and the server name are passed to AttrsParser.formatTipUnlessHidden in
        // that order.
        serverNameView.text =
            AttrsParser.formatTipUnlessHidden(role.area_name, role.server_name)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
