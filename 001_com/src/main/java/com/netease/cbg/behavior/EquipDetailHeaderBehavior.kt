/*
 * Customizes how an AppBarLayout inside a CoordinatorLayout is dragged, flung and nested-scrolled,
 * where the CoordinatorLayout's second child is the scrolling body. A predicate installed through
 * setDragCallback2 chooses the header's scroll range. If it is not true, the range is restricted.
 * If it is true and the body is shorter than 75% of the parent, the range is widened by the gap.
 * Touch-down and every nested pre-scroll cancel a running header fling. The isFlinging and
 * shouldBlockNestedScroll flags carry state from non-touch pre-scrolls into the next intercepted
 * touch, and onStopNestedScroll clears both. Each method first offers its arguments to ThunderUtil
 * when its thunder field is set, and returns ThunderUtil.drop's result if canDrop accepts;
 * otherwise it runs its own body.
 */
package com.netease.cbg.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ScrollingView
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.BaseBehaviorM
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.json.CbgKeep
import kotlin.jvm.functions.Function0

/**
 * Behavior for the header AppBarLayout. The range overrides feed the base class's drag and fling
 * logic, and the nested-scroll overrides can swallow scrolling from the body entirely.
 */
@CbgKeep
class EquipDetailHeaderBehavior : BaseBehaviorM<AppBarLayout> {

    constructor() : super()

    /**
     * CoordinatorLayout uses this form when the behavior is named in layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Stays null until setDragCallback2 is called. A null or false result sends getMaxOffset and
     * getMaxOffsetForFling into their restricted branch.
     */
    private var dragCallback: (() -> Boolean)? = null

    /**
     * Set to true by any non-touch nested pre-scroll and cleared only in onStopNestedScroll.
     */
    private var isFlinging: Boolean = false

    /**
     * Copied from isFlinging on every intercepted touch event. While it is true,
     * shouldBlockNestedScroll() returns true without checking anything else.
     */
    private var shouldBlockNestedScroll = false

