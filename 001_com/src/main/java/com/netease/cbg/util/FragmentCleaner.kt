package com.netease.cbg.util

import androidx.fragment.app.FragmentActivity

/**
 * Removes every fragment the activity's fragment manager still holds, so that tab pages rebuilt
 * after it don't mix with the old instances.
 */
object FragmentCleaner {
    fun clear(activity: FragmentActivity) {
        val manager = activity.supportFragmentManager
        if (manager.fragments.isEmpty() || manager.isDestroyed) {
            return
        }
        val transaction = manager.beginTransaction()
        for (fragment in manager.fragments) {
            transaction.remove(fragment)
        }
        transaction.commitNowAllowingStateLoss()
    }
}
