package executor

import android.os.Handler
import android.os.Looper

/**
 * Runs the app's short tasks on the main thread, now or after a delay.
 */
object TaskExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMs: Long) {
        mainHandler.postDelayed(runnable, delayMs)
    }
}
