/*
 * Debug, error and verbose logging for the OCR pages. It stays silent until setEnabled(true), then
 * writes with an empty log tag and the caller's tag in brackets before the message.
 */
package app.common

import android.util.Log

object OcrLog {
    private var enabled = false

    @JvmStatic
    fun debug(tag: String?, msg: String) {
        if (enabled) {
            Log.d("", "[$tag]$msg")
        }
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        if (enabled) {
            Log.e("", "[$tag]$msg")
        }
    }

    @JvmStatic
    fun verbose(tag: String?, msg: String) {
        if (enabled) {
            Log.v("", "[$tag]$msg")
        }
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        OcrLog.enabled = enabled
    }
}
