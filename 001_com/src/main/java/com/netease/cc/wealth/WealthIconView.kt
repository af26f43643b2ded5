/*
 * Shows a wealth level either as one static image or as an SVGA animation paired with a number
 * image, all inside a layout inflated into this frame. setWealthLevel asks WealthLevelConfig for
 * the level's drawable and whether the level is animated, then toggles the three children to
 * match. The drawable is kept in mWealthDrawable, which adjustIconSize reads to resize this view
 * and every child to the drawable's aspect ratio at the current height.
 */
package com.netease.cc.wealth

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.cc.sdkwrapper.R
import com.netease.cc.util.ViewSizeUtil
import com.netease.cc.widget.svgaimageview.CCSVGAImageView

class WealthIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mWealthDrawable: Drawable? = null
    /**
     * These lazy lookups depend on init having inflated the layout with attachToRoot set to true,
     * so the children are already inside this view.
     */
    private val wealthIv by lazy { findViewById<ImageView>(R.id.wealth_icon_iv) }
    private val wealthNumIv by lazy { findViewById<ImageView>(R.id.wealth_icon_num_iv) }
    private val wealthSvgaIv by lazy { findViewById<CCSVGAImageView>(R.id.wealth_icon_svga_iv) }

    init {
        LayoutInflater.from(this.context).inflate(R.layout.view_wealth_icon, this, true)
    }

    fun setWealthLevel(level: Int) {
        // This is kept on the SVGA branch too, where it is never displayed, because adjustIconSize
        // sizes the animated children from its proportions.
        mWealthDrawable = WealthLevelConfig.getLevelDrawable(level)
        if (WealthLevelConfig.isSvgaLevel(level)) {
            wealthSvgaIv.visibility = View.VISIBLE
            wealthNumIv.visibility = View.VISIBLE
            wealthIv.visibility = View.GONE

            val svgaUrl = WealthLevelConfig.getSvgaUrl(level)
            // With a null URL the SVGA and number views are still made visible, but no animation
            // is set up or started.
            if (svgaUrl != null) {
                wealthSvgaIv.setSvgaUrl(svgaUrl)
                wealthSvgaIv.setLoops(-1)
                wealthSvgaIv.setScaleType(ImageView.ScaleType.FIT_XY)
                wealthSvgaIv.setCallback(WealthSvgaCallback(this, level))
                wealthSvgaIv.startSVGAAnimation()
            }
        } else {
            wealthIv.setImageDrawable(mWealthDrawable)
            wealthSvgaIv.visibility = View.GONE
            wealthNumIv.visibility = View.GONE
            wealthIv.visibility = View.VISIBLE
        }

        adjustIconSize()
    }

    private fun adjustIconSize() {
        // Both intrinsic sizes must be positive, so the division below never hits zero and a
        // drawable with no intrinsic size leaves the sizes unchanged.
        mWealthDrawable?.takeIf {
            it.intrinsicWidth > 0 && it.intrinsicHeight > 0
        }?.let { drawable ->
            val drawableRatio = drawable.intrinsicHeight / drawable.intrinsicWidth.toFloat()
            // 宽按高对齐
            val curHeight = height.takeIf { it > 0 } ?: (layoutParams?.height?.takeIf { it > 0 } ?: 0)
            // Before layout, height is 0 and the layout params height is used instead;
            // WRAP_CONTENT or MATCH_PARENT are negative there, so sizing is skipped.
            if (curHeight <= 0) return@let
            // For example, a 40x20 drawable gives a ratio of 0.5, so a height of 30 gives a width
            // of 60.
            val desiredWidth = (curHeight / drawableRatio).toInt()
            ViewSizeUtil.setHeight(wealthIv, curHeight)
            ViewSizeUtil.setHeight(wealthNumIv, curHeight)
            ViewSizeUtil.setHeight(wealthSvgaIv, curHeight)
            ViewSizeUtil.setWidth(this, desiredWidth)
            ViewSizeUtil.setWidth(wealthIv, desiredWidth)
            ViewSizeUtil.setWidth(wealthNumIv, desiredWidth)
            ViewSizeUtil.setWidth(wealthSvgaIv, desiredWidth)
        }
    }

}
