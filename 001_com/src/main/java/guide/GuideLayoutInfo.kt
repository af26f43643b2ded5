package guide

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * A view shown beside a highlighted view on a guide page (a tip, a button row). The page layout
 * asks createView for it, places it under the highlight (above it when there is no room below)
 * and lets adjustLayout move it before the params are applied.
 */
abstract class GuideLayoutInfo(val page: GuidePage) {
    var highlightConfig: HighlightConfig? = null

    /** The placement last applied; a subclass reads it to draw, for example, its arrow. */
    var params = Params()
        private set

    /** Where the view sits against the highlight: TOP/BOTTOM, LEFT/RIGHT; unset = below if it fits, centred. */
    var gravity = Gravity.NO_GRAVITY

    abstract fun createView(container: ViewGroup): View

    open fun adjustLayout(params: Params, container: ViewGroup, view: View) {
        onLayout(params, container, view)
    }

    open fun onLayout(params: Params, viewGroup: ViewGroup, view: View) {}

    /** Places view for a highlight at anchor (left, top, right, bottom, relative to container). */
    fun layout(container: ViewGroup, view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val p = Params()
        p.anchorWidth = right - left
        p.anchorHeight = bottom - top
        val width = view.measuredWidth
        val height = view.measuredHeight
        val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> left
            Gravity.RIGHT -> right - width
            else -> (left + right) / 2 - width / 2
        }
        p.offsetX = x.coerceIn(0, maxOf(0, container.width - width))
        val below = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> false
            Gravity.BOTTOM -> true
            else -> bottom + height <= container.height || top < height
        }
        p.offsetY = if (below) bottom else top - height
        p.arrowOffset = (left + right) / 2 - p.offsetX
        adjustLayout(p, container, view)
        params = p
        view.translationX = p.offsetX.toFloat()
        view.translationY = p.offsetY.toFloat()
    }

    /** Where the view goes (its left and top in the page) and the highlight it points at. */
    class Params {
        var offsetX = 0
        var offsetY = 0
        var anchorWidth = 0
        var anchorHeight = 0
        /** The arrow's distance from the view's left edge: the highlight's centre. */
        var arrowOffset = 0
    }
}
