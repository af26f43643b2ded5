/*
 * Holds one shared Handler bound to the main thread's Looper.
 */
package app.ext

import android.os.Handler
import android.os.Looper

object MainHandler {
    val handler: Handler = Handler(Looper.getMainLooper())
}
