package app.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ocr.CbgOcrManager

object ToastUtils {
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun showToast(str: CharSequence, isTip: Boolean) {
        val toast = Toast.makeText(CbgOcrManager.getAppContext(), str, Toast.LENGTH_SHORT)
        if (isTip) {
            toast.setGravity(17, 0, 0)
        }
        toast.show()
    }

    fun show(str: CharSequence?, isTip: Boolean = false) {
        if (str != null && str.isNotEmpty()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(str, isTip)
            } else {
                mainHandler.post { showOnMainThread(str, isTip) }
            }
        }
    }

    private fun showOnMainThread(str: CharSequence, isTip: Boolean) {
        showToast(str, isTip)
    }
}
