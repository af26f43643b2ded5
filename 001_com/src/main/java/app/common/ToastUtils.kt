/*
 * Shows short toasts from any thread, using the application context from CbgOcrManager. Calls made
 * off the main thread are posted to a lazily created main-looper Handler. Null or empty text is
 * ignored, and isTip applies a fixed gravity with zero offsets.
 */
package app.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ocr.CbgOcrManager

object ToastUtils {
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun showToast(text: CharSequence, isTip: Boolean) {
        val toast = Toast.makeText(CbgOcrManager.getAppContext(), text, Toast.LENGTH_SHORT)
        if (isTip) {
            toast.setGravity(17, 0, 0)
        }
        toast.show()
    }

    fun show(text: CharSequence?, isTip: Boolean = false) {
        if (text != null && text.isNotEmpty()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(text, isTip)
            } else {
                mainHandler.post { showOnMainThread(text, isTip) }
            }
        }
    }

    private fun showOnMainThread(text: CharSequence, isTip: Boolean) {
        showToast(text, isTip)
    }
}
