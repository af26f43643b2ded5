/*
 * Backs a ViewPager with ServerFragment pages collected through addFragment. The page count and
 * each page come straight from that list, and only the current page is resumed.
 */
package com.netease.cbg.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.cbg.fragment.ServerFragment

class ServerFragmentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<ServerFragment>()

    fun addFragment(fragment: ServerFragment) {
        fragments.add(fragment)
    }

    val getFragments: List<ServerFragment>
        get() = fragments

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
