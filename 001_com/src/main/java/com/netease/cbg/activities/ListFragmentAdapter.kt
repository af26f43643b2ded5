/*
 * Feeds the pager a fixed list of fragments, whose size is the page count. The pager keeps state
 * only for pages near the current one and resumes only the visible fragment.
 */
package com.netease.cbg.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

@Suppress("DEPRECATION")
class ListFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun setFragments(newFragments: List<Fragment>?) {
        // Passing this adapter's own list would otherwise clear it before the copy and leave it
        // empty. A null list empties the adapter.
        if (newFragments !== fragments) {
            fragments.clear()
            if (newFragments != null) {
                fragments.addAll(newFragments)
            }
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
