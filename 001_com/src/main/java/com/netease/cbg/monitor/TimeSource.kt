/*
 * Declares one method, getTime2, which returns a Long time value.
 */
package com.netease.cbg.monitor

interface TimeSource {
    fun getTime2(): Long
}
