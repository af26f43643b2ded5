/*
 * Writes pre-render messages to the debug log under one fixed tag.
 */
package app.webview.prerender

import android.util.Log

object PreRenderLog {
    private const val TAG = "RN_SPA"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
