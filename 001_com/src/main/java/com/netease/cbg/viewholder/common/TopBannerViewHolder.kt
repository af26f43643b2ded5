package com.netease.cbg.viewholder.common

import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.viewholder.AdvertiseContainerViewHolder
import com.netease.cbgbase.advertise.Advertise

/**
 * The top banner of a game's home header ("banner_view"): the product's top banners, or its
 * single top image when it has none; full width in the V2 home, inset in V3/V4.
 */
class TopBannerViewHolder(view: View) : AdvertiseContainerViewHolder(view, "top_banner") {

    override fun loadAdvertises(loader: HomeAdvertiseLoader): List<Advertise>? {
        val banners = loader.topBanners
        if (!banners.isNullOrEmpty()) {
            return banners
        }
        return loader.topBannerImg?.let { listOf(it) }
    }

    companion object {
        @JvmStatic
        fun createV2(parent: ViewGroup): TopBannerViewHolder = TopBannerViewHolder(createBannerView(parent, 0, 0, 150))

        @JvmStatic
        fun createV3(parent: ViewGroup): TopBannerViewHolder = TopBannerViewHolder(createBannerView(parent, 12, 10, 120))

        @JvmStatic
        fun createV4(parent: ViewGroup): TopBannerViewHolder = TopBannerViewHolder(createBannerView(parent, 12, 12, 120))
    }
}
