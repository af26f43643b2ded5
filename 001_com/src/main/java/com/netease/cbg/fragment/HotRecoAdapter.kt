/*
 * Turns a list of HotReco items into rows whose top containers get rounded corners based on where
 * each row sits in the list. createViewHolder sets a 10dp corner radius and a click tracking
 * action on each new holder. setUpdateView binds the item and then picks a round mode from the
 * row's position and the item count. Both methods first let the hook return its own result in
 * place of the normal body.
 */
package com.netease.cbg.fragment

import android.content.Context
import android.view.ViewGroup
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.HotReco
import com.netease.cbg.viewholder.HotRecoViewHolder
import com.netease.cbgbase.adapter.ViewHolderAdapter
import com.netease.cbgbase.utils.DisplayUtil
import tracking.ClickEvent

class HotRecoAdapter(context: Context) : ViewHolderAdapter<HotReco, HotRecoViewHolder>(context) {
    override fun createViewHolder(viewType: Int, viewGroup: ViewGroup): HotRecoViewHolder? {
        // When a hook is set and canDrop accepts these arguments, the hook's result is returned
        // and the normal construction below is skipped.
        thunder?.run {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(viewType, viewGroup), types, this@HotRecoAdapter, this, false, 6177)) {
                return ThunderUtil.drop(arrayOf<Any?>(viewType, viewGroup), types, this@HotRecoAdapter, this, false, 6177) as HotRecoViewHolder?
            }
        }
        ThunderUtil.canTrace(6177)
        val holder = HotRecoViewHolder.create(viewGroup)
        holder.getTopContainer().cornerRadius = DisplayUtil.dp2px(mContext, 10f)
        holder.setTrackAction(ClickEvent.HOT_RECO_CLICK)
        return holder
    }

    override fun setUpdateView(holder: HotRecoViewHolder, position: Int) {
        thunder?.run {
            val types = arrayOf<Class<*>?>(HotRecoViewHolder::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), types, this@HotRecoAdapter, this, false, 6178)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), types, this@HotRecoAdapter, this, false, 6178)
                return
            }
        }
        ThunderUtil.canTrace(6178)
        holder.bind(getItem(position))
        // Any error while setting the round mode is printed and not rethrown, so the row stays
        // bound even if the container call fails.
        try {
            // A single item gets mode 1; otherwise the first row gets 3, the last gets 5 and the
            // rest get 0. For example, with count 3, positions 0, 1 and 2 get 3, 0 and 5.
            if (count == 1) {
                holder.getTopContainer().roundMode = 1
            } else if (position == 0) {
                holder.getTopContainer().roundMode = 3
            } else if (position == count - 1) {
                holder.getTopContainer().roundMode = 5
            } else {
                holder.getTopContainer().roundMode = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    companion object {
        // Hot-patch hook checked before each method body runs
        @JvmField var thunder: Thunder? = null
    }
}
