/*
 * Restyles the toolbar and status bar of an equipment page as its content scrolls, for two
 * activity types that share this singleton's two flags. An offset of zero gives a transparent bar
 * with a white back icon. Offsets between zero and scrollLimit give a colored toolbar whose alpha
 * and status-bar alpha follow offset divided by scrollLimit. Reaching scrollLimit switches to a
 * fully opaque bar, but only while transparentBar is set, so that switch runs once per crossing.
 * titleSet lets updateDetailToolbar skip repeated setup inside the partial band.
 */
package com.netease.cbg.helper

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.activities.EquipDetailActivity
import app.darkmode.DarkModeManager
import kotlin.math.abs

object ToolbarScrollStyler {
    /**
     * Set by any offset below the limit and cleared by the opaque switch; because it starts false,
     * no opaque switch happens until a sub-limit offset or setTransparentBar(true) has set it.
     */
    private var transparentBar = false
    /**
     * True once updateDetailToolbar has done its partial-band setup; the zero-offset path and the
     * opaque switch clear it, so that setup reruns on the next partial offset.
     */
    private var titleSet = false

    /**
     * Returns true when the toolbar was switched to its fully transparent style (offset 0).
     */
    fun applyScrollStyle(
        context: EquipInfoActivity,
        offsetY: Int,
        scrollLimit: Float,
        toolbar: Toolbar,
        menuHelper: MenuHelper,
        hasShare: Boolean,
        isOpenBiz: Boolean
    ): Boolean {
        var hasTransparentStyle = false
        val computeOffsetY = abs(offsetY)
        // The band checks below use signed offsetY while the ratio uses its absolute value; for
        // example, scrollLimit 400 with offsetY 100 or -100 gives offset 0.25.
        val offset = computeOffsetY / scrollLimit
        // Runs only on the first call at or past the limit after a sub-limit call, restoring the
        // opaque status bar, dark back icon and full alpha.
        if (offsetY.toFloat() >= scrollLimit && transparentBar) {
            transparentBar = false
            toolbar.setNavigationIcon(R.drawable.ic_back_black_drawable)
            menuHelper.setLoading(false)
            context.setFavoriteState(hasShare, false)
            context.setMenuState(isOpenBiz, "equip_detail", false)
            if (DarkModeManager.isDarkMode()) {
                EquipViewUtils.setStatusBarColor(
                    context,
                    DarkModeManager
                        .getAdaptiveColor(R.color.contentAreaColor_dark_mode)
                )
            } else {
                EquipViewUtils.setStatusBarColor(
                    context,
                    DarkModeManager.getAdaptiveColor(R.color.contentAreaColor)
                )
            }

            EquipViewUtils.setStatusBarDark(
                context,
                !DarkModeManager.isDarkModeEnabled(context)
            )
            context.window
                .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            context.window
                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            toolbar.alpha = 1f
            hasTransparentStyle = false
        } else if (offsetY.toFloat() < scrollLimit) {
            transparentBar = true
            EquipViewUtils.setStatusBarDark(
                context,
                !DarkModeManager.isDarkModeEnabled(context)
            )
            context.findViewById<View>(R.id.toolbar_bottom_line).visibility = View.GONE
            // Only an exact zero offset produces the transparent style and a true result; any
            // other offset leaves the result false.
            if (offsetY == 0) {
                context.menuHelper.setLoading(true)
                context.setFavoriteState(hasShare, true)
                context.setMenuState(isOpenBiz, "equip_detail", true)
                EquipViewUtils.setTransparentStatusBar(context)
                toolbar.setBackgroundResource(R.color.transparent)
                toolbar.setNavigationIcon(R.drawable.ic_back_white)
                toolbar.alpha = 1f
                toolbar.title = ""
                hasTransparentStyle = true
            } else {
                // This method clears titleSet before the check, so whatever updateDetailToolbar
                // left behind, this block reruns on every partial scroll.
                titleSet = false
                if (!titleSet) {
                    context.menuHelper.setLoading(false)
                    context.setFavoriteState(hasShare, false)
                    context.setMenuState(isOpenBiz, "equip_detail", false)
                    if (DarkModeManager.isDarkMode()) {
                        toolbar.setBackgroundResource(R.color.contentAreaColor_dark_mode)
                    } else {
                        toolbar.setBackgroundResource(R.color.contentAreaColor)
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_back_black_drawable)
                    toolbar.alpha = offset
                    toolbar.title = "商品详情"
                }
                // For offset 0.25, round(63.75) gives status-bar alpha 64 of 255, over white, or
                // over grey (32, 32, 32) in dark mode.
                val calculateColor = Math.round(offset * 255)
                if (DarkModeManager.isDarkMode()) {
                    context.window.statusBarColor = Color.argb(calculateColor, 32, 32, 32)
                } else {
                    context.window.statusBarColor = Color.argb(calculateColor, 255, 255, 255)
                }
            }
        }
        return hasTransparentStyle
    }

