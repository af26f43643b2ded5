/*
 * Filters log calls by level. debug, info and error each pass a fixed Level to a check that
 * compares it with the configured level by ordinal. Only messages whose level is at or after the
 * configured one, in Level's declared order, reach the subclass's logMessage.
 */
package logger

import org.koin.core.logger.Level

abstract class AbstractLogger(private var level: Level) {
    private fun logIfEnabled(level: Level, msg: String) {
        if (isLevelEnabled(level)) {
            logMessage(level, msg)
        }
    }

    abstract fun logMessage(level: Level, msg: String)
    fun debug(msg: String) {
        logIfEnabled(Level.DEBUG, msg)
    }

    fun error(msg: String) {
        logIfEnabled(Level.ERROR, msg)
    }

    fun info(msg: String) {
        logIfEnabled(Level.INFO, msg)
    }

    /**
     * Applies the same ordinal test as isLevelEnabled but is public, so callers can skip building
     * costly messages.
     */
    fun isEnabled(lvl: Level): Boolean {
        return level.ordinal <= lvl.ordinal
    }

    private fun isLevelEnabled(messageLevel: Level): Boolean {
        return level.compareTo(messageLevel) <= 0
    }
}
