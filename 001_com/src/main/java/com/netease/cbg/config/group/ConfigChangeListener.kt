/*
 * Listener bound to a config group key, with an enabled flag.
 */
package com.netease.cbg.config.group

interface ConfigChangeListener {
    val isEnabled: Boolean
    fun getGroupKey(): String
}
