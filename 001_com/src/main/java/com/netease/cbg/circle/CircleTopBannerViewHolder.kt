/*
 * Builds a list row that shows the "circle_advertises" entries from the product's config loader as
 * an AdvertiseBanner carousel. Factory.create inflates the banner layout, wraps it in a frame with
 * top padding and the content-area background, and hands that frame to the holder. initViewHolder
 * then reads the advertisements and hides the row when there are none. Otherwise it sizes the
 * banner's ViewPager for one item or for several, then sets the banners and starts playback.
 * Several items get looping, unclipped neighbouring pages and gaps between pages. A single item
 * gets wider margins and a taller page.
 */
package com.netease.cbg.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.xyqcbg.widget.AdvertiseBanner
import com.netease.cbgbase.utils.DisplayUtil
import skin.support.widget.SkinCompatFrameLayout

class CircleTopBannerViewHolder(itemView: View, productFactory: ProductFactory?) : ProductFactoryAbsViewHolder(itemView, productFactory) {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    private lateinit var multiBanner: AdvertiseBanner
    /**
     * Copy of the advertisement list last applied, compared with the freshly read list before the
     * banner is rebuilt.
     */
    private lateinit var lastAdvertise: ArrayList<Advertise>

    override fun initViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 5252)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 5252)
            return
        }
        ThunderUtil.canTrace(5252)
        lastAdvertise = ArrayList()
        val advertises = ArrayList<Advertise>()
        // A null config loader, or no list under the key, leaves advertises empty, and the row is
        // then hidden below.
        val data: MutableList<Advertise>? = mProductFactory.configLoader?.getAdvertisesByKey("circle_advertises")
        if (data != null) {
            advertises.addAll(data)
        }
        if (advertises.size > 0 || lastAdvertise.size > 0) {
            if (lastAdvertise == advertises) {
                return
            }
            lastAdvertise.clear()
            lastAdvertise.addAll(advertises)
        }
        // An empty list sets the whole row view to GONE; any count of one or more shows it and
        // configures the banner.
        if (advertises.size <= 0) {
            setVisibility(View.GONE, mView)
        } else {
            setVisibility(View.VISIBLE, mView)
            multiBanner = findViewById(R.id.iv_multi_banner)
            if (advertises.size > 1) {
                // Several banners: let the neighbouring pages show beside the current one
                multiBanner.supportLoop(true)
                val viewPager = multiBanner!!.viewPager
                val parent = viewPager.parent
                if (parent is ViewGroup) {
                    parent.clipChildren = false
                }
                // Example: 25 dp side margins with clipping turned off on the pager and its parent
                // let the edges of the previous and next banners show beside the current one; the
                // height is 113 dp here against 120 dp for a single banner.
                var params = viewPager.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(DisplayUtil.dpToPx(25), 0, DisplayUtil.dpToPx(25), 0)
                    params.height = DisplayUtil.dpToPx(113)
                }
                viewPager.layoutParams = params
                // Keeps up to three pages on each side of the current one attached, so the visible
                // neighbours are already laid out when they come into view.
                viewPager.offscreenPageLimit = 3
                // Puts a 10 dp gap between adjacent banner pages.
                viewPager.pageMargin = DisplayUtil.dpToPx(10)
                viewPager.clipChildren = false
            } else {
                // One banner: no looping is enabled, and the page takes 15 dp side margins and a
                // 120 dp height.
                val viewPager = multiBanner.viewPager
                val params = viewPager.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(DisplayUtil.dpToPx(15), 0, DisplayUtil.dpToPx(15), 0)
                    params.height = DisplayUtil.dpToPx(120)
                }
                viewPager.layoutParams = params
            }
            // Banners are set, given a corner radius of 15 and started only after the pager layout
            // above has been applied for the current count.
            multiBanner.setBanners(advertises, 2)
            multiBanner.setImageRadius(15)
            multiBanner!!.startPlay()
        }
    }

    class Factory {

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * The returned holder's itemView is the wrapping frame, not the inflated layout, so the 14
         * dp top padding and contentAreaColor background sit outside the banner.
         */
        fun create(parent: ViewGroup, productFactory: ProductFactory?): CircleTopBannerViewHolder {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(parent, productFactory), arrayOf(ViewGroup::class.java, ProductFactory::class.java), this, thunder, false, 5253)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent, productFactory), arrayOf(ViewGroup::class.java, ProductFactory::class.java), this, thunder, false, 5253) as CircleTopBannerViewHolder
            }
            ThunderUtil.canTrace(5253)
            // attachToRoot is false, so parent only supplies layout parameters; the view is added
            // to the wrapper instead of to parent.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_cirlce_top_banner, parent, false)
            val contentLayout = SkinCompatFrameLayout(itemView.context)
            contentLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            contentLayout.addView(itemView)
            contentLayout.setPadding(0, DisplayUtil.dpToPx(14), 0, 0)
            contentLayout.setBackgroundResource(R.color.contentAreaColor)

            return CircleTopBannerViewHolder(contentLayout, productFactory)
        }

    }

}
