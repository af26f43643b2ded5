/*
 * Acts as an equipment view-holder listener. It sets the text variant of the time-lock icon in the
 * info header, the equipment list and the home style holder. In the home holder it also shows the
 * migrate-lock icon only when the equipment has a migrate lock. Bargain, order, sale and favor
 * holders are left unchanged.
 */
package cyrorel

import app.ext.setVisibleIf
import com.netease.cbg.R
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.viewholder.EquipBargainViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.EquipSaleViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder

class EquipTimeLockIcon : EquipViewHolderFactory.EquipEventListener {
    override fun bindBargain(holder: EquipBargainViewHolder?) = Unit

    override fun bindOrder(holder: OrderViewHolder?) = Unit

    override fun bindSale(holder: EquipSaleViewHolder?) = Unit

    override fun bindFavor(holder: FavorFragment.MyFavorEquipHolder?) = Unit

    override fun bindInfoHeader(helper: EquipInfoHeaderViewHelper?) {
        // A null helper or holder is skipped.
        helper ?: return
        helper.viewHolder.ivTimeLock.setImageResource(R.drawable.icon_time_lock_text)
    }

    override fun bindEquip(holder: EquipViewHolder?) {
        holder ?: return
        holder.ivTimeLock.setImageResource(R.drawable.icon_time_lock_text)
    }

    override fun bindHome(holder: HomeEquipNewStyleHolder?) {
        holder ?: return
        // A null equip counts as no lock, so the icon is not shown.
        holder.ivMigrateLock.setVisibleIf(holder.equip?.has_migrate_lock ?: false)
        // The image is set even when the icon is not visible.
        holder.ivMigrateLock.setImageResource(R.drawable.icon_time_lock_text)
    }
}
