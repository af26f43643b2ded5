package equiplist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.viewholder.BaseAbsViewHolder
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder

/**
 * Binds the Equip rows of a multi-type list (GameFragment registers two and picks one per equip):
 * the product's own row holder when EquipViewHolderFactory has one, else a list_item_equip_new row.
 * displayConfig says which optional parts a row shows; trackingKey is the key its clicks and
 * exposures are logged under. A tap opens the item's page (unless the list sets its own listener).
 */
class SortOptions(private val homeList: Boolean) : BaseItemViewBinder<Equip>() {

    class DisplayConfig {
        @JvmField var showExtraInfo = false
        @JvmField var showHighlights = false
        @JvmField var showTags = false
    }

    val displayConfig = DisplayConfig()
    var trackingKey: String? = null

    init {
        setItemListener(object : DefaultItemClickListener() {
            override fun onItemClick(view: View, position: Int, data: Any) {
                EquipUtils.openEquipDetail(view.context, data as Equip, (trackingKey?.let { ScanAction(it) } ?: ScanAction.EQUIP_CLICK).clone().setPos(position))
            }
        })
    }

    override fun createCustomHolder(parent: ViewGroup, productFactory: ProductFactory?): BaseAbsViewHolder<Equip>? {
        val holder: BaseEquipViewHolder = productFactory
            ?.let { EquipViewHolderFactory.viewHolderFactories[it.identifier] }
            ?.createViewHolder(parent)
            ?: NewEquipHolder.create(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_equip_new, parent, false)
            )
        holder.displayOptions.isHomeList = homeList
        return holder
    }

    override fun bindItem(holder: ViewHolder<Equip>, item: Equip, position: Int) {
        val equipHolder = holder.absViewHolder as BaseEquipViewHolder
        if (equipHolder is NewEquipHolder) {
            equipHolder.setShowExtraInfo(displayConfig.showExtraInfo)
            equipHolder.setClickLogAction(trackingKey)
        }
        equipHolder.setPosition(holder.bindingAdapterPosition)
        equipHolder.bind(item, false)
    }
}
