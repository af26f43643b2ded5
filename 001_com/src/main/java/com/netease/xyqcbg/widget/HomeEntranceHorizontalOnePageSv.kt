/*
 * Drives a paging horizontal scroller for a row of entrance columns and moves an AutoIndicatorView
 * to follow it. setAutoIndicatorViewInfo stores the indicator, the column count and the scroll
 * distance that the extra columns take up. onScrollChanged turns scrollX into a fraction of that
 * distance and shifts the indicator, or calls updateEndView once the right edge is reached.
 * setHomeEntranceNumColumns only has an effect if it is called before setAutoIndicatorViewInfo,
 * which is the only place that reads it. Scroll and touch events are also passed to
 * scrollViewListener, and each entry is first offered to ThunderUtil through the static thunder
 * and skipped when canDrop accepts it.
 */
package com.netease.xyqcbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil

class HomeEntranceHorizontalOnePageSv : HorizontalOnePageSv {

    /**
     * The scrolled content, taken from getChildAt(0) on first use and then kept; it is not looked
     * up again if the child is replaced.
     */
    private var childView: View? = null
    private var mOffsetWidth = 0F
    private var mNumColumns = 0
    private var mAutoIndicatorView: AutoIndicatorView? = null
    /**
     * Number of columns visible at once, read only by setAutoIndicatorViewInfo; the default of 5
     * applies unless the setter runs first.
     */
    private var homeEntranceNumColumns: Int = 5

    var scrollViewListener: ScrollViewListener? = null

    fun setHomeEntranceNumColumns(columns: Int) {
        this.homeEntranceNumColumns = columns
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onScrollChanged(left: Int, t: Int, oldleft: Int, oldt: Int) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(left, t, oldleft, oldt), cs, this, thunder, false, 11320)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(left, t, oldleft, oldt), cs, this, thunder, false, 11320)
                return
            }
        }
        ThunderUtil.canTrace(11320)
        super.onScrollChanged(left, t, oldleft, oldt)
        if (scrollViewListener != null) {
            scrollViewListener!!.onScrollChanged(left, t, oldleft, oldt)
        }
        // A non-positive offset width means there are no more columns than fit on screen, or no
        // setup has run, so the indicator is left alone and percent is never divided by zero.
        if (mAutoIndicatorView != null && !(mOffsetWidth <= 0F)) {
            if (null == this.childView) {
                this.childView = getChildAt(0)
            }
            // At maximum scroll (content width minus view width) the indicator is put in its end
            // state and no fractional update is made.
            if (this.childView != null && left >= this.childView!!.measuredWidth - this.measuredWidth) {
                mAutoIndicatorView?.updateEndView()
                return
            }
            // Example: with mOffsetWidth 600 and left 150, percent is 0.25, so the indicator moves
            // a quarter of its travel, which is 15dp scaled by (mNumColumns - 3) / mNumColumns.
            val percent = left.toFloat() / mOffsetWidth
            mAutoIndicatorView?.updateView((DisplayUtil.dp2px(
                context, 15F
            )) / mNumColumns * (mNumColumns - 3) * percent, 0F)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(ev), cs, this, thunder, false, 11321)) {
                return ThunderUtil.drop(arrayOf<Any?>(ev), cs, this, thunder, false, 11321) as Boolean
            }
        }
        ThunderUtil.canTrace(11321)
        if (scrollViewListener != null) {
            // The listener's Boolean result is ignored; the result of super, which does the page
            // snapping, is returned.
            scrollViewListener!!.onTouchEvent(ev)
        }
        return super.onTouchEvent(ev)
    }

    interface ScrollViewListener {

        fun onScrollChanged(left: Int, t: Int, oldleft: Int, oldt: Int)

        fun onTouchEvent(ev: MotionEvent?): Boolean
    }

    fun setAutoIndicatorViewInfo(
        autoIndicatorView: AutoIndicatorView,
        width: Float,
        numColumns: Int
    ) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(
                AutoIndicatorView::class.java,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        autoIndicatorView,
                        width,
                        numColumns
                    ), cs, this, thunder, false, 11319
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        autoIndicatorView,
                        width,
                        numColumns
                    ), cs, this, thunder, false, 11319
                )
                return
            }
        }
        ThunderUtil.canTrace(11319)
        mAutoIndicatorView = autoIndicatorView
        // Width of the columns beyond the visible ones. Example: width 1000px, 15dp = 45px, 5
        // visible and 8 in total gives (955 / 5) * 3 = 573px. With 5 or fewer columns the result
        // is zero or negative, which turns indicator updates off.
        mOffsetWidth =
            ((width - DisplayUtil.dp2px(context, 15F)) / homeEntranceNumColumns.toFloat()) * (numColumns - homeEntranceNumColumns).toFloat()
        mNumColumns = numColumns
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
