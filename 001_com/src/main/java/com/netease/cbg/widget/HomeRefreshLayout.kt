/*
 * Extends CbgRefreshLayout so that a leftover pull offset is taken up by upward scrolling before
 * the content scrolls. The constructors give the header and the maximum pull the same default
 * height, empty the pull view and build a reset task; onAttachedToWindow records the first child
 * as the content view. onNestedPreScroll consumes forceUnconsumed pixels of upward scroll first,
 * shrinking the content translation and header height as it goes. forceUnconsumedSet lets a value
 * set between gestures survive exactly the next onStartNestedScroll. Pull progress reaches an
 * outside listener through a wrapper, and postResetDelayed schedules resetPullView to put
 * everything back to zero.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout
import com.netease.cbgbase.widget.refresh.core.RefreshLayout
import pulltorefresh.PullToRefreshPullingListener
import kotlin.ranges.coerceAtMost

class HomeRefreshLayout : CbgRefreshLayout {
    /**
     * Pixels of positive dy still to be consumed in onNestedPreScroll before scrolling passes to
     * the superclass; 0 means none.
     */
    private var forceUnconsumed: Int = 0
    /**
     * Becomes true after any setForceUnconsumed call, including the calls from onNestedPreScroll
     * and resetPullView; onStartNestedScroll reads it and clears it.
     */
    private var forceUnconsumedSet = false
    /**
     * Child 0, captured in onAttachedToWindow. Until then it is null, and onNestedPreScroll still
     * consumes dy but moves nothing.
     */
    private var contentView: View? = null
    /**
     * Outside listener that receives the forwarded callbacks, plus the pull progress this class
     * reports itself.
     */
    private var proxyPullToRefreshListener: PullToRefreshPullingListener? = null
    /**
     * One instance per layout, so removeCallbacks in onStartNestedScroll cancels exactly what
     * postResetDelayed posted.
     */
    private val resetRunnable: Runnable

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The header height and the maximum pull both take defaultHeaderHeight, the value of
        // intDpToPx(1000).
        setHeaderHeight(defaultHeaderHeight)
        setPullMaxHeight(defaultHeaderHeight)
        // The pull view is made transparent and then emptied of children; the cast on the next
        // line requires pullView to be a ViewGroup.
        setPullViewBackground(R.color.transparent)
        (pullView as ViewGroup).removeAllViews()
        // The runnable captures this layout and calls the companion's resetPullView on it.
        resetRunnable = Runnable { resetPullView(this) }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Same setup as the two-argument constructor; each constructor assigns resetRunnable
        // itself, so the two have to stay in step.
        setHeaderHeight(defaultHeaderHeight)
        setPullMaxHeight(defaultHeaderHeight)
        setPullViewBackground(R.color.transparent)
        (pullView as ViewGroup).removeAllViews()
        resetRunnable = Runnable { resetPullView(this) }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        @JvmField
        var listenerThunder: Thunder? = null

        /**
         * Computed once when the companion is initialised, then shared by every instance.
         */
        private var defaultHeaderHeight = intDpToPx(1000)
        fun getDefaultHeaderHeight(): Int {
            if (companionThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    companionThunder,
                    false,
                    5142
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    companionThunder,
                    false,
                    5142
                ) as Int
            }
            ThunderUtil.canTrace(5142)
            return defaultHeaderHeight
        }

        private fun resetPullView(layout: HomeRefreshLayout) {
            // Unlike the instance methods, this passes null as the receiver and true as the flag
            // to ThunderUtil.
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(layout),
                    arrayOf<Class<*>>(HomeRefreshLayout::class.java),
                    null,
                    thunder,
                    true,
                    5281
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(layout),
                    arrayOf<Class<*>>(HomeRefreshLayout::class.java),
                    null,
                    thunder,
                    true,
                    5281
                )
                return
            }
            ThunderUtil.canTrace(5281)
            // setForceUnconsumed also sets forceUnconsumedSet, so the next onStartNestedScroll
            // keeps this 0 instead of zeroing it again.
            layout.setForceUnconsumed(0)
            // Child 0 has its translation cleared, and child 1 gets height 0 and a new layout
            // pass. The layout needs at least two children, or getChildAt returns null and this
            // throws.
            layout.getChildAt(0)
                .translationY = 0f
            layout.getChildAt(1)
                .layoutParams.height = 0
            layout.getChildAt(1).requestLayout()
            // The listener receives a release at 0, so anything tracking pull progress goes back
            // to its start.
            layout.proxyPullToRefreshListener?.onReleasing(layout, 0f)
        }
    }

    override fun onAttachedToWindow() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                HomeRefreshLayout.thunder,
                false,
                5278
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, HomeRefreshLayout.thunder, false, 5278)
            return
        }
        ThunderUtil.canTrace(5278)
        super.onAttachedToWindow()
        // Recorded only on attach, so a different first child added later is not picked up until
        // the next attach.
        contentView = getChildAt(0)
    }

    /**
     * While a forced offset remains, an upward scroll first shrinks the pulled header.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                View::class.java,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                IntArray::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(target, dx, dy, consumed),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5280
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(target, dx, dy, consumed),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5280
                )
                return
            }
        }
        ThunderUtil.canTrace(5280)
        // With pulling disabled, the forced offset is ignored and the superclass handles all
        // scrolling.
        if (!pullEnabled) {
            super.onNestedPreScroll(target, dx, dy, consumed)
            return
        } else if (dy > 0 && forceUnconsumed > 0) {
            // If forceUnconsumed is 30 and dy is 50, consumed[1] is 30 and the offset drops to 0.
            // If dy is 10, consumed[1] is 10 and 20 remains.
            if (dy > forceUnconsumed) {
                consumed[1] = forceUnconsumed
                setForceUnconsumed(0)
            } else {
                setForceUnconsumed(forceUnconsumed - dy)
                consumed[1] = dy
            }
            // The content moves by half of the full dy, not half of the consumed amount. Integer
            // division rounds toward zero, so dy 15 moves 7 px and dy 1 moves nothing.
            val newDy = dy / 2
            if (contentView != null) {
                // Example: translationY 100 and dy 50 give newDy 25 and pullY 75. The result is
                // clamped to 0 below and to maxPullDistance above.
                var pullY = (contentView!!.translationY - newDy).toInt()
                if (pullY <= 0) {
                    pullY = 0
                }
                pullY = pullY.toFloat().coerceAtMost(maxPullDistance).toInt()
                contentView!!.translationY = pullY.toFloat()
                // The header height follows the content translation, so both shrink together.
                headerView.layoutParams.height = pullY
                headerView.requestLayout()
                // Progress is pullY divided by refreshDistance; for example, 75 over 150 reports
                // 0.5.
                proxyPullToRefreshListener?.onPulling(this, pullY.toFloat() / refreshDistance)
            }
            // Returning here skips super.onNestedPreScroll, so any dy beyond consumed[1] is not
            // offered to the superclass in this pass.
            return
        }
        super.onNestedPreScroll(target, dx, dy, consumed)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                View::class.java,
                View::class.java,
                Int::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(child, target, nestedScrollAxes),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5279
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(child, target, nestedScrollAxes),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5279
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5279)
        // A new nested scroll cancels any reset from postResetDelayed that has not run yet.
        ThreadUtils.getMainHandler().removeCallbacks(resetRunnable)
        // Example: setForceUnconsumed(30) between gestures leaves the flag true, so this start
        // keeps 30 and clears the flag. The next start finds the flag false and zeroes the offset,
        // unless something set it again in between.
        if (!forceUnconsumedSet) {
            setForceUnconsumed(0)
        }
        // setForceUnconsumed(0) just above sets the flag to true, so it ends up cleared here in
        // every case.
        if (forceUnconsumedSet) {
            forceUnconsumedSet = false
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    fun getForceUnconsumed(): Int {
        return forceUnconsumed
    }

    /**
     * Sets the flag even when the value does not change; code that only needs to read should use
     * getForceUnconsumed.
     */
    fun setForceUnconsumed(forceUnconsumed: Int) {
        this.forceUnconsumedSet = true
        this.forceUnconsumed = forceUnconsumed
    }

    fun setProxyPullToRefreshListener(pullToRefreshPullingListener: PullToRefreshPullingListener) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(PullToRefreshPullingListener::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(pullToRefreshPullingListener),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5276
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(pullToRefreshPullingListener),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5276
                )
                return
            }
        }
        ThunderUtil.canTrace(5276)
        // The proxy field is read each time a wrapped callback fires, so events go to whichever
        // proxy is current then.
        this.proxyPullToRefreshListener = pullToRefreshPullingListener
        // Each call installs a new wrapper on the superclass in place of the previous one; all
        // four callbacks forward their arguments unchanged to the proxy.
        super.setPullToRefreshListener(object : PullToRefreshPullingListener {
            override fun onPulling(layout: RefreshLayout, percent: Float) {
                // Here this is the wrapper object, and that object is what gets passed to
                // ThunderUtil.
                if (listenerThunder != null) {
                    val classes = arrayOf<Class<*>>(
                        RefreshLayout::class.java,
                        Float::class.javaPrimitiveType!!
                    )
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(layout, percent),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5185
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(layout, percent),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5185
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(5185)
                proxyPullToRefreshListener?.onPulling(layout, percent)
            }

            override fun onReleasing(layout: RefreshLayout, percent: Float) {
                if (listenerThunder != null) {
                    val classes = arrayOf<Class<*>>(
                        RefreshLayout::class.java,
                        Float::class.javaPrimitiveType!!
                    )
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(layout, percent),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5186
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(layout, percent),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5186
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(5186)
                proxyPullToRefreshListener?.onReleasing(layout, percent)
            }

            override fun onRefreshStart(layout: RefreshLayout) {
                if (listenerThunder != null) {
                    val classes = arrayOf<Class<*>>(RefreshLayout::class.java)
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(layout),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5187
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(layout),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5187
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(5187)
                proxyPullToRefreshListener?.onRefreshStart(layout)
            }

            override fun onRefreshFinish(layout: RefreshLayout) {
                if (listenerThunder != null) {
                    val classes = arrayOf<Class<*>>(RefreshLayout::class.java)
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(layout),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5184
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(layout),
                            classes,
                            this,
                            listenerThunder,
                            false,
                            5184
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(5184)
                proxyPullToRefreshListener?.onRefreshFinish(layout)
            }
        })
    }

    fun postResetDelayed(delayTime: Long) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Long::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(delayTime),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5277
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(delayTime),
                    classes,
                    this,
                    HomeRefreshLayout.thunder,
                    false,
                    5277
                )
                return
            }
        }
        ThunderUtil.canTrace(5277)
        // delayTime is in milliseconds, as Handler.postDelayed expects. Each call posts
        // resetRunnable again, so two calls schedule two resets; removeCallbacks in
        // onStartNestedScroll drops every pending one.
        ThreadUtils.getMainHandler().postDelayed(resetRunnable, delayTime)
    }
}
