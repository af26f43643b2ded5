/*
 * A vertical RecyclerView that hosts a NestedChildRecyclerView and hands scrolling over to it once
 * the parent reaches its bottom. The child comes from the view holder given to
 * setNestedViewHolder. Finger moves made at the bottom are replayed on the child in onTouchEvent.
 * For flings, fling records a downward velocity, the scroll listener sums the distance travelled,
 * and flushPendingFling passes what is left to the child when scrolling goes idle. The layout
 * manager from initLayoutManager keeps the parent still while the child is visible and not at its
 * top, so initLayoutManager must be called for that rule to apply.
 */
package com.netease.cbg.widget.nestedscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder
import com.netease.loginapi.FlingHelper

class NestedParentRecyclerView : RecyclerView {
    /**
     * Y of the previous touch event, where 0f means unset. It is cleared on every non-move event,
     * so the next event in onTouchEvent starts from its own Y and gives a zero step.
     */
    private var lastTouchY = 0f
    private var nestedViewHolder: GameFragmentRecommendViewHolder? = null
    private var nestedChildView: NestedChildRecyclerView? = null
    /**
     * Used only in flushPendingFling to convert between a fling velocity and the distance it
     * covers.
     */
    private val flingCalculator: FlingHelper = FlingHelper(context)
    /**
     * Set by an accepted downward fling. The next onScrolled clears it and restarts totalDy, so
     * totalDy then counts pixels scrolled since that fling began.
     */
    var isStartFling: Boolean = false
    /**
     * Sum of dy from onScrolled since the last fling start or idle flush. It is compared with the
     * fling's expected distance to find what is left over.
     */
    var totalDy = 0
    /**
     * Velocity of the last downward fling that super.fling accepted, where 0 means nothing is
     * pending. It is cleared on ACTION_DOWN, on any other fling and after each flush.
     */
    private var flingVelocity = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Uses the holder's current recycler view once setNestedViewHolder has been called, otherwise
     * nestedChildView. Null means there is no child to pass scrolling to, which the layout manager
     * treats as leave for the parent to scroll.
     */
    private fun getActiveChild(): NestedChildRecyclerView? {
        // When thunder is set and canDrop accepts the call, the result of ThunderUtil.drop
        // replaces the body. The methods below start with the same check, using their own
        // arguments.
        if (null != thunder && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 16734)) {
            return ThunderUtil.drop(emptyArray<Any?>(), null, this, thunder, false, 16734) as NestedChildRecyclerView?
        } else {
            val holder = this.nestedViewHolder
            return if (holder == null) nestedChildView else holder.getCurrentRecyclerView()
        }
    }

    private fun isAtBottom(): Boolean {
        if (null != thunder && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 16733)) {
            return ThunderUtil.drop(emptyArray<Any?>(), null, this, thunder, false, 16733) as Boolean
        } else {
            // Bottom means the parent can no longer scroll toward its end (direction 1).
            return !this.canScrollVertically(1)
        }
    }

    // Once the parent has reached its bottom, passes the unused rest of its fling on to the child list
    private fun flushPendingFling() {
        if (null != thunder && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 16727)) {
            ThunderUtil.dropVoid(emptyArray<Any?>(), null, this, thunder, false, 16727)
        } else {
            // Nothing is handed over unless the parent stopped at its bottom with a fling still
            // recorded.
            if (isAtBottom() && this.flingVelocity != 0) {
                val calculator = this.flingCalculator
                val velocity = this.flingVelocity
                val distance = calculator.getSplineFlingDistance(velocity)
                val totalDy = this.totalDy
                // Example: a fling expected to cover 1200 px that stopped after totalDy 800 px
                // leaves 400 px, which is turned back into a velocity for the child. If the parent
                // used the whole distance, the child is not flung.
                if (distance > totalDy) {
                    val flingSpeed = calculator.getVelocityByDistance(distance - totalDy)
                    this.flingChild(flingSpeed)
                }
            }
            // Reset in every case, so a later idle state does not reuse an old fling.
            this.totalDy = 0
            this.flingVelocity = 0
        }
    }

    private fun flingChild(velocity: Int) {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(velocity), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16728)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(velocity), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16728)
        } else {
            val child = this.getActiveChild()
            // Vertical fling only. With no child, the remaining fling is dropped.
            child?.fling(0, velocity)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(ev), arrayOf<Class<*>?>(MotionEvent::class.java), this, thunder, false, 16730)) {
            return ThunderUtil.drop(arrayOf<Any?>(ev), arrayOf<Class<*>?>(MotionEvent::class.java), this, thunder, false, 16730) as Boolean
        } else {
            // ACTION_DOWN (0) cancels any pending hand-over and stops the parent's own scroll, so
            // a new touch starts from rest.
            if (ev != null && ev.action == 0) {
                this.flingVelocity = 0
                this.stopScroll()
            }

            // Every event other than ACTION_MOVE (2) clears lastTouchY. The next gesture's first
            // move then gets a zero step instead of a jump from the old finger position.
            if (ev != null && ev.action != 2) {
                this.lastTouchY = 0f
            }

            var ret = false
            // An exception thrown during RecyclerView's dispatch is printed, and the event is
            // reported as not handled (false).
            ret = try {
                super.dispatchTouchEvent(ev)
            } catch (e: Exception) {
                e.printStackTrace()
                return ret
            }

            return ret
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(velocityX, velocityY), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16732)) {
            return ThunderUtil.drop(arrayOf<Any?>(velocityX, velocityY), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), this, thunder, false, 16732) as Boolean
        } else {
            // Only a fling that RecyclerView starts and that moves toward the end (positive
            // velocityY) is remembered. An upward or rejected fling clears the pending velocity.
            val isFling = super.fling(velocityX, velocityY)
            if (isFling && velocityY > 0) {
                this.isStartFling = true
                this.flingVelocity = velocityY
            } else {
                this.flingVelocity = 0
            }

            return isFling
        }
    }

    fun initLayoutManager() {
        if (null != thunder && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 16729)) {
            ThunderUtil.dropVoid(emptyArray<Any?>(), null, this, thunder, false, 16729)
        } else {
            // A LinearLayoutManager whose layout and scroll calls catch and print exceptions. Each
            // override first checks layoutManagerThunder.
            val manager = object : LinearLayoutManager(context) {
                override fun scrollVerticallyBy(dy: Int, recycler: Recycler?, state: State?): Int {
                    val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Recycler::class.java, State::class.java)
                    return if (null != layoutManagerThunder && ThunderUtil.canDrop(arrayOf<Any?>(dy, recycler, state), types, this, layoutManagerThunder, false, 16740)) ThunderUtil.drop(
                        arrayOf<Any?>(dy, recycler, state),
                        types,
                        this,
                        layoutManagerThunder,
                        false,
                        16740
                    ) as Int else {
                        var scrollRange: Int
                        try {
                            // On an exception, the manager reports 0 px consumed, as if the list
                            // could not move.
                            scrollRange = super.scrollVerticallyBy(dy, recycler, state)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            scrollRange = 0
                        }

                        return scrollRange
                    }
                }

                override fun onLayoutChildren(recycler: Recycler?, state: State?) {
                    val types = arrayOf<Class<*>?>(Recycler::class.java, State::class.java)
                    if (null != layoutManagerThunder && ThunderUtil.canDrop(arrayOf<Any?>(recycler, state), types, this, layoutManagerThunder, false, 16741)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(recycler, state), types, this, layoutManagerThunder, false, 16741)
                    } else {
                        try {
                            super.onLayoutChildren(recycler, state)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun addDisappearingView(child: View?) {
                    val types = arrayOf<Class<*>?>(View::class.java)
                    if (null != layoutManagerThunder && ThunderUtil.canDrop(arrayOf<Any?>(child), types, this, layoutManagerThunder, false, 16743)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(child), types, this, layoutManagerThunder, false, 16743)
                    } else {
                        try {
                            super.addDisappearingView(child)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // The parent only scrolls while the child list is hidden, missing or scrolled to its top
                override fun canScrollVertically(): Boolean {
                    if (null != layoutManagerThunder && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, layoutManagerThunder, false, 16742)) {
                        return ThunderUtil.drop(emptyArray<Any?>(), null, this, layoutManagerThunder, false, 16742) as Boolean
                    } else {
                        val child = getActiveChild()
                        return child == null || !child.isShown || child.isAtTop()
                    }
                }

                override fun supportsPredictiveItemAnimations(): Boolean {
                    // Turns off predictive item animations, so RecyclerView skips the pre-layout
                    // pass they need.
                    return false
                }
            }

            // Setting the manager replaces any layout manager installed earlier.
            manager.orientation = VERTICAL
            layoutManager = manager
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(e), arrayOf<Class<*>?>(MotionEvent::class.java), this, thunder, false, 16731)) {
            return ThunderUtil.drop(arrayOf<Any?>(e), arrayOf<Class<*>?>(MotionEvent::class.java), this, thunder, false, 16731) as Boolean
        } else {
            // The first event after a reset seeds lastTouchY with its own Y, so disY below is 0
            // for it.
            if (this.lastTouchY == 0f) {
                this.lastTouchY = e.y
            }

            // At the bottom, the finger's movement scrolls the child list directly
            if (isAtBottom()) {
                val child = this.getActiveChild()
                if (child != null) {
                    // Positive when the finger moves up: lastTouchY 500 and e.y 470 give disY 30,
                    // which scrolls the child 30 px toward its end. toInt truncates fractions, so
                    // a sub-pixel move is lost because lastTouchY is updated anyway.
                    val disY = (this.lastTouchY - e.y).toInt()
                    if (disY != 0) {
                        child.scrollBy(0, disY)
                    }
                }
            }

            // The event still goes through RecyclerView's own handling after the child has moved.
            // An exception there is printed and reported as not handled.
            this.lastTouchY = e.y
            return try {
                super.onTouchEvent(e)
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16736)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16736)
        } else {
            // The child jumps at once, and the parent follows 50 ms later. The parent uses super's
            // implementation, which does not come back through this override, so the child is not
            // moved again.
            val activeChild = this.getActiveChild()
            activeChild?.scrollToPosition(position)

            this.postDelayed(Runnable {
                val types = arrayOf<Class<*>?>(NestedParentRecyclerView::class.java, Int::class.javaPrimitiveType)
                // The posted runnable runs its own ThunderUtil check, passing the view and the
                // position as arguments.
                if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(this@NestedParentRecyclerView, position), types, null, thunder, true, 16738)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this@NestedParentRecyclerView, position), types, null, thunder, true, 16738)
                } else {
                    super@NestedParentRecyclerView.scrollToPosition(position)
                }
            }, 50L)
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16737)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(position), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 16737)
        } else {
            // Same pattern as scrollToPosition, but the parent's smooth scroll is posted 100 ms
            // later.
            val activeChild = this.getActiveChild()
            activeChild?.smoothScrollToPosition(position)

            this.postDelayed(Runnable {
                val types = arrayOf<Class<*>?>(NestedParentRecyclerView::class.java, Int::class.javaPrimitiveType)
                if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(this@NestedParentRecyclerView, position), types, null, thunder, true, 16739)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this@NestedParentRecyclerView, position), types, null, thunder, true, 16739)
                } else {
                    super@NestedParentRecyclerView.smoothScrollToPosition(position)
                }
            }, 100L)
        }
    }

    /**
     * Once this is set, getActiveChild asks the holder for its current recycler view on every
     * call, so a switch inside the holder needs no new call here.
     */
    fun setNestedViewHolder(viewHolder: GameFragmentRecommendViewHolder) {
        if (null != thunder && ThunderUtil.canDrop(arrayOf<Any?>(viewHolder), arrayOf<Class<*>?>(GameFragmentRecommendViewHolder::class.java), this, thunder, false, 16735)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(viewHolder), arrayOf<Class<*>?>(GameFragmentRecommendViewHolder::class.java), this, thunder, false, 16735)
        } else {
            this.nestedViewHolder = viewHolder
        }
    }

    init {
        // Registered in init, so every instance tracks scroll distance and flushes at idle
        // whichever constructor ran.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, scrollState: Int) {
                val types = arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType)
                if (null != scrollListenerThunder && ThunderUtil.canDrop(arrayOf<Any?>(rv, scrollState), types, this, scrollListenerThunder, false, 16746)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(rv, scrollState), types, this, scrollListenerThunder, false, 16746)
                    return
                }
                super.onScrollStateChanged(rv, scrollState)
                // Idle is where a parent fling ends, so any remainder is handed to the child here.
                if (scrollState == SCROLL_STATE_IDLE) {
                    flushPendingFling()
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val types = arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (null != scrollListenerThunder && ThunderUtil.canDrop(arrayOf<Any?>(rv, dx, dy), types, this, scrollListenerThunder, false, 16747)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(rv, dx, dy), types, this, scrollListenerThunder, false, 16747)
                    return
                }
                super.onScrolled(rv, dx, dy)

                // The first scroll after a new fling restarts the sum, and then its own dy is
                // counted.
                if (isStartFling) {
                    totalDy = 0
                    isStartFling = false
                }
                totalDy += dy
            }
        })
    }

    /**
     * Three Thunder slots shared by all instances. thunder is checked by the view's methods,
     * scrollListenerThunder by the scroll listener and layoutManagerThunder by the layout manager.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var scrollListenerThunder: Thunder? = null

        @JvmField
        var layoutManagerThunder: Thunder? = null
    }
}
