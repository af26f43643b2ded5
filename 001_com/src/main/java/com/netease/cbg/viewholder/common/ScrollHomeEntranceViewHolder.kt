package com.netease.cbg.viewholder.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.R
import com.netease.cbg.adapter.HomeEntranceAdapter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.HomeEntrance
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise

/**
 * The home page's entrances (the product's configured HomeEntrance list) in one horizontally
 * scrolling row; hidden while the product has none. refresh re-reads the list, as the home pages
 * call it when the advertise config or the user changes.
 */
class ScrollHomeEntranceViewHolder(
    view: View,
    private val productFactory: ProductFactory?,
    private val useV3: Boolean
) : AbsViewHolder(view) {
    private val container: LinearLayout = view.findViewById(R.id.layout_entrance_container)
    private val adapter = HomeEntranceAdapter(view.context)

    init {
        refresh()
    }

    fun refresh() {
        val entrances = entrancesOf(productFactory, useV3)
        adapter.setDatas(entrances)
        container.removeAllViews()
        for (i in 0 until adapter.count) {
            container.addView(adapter.getView(i, null, container))
        }
        mView.visibility = if (entrances.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Entrances may show per-user badges, so a new user or new user data rebuilds the row. */
    fun onUserChanged() = refresh()

    fun onUserDataUpdate() = refresh()

    /** The new home style puts the configured top background behind the entrances. */
    fun bind(advertise: Advertise) {
        EquipViewUtils.loadBackgroundImage(mView, advertise.icon)
    }

    companion object {
        private fun entrancesOf(productFactory: ProductFactory?, useV3: Boolean): List<HomeEntrance> {
            val loader = (productFactory ?: ProductFactory.getCurrent())?.configLoader ?: return emptyList()
            return (if (useV3) loader.homeEntrancesV3 else loader.homeEntrances) ?: emptyList()
        }

        private fun inflate(parent: ViewGroup): View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_scroll_home_entrance, parent, false)

        @JvmStatic
        fun hasEntrance(productFactory: ProductFactory?): Boolean = entrancesOf(productFactory, false).isNotEmpty()

        @JvmStatic
        fun create(parent: ViewGroup, productFactory: ProductFactory?) =
            ScrollHomeEntranceViewHolder(inflate(parent), productFactory, true)

        @JvmStatic
        fun createDefault(parent: ViewGroup, productFactory: ProductFactory?) =
            ScrollHomeEntranceViewHolder(inflate(parent), productFactory, false)

        @JvmStatic
        fun createV2(parent: ViewGroup) = ScrollHomeEntranceViewHolder(inflate(parent), null, false)

        @JvmStatic
        fun createV3(parent: ViewGroup, productFactory: ProductFactory?) =
            ScrollHomeEntranceViewHolder(inflate(parent), productFactory, true)
    }
}
