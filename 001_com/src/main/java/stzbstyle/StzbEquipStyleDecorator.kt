package stzbstyle

import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.intDpToPx
import app.ext.setVisibleIf
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.models.Equip
import com.netease.cbg.product.stzb.StzbOtherInfo
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder

/**
 * The list holder (StzbEquipViewHolderV2) shows the account's two marks itself; this puts the same
 * marks ("可转" for a transfer to the combat area, "免费改名" for a free rename, from the equip's
 * StzbOtherInfo) on the home card. The other holders keep their look.
 */
class StzbEquipStyleDecorator : EquipViewHolderFactory.EquipEventListener {

    override fun bindHome(holder: HomeEquipNewStyleHolder?) {
        holder ?: return
        val container = holder.customContainerEquipInfo
        // The row is built once per card and reused by later binds, so the container holds it alone.
        if (container.childCount == 0) {
            val row = LinearLayout(container.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.addView(createMark(container, "可转", "#ff1976d2"))
            row.addView(createMark(container, "免费改名", "#ff388e3c"))
            container.addView(row)
        }
        val row = container.getChildAt(0) as ViewGroup
        val info = holder.equip?.let { otherInfoOf(it) }
        val canTransfer = info?.canTransferToCombatArea ?: false
        val canRename = info?.canFreeChangeName ?: false
        row.getChildAt(0).setVisibleIf(canTransfer)
        row.getChildAt(1).setVisibleIf(canRename)
        row.setVisibleIf(canTransfer || canRename)
    }

    private fun otherInfoOf(equip: Equip): StzbOtherInfo? = equip.otherInfo?.getAttribute(StzbOtherInfo::class.java)

    private fun createMark(parent: ViewGroup, text: String, color: String): TextView {
        val mark = TextView(parent.context)
        mark.text = text
        mark.textSize = 10f
        mark.setTextColor(Color.parseColor(color))
        mark.setPadding(0, 0, intDpToPx(4), 0)
        return mark
    }

    override fun bindEquip(holder: EquipViewHolder?) = Unit

    override fun bindOrder(holder: OrderViewHolder?) = Unit

    override fun bindSale(holder: EquipSaleViewHolder?) = Unit

    override fun bindBargain(holder: EquipBargainViewHolder?) = Unit

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) = Unit

    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) = Unit
}
