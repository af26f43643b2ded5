/*
 * Scrolls the filter panel by condition rather than by pixel. Callers register the condition views
 * in order with addIndexView, and scrollToIndex smooth-scrolls to one of them. On each scroll
 * change the view finds the last visible registered view whose top has been reached. It reports
 * that view only when the index changes, with whether a finger is down.
 */
package com.netease.cbg.module.filterindex

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

/**
 * The filter panel's scroll view, indexed by the condition views added to it: it scrolls to the
 * index-th view and reports which view is at the top as the user scrolls.
 */
class IndexScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    fun interface OnViewIndexChangeListener {
        /** isTouch: the scroll comes from the user's finger. */
        fun onViewIndexChanged(position: Int, isTouch: Boolean)
    }

    private val indexViews = ArrayList<View>()
    private var listener: OnViewIndexChangeListener? = null
    private var currentIndex = -1
    private var touching = false

    fun addIndexView(view: View) {
        indexViews.add(view)
    }

    fun clearIndexViews() {
        indexViews.clear()
        currentIndex = -1
    }

    fun setOnViewIndexChangeListener(listener: OnViewIndexChangeListener?) {
        this.listener = listener
    }

    /**
     * This is the top in this scroll view's content coordinates, so nested views work. A detached
     * view, or one that is not a descendant (offsetDescendantRectToMyCoords throws), falls back to
     * its top within its own parent.
     */
    private fun topOf(view: View): Int {
        if (view.parent == null) return view.top
        val rect = Rect()
        return try {
            view.getDrawingRect(rect)
            offsetDescendantRectToMyCoords(view, rect)
            rect.top
        } catch (e: IllegalArgumentException) {
            view.top
        }
    }

    fun scrollToIndex(index: Int) {
        if (index < 0 || index >= indexViews.size) return
        smoothScrollTo(0, topOf(indexViews[index]))
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        var index = -1
        for (i in indexViews.indices) {
            // The 1 px slack lets a view scrolled exactly to its top count as reached. The loop
            // keeps the last match, so with tops 0, 300 and 600 and t = 350 the index is 1.
            if (indexViews[i].visibility == View.VISIBLE && topOf(indexViews[i]) <= t + 1) index = i
        }
        if (index >= 0 && index != currentIndex) {
            currentIndex = index
            listener?.onViewIndexChanged(index, touching)
        }
    }
}
