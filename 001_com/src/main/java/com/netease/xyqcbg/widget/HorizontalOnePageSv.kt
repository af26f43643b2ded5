/*
 * Makes a HorizontalScrollView move in fixed steps. A drag of at least
 * canScrollPageBoarderDistance pixels moves one scrollPageDistance step from where the touch
 * began, and a shorter drag goes back to the start. The start is recorded on ACTION_DOWN in both
 * dispatchTouchEvent and onTouchEvent. On ACTION_UP or ACTION_CANCEL, onTouchEvent compares it
 * with scrollX and posts the snap to the main handler. Each step forward or back changes
 * _currentPage and reports it to the callback from registerPageChange. fling passes on only a
 * thousandth of the velocity, and every method and posted block is first offered to ThunderUtil
 * through the static thunder.
 */
package com.netease.xyqcbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils

open class HorizontalOnePageSv : HorizontalScrollView {

    /**
     * Minimum change in scrollX, in pixels, that counts as a page turn; the check uses >=, so a
     * drag of exactly 150 turns the page.
     */
    var canScrollPageBoarderDistance = 150
    /**
     * Pixels moved per page, measured from the scroll position at ACTION_DOWN rather than from a
     * fixed page boundary.
     */
    var scrollPageDistance = 300

    /**
     * Page counter starting at 0; only the posted snaps change it, and nothing clamps it to the
     * content, so it can go below 0.
     */
    private var _currentPage: Int = 0
    private var _currentScrollX: Int = 0
    /**
     * scrollX at the last ACTION_DOWN; it is the base for both the threshold test and the snap
     * target.
     */
    private var _oldScrollX: Int = 0;
    private var _pageChangeInvoke: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    fun init() {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(ev), cs, this, thunder, false, 11325)) {
                return ThunderUtil.drop(arrayOf<Any?>(ev), cs, this, thunder, false, 11325) as Boolean
            }
        }
        ThunderUtil.canTrace(11325)
        // Recording here catches the down event even when a child consumes it and this view's
        // onTouchEvent never receives it.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            _oldScrollX = scrollX
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun fling(velocityX: Int) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(velocityX), cs, this, thunder, false, 11322)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(velocityX), cs, this, thunder, false, 11322)
                return
            }
        }
        ThunderUtil.canTrace(11322)
        // Example: a velocity of 4000 becomes 4, which leaves the final position almost entirely
        // to the posted snap.
        super.fling(velocityX / 1000)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(ev), cs, this, thunder, false, 11323)) {
                return ThunderUtil.drop(arrayOf<Any?>(ev), cs, this, thunder, false, 11323) as Boolean
            }
        }
        ThunderUtil.canTrace(11323)
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            _oldScrollX = scrollX
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            _currentScrollX = scrollX
            // Example: down at 0 and up at 180 gives 180 >= 150, so the view scrolls to 300 and
            // the page becomes 1; an up at 100 snaps back to 0 instead.
            if (_currentScrollX - _oldScrollX >= canScrollPageBoarderDistance) {
                // Posting makes the snap run after super.onTouchEvent below has handled the same
                // up event, so its smoothScrollTo starts after any scroll that super begins.
                ThreadUtils.getMainHandler().post {
                    if (thunder != null) {
                        val cs = arrayOf<Class<*>?>(HorizontalOnePageSv::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 11326)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this), cs, null, thunder, true, 11326)
                            return@post
                        }
                    }
                    ThunderUtil.canTrace(11326)
                    smoothScrollTo(_oldScrollX + scrollPageDistance, 0)
                    _currentPage += 1
                    _pageChangeInvoke?.invoke(_currentPage)
                }
            } else if (_oldScrollX - _currentScrollX >= canScrollPageBoarderDistance) {
                ThreadUtils.getMainHandler().post {
                    if (thunder != null) {
                        val cs = arrayOf<Class<*>?>(HorizontalOnePageSv::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 11327)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this), cs, null, thunder, true, 11327)
                            return@post
                        }
                    }
                    ThunderUtil.canTrace(11327)
                    smoothScrollTo(_oldScrollX - scrollPageDistance, 0)
                    _currentPage -= 1
                    _pageChangeInvoke?.invoke(_currentPage)
                }
            } else {
                ThreadUtils.getMainHandler().post {
                    if (thunder != null) {
                        val cs = arrayOf<Class<*>?>(HorizontalOnePageSv::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(this), cs, null, thunder, true, 11328)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this), cs, null, thunder, true, 11328)
                            return@post
                        }
                    }
                    ThunderUtil.canTrace(11328)
                    smoothScrollTo(_oldScrollX, 0)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Only one callback is held; a later call replaces the earlier one, and it is invoked with the
     * new page number after each page turn.
     */
    fun registerPageChange(pageChange: (Int) -> Unit) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(Function1::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(pageChange), cs, this, thunder, false, 11324)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(pageChange), cs, this, thunder, false, 11324)
                return
            }
        }
        ThunderUtil.canTrace(11324)
        _pageChangeInvoke = pageChange
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