    /**
     * Uses the same three bands as applyScrollStyle but compares abs(offsetY) and refreshes the
     * menu through invalidateOptionsMenu. Its opaque switch also sets the title and toolbar
     * background, and it skips repeated partial-band setup through titleSet.
     */
    fun updateDetailToolbar(
        context: EquipDetailActivity,
        offsetY: Int,
        scrollLimit: Float,
        toolbar: Toolbar,
        menuHelper: MenuHelper
    ) {
        val computeOffsetY = abs(offsetY)
        val offset = computeOffsetY / scrollLimit
        // Both signs of the offset count here, so offsetY -400 with limit 400 also triggers the
        // opaque switch when transparentBar is set.
        if (abs(offsetY) >= scrollLimit && transparentBar) {
            transparentBar = false
            toolbar.setNavigationIcon(R.drawable.ic_back_black_drawable)
            toolbar.title = "商品详情"
            menuHelper.setLoading(false)
            if (DarkModeManager.isDarkMode()) {
                EquipViewUtils.setStatusBarColor(
                    context,
                    DarkModeManager
                        .getAdaptiveColor(R.color.contentAreaColor_dark_mode)
                )
                toolbar.setBackgroundResource(R.color.contentAreaColor_dark_mode)
            } else {
                EquipViewUtils.setStatusBarColor(
                    context,
                    DarkModeManager.getAdaptiveColor(R.color.contentAreaColor)
                )
                toolbar.setBackgroundResource(R.color.contentAreaColor)
            }

            EquipViewUtils.setStatusBarDark(
                context,
                !DarkModeManager.isDarkModeEnabled(context)
            )
            context.window
                .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            context.window
                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            toolbar.alpha = 1f
            context.invalidateOptionsMenu()
            titleSet = false
        } else if (abs(offsetY) < scrollLimit) {
            // Runs whenever titleSet is false: after a zero offset, after the opaque switch, or
            // after applyScrollStyle cleared it.
            if (!titleSet) {
                transparentBar = true
                EquipViewUtils.setStatusBarDark(
                    context,
                    !DarkModeManager.isDarkModeEnabled(context)
                )
                context.findViewById<View>(R.id.toolbar_bottom_line).visibility = View.GONE
            }
            if (offsetY == 0) {
                menuHelper.setLoading(true)
                EquipViewUtils.setTransparentStatusBar(context)
                toolbar.setNavigationIcon(R.drawable.ic_back_white)
                toolbar.setBackgroundResource(R.color.transparent)
                toolbar.alpha = 1f
                toolbar.title = ""
                context.invalidateOptionsMenu()
                titleSet = false
            } else {
                // One-time setup on entering the partial band; setting titleSet makes later
                // partial offsets update only alpha and status-bar color.
                if (!titleSet) {
                    titleSet = true
                    menuHelper.setLoading(false)
                    toolbar.setNavigationIcon(R.drawable.ic_back_black_drawable)
                    if (!DarkModeManager.isDarkMode()) {
                        toolbar.setBackgroundResource(R.color.contentAreaColor)
                    } else {
                        toolbar.setBackgroundResource(R.color.contentAreaColor_dark_mode)
                    }
                    toolbar.title = "商品详情"
                    // Moves the toolbar down by the status-bar height; the cast requires the
                    // toolbar's layout params to be MarginLayoutParams, otherwise it throws.
                    val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(context), 0, 0)
                    toolbar.layoutParams = layoutParams
                    context.invalidateOptionsMenu()
                }
                val calculateColor = Math.round(offset * 255)
                if (!DarkModeManager.isDarkMode()) {
                    context.window.statusBarColor = Color.argb(calculateColor, 255, 255, 255)
                } else {
                    context.window.statusBarColor = Color.argb(calculateColor, 32, 32, 32)
                }
                // Unlike the guarded setup above, the alpha is updated on every partial offset, so
                // the toolbar fades with each scroll step.
                toolbar.alpha = offset
            }
        }
    }

    /**
     * Lets a caller set the shared flag directly; passing true makes the next offset at or past
     * the limit perform the opaque switch.
     */
    fun setTransparentBar(transparentBar: Boolean) {
        ToolbarScrollStyler.transparentBar = transparentBar
    }
}
