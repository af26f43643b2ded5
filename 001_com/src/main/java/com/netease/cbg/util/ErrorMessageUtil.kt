package com.netease.cbg.util

/**
 * The text an error report carries for an exception: its class and message, then each cause's.
 */
object ErrorMessageUtil {
    fun getErrorMessage(e: Throwable?): String {
        val text = StringBuilder()
        var t = e
        while (t != null) {
            if (text.isNotEmpty()) {
                text.append(" <- ")
            }
            text.append(t.javaClass.name)
            if (t.message != null) {
                text.append(": ").append(t.message)
            }
            t = if (t.cause === t) null else t.cause
        }
        return text.toString()
    }
}
