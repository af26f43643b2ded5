package com.netease.loginapi

/**
 * Whether swipe-back is off for the pages that ask (the Flutter entry page). The app turns it off
 * nowhere: like SwipeBackActivity.dontNeedSwipeBack, it answers that swipe-back is on.
 */
object SwipeBackSupport {
    @JvmStatic
    fun isDisabled(): Boolean = false
}
