/*
 * Shows the user's pinned recent filters as a row of tappable items with a link to the settings
 * screen. The item list is rebuilt from RecentSelectFilterHelper on each refresh, which runs when
 * the owner calls it or when a value is posted through BikeHelper under the update key. Tapping an
 * item hands it to the onRecentFilterClick callback and logs a click event, while the settings
 * link either finishes the current activity or opens RecentFilterFragment, depending on
 * finishOnClick. Each method first defers to ThunderUtil when the companion's thunder is set.
 */
package com.netease.cbg.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.HolderRecentFilterBinding
import com.netease.cbg.databinding.ItemCommonlyUsedFilterBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.recentfilter.RecentFilterFragment
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.xyqcbg.common.RecentSelectFilterHelper
import tracking.ClickEvent

class RecentFilterViewHolder(
    private val helper: RecentSelectFilterHelper,
    view: View,
    private val finishOnClick: Boolean,
    private val onRecentFilterClick: (RecentSelectFilterHelper.RecentSelectItem) -> Unit
) : AbsViewHolder(view) {

    private val binding = HolderRecentFilterBinding.bind(view)

    init {
        // Passes this holder to BikeHelper along with the key; every posted value triggers a full
        // refresh, and the value itself is not read.
        BikeHelper.Companion.observe<String?>(KEY_UPDATE_RECENT_FILTER_HOLDER, this) {
            onRecentFilterUpdate(it)
        }
    }

    private fun onRecentFilterUpdate(dataSign: String?) {
        if (thunder != null) {
            val clazzArray = arrayOf(RecentFilterViewHolder::class.java, String::class.java)
            // Unlike refresh, this passes the holder as the first argument with a null target and
            // a true flag, the same form the two click handlers use.
            if (ThunderUtil.canDrop(arrayOf(this, dataSign), clazzArray, null, thunder, true, 4931)) {
                ThunderUtil.dropVoid(arrayOf(this, dataSign), clazzArray, null, thunder, true, 4931)
                return
            }
        }
        ThunderUtil.canTrace(4931)
        refresh()
    }

    fun refresh() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 4930)) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder, false, 4930)
                return
            }
        }
        ThunderUtil.canTrace(4930)
        // Clears the old item views first so repeated refreshes do not duplicate entries.
        binding.layoutFilterContainer.removeAllViews()
        val stickTopItems = helper.getStickTopItems()
        // An empty list shows layoutEmpty, and the container is left with no children.
        if (stickTopItems.isEmpty()) {
            binding.layoutEmpty.isVisible = true
        } else {
            binding.layoutEmpty.isVisible = false
        }
        // Set on every refresh; each call replaces the previous listener rather than adding
        // another.
        binding.tvGoSetting.setOnClickListener {
            onSettingsClick(it)
        }

        stickTopItems.forEach { item ->
            val itemBinding = ItemCommonlyUsedFilterBinding.inflate(LayoutInflater.from(mView.context))
            // 常用筛选条目
            itemBinding.tvFilterName.text = item.data.optString("__filter_title_out_side")
            itemBinding.root.setOnClickListener {
                onFilterItemClick(item, itemBinding, it)
            }
            binding.layoutFilterContainer.addView(itemBinding.root)
        }
    }

    private fun onSettingsClick(view: View) {
        if (thunder != null) {
            val clazzArray = arrayOf(RecentFilterViewHolder::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf(this, view), clazzArray, null, thunder, true, 4932)) {
                ThunderUtil.dropVoid(arrayOf(this, view), clazzArray, null, thunder, true, 4932)
                return
            }
        }
        ThunderUtil.canTrace(4932)
        // When true, mContext must be an Activity, since it is cast before finish is called; the
        // event is tracked after either branch.
        if (finishOnClick) {
            (mContext as Activity).finish()
        } else {
            ContainerActivity.showFragment(mContext, RecentFilterFragment::class.java)
        }
        EventTracker.getInstance().track(ClickEvent.RECENT_FILTER_SETTING.clone().setText("去设置常用筛选"))
    }

    private fun onFilterItemClick(
        it: RecentSelectFilterHelper.RecentSelectItem,
        itemBinding: ItemCommonlyUsedFilterBinding,
        view: View
    ) {
        if (thunder != null) {
            val clazzArray = arrayOf(
                RecentFilterViewHolder::class.java, RecentSelectFilterHelper.RecentSelectItem::class.java,
                ItemCommonlyUsedFilterBinding::class.java, View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(this, it, itemBinding, view), clazzArray, null, thunder, true, 4933)) {
                ThunderUtil.dropVoid(arrayOf(this, it, itemBinding, view), clazzArray, null, thunder, true, 4933)
                return
            }
        }
        ThunderUtil.canTrace(4933)
        // The callback runs before tracking, and the tracked text is the title shown on the item,
        // read back from its TextView.
        onRecentFilterClick(it)
        EventTracker.getInstance()
            .track(ClickEvent.RECENT_FILTER_ITEM.clone().setText(itemBinding.tvFilterName.text.toString()))
    }

    companion object {
        /**
         * Key that other code posts under to make this holder refresh.
         */
        private const val KEY_UPDATE_RECENT_FILTER_HOLDER = "key_update_recent_filter_holder"

        @JvmField
        var thunder: Thunder? = null
    }
}
