/*
 * Long-screenshot share content that shows an image file inside a ScrollView through a
 * SubsamplingScaleImageView. adjustContainerWidth clears the container's margins and the rounding
 * of its inner layout after the base adjustment. createLayout builds both views at a starting
 * height. A task posted to the root view then resizes them to the height of the share top layout,
 * never below 250.toDimenPxInt(). topBarHeight carries that measured height from the posted task
 * into later createLayout calls.
 */
package com.netease.cbg.unishare

import android.graphics.PointF
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import ext.toDimenPxInt
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.common.LogHelper
import java.io.File

class LongScreenshotContentView(imagePath: String) : LongScreenshotSharer(imagePath) {
    /**
     * Stays -1 until the posted task in createLayout measures the top layout; any value below the
     * floor is treated as the floor.
     */
    private var topBarHeight = -1

    override fun adjustContainerWidth(container: ViewGroup) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(container), types, this, patch, false, 5959)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(container), types, this, thunder, false, 5959)
                return
            }
        }
        ThunderUtil.canTrace(5959)
        // The base adjustment runs first, so the zero margins set below override any margins it
        // applied.
        super.adjustContainerWidth(container)
        val layoutParams = container.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.apply {
                marginStart = 0
                marginEnd = 0
                topMargin = 0
                bottomMargin = 0
            }
        }
        // Setting the params back makes the view apply the changed margins.
        container.layoutParams = layoutParams
        val roundLinearLayout =
            container.findViewById<RoundLinearLayout>(R.id.iv_long_screen_layout)
                ?: return
        roundLinearLayout.setCornerRadius(0)
        roundLinearLayout.setRoundMode(0)
    }

    override fun createLayout(parent: ViewGroup): View {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent), types, this, patch, false, 5958))
                return ThunderUtil.drop(arrayOf<Any?>(parent), types, this, thunder, false, 5958) as View
        }
        ThunderUtil.canTrace(5958)
        val scrollView: ScrollView = ScrollView(parent.context)
        // Example: on the first call topBarHeight is -1, so the floor is used; if a later call
        // finds 900 and the floor is 750, both views get 900.
        val defaultHeight = if (topBarHeight < 250.toDimenPxInt()) 250.toDimenPxInt() else topBarHeight
        scrollView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight)
        scrollView.isScrollbarFadingEnabled = false
        val ivLongScreen = SubsamplingScaleImageView(parent.context)
        // The image is loaded from the file at getImagePath through a file Uri.
        ivLongScreen.setImage(ImageSource.uri(Uri.fromFile(File(getImagePath()))))
        ivLongScreen.setScaleAndCenter(0f, PointF(0f, 0f))
        ivLongScreen.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        ivLongScreen.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight
        )
        scrollView.addView(ivLongScreen)
        // Once laid out, match the views' height to the share top layout.
        parent.rootView.post {
            val postPatch = thunder
            if (postPatch != null) {
                val types = arrayOf<Class<*>>(
                    ScrollView::class.java,
                    SubsamplingScaleImageView::class.java,
                    LongScreenshotContentView::class.java,
                    ViewGroup::class.java
                )
                // This check passes the captured scroll view, image view, this content view and
                // parent, with no receiver.
                if (ThunderUtil.canDrop(arrayOf<Any?>(scrollView, ivLongScreen, this, parent), types, null, postPatch, true, 5960)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(scrollView, ivLongScreen, this, parent), types, null, thunder, true, 5960)
                    return@post
                }
            }
            ThunderUtil.canTrace(5960)
            val svscrollViewLayoutParams =
                scrollView.layoutParams
            val topLayout: View? =
                parent.rootView.findViewById(R.id.simple_share_top_layout)
            // Without a top layout the height becomes 0, and the floor below applies.
            topBarHeight = if (topLayout != null) topLayout.height else 0
            LogHelper.log(
                "XyqRoleScreenShotShareContentView",
                "getLayout simple_share_top_layout height = $topBarHeight"
            )
            svscrollViewLayoutParams.height =
                if (topBarHeight < 250.toDimenPxInt()) 250.toDimenPxInt() else topBarHeight
            // The params are set back so each view lays out again at the new height.
            scrollView.layoutParams = svscrollViewLayoutParams
            val subsamplingViewlayoutParams =
                ivLongScreen.layoutParams
            subsamplingViewlayoutParams.height =
                if (topBarHeight < 250.toDimenPxInt()) 250.toDimenPxInt() else topBarHeight
            ivLongScreen.layoutParams = subsamplingViewlayoutParams
        }
        // Returned before the posted resize runs, so the caller first sees the height chosen from
        // the stored topBarHeight.
        return scrollView
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
