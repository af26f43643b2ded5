package app.thread

import android.os.Handler
import android.os.Looper

object MainThreadHelper {

    private val handler = Handler(Looper.getMainLooper())

    /** Runs [runnable] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMs: Long) {
        handler.postDelayed(runnable, delayMs)
    }

    /** Drops [runnable] if it is still waiting to run. */
    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
