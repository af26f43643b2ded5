/*
 * Shows one advertising banner on the home screen for an ad key and refreshes it when a home
 * advertise update event arrives. The constructor binds the banner layout and fills it at once
 * through updateViewHolder. That method looks up the advertisements for the key, trims them to
 * maxCount, sizes the banner from the first advertisement's ratio, starts playback and can also
 * show a right-side layer image. onViewCreate registers for the update event so the same fill runs
 * again, and create picks the ad key and wraps the inflated layout in padding.
 */
package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutHomeBigBannerBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ViewUtils

/**
 * A null adKey keeps the holder hidden on every update.
 */
class HomeBigBannerViewHolder(view: View, private val adKey: String?) : AbsViewHolder(
    view
) {
    private val binding: LayoutHomeBigBannerBinding
    /**
     * Caps how many advertisements reach the banner; at 1, only the first is shown.
     */
    private var maxCount = 1

    init {
        // Looks up fl_big_banner inside the view it is given, so the padding wrapper built in
        // create must keep that view as a descendant.
        binding = LayoutHomeBigBannerBinding.bind(view.findViewById(R.id.fl_big_banner))
        updateViewHolder()
    }

    override fun onViewCreate() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                5080
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                5080
            )
            return
        }
        ThunderUtil.canTrace(5080)

        super.onViewCreate()
        // Each "home_advertise_update" event reruns updateViewHolder through onAdvertiseUpdate, so
        // the banner follows ad config changes without the holder being rebound.
        register("home_advertise_update") { event: String ->
            HomeBigBannerViewHolder.onAdvertiseUpdate(
                this@HomeBigBannerViewHolder,
                event
            )
        }
    }

    override fun updateViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                5081
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                5081
            )
            return
        }
        ThunderUtil.canTrace(5081)

        // Hidden first, so every early return below leaves the banner GONE.
        setVisibility(View.GONE, mView)
        if (adKey == null) {
            return
        }
        val factory = AdConfigManager.getAdConfig(ProductContext.getDefaultFactory())
        var advertiseList = factory.getAdvertisesByKey(adKey)
        if (advertiseList.isNullOrEmpty()) {
            return
        }
        // With maxCount at 1, a list of three advertisements is cut down to its first element.
        if (advertiseList.size > maxCount) {
            advertiseList = advertiseList.subList(0, maxCount)
        }
        setVisibility(View.VISIBLE, mView)
        val advertise = advertiseList[0]
        // optDouble gives NaN when the key is missing or not numeric, so a missing, zero or
        // negative ratio falls back to 0.56, while a ratio of 0.75 passes through as 0.75f.
        var ratio = advertise.extraConfig.optDouble("contaier_ratio")
        if (ratio.isNaN() || ratio <= 0.0) ratio = 0.56
        binding.banner.setBannerRatio(ratio.toFloat())
        binding.banner.setBanners(advertiseList, 0)
        binding.banner.startPlay()
        // optString with a "" fallback, so a missing URL hides the layer instead of loading an
        // image.
        val rightImageUrl = advertise.extraConfig.optString(
            "right_layers_image_url", ""
        )
        if (rightImageUrl!!.isNotEmpty()) {
            binding.ivRightLayer.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(binding.ivRightLayer, rightImageUrl)
        } else {
            binding.ivRightLayer.visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Hook for create, kept apart from the hook that guards the instance methods.
         */
        @JvmField
        var creatorThunder: Thunder? = null

        private fun onAdvertiseUpdate(`$this`: HomeBigBannerViewHolder, event: String) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(`$this`, event),
                    arrayOf<Class<*>>(HomeBigBannerViewHolder::class.java, String::class.java),
                    null,
                    thunder,
                    true,
                    5082
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(`$this`, event),
                    arrayOf<Class<*>>(HomeBigBannerViewHolder::class.java, String::class.java),
                    null,
                    thunder,
                    true,
                    5082
                )
                return
            }
            ThunderUtil.canTrace(5082)

            `$this`.updateViewHolder()
        }

        /**
         * Takes the ad key from args only when it is a non-empty String; null, "" or a non-String
         * such as 42 falls back to "new_home_big_banner".
         */
        fun create(
            parent: ViewGroup,
            args: Any?
        ): HomeBigBannerViewHolder {
            if (creatorThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(parent, args),
                    arrayOf<Class<*>>(ViewGroup::class.java, Any::class.java),
                    this,
                    creatorThunder,
                    false,
                    4596
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parent, args),
                    arrayOf<Class<*>>(ViewGroup::class.java, Any::class.java),
                    this,
                    creatorThunder,
                    false,
                    4596
                ) as HomeBigBannerViewHolder
            }
            ThunderUtil.canTrace(4596)

            val adKey = if (args is String && args.isNotEmpty()) {
                args
            } else {
                "new_home_big_banner"
            }
            // Inflated without attaching it to the parent, then wrapped with 16dp, 16dp, 9dp and 0
            // padding before becoming the holder's view.
            val binding = LayoutHomeBigBannerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return HomeBigBannerViewHolder(
                ViewUtils.wrapViewWithPadding(
                    binding.root,
                    ViewUtils.ViewPadding(
                        intDpToPx(16),
                        intDpToPx(16),
                        intDpToPx(9),
                        0
                    )
                ), adKey
            )
        }
    }
}
