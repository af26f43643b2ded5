/*
 * Holds two mutable global flags, both false until set.
 */
package com.netease.cbg.helper

object FeatureFlags {
    var debugEnabled: Boolean = false
    var traceEnabled: Boolean = false
}
