/*
 * Describes one highlighted area of a guide page: the view to outline, its shape, radius, padding
 * and an optional GuideLayoutInfo that links back to this config. Instances are made from a
 * Builder, often through Factory.create. getRect measures the view relative to a target view,
 * widens the result by the padding and keeps it; when location tracking is on, it measures again
 * on every call. isLocationChanged lets a caller poll whether a tracked view has moved away from
 * that kept rect.
 */
package guide

import android.graphics.RectF
import android.view.View
import com.netease.cbg.helper.guideView.Shape
import com.netease.cbg.util.EquipViewUtils
import logging.CbgLog
import kotlin.math.abs
import kotlin.math.max

class HighlightConfig(builder: Builder) {
    val shape: Shape
    val extra: GuideLayoutInfo?
    val view: View = GuideController.requireNonNull(builder.view, IllegalArgumentException("can not be null, must init"))
    private val trackLocation: Boolean = builder.isTrackLocation
    private val padding: PaddingInfo
    private val radius: Int
    private var lastRect: RectF? = null

    init {
        this.shape = builder.shape ?: Shape.RECTANGLE
        this.radius = builder.radius
        this.padding = builder.padding
        this.extra = builder.extra
        // Back-link, so the extra's highlightConfig refers to the config that owns it.
        extra?.highlightConfig = this
    }

    /**
     * Integer halves are used: width 101, height 40 and top padding 8 give 50 + 8 = 58f.
     */
    val defaultRadius: Float
        get() = (max(view.width / 2, view.height / 2) + padding.top).toFloat()

    /**
     * A radius of -1 means the radius is derived: width 100 with top and bottom padding of 10
     * gives (100 + 20) / 2 = 60.
     */
    val radiusValue: Int
        get() = if (radius == -1) (view.width + padding.top + padding.bottom) / 2 else radius

    /**
     * Moves each edge outward by its padding: a relative left edge of 10 with left padding 4
     * becomes 6. Returns null when no relative rect is found.
     */
    private fun computeRect(view: View): RectF? {
        val rectF = RectF()
        val rect = EquipViewUtils.getRelativeRect(view,this.view)
            ?: return null

        rectF.left = (rect.left - padding.left).toFloat()
        rectF.top = (rect.top - padding.top).toFloat()
        rectF.right = (rect.right + padding.right).toFloat()
        rectF.bottom = (rect.bottom + padding.bottom).toFloat()
        return rectF
    }

    /**
     * A null result is not kept, so the next call measures again even without tracking.
     */
    fun getRect(target: View): RectF? {
        if (lastRect == null || trackLocation) {
            lastRect = computeRect(target)
        }
        return lastRect
    }

    /**
     * Compares against the rect that the last getRect call stored; newRect is not saved here.
     */
    fun isLocationChanged(target: View): Boolean {
        if (!trackLocation) {
            return false
        }
        val newRect = computeRect(target)
        val oldRect = lastRect
        if (oldRect == null && newRect == null) {
            return false
        }
        CbgLog.debug("checkLocationChanged: newRectF = $newRect, oldRectF = $oldRect")
        // A move counts only when an edge shifts by more than 1: left 10.0 to 11.5 is a change,
        // but 10.0 to 10.8 is not.
        return if (lastRect == null || newRect == null) {
            // 首次直接定位,rect为空
            true
        } else abs(newRect.left - lastRect!!.left) > 1.0f || abs(newRect.right - lastRect!!.right) > 1.0f ||
                abs(newRect.top - lastRect!!.top) > 1.0f || abs(newRect.bottom - lastRect!!.bottom) > 1.0f
    }

    class Builder {
        var view: View? = null
        var isTrackLocation = false
        var shape: Shape? = null
        var radius = -1
        /**
         * The setter is private, so code outside Builder cannot replace this all-zero default.
         */
        var padding = PaddingInfo(0, 0, 0, 0)
            private set
        var extra: GuideLayoutInfo? = null

        fun build(): HighlightConfig {
            return HighlightConfig(this)
        }
    }

    companion object Factory {
        /**
         * Applies the block to a new Builder and then builds the config from it.
         */
        fun create(configure: Builder.() -> Unit): HighlightConfig {
            val builder = Builder()
            configure.invoke(builder)
            return builder.build()
        }
    }
}
