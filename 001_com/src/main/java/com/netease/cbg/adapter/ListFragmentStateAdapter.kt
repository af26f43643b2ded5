/*
 * Feeds a ViewPager2 from fragments added through addFragment. createFragment returns the stored
 * instance rather than building a new one.
 */
package com.netease.cbg.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ListFragmentStateAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /**
     * Without this, the getter would be named getGetFragments; this keeps it as getFragments.
     */
    @get:JvmName("getFragments")
    val getFragments: List<Fragment>
        get() = fragments

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
