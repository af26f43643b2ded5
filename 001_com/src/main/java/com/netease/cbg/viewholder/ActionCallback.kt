/*
 * Declares one callback with no arguments, for reporting that an action happened.
 */
package com.netease.cbg.viewholder

interface ActionCallback {
    fun onAction()
}
