package equipbinder

import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder

/** The equip rows of the auto topic page: the view factory's "auto_topic_equip_list_item" holder. */
class TopicEquipViewBinder : BaseItemViewBinder<Equip>() {
    override val viewType: String
        get() = "auto_topic_equip_list_item"
}
