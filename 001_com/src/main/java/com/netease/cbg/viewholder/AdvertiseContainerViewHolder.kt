package com.netease.cbg.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ext.intDpToPx
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.xyqcbg.widget.AdvertiseBanner
import com.netease.xyqcbg.widget.BaseBanner

/**
 * A banner of the advertisements that the product's ad config holds under one key (the data the
 * home header passes, e.g. "product_home_middle_banner"). It fills once the product is set and
 * hides itself while there is nothing to show.
 */
open class AdvertiseContainerViewHolder(view: View, private val configKey: String) : ProductFactoryAbsViewHolder(view, null) {
    protected val banner: AdvertiseBanner = (view as ViewGroup).getChildAt(0) as AdvertiseBanner

    protected open fun loadAdvertises(loader: HomeAdvertiseLoader): List<Advertise>? =
        HomeAdvertiseLoader.AdvertiseFetcher(loader, configKey, false).matchedAdvertises

    override fun initViewHolder() {
        val productFactory = product ?: return
        val advertises = loadAdvertises(AdConfigManager.getAdConfig(productFactory))
        if (advertises.isNullOrEmpty()) {
            mView.visibility = View.GONE
            return
        }
        mView.visibility = View.VISIBLE
        banner.setSupportExposure(true)
        banner.setBanners(advertises, if (advertises.size > 1) BaseBanner.INDICATOR_CIRCLE_DOT else BaseBanner.INDICATOR_NONE)
        banner.startPlay()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        banner.startPlay()
    }

    override fun onViewDestroy() {
        banner.stopPlay()
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, data: Any?): AdvertiseContainerViewHolder =
            AdvertiseContainerViewHolder(createBannerView(parent, 0, 0, 90), data as? String ?: "home_banner")

        @JvmStatic
        fun createMiddleBanner(parent: ViewGroup, data: Any?): AdvertiseContainerViewHolder =
            AdvertiseContainerViewHolder(createBannerView(parent, 16, 10, 90), data as? String ?: "product_home_middle_banner")

        /** A frame with the given side/top inset (dp) holding one banner of the given height (dp). */
        @JvmStatic
        fun createBannerView(parent: ViewGroup, inset: Int, top: Int, height: Int): View {
            val root = FrameLayout(parent.context)
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.setPadding(inset.intDpToPx(), top.intDpToPx(), inset.intDpToPx(), 0)
            root.addView(AdvertiseBanner(parent.context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height.intDpToPx()))
            return root
        }
    }
}
