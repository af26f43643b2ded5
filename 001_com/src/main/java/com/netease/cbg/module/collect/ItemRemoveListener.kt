/*
 * Removes a cross-server limit-discount row from the fragment's list when the binder reports it,
 * unless thunder is set and canDrop accepts, in which case dropVoid handles the call under id
 * 10148.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.collect.viewbinder.CrossServerItemBinder.RemoveListener
import com.netease.cbg.viewholder.CrossServerLimitDiscountViewHolder

class ItemRemoveListener(
    private val fragment: FavorFragmentNew,
) : RemoveListener {

    override fun onRemove(position: Int, item: CrossServerLimitDiscountViewHolder.Data) {
        val thunder = ItemRemoveListener.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Int::class.java, CrossServerLimitDiscountViewHolder.Data::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(position, item), classes, this, thunder, false, 10148)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(position, item), classes, this, thunder, false, 10148)
                return
            }
        }
        ThunderUtil.canTrace(10148)
        // The item is removed by equality while the adapter is told about position, so position
        // must be that item's index in getItems() for the shown rows to match the list.
        fragment.multiDataHelper.getItems().remove(item)
        fragment.adapter.notifyItemRemoved(position)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
