/*
 * Scrolls a row of entrance columns freely, without paging, and moves an AutoIndicatorView to
 * follow the scroll. One of the two setAutoIndicatorViewInfo overloads must run first. It stores
 * the indicator, the column count and the pixel distance that the columns beyond the visible ones
 * take up. onScrollChanged then maps scrollX onto that distance and shifts the indicator by up to
 * 40dp scaled by the column count, or calls updateEndView at the right edge. The three-argument
 * overload takes the visible count from setHomeEntranceNumColumns, and the four-argument overload
 * takes it from its own parameter. Scroll and touch events are forwarded to scrollViewListener.
 */
package com.netease.xyqcbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil

class HomeEntranceHorizontalSv : HorizontalScrollView {

    /**
     * Cached from getChildAt(0) the first time a scroll needs it and never refreshed afterwards.
     */
    private var childView: View? = null
    private var mOffsetWidth = 0F
    private var mNumColumns = 0
    private var mAutoIndicatorView: AutoIndicatorView? = null
    /**
     * Visible column count used only by the three-argument setAutoIndicatorViewInfo, so set it
     * before that call.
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
        // When thunder is set and canDrop accepts the arguments, the call goes to ThunderUtil and
        // none of the body below runs.
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(left, t, oldleft, oldt), cs, this, thunder, false, 11331)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(left, t, oldleft, oldt), cs, this, thunder, false, 11331)
                return
            }
        }
        ThunderUtil.canTrace(11331)
        super.onScrollChanged(left, t, oldleft, oldt)
        if (scrollViewListener != null) {
            scrollViewListener!!.onScrollChanged(left, t, oldleft, oldt)
        }
        // Skips the indicator when no setup has run or when all columns fit on screen (offset
        // width zero or negative), which also keeps percent away from a zero divisor.
        if (mAutoIndicatorView != null && !(mOffsetWidth <= 0F)) {
            if (null == this.childView) {
                this.childView = getChildAt(0)
            }
            // Once left reaches content width minus view width, the scroll is at its end, so the
            // indicator is shown in its end state instead of at a fraction.
            if (this.childView != null && left >= this.childView!!.measuredWidth - this.measuredWidth) {
                mAutoIndicatorView?.updateEndView()
                return
            }
            // Example: offset width 376 and left 94 give percent 0.25, so the indicator moves a
            // quarter of 40dp times (mNumColumns - 3) / mNumColumns.
            val percent = left.toFloat() / mOffsetWidth
            mAutoIndicatorView?.updateView((DisplayUtil.dp2px(
                context, 40F
            )) / mNumColumns * (mNumColumns - 3) * percent, 0F)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(ev), cs, this, thunder, false, 11332)) {
                return ThunderUtil.drop(arrayOf<Any?>(ev), cs, this, thunder, false, 11332) as Boolean
            }
        }
        ThunderUtil.canTrace(11332)
        if (scrollViewListener != null) {
            // The listener's Boolean is discarded; touch handling and its result come from
            // HorizontalScrollView.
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
                    ), cs, this, thunder, false, 11329
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        autoIndicatorView,
                        width,
                        numColumns
                    ), cs, this, thunder, false, 11329
                )
                return
            }
        }
        ThunderUtil.canTrace(11329)
        mAutoIndicatorView = autoIndicatorView
        // Example: width 1000px, 20dp = 60px, 5 visible and 7 in total gives (940 / 5) * 2 =
        // 376px, the scroll distance at which percent reaches 1. With 5 or fewer columns the
        // result is not positive and indicator updates stop.
        mOffsetWidth =
            ((width - DisplayUtil.dp2px(context, 20F)) / homeEntranceNumColumns.toFloat()) *
                    (numColumns - homeEntranceNumColumns).toFloat()
        mNumColumns = numColumns
    }

    /**
     * Works like the three-argument form, but divides by maxShowedNumColumns instead of
     * homeEntranceNumColumns, so the visible count comes from the caller and
     * setHomeEntranceNumColumns plays no part here.
     */
    fun setAutoIndicatorViewInfo(
        autoIndicatorView: AutoIndicatorView,
        width: Float,
        numColumns: Int,
        maxShowedNumColumns: Int
    ) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(
                AutoIndicatorView::class.java,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        autoIndicatorView,
                        width,
                        numColumns,
                        maxShowedNumColumns
                    ), cs, this, thunder, false, 11330
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        autoIndicatorView,
                        width,
                        numColumns,
                        maxShowedNumColumns
                    ), cs, this, thunder, false, 11330
                )
                return
            }
        }
        ThunderUtil.canTrace(11330)
        mAutoIndicatorView = autoIndicatorView
        // When numColumns equals maxShowedNumColumns the product is zero, so onScrollChanged never
        // moves the indicator.
        mOffsetWidth =
            ((width - DisplayUtil.dp2px(context, 20F)) / maxShowedNumColumns.toFloat()) * (numColumns - maxShowedNumColumns).toFloat()
        mNumColumns = numColumns
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
