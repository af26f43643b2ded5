package com.netease.loginapi

import android.app.Activity

/**
 * A home tab page that sets the status bar style of its host activity itself, when it is selected.
 */
interface StatusBarStyleHost {
    fun setupStatusBar(activity: Activity?, isSelected: Boolean)
}
