package com.netease.cbg.widget.nestedscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list inside a page of a NestedParentRecyclerView: the parent scrolls until it reaches its
 * bottom, then hands its touches and the rest of its fling to this list; the parent scrolls again
 * once this list is back at its top.
 */
class NestedChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * True when the list cannot scroll further up.
     */
    fun isAtTop(): Boolean = !canScrollVertically(-1)

    /**
     * The nearest NestedParentRecyclerView above this list, or null.
     */
    fun findNestedScrollParent(): NestedParentRecyclerView? {
        var parent = parent
        while (parent != null) {
            if (parent is NestedParentRecyclerView) return parent
            parent = parent.parent
        }
        return null
    }
}
