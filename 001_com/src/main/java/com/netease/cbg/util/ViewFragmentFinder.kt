/*
 * Finds the fragment a view belongs to: walks up from the view through its View parents and
 * returns the first Fragment found in the fragment_container_view_tag tag.
 */
package com.netease.cbg.util

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cbg.R

object ViewFragmentFinder {
    @JvmStatic
    fun findFragment(view: View?): Fragment? {
        var current = view
        while (current != null) {
            val fragment = getTaggedFragment(current)
            if (fragment != null) {
                return fragment
            }
            val parent = current.parent
            // A non-View parent, such as the root's, ends the walk with null.
            current = if (parent is View) {
                parent
            } else {
                null
            }
        }
        return null
    }

    private fun getTaggedFragment(view: View): Fragment? {
        val tag = view.getTag(R.id.fragment_container_view_tag)
        return if (tag is Fragment) tag else null
    }
}
