/*
 * Downloads a URL into a file with OkHttp and reports start, progress, success or failure to a
 * DownloadCallback on the main thread. download creates the parent folder, posts onStart and
 * enqueues the request. OkHttp then calls DownloadCallbackImpl on its own thread, which streams
 * the body into the file and relays each event through mainHandler.
 */
package network3

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import net.fenralia.RequestLogFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink

class FileDownloader {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .eventListenerFactory(RequestLogFactory.createFactory())
        .build()

    /**
     * Every callback is posted through this handler, so DownloadCallback methods run on the main
     * thread whichever OkHttp thread raised the event.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object

    /**
     * 异步下载，回调在主线程执行
     */
    fun download(
        url: String,
        destFile: File,
        callback: DownloadCallback
    ) {
        // 确保目标目录存在
        destFile.parentFile?.takeIf { !it.exists() }?.mkdirs()

        // 主线程通知开始
        mainHandler.post { callback.onStart() }

        // onStart was posted before the call is enqueued, so it reaches the main looper ahead of
        // any progress, success or failure message.
        val request: Request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(DownloadCallbackImpl(callback, destFile))
    }

    /**
     * onProgress and onFailure have empty defaults, so implementers must supply only onStart and
     * onSuccess.
     */
    interface DownloadCallback {
        fun onStart()
        fun onProgress(
            progress: Int,
            downloadedBytes: Long,
            contentLength: Long
        ) {
        }

        fun onSuccess(file: File)
        fun onFailure(e: Exception) {}
    }

    private inner class DownloadCallbackImpl(
        private val callback: DownloadCallback,
        private val destFile: File
    ) : Callback {
        override fun onFailure(
            call: Call,
            e: IOException
        ) {
            // 主线程通知失败
            mainHandler.post { callback.onFailure(e) }
        }

        override fun onResponse(
            call: Call,
            response: Response
        ) {
            // A non-2xx response is closed and reported as an IOException carrying the response
            // description, and nothing is written to the file.
            if (!response.isSuccessful) {
                response.close()
                mainHandler.post { callback.onFailure(IOException("Unexpected code $response")) }
                return
            }

            var bufferedSink: BufferedSink? = null
            var source: BufferedSource? = null
            try {
                val totalBytes = response.body?.contentLength() ?: -1L
                var downloadedBytes = 0L
                source = response.body?.source()
                bufferedSink = destFile.sink().buffer()
                val buffer = ByteArray(8192)
                var read = 0

                while (source?.read(buffer)?.also { read = it } != -1) {
                    bufferedSink.write(buffer, 0, read)
                    downloadedBytes += read

                    // 计算进度并在主线程回调
                    if (totalBytes > 0) {
                        // Percent of bytes written so far. For example, 4096 of 16384 bytes gives
                        // 25. An unknown length (-1) or a zero length posts no progress.
                        val progress = (downloadedBytes * 100 / totalBytes).toInt()
                        // Copies the running total so the posted lambda reports this chunk's count
                        // rather than a later one.
                        val bytesSoFar = downloadedBytes
                        mainHandler.post {
                            callback.onProgress(progress, bytesSoFar, totalBytes)
                        }
                    }
                }
                bufferedSink.flush()
                mainHandler.post { callback.onSuccess(destFile) }
            } catch (e: Exception) {
                // 删除不完整的文件
                destFile.delete()
                mainHandler.post { callback.onFailure(e) }
            } finally {
                // Both streams are closed whether the copy succeeded or not. A close error is only
                // printed and does not change the result already posted.
                try {
                    source?.close()
                    bufferedSink?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
