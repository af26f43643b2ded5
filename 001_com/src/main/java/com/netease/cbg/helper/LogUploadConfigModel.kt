/*
 * Holds a minimum log level, a maximum log level and a tag in private properties that callers read
 * only through the explicit getters.
 */
package com.netease.cbg.helper

data class LogUploadConfigModel(
    private val minLogLevel: Int,
    private val maxLogLevel: Int,
    private val tag: String
) {
    fun getMinLogLevel(): Int {
        return this.minLogLevel
    }

    fun getMaxLogLevel(): Int {
        return this.maxLogLevel
    }

    fun getTag(): String {
        return this.tag
    }
}
