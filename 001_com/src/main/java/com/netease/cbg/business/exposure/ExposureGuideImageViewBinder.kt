/*
 * Builds one image item that shows an exposure-card usage guide. All the work happens in
 * createItemView, so the image request is made once, when the view is created. The inflated
 * layout's root is used directly as the ImageView. As in the other binders, a set companion
 * thunder may take over the call first.
 */
package com.netease.cbg.business.exposure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.util.resolveUrlConfig
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.net.ImageLoader
import app.ext.intDpToPx as dpInt

class ExposureGuideImageViewBinder :
    BaseItemViewBinder<ExposureCard>() {
    override fun createItemView(group: ViewGroup, context: ProductContext?): View {
        var thunder: Thunder? = thunder
        // Lets a Thunder patch take over this call
        val clazzArray = arrayOf(
            ViewGroup::class.java,
            ProductContext::class.java
        )
        val argsArray = arrayOf(group, context)
        if (thunder != null && ThunderUtil.canDrop(
                argsArray,
                clazzArray,
                this,
                thunder,
                false,
                1034
            )
        ) {
            return ThunderUtil.drop(argsArray, clazzArray, this, thunder, false, 1034) as View
        }
        ThunderUtil.canTrace(1034)
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.layout_pure_image_view, group, false)
        // The cast throws if the root of layout_pure_image_view is not an ImageView.
        val exposureImage: ImageView = view as ImageView
        exposureImage.scaleType = ImageView.ScaleType.FIT_START

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and a height that follows the
        // image, which FIT_START keeps at the top-left.
        val layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        layoutParams.bottomMargin = dpInt(12)
        exposureImage.layoutParams = layoutParams


        // The URL is resolved from the product config key exposure_card_use_guide_image. With no
        // context or no config, the request gets a null URL. The placeholder drawable is set on
        // the request either way.
        ImageLoader.getInstance().load2(
            ImageLoader.ImageRequest(
                exposureImage,
                context?.productConfig?.run {
                    this.resolveUrlConfig("exposure_card_use_guide_image")
                }
            )
                .setPlaceholderRes(R.drawable.exposure_card_introduction_background)
        )
        return exposureImage
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
