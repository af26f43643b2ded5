/*
 * Holds download-progress JSON in memory per progress-file path, backed by a file at that path.
 * load returns the shared cached JSONObject, reading and caching the file on first use. save
 * replaces the cached object and writes it out, and update chains the two. Every method locks on
 * the map, so concurrent callers share one instance per path.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.utils.FileUtils
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 进度存储工具，负责读取/保存JSON格式的下载进度信息。
 */
internal object ProgressStorage {
    /**
     * 进度数据缓存池。
     * Key: 进度文件路径，确保每个进度文件只有一个JSONObject实例
     * Value: JSONObject实例
     */
    private val cache = ConcurrentHashMap<String, JSONObject>()

    /**
     * 清空所有进度缓存。
     */
    fun clearAllCache() {
        // Only the in-memory objects are dropped; files on disk stay, so the next load reads them
        // again.
        synchronized(cache) {
            cache.clear()
        }
    }

    /**
     * 清除指定进度文件的缓存。
     */
    fun clearCache(progressFilePath: String) {
        synchronized(cache) {
            cache.remove(progressFilePath)
        }
    }

    /**
     * 读取进度信息。
     * 如果缓存中存在则直接返回，否则读取文件并缓存。
     */
    fun load(progressFilePath: String): JSONObject {
        // Returns the cached instance itself, so changes a caller makes to it are seen by later
        // loads even before any save.
        synchronized(cache) {
            // 先检查缓存
            cache[progressFilePath]?.let {
                // 如果文件不存在，清理缓存
                if (!File(progressFilePath).exists()) {
                    // A cached entry whose file has vanished is dropped and replaced below by an
                    // empty object.
                    cache.remove(progressFilePath)
                } else return it
            }

            // 缓存中没有，从文件读取
            val file = File(progressFilePath)
            val result = try {
                if (file.exists()) {
                    JSONObject(file.readText())
                } else JSONObject()
            } catch (e: Exception) {
                FileSynchronizer.logImpl?.w("ProgressStorage", "Failed to load progress: ${e.message}")
                // An unreadable or invalid file yields an empty object that is cached, so later
                // loads return it for as long as the file exists.
                JSONObject()
            }.also { cache[progressFilePath] = it }
            return result
        }
    }

    /**
     * 保存进度信息。
     * 更新缓存并写入文件。
     */
    fun save(progressFilePath: String, progressInfo: JSONObject) {
        // The cache is set before the write, so if writing fails, later loads still return the new
        // object.
        synchronized(cache) {
            try {
                // 更新缓存
                cache[progressFilePath] = progressInfo
                // 写入文件
                FileUtils.writeStringToPath(progressFilePath, progressInfo.toString())
            } catch (e: Exception) {
                // Errors are only logged, and only when logImpl is set.
                FileSynchronizer.logImpl?.w("ProgressStorage", "Failed to save progress: ${e.message}")
            }
        }
    }

    /**
     * 更新进度信息的某个字段。
     * 使用缓存中的JSONObject实例进行更新。
     *
     * @param progressFilePath 进度文件路径
     * @param updates 更新闭包，接收JSONObject实例进行修改
     */
    fun update(progressFilePath: String, updates: JSONObject.() -> Unit) {
        // load and save each take the lock too. The whole sequence, closure included, runs under
        // one lock on the shared cached instance.
        synchronized(cache) {
            // load and save take the same monitor again, which works because JVM monitors are
            // reentrant.
            val progress = load(progressFilePath)
            progress.updates()
            save(progressFilePath, progress)
        }
    }
}
