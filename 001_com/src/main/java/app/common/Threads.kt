package app.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Posts to the main thread. */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/** Runs work off the main thread. */
val backgroundThreadExecutorService: ExecutorService by lazy { Executors.newCachedThreadPool() }
