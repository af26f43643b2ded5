package com.netease.cbg.fragment

import android.content.Context
import android.os.Bundle
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.fragments.OrderFragment

/**
 * The order list (cart and orders), as a page of its own or in a home tab: the app's order
 * fragment under the name that the newer code opens it by.
 */
class OrderContainerFragment : OrderFragment() {

    companion object {
        /**
         * Opens the order list as a page of its own.
         */
        @JvmStatic
        fun open(context: Context) {
            ContainerActivity.showFragment(context, OrderContainerFragment::class.java, Bundle().apply {
                putBoolean("key_show_in_home", false)
            })
        }
    }
}
