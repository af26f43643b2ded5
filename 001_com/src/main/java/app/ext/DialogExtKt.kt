package app.ext

import android.app.Dialog

/**
 * Dialog 延时弹出
 *
 * @param delayMillis 延时时间
 */
fun Dialog.showDelayed(delayMillis: Long) {
    // Posts to the main Looper, so this may be called from any thread.
    MainHandler.handler.postDelayed({
        this.show()
    }, delayMillis)
}
