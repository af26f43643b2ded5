/*
 * Creates a new main-Looper Handler on each call and tells whether the current thread is the main
 * thread.
 */
package app.livedata

import android.os.Handler
import android.os.Looper

class MainThread {

    companion object {

        fun newMainHandler(): Handler {
            return Handler(Looper.getMainLooper())
        }

        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

}