    companion object {
        /**
         * A body shorter than this fraction of the parent height counts as short. For example, a
         * 2000px parent gives a 1500px threshold.
         */
        private const val MIN_SCROLL_RATIO = 0.75f

        /**
         * Checked by getAppBarBehavior, by every instance method here, and by AlwaysDragCallback's
         * own separate field of the same name. When null, the methods simply run their own bodies.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only findBehavior consults this field.
         */
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Reads the behavior straight from the layout params. The non-null cast throws if the
         * layout's params are not CoordinatorLayout.LayoutParams. A null behavior yields null, and
         * a behavior of another type throws ClassCastException.
         */
        fun findBehavior(layout: AppBarLayout): EquipDetailHeaderBehavior? {
            if (companionThunder != null) {
                val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
                // If canDrop accepts the arguments, drop's result replaces the method's own result
                // and nothing below runs.
                if (ThunderUtil.canDrop(arrayOf<Any?>(layout), classes, this, companionThunder, false, 10689)) {
                    return ThunderUtil.drop(arrayOf<Any?>(layout), classes, this, companionThunder, false, 10689) as EquipDetailHeaderBehavior?
                }
            }
            ThunderUtil.canTrace(10689)
            val params = layout.layoutParams as CoordinatorLayout.LayoutParams
            return params.behavior as EquipDetailHeaderBehavior?
        }

        /**
         * Static entry point for Java callers. It differs from findBehavior only in which thunder
         * field gates it and in passing null instead of the companion as the receiver.
         */
        @kotlin.jvm.JvmStatic
        fun getAppBarBehavior(layout: AppBarLayout): EquipDetailHeaderBehavior? {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(layout), classes, null, thunder, true, 10687)) {
                    return ThunderUtil.drop(arrayOf<Any?>(layout), classes, null, thunder, true, 10687) as EquipDetailHeaderBehavior?
                }
            }
            ThunderUtil.canTrace(10687)
            return findBehavior(layout)
        }
    }

    /**
     * Stops a header fling from the base class in two ways: it aborts the scroller animation and
     * removes the pending fling runnable. It is called on ACTION_DOWN and at the start of every
     * onNestedPreScroll.
     */
    private fun cancelFling(child: AppBarLayout) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(child), classes, this, thunder, false, 10675)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(child), classes, this, thunder, false, 10675)
                return
            }
        }
        ThunderUtil.canTrace(10675)
        // computeScrollOffset returns true only while the scroller's animation is still running,
        // so an idle scroller is left alone.
        if (scroller?.computeScrollOffset() == true) {
            LogHelper.h("jp-", "abortAnimation")
            scroller.abortAnimation()
        }

        flingRunnable?.let {
            child.removeCallbacks(it)
            flingRunnable = null
            LogHelper.h("jp", "flingRunnable cancel")
        }
    }

    /**
     * Depth-first search that returns the views in child order. A visible ScrollingView is
     * collected, and its children are not searched. A ScrollingView that is not visible but is a
     * ViewGroup has its children searched instead. A leaf with no scrolling view yields an empty
     * list.
     */
    private fun findScrollingView(view: View): List<View> {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), classes, this, thunder, false, 10686)) {
                return ThunderUtil.drop(arrayOf<Any?>(view), classes, this, thunder, false, 10686) as List<View>
            }
        }
        ThunderUtil.canTrace(10686)
        val result: MutableList<View> = mutableListOf()
        if (view is ScrollingView && view.visibility == View.VISIBLE) {
            result.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childAt = view.getChildAt(i)
                val scrollingViewList = findScrollingView(childAt)
                if (scrollingViewList.isNotEmpty()) {
                    result.addAll(scrollingViewList)
                }
            }
        }
        return result
    }

    // Without drag permission the header is pinned; otherwise the range grows when the content below is short
    private fun getMaxOffset(view: AppBarLayout, rawOffset: Int): Int {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(AppBarLayout::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, rawOffset), classes, this, thunder, false, 10683)) {
                return ThunderUtil.drop(arrayOf<Any?>(view, rawOffset), classes, this, thunder, false, 10683) as Int
            }
        }
        ThunderUtil.canTrace(10683)
        // A null parent leaves the raw offset unchanged. A parent that is not a CoordinatorLayout
        // makes this cast throw.
        val parentLayout = view.parent as CoordinatorLayout?
        val childCount = parentLayout?.childCount ?: 0
        var result = rawOffset
        // The lower view is only considered when the parent has exactly two children; otherwise
        // the short-body branch cannot apply.
        val lowerView = if (childCount == 2) {
            parentLayout?.get(1)
        } else {
            null
        }
        // A null dragCallback counts as "not true" here. Example: with a 2000px parent, a 2400px
        // header gives -400 and a 1200px header gives 0, whatever rawOffset was.
        if (parentLayout != null && dragCallback?.invoke() != true) {
            result = if (view.height >= parentLayout.height) {
                parentLayout.height - view.height
            } else {
                0
            }
        } else if (parentLayout != null && lowerView != null && lowerView.height < parentLayout.height * MIN_SCROLL_RATIO) {
            result += (parentLayout.height - lowerView.height)
        }
        return result
    }

    /**
     * Mirrors getMaxOffset with the signs flipped, for the fling range. Example: a 2400px header
     * in a 2000px parent without drag permission gives 400. With permission, rawOffset 600 and a
     * 1000px lower view give 600 - 1000 = -400.
     */
    private fun getMaxOffsetForFling(view: AppBarLayout, rawOffset: Int): Int {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(AppBarLayout::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, rawOffset), classes, this, thunder, false, 10684)) {
                return ThunderUtil.drop(arrayOf<Any?>(view, rawOffset), classes, this, thunder, false, 10684) as Int
            }
        }
        ThunderUtil.canTrace(10684)
        val parentLayout = view.parent as CoordinatorLayout?
        val childCount = parentLayout?.childCount ?: 0
        var result = rawOffset
        val lowerView = if (childCount == 2) {
            parentLayout?.get(1)
        } else {
            null
        }
        if (parentLayout != null && dragCallback?.invoke() != true) {
            result = if (view.height >= parentLayout.height) {
                view.height - parentLayout.height
            } else {
                0
            }
        } else if (parentLayout != null && lowerView != null && lowerView.height < parentLayout.height * MIN_SCROLL_RATIO) {
            result -= (parentLayout.height - lowerView.height)
        }
        return result
    }

    /**
     * Returns true if a fling was caught by the last intercepted touch. Otherwise it returns true
     * only when all three hold: dy is positive, the target is shorter than 75% of the coordinator,
     * and the behavior on appBarLayout's params has an offset whose magnitude has reached
     * getMaxDragOffset. Example: coordinator 2000px, target 1000px, max drag offset 400, current
     * offset -400 gives 400 >= 400, so it blocks.
     */
    private fun shouldBlockNestedScroll(coordinatorLayout: CoordinatorLayout, appBarLayout: AppBarLayout, target: View, dy: Int): Boolean {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(CoordinatorLayout::class.java, AppBarLayout::class.java, View::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(coordinatorLayout, appBarLayout, target, dy), classes, this, thunder, false, 10682)) {
                return ThunderUtil.drop(arrayOf<Any?>(coordinatorLayout, appBarLayout, target, dy), classes, this, thunder, false, 10682) as Boolean
            }
        }
        ThunderUtil.canTrace(10682)
        if (shouldBlockNestedScroll) {
            return true
        }
        val lowerBehavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as? EquipDetailHeaderBehavior
        return if (dy > 0 && target.height < coordinatorLayout.height * MIN_SCROLL_RATIO && lowerBehavior != null) {
            kotlin.math.abs(lowerBehavior.topAndBottomOffset) >= kotlin.math.abs(getMaxDragOffset(appBarLayout))
        } else {
            false
        }
    }

    /**
     * Resets every scrolling view found under child index 1. RecyclerViews jump to position 0
     * without animation, NestedScrollViews use fullScroll, and other ScrollingView types are
     * skipped. It then expands the header only if its offset is not already 0.
     */
    fun scrollToTop(coordinatorLayout: CoordinatorLayout, appBarLayout: AppBarLayout) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(CoordinatorLayout::class.java, AppBarLayout::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(coordinatorLayout, appBarLayout), classes, this, thunder, false, 10685)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(coordinatorLayout, appBarLayout), classes, this, thunder, false, 10685)
                return
            }
        }
        ThunderUtil.canTrace(10685)
        val body = coordinatorLayout.getChildAt(1)
        val scrollingViewList = findScrollingView(body)
        for (scrollingView in scrollingViewList) {
            if (scrollingView is RecyclerView) {
                scrollingView.scrollToPosition(0)
            } else if (scrollingView is NestedScrollView) {
                scrollingView.fullScroll(NestedScrollView.FOCUS_UP)
            }
        }
        (findBehavior(appBarLayout) as? BaseBehaviorM<*>)?.let { if (it.topAndBottomOffset != 0) appBarLayout.setExpanded(true) }
    }

    /**
     * Keeps the predicate for the range calculations and installs a base drag callback whose
     * canDrag is always true. Dragging itself is never refused; only the range the predicate
     * selects limits it.
     */
    fun setDragCallback2(dragCallback: () -> Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(Function0::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(dragCallback), classes, this, thunder, false, 10674)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dragCallback), classes, this, thunder, false, 10674)
                return
            }
        }
        ThunderUtil.canTrace(10674)
        this.dragCallback = dragCallback
        setDragCallback(EquipDetailHeaderBehavior.AlwaysDragCallback())
    }

    /**
     * This value is also the limit that shouldBlockNestedScroll compares the current offset
     * against.
     */
    override fun getMaxDragOffset(view: AppBarLayout): Int {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), classes, this, thunder, false, 10680)) {
                return ThunderUtil.drop(arrayOf<Any?>(view), classes, this, thunder, false, 10680) as Int
            }
        }
        ThunderUtil.canTrace(10680)
        return getMaxOffset(view, super.getMaxDragOffset(view))
    }

    /**
     * Base fling range passed through getMaxOffsetForFling, so flings follow the same restricted
     * or widened rules as drags.
     */
    override fun getScrollRangeForDragFling(view: AppBarLayout): Int {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), classes, this, thunder, false, 10681)) {
                return ThunderUtil.drop(arrayOf<Any?>(view), classes, this, thunder, false, 10681) as Int
            }
        }
        ThunderUtil.canTrace(10681)
        return getMaxOffsetForFling(view, super.getScrollRangeForDragFling(view))
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(CoordinatorLayout::class.java, AppBarLayout::class.java, MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent, child, ev), classes, this, thunder, false, 10676)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent, child, ev), classes, this, thunder, false, 10676) as Boolean
            }
        }
        ThunderUtil.canTrace(10676)
        // Taken before any fling is cancelled. A touch that lands during a nested fling keeps
        // blocking nested scroll until onStopNestedScroll.
        shouldBlockNestedScroll = isFlinging
        // A finger going down stops any header fling at once, so the drag starts from where the
        // header currently is.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            cancelFling(child)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(
                CoordinatorLayout::class.java, AppBarLayout::class.java, View::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, IntArray::class.java, Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(coordinatorLayout, child, target, dx, dy, consumed, type), classes, this, thunder, false, 10678)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(coordinatorLayout, child, target, dx, dy, consumed, type), classes, this, thunder, false, 10678)
                return
            }
        }
        ThunderUtil.canTrace(10678)
        // Any header fling is cancelled before the nested scroll is applied, on every pre-scroll
        // whether from touch or not.
        cancelFling(child)
        // A non-touch nested scroll from the target is stopped once the header offset is 0.
        if (type == ViewCompat.TYPE_NON_TOUCH && topAndBottomOffset == 0) {
            ViewCompat.stopNestedScroll(target, type)
        }
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isFlinging = true
        }
        // When blocked, all of dx and dy is reported as consumed, so the target does not scroll,
        // and its non-touch nested scroll is stopped.
        if (!shouldBlockNestedScroll(coordinatorLayout, child, target, dy)) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        } else {
            LogHelper.h("jp-", "onNestedPreScroll shouldBlockNestedScroll true")
            consumed[0] = dx
            consumed[1] = dy
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
        }
    }

    /**
     * Uses dyConsumed as the dy for the blocking check. When blocked, nothing is applied to the
     * header.
     */
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(
                CoordinatorLayout::class.java, AppBarLayout::class.java, View::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type), classes, this, thunder, false, 10679)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type), classes, this, thunder, false, 10679)
                return
            }
        }
        ThunderUtil.canTrace(10679)
        if (!shouldBlockNestedScroll(coordinatorLayout, child, target, dyConsumed)) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        }
    }

    /**
     * Runs the base stop handling first, then clears both flags so the next gesture starts
     * unblocked.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(CoordinatorLayout::class.java, AppBarLayout::class.java, View::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(coordinatorLayout, abl, target, type), classes, this, thunder, false, 10677)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(coordinatorLayout, abl, target, type), classes, this, thunder, false, 10677)
                return
            }
        }
        ThunderUtil.canTrace(10677)
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        shouldBlockNestedScroll = false
        isFlinging = false
        LogHelper.h("jp-", "onStopNestedScroll")
    }

    /**
     * Drag callback that always permits dragging, installed by setDragCallback2. It is guarded by
     * its own thunder field.
     */
    class AlwaysDragCallback internal constructor() : BaseBehaviorM.BaseDragCallback<AppBarLayout>() {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(AppBarLayout::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(appBarLayout), classes, this, thunder, false, 10688)) {
                    return ThunderUtil.drop(arrayOf<Any?>(appBarLayout), classes, this, thunder, false, 10688) as Boolean
                }
            }
            ThunderUtil.canTrace(10688)
            return true
        }
    }
}
