/*
 * Downloads remote files into an app-wide on-disk cache keyed by the MD5 of the URL, and hands
 * each caller the local File. fetchFile answers a cache hit at once. Otherwise it registers the
 * caller in pendingCallbacks, where later callers for the same URL join the list instead of
 * starting another request. DownloadCallback writes the body to a .tmp file, moves it into place,
 * notifies the waiters through notifyCallbacks and then calls trimCache, which evicts least
 * recently used files past 50 MB. One instance is shared per process, obtained through get.
 */
package com.netease.cbg.rn.pag

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class CBGPAGCacheManager private constructor(context: Context) {
    private val cacheDir: File = File(context.cacheDir, "pag_cache")

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Key -> 等待同一文件下载完成的 callback(s) */
    private val pendingCallbacks = ConcurrentHashMap<String, MutableList<(File?, Exception?) -> Unit>>()

    init {
        if (!cacheDir.exists()) cacheDir.mkdirs()
    }

    /** 从 pendingCallbacks 中移除 key 并通知所有等待者 */
    private fun notifyCallbacks(key: String, result: File?, error: Exception?) {
        val callbacks: MutableList<(File?, Exception?) -> Unit>
        // The list is removed under the lock and run outside it, so a callback that calls
        // fetchFile again starts a fresh download rather than joining a finished list. A missing
        // key means nobody is waiting, and the method returns.
        synchronized(pendingCallbacks) { callbacks = pendingCallbacks.remove(key) ?: return }
        for (cb in callbacks) { cb(result, error) }
    }

    /** URL -> MD5 hex 文件名 */
    private fun md5Hex(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        // The 16 digest bytes become 32 lowercase hex characters, used as the cache file name.
        return digest.digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** 淘汰最老的缓存文件直到总大小 <= MAX_CACHE_SIZE */
    private fun trimCache() {
        // Partial .tmp downloads are neither counted nor evicted.
        val files = (cacheDir.listFiles() ?: return).filter { it.isFile && !it.name.endsWith(".tmp") }
        val totalSize = files.sumOf { it.length() }
        if (totalSize <= MAX_CACHE_SIZE) return

        Log.d(TAG, "Cache size ${totalSize / 1024 / 1024}MB exceeds limit, trimming...")

        // Oldest lastModified comes first, and fetchFile refreshes that time on each hit, so this
        // is least-recently-used order. E.g. 60 MB cached gives a target of 10 MB, and files are
        // deleted oldest first until at least 10 MB is freed.
        val sorted = files.sortedBy { it.lastModified() }
        var freed = 0L
        val target = totalSize - MAX_CACHE_SIZE
        for (file in sorted) {
            if (freed >= target) break
            val size = file.length()
            // A file that fails to delete adds nothing to freed, so the loop moves on to the next
            // one.
            if (file.delete()) {
                freed += size
                Log.d(TAG, "Evicted: ${file.name}, freed ${size / 1024}KB")
            }
        }
    }

    /**
     * 获取远程文件的本地缓存路径。
     * - 已缓存 → 直接返回
     * - 未缓存 → 异步下载，下载完成后回调
     * - 同一 URL 并发下载会复用同一个 OkHttp Call
     *
     * @param url 远程文件地址
     * @param completion 回调；缓存命中时在调用线程执行，否则在 OkHttp 线程上执行
     */
    fun fetchFile(url: String, completion: (File?, Exception?) -> Unit) {
        val key = md5Hex(url)
        val target = File(cacheDir, key)
        if (target.exists()) {
            Log.d(TAG, "Cache hit: $url")
            target.setLastModified(System.currentTimeMillis()) // LRU touch
            completion(target, null)
            return
        }

        // 合并重复请求
        synchronized(pendingCallbacks) {
            // Checking and inserting under one lock means only the first caller for a key goes on
            // to start a request; later callers return after queuing their completion.
            val existing = pendingCallbacks[key]
            if (existing != null) {
                Log.d(TAG, "Download dedup, joining queue: $url")
                existing.add(completion)
                return
            }
            pendingCallbacks[key] = mutableListOf(completion)
        }

        Log.d(TAG, "Downloading: $url")
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            // A malformed URL makes the builder throw, and every waiter already queued for this
            // key receives that error.
            notifyCallbacks(key, null, e)
            return
        }
        client.newCall(request).enqueue(DownloadCallback(url, this, key, target))
    }

    class DownloadException(message: String, val url: String) : Exception(message)

    /**
     * OkHttp 下载回调：下载成功后写入缓存并触发淘汰；
     * 失败时通知所有等待者。
     */
    private class DownloadCallback(
        private val url: String,
        private val manager: CBGPAGCacheManager,
        private val key: String,
        private val target: File
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            Log.e(TAG, "Download failed: $url", e)
            manager.notifyCallbacks(key, null, e)
        }

        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                val e = DownloadException("HTTP ${response.code}: ${response.message}", url)
                Log.e(TAG, "Download HTTP error: $url, code=${response.code}")
                // Closing the unsuccessful response releases its connection before the waiters
                // learn of the HTTP error.
                response.close()
                manager.notifyCallbacks(key, null, e)
                return
            }
            try {
                // Writing under a separate .tmp name keeps the final key name from existing while
                // the body is still being copied, so fetchFile's exists check does not pick up a
                // half-written file.
                val tmp = File(manager.cacheDir, "$key.tmp")
                response.body?.byteStream()?.use { input ->
                    FileOutputStream(tmp).use { output ->
                        input.copyTo(output)
                    }
                }

                // 原子性写入：tmp 重命名为正式文件
                // rename 失败时降级为 copy + delete
                if (!tmp.renameTo(target)) {
                    tmp.copyTo(target, true)
                    tmp.delete()
                }
                Log.d(TAG, "Downloaded and cached: $url")
                // Waiters are notified before trimming, so eviction work does not delay them.
                manager.notifyCallbacks(key, target, null)

                // 下载完成后检查缓存总大小，超限时淘汰最老文件
                manager.trimCache()
            } catch (e: IOException) {
                Log.e(TAG, "Failed to save cache file: $url", e)
                manager.notifyCallbacks(key, null, e)
            }
        }
    }

    companion object {
        private const val TAG = "CBGPAGCacheManager"
        private const val MAX_CACHE_SIZE = 50L * 1024 * 1024 // 50 MB

        @Volatile
        private var instance: CBGPAGCacheManager? = null

        fun get(context: Context): CBGPAGCacheManager {
            return instance ?: synchronized(this) {
                // Double-checked locking: the volatile read skips the lock once the instance is
                // set, and the second check inside the lock stops two threads from creating two
                // instances. The application context is kept so that no activity is held.
                instance ?: CBGPAGCacheManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
