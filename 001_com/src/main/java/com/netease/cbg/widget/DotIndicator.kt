/*
 * Horizontal row of equal dots marking one selected position. setDotCount rebuilds the dots as
 * bare views. The two style setters only build the selected and unselected drawables.
 * setSelectedPosition is what paints them as backgrounds, so it must run after the style setters
 * and again after every setDotCount. dotSize is read only when dots and drawables are built, so
 * changing it later leaves existing ones as they were.
 */
package com.netease.cbg.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil

class DotIndicator : LinearLayout {

    /**
     * Side length and left gap of each dot in pixels, 6dp by default, and also the corner radius
     * of both drawables.
     */
    var dotSize = DisplayUtil.dpToPxInt(context,6f)
    /**
     * Both drawables stay null until their setters run, and a null one clears the dots'
     * backgrounds in setSelectedPosition.
     */
    var selectedDrawable: Drawable? = null
    var unSelectedDrawable: Drawable? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    fun setDotCount(count: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(count), clazz, this, thunder,
                            false, 5302)) {
                ThunderUtil.dropVoid(arrayOf(count), clazz, this, thunder,
                        false, 5302)
                return
            }
        }
        ThunderUtil.canTrace(5302)
        removeAllViews()
        // A count of zero or less leaves the row empty. Each dot is dotSize square with a dotSize
        // left margin, so the first dot is indented too: 3 dots at 6dp take 3 × (6 + 6) = 36dp of
        // width.
        repeat(count) {
            val view = View(context)
            val layoutParams = LayoutParams(dotSize, dotSize)
            layoutParams.setMargins(dotSize, 0, 0, 0)
            addView(view, layoutParams)
        }
    }

    fun setSelectedColor(@ColorInt color: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(color), clazz, this, thunder,
                            false, 5300)) {
                ThunderUtil.dropVoid(arrayOf(color), clazz, this, thunder,
                        false, 5300)
                return
            }
        }
        ThunderUtil.canTrace(5300)
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = dotSize.toFloat()
        selectedDrawable = drawable
    }

    fun setUnSelectedStyle(@ColorInt color: Int, @ColorInt strokeColor: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE, Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(color, strokeColor), clazz, this, thunder,
                            false, 5301)) {
                ThunderUtil.dropVoid(arrayOf(color, strokeColor), clazz, this, thunder,
                        false, 5301)
                return
            }
        }
        ThunderUtil.canTrace(5301)
        val drawable = GradientDrawable()
        drawable.setColor(color)
        // Only the unselected style gets a 0.5dp outline in strokeColor; the selected dot is a
        // plain fill.
        drawable.setStroke(DisplayUtil.dpToPx(context,0.5f), strokeColor)
        drawable.cornerRadius = dotSize.toFloat()
        unSelectedDrawable = drawable
    }

    fun setSelectedPosition(position: Int) {
        val thunder = thunder
        if (thunder != null) {
            val clazz = arrayOf(Integer.TYPE)
            if (ThunderUtil.canDrop(arrayOf(position), clazz, this, thunder,
                            false, 5303)) {
                ThunderUtil.dropVoid(arrayOf(position), clazz, this, thunder,
                        false, 5303)
                return
            }
        }
        ThunderUtil.canTrace(5303)
        // A position past the last dot returns with every background unchanged: with 4 dots, 4 is
        // ignored while 3 selects the last dot.
        if (position > childCount - 1) return
        (0 until childCount).forEach {
            // Every dot is reset first, so a previously selected dot loses its highlight. The one
            // unselected drawable instance is shared by all the other dots.
            getChildAt(it).background = unSelectedDrawable
        }
        getChildAt(position).background = selectedDrawable
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
