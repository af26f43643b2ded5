/*
 * Decides whether the floating notification may appear over a given activity. The activity's exact
 * class must be in an activity whitelist. A ContainerActivity must additionally be showing a
 * fragment whose class is in a fragment whitelist; that fragment is the first one found that is
 * added, visible and not detached. Rejections are logged with the same message.
 */
package com.netease.cbg.module.push

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.activities.FavorContainerActivity
import com.netease.cbg.activities.MyBargainActivity
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.fragment.OrderContainerFragment
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.activities.BargainRecordActivity
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.activities.MySubscribeActivity

/**
 * 检查当前页面是否可以显示浮层弹窗
 */
internal object FloatNotifyPageChecker {

    /**
     * 浮层弹窗可显示的Activity
     */
    private val activityWhitelist: ArrayList<Class<out Activity>> = arrayListOf(
        HomeActivity::class.java,
        EquipListActivity::class.java,
        com.netease.xyqcbg.activities.EquipListActivity::class.java,
        MyBargainActivity::class.java,
        BargainRecordActivity::class.java,
        MyEquipActivity::class.java,
        FavorContainerActivity::class.java,
        MySubscribeActivity::class.java,
        ContainerActivity::class.java
    )

    /**
     * 浮层弹窗可显示的Fragment(ContainerActivity页面)
     */
    private val fragmentWhitelist: ArrayList<Class<out Fragment>> = arrayListOf(
        OrderContainerFragment::class.java
    )

    /**
     * A null activity returns false. Classes are compared exactly through javaClass, so subclasses
     * of listed activities are rejected.
     */
    fun canShowFloatLayer(activity: Activity?): Boolean {
        if (activity == null) return false
        // 不在白名单内的Activity不显示
        if (!activityWhitelist.contains(activity.javaClass)) {
            LogHelper.g("notifyMessage 当前页面不显示浮层")
            return false
        } else if (activity is ContainerActivity) {
            // 处理ContainerActivity页面，需要获取当前显示的fragment，进行判断
            // mFragmentList中可能会缓存页面，找到其中第一个Added并且visible的Fragment
            val fragment = findVisibleFragment(activity)
            // A ContainerActivity with no qualifying fragment is rejected. Other whitelisted
            // activities pass without any fragment check.
            if (fragment == null || !fragmentWhitelist.contains(fragment.javaClass)) {
                LogHelper.g("notifyMessage 当前页面不显示浮层")
                return false
            }
        }
        return true
    }


    /**
     * This scans only the top-level fragments of the support fragment manager, in list order, and
     * returns the first one that meets all three conditions. Child fragments are not searched.
     */
    private fun findVisibleFragment(activity: FragmentActivity): Fragment? {
        val mFragmentList = activity.supportFragmentManager.fragments
        for (fragment in mFragmentList) {
            if (fragment.isAdded && fragment.isVisible && !fragment.isDetached) {
                return fragment
            }
        }
        return null
    }

}
