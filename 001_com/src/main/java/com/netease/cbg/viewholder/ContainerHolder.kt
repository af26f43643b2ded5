/*
 * Declares a holder that owns a ViewGroup container, can nest under a parent holder, expands or
 * collapses, and receives payloads.
 */
package com.netease.cbg.viewholder

import android.view.ViewGroup

interface ContainerHolder {
    fun setParentHolder(parentHolder: ContainerHolder)
    fun getContainer(): ViewGroup
    fun setExpanded(expanded: Boolean)
    fun attachContainer(root: ViewGroup): ContainerHolder
    fun notifyPayload(vararg payloads: Any?)
}
