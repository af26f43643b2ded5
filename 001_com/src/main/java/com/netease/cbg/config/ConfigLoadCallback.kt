/*
 * Callback contract that reports a config load's boolean result or its failure.
 */
package com.netease.cbg.config

interface ConfigLoadCallback {
    fun onLoaded(ret: Boolean)

    fun onFailed()
}
