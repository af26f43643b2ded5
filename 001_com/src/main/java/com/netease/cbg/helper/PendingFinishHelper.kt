package com.netease.cbg.helper

/**
 * A finish request left for a screen that is in the background: the screen checks it on resume.
 */
object PendingFinishHelper {
    var needFinish: Boolean = false
}
