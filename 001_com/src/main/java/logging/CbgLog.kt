/*
 * Forwards its log calls to android.util.Log, using the "cbg" tag when the given tag is null and
 * an empty string for a null message. log and info write at info level, d and debug at debug
 * level, and warn and error at their own levels. log(Throwable) and logException write at error
 * level with the throwable's message and stack attached.
 */
package logging

import android.util.Log

/**
 * The app's log: each line goes to the system log under its tag, or under "cbg" without one.
 */
object CbgLog {
    private const val DEFAULT_TAG = "cbg"

    @JvmStatic
    fun getTag(clazz: Class<*>): String = clazz.simpleName

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.i(tag ?: DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun log(msg: String?) = log(null, msg)

    @JvmStatic
    fun log(e: Throwable?) {
        Log.e(DEFAULT_TAG, e?.message ?: "", e)
    }

    @JvmStatic
    fun logException(e: Throwable?) = log(e)

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun debug(msg: String?) = d(null, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tag ?: DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag ?: DEFAULT_TAG, msg ?: "")
    }
}
