package partystyle

import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder

/**
 * The "party" product's listener in EquipViewHolderFactory. Nothing in the program says how this
 * product restyles the shared holders, so each keeps its default look.
 */
class PartyEquipStyleDecorator : EquipViewHolderFactory.EquipEventListener {
    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) = Unit

    override fun bindBargain(holder: EquipBargainViewHolder?) = Unit

    override fun bindOrder(holder: OrderViewHolder?) = Unit

    override fun bindEquip(holder: EquipViewHolder?) = Unit

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) = Unit

    override fun bindHome(holder: HomeEquipNewStyleHolder?) = Unit

    override fun bindSale(holder: EquipSaleViewHolder?) = Unit
}
