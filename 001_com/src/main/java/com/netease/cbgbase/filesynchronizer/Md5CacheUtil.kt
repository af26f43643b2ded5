/*
 * Caches a file's MD5 as small text files in a cache directory, so the hash is only recomputed
 * when the file changes. It can also cache other per-file strings under caller-chosen keys. Each
 * cache file name joins a hex hash of the absolute path with the file's last-modified time and
 * size. Editing the file therefore points lookups at a new name, and the old entry is no longer
 * found. After each write, other entries for the same path (and key) are deleted, so one current
 * entry per file is kept. Every public call takes an optional directory and otherwise uses the
 * default storage cache folder.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.StorageUtils
import java.io.File

/**
 * MD5计算和缓存工具类
 *
 * 功能：
 * 1. 计算文件MD5值
 * 2. 使用本地文件缓存MD5值，避免重复计算
 * 3. 支持校验文件是否修改（通过文件大小和修改时间判断）
 *
 * 缓存策略：
 * - 每个文件的MD5缓存保存在独立的缓存文件中
 * - 缓存文件名格式: {文件路径hash}_{修改时间}_{文件大小}.md5cache
 * - 当文件大小或修改时间变化时，自动重新计算
 * - 旧的缓存文件会在计算新MD5时自动清理
 *
 */
object Md5CacheUtil {

    private const val TAG = "Md5CacheUtil"
    private const val CACHE_DIR_NAME = "md5_cache"

    /**
     * 计算文件MD5（带缓存）
     * @param file 文件对象
     * @param cacheDir 缓存目录（如果为null，使用默认目录）
     * @return MD5字符串，失败返回空字符串
     */
    @JvmStatic
    fun calculateMd5WithCache(file: File, cacheDir: File? = null): String {
        // Directories and missing paths return the empty string, the same value used for a failed
        // hash.
        if (!file.exists() || !file.isFile) {
            LogHelper.warn(TAG, "File not found: ${file.absolutePath}")
            return ""
        }

        // Size and time are read once and passed to both the lookup and the save, so both use the
        // same cache name.
        val fileSize = file.length()
        val lastModified = file.lastModified()

        // 1. 尝试从缓存读取
        val cachedMd5 = readFromCache(file, fileSize, lastModified, cacheDir)
        // Any existing cache file counts as a hit; its contents are not checked against the file
        // again.
        if (cachedMd5 != null) {
            LogHelper.info(TAG, "MD5 cache hit: ${file.name} (${formatFileSize(fileSize)})")
            return cachedMd5
        }

        // 2. 缓存未命中，计算MD5
        LogHelper.info(TAG, "MD5 cache miss, calculating: ${file.name} (${formatFileSize(fileSize)})")
        val startTime = System.currentTimeMillis()
        // Failures inside the hash call are turned into an empty string by calculateMd5Internal
        // instead of being thrown.
        val md5 = calculateMd5Internal(file)
        val costTime = System.currentTimeMillis() - startTime

        // 3. 保存到缓存
        if (md5.isNotEmpty()) {
            saveToCache(file, fileSize, lastModified, md5, cacheDir)
            LogHelper.info(TAG, "MD5 calculated and cached: ${file.name}, timeCost=${costTime}ms, md5=$md5")
        }

        return md5
    }

    /**
     * 内部方法：计算MD5
     */
    private fun calculateMd5Internal(file: File): String {
        return try {
            // A null from Md5Utils is handled like a failure.
            Md5Utils.md5File(file) ?: ""
        } catch (e: Exception) {
            LogHelper.error(TAG, "Calculate MD5 failed: ${e.message}")
            ""
        }
    }

    /**
     * 从缓存读取MD5
     */
    private fun readFromCache(file: File, fileSize: Long, lastModified: Long, cacheDir: File?): String? {
        return try {
            // Read errors are logged and reported as a miss, which makes the caller recompute.
            val cacheFile = getCacheFile(file, fileSize, lastModified, cacheDir)
            if (cacheFile.exists()) {
                // Trimmed so that surrounding whitespace or a trailing newline in the file does
                // not become part of the hash.
                cacheFile.readText().trim()
            } else {
                null
            }
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to read cache: ${e.message}")
            null
        }
    }

    /**
     * 保存MD5到缓存
     */
    private fun saveToCache(file: File, fileSize: Long, lastModified: Long, md5: String, cacheDir: File?) {
        try {
            // Same name that readFromCache builds for this size and time; the mkdirs before the
            // write also restores a directory removed by clearAllCache.
            val cacheFile = getCacheFile(file, fileSize, lastModified, cacheDir)
            // 确保缓存目录存在
            cacheFile.parentFile?.mkdirs()
            // 写入MD5（UTF-8编码）
            cacheFile.writeText(md5)
            // Cleanup runs only after a successful write, so a failed write leaves the older
            // entries in place.
            LogHelper.debug(TAG, "MD5 cached: ${cacheFile.name}")

            // 清理旧的缓存文件
            cleanupOldCache(file, cacheFile, cacheDir)
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to save cache: ${e.message}")
        }
    }

    /**
     * 获取缓存文件
     */
    private fun getCacheFile(file: File, fileSize: Long, lastModified: Long, cacheDir: File?): File {
        // A null directory means the default folder, which is resolved again on every call.
        val cacheDirectory = cacheDir ?: getDefaultCacheDir()
        val cacheFileName = generateCacheFileName(file, fileSize, lastModified)
        return File(cacheDirectory, cacheFileName)
    }

    /**
     * 生成缓存文件名
     * 格式: {文件路径hash前8位}_{修改时间}_{文件大小}.md5cache
     */
    private fun generateCacheFileName(file: File, fileSize: Long, lastModified: Long): String {
        // Int.toString(16) writes a negative hash with a minus sign, which is stripped. An Int has
        // at most eight hex digits, so take(8) keeps them all. A hash of -255 gives ff, and with
        // time 5000 and size 2048 the name ff_5000_2048.md5cache.
        val pathHash = file.absolutePath.hashCode().toString(16).removePrefix("-").take(8)
        return "${pathHash}_${lastModified}_${fileSize}.md5cache"
    }

    /**
     * 获取默认缓存目录
     */
    private fun getDefaultCacheDir(): File {
        val cacheFile = StorageUtils.getCacheFile(CACHE_DIR_NAME)
        // Rebuilt from the absolute path, so the returned File is always absolute.
        return File(cacheFile.absolutePath)
    }

    /**
     * 清理旧的缓存文件（同一路径的其他缓存）
     */
    private fun cleanupOldCache(file: File, currentCacheFile: File, cacheDir: File?) {
        try {
            val cacheDirectory = cacheDir ?: getDefaultCacheDir()
            // Must derive the hash exactly as generateCacheFileName does, or cleanup would miss
            // entries for this path.
            val pathHash = file.absolutePath.hashCode().toString(16).removePrefix("-").take(8)

            // Deletes each .md5cache entry whose name starts with this path hash, except the one
            // just written; .extcache entries are left alone, and a missing directory yields null,
            // so nothing happens.
            cacheDirectory.listFiles()?.forEach { oldFile ->
                if (oldFile.name.startsWith(pathHash) && oldFile.name.endsWith(".md5cache") && oldFile != currentCacheFile) {
                    oldFile.delete()
                    LogHelper.debug(TAG, "Cleaned up old cache: ${oldFile.name}")
                }
            }
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to cleanup old cache: ${e.message}")
        }
    }

    /**
     * 清除所有MD5缓存
     */
    @JvmStatic
    fun clearAllCache(cacheDir: File? = null) {
        try {
            val directory = cacheDir ?: getDefaultCacheDir()
            // Removes the directory itself along with both md5 and extra entries; later saves
            // recreate it through mkdirs.
            directory.deleteRecursively()
            LogHelper.info(TAG, "All MD5 cache cleared")
        } catch (e: Exception) {
            LogHelper.error(TAG, "Failed to clear cache: ${e.message}")
        }
    }

    /**
     * 格式化文件大小显示
     */
    private fun formatFileSize(size: Long): String {
        // Binary units: 1536 bytes gives 1.50KB and 3145728 gives 3.00MB.
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.2fKB", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format("%.2fMB", size / (1024.0 * 1024.0))
            else -> String.format("%.2fGB", size / (1024.0 * 1024.0 * 1024.0))
        }
    }

    // ==================== 额外缓存功能 ====================

    /**
     * 生成额外缓存文件名
     * 格式: {文件路径hash前8位}_{修改时间}_{文件大小}_{key的hash}.extcache
     */
    private fun generateExtraCacheFileName(file: File, fileSize: Long, lastModified: Long, extraKey: String): String {
        val pathHash = file.absolutePath.hashCode().toString(16).removePrefix("-").take(8)
        // The key is hashed the same way as the path, so the key text never appears in the name.
        val keyHash = extraKey.hashCode().toString(16).removePrefix("-").take(8)
        return "${pathHash}_${lastModified}_${fileSize}_${keyHash}.extcache"
    }

    /**
     * 获取额外缓存文件
     */
    private fun getExtraCacheFile(file: File, fileSize: Long, lastModified: Long, extraKey: String, cacheDir: File?): File {
        val cacheDirectory = cacheDir ?: getDefaultCacheDir()
        val cacheFileName = generateExtraCacheFileName(file, fileSize, lastModified, extraKey)
        return File(cacheDirectory, cacheFileName)
    }

    /**
     * 从文件的额外缓存中获取数据
     *
     * @param file 文件
     * @param extraKey 缓存key，标识不同类型的缓存数据
     * @param cacheDir 缓存目录（如果为null，使用默认目录）
     * @return 缓存数据，如果没有缓存则返回null
     */
    @JvmStatic
    fun getCacheInfo(file: File, extraKey: String, cacheDir: File? = null): String? {
        // Reading needs the file to exist, because its size and time are part of the entry name.
        if (!file.exists() || !file.isFile) {
            LogHelper.warn(TAG, "File not found, cannot get cache: ${file.absolutePath}")
            return null
        }

        val fileSize = file.length()
        val lastModified = file.lastModified()

        return try {
            val cacheFile = getExtraCacheFile(file, fileSize, lastModified, extraKey, cacheDir)
            // Only an entry matching the current size and time is found; values stored for earlier
            // states of the file are ignored.
            if (cacheFile.exists()) {
                val data = cacheFile.readText().trim()
                LogHelper.debug(TAG, "Extra cache hit: key=$extraKey, file=${file.name}")
                data
            } else {
                LogHelper.debug(TAG, "Extra cache miss: key=$extraKey, file=${file.name}")
                null
            }
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to read extra cache: ${e.message}")
            null
        }
    }

    /**
     * 向文件的额外缓存中写入数据
     * 自动清理旧的同名key缓存
     *
     * @param file 文件
     * @param extraKey 缓存key，标识不同类型的缓存数据
     * @param value 要缓存的字符串值
     * @param cacheDir 缓存目录（如果为null，使用默认目录）
     */
    @JvmStatic
    fun setCacheInfo(file: File, extraKey: String, value: String, cacheDir: File? = null) {
        if (!file.exists() || !file.isFile) {
            LogHelper.warn(TAG, "File not found, cannot set cache: ${file.absolutePath}")
            return
        }

        val fileSize = file.length()
        val lastModified = file.lastModified()

        try {
            // Stored under the file's current size and time, so the value stops being found after
            // the next change to the file.
            val cacheFile = getExtraCacheFile(file, fileSize, lastModified, extraKey, cacheDir)
            // 确保缓存目录存在
            cacheFile.parentFile?.mkdirs()
            // 写入数据（UTF-8编码）
            cacheFile.writeText(value)
            LogHelper.debug(TAG, "Extra cache saved: key=$extraKey, file=${cacheFile.name}")

            // 清理旧的同名key缓存文件
            cleanupOldExtraCache(file, extraKey, cacheFile, cacheDir)
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to save extra cache: ${e.message}")
        }
    }

    /**
     * 删除文件的额外缓存数据
     *
     * @param file 文件
     * @param extraKey 缓存key
     * @param cacheDir 缓存目录（如果为null，使用默认目录）
     */
    @JvmStatic
    fun removeCacheInfo(file: File, extraKey: String, cacheDir: File? = null) {
        // Needs no existing file: every entry of this key for this path is deleted, whatever size
        // and time it was stored under.
        try {
            val cacheDirectory = cacheDir ?: getDefaultCacheDir()
            val pathHash = file.absolutePath.hashCode().toString(16).removePrefix("-").take(8)
            val keyHash = extraKey.hashCode().toString(16).removePrefix("-").take(8)

            cacheDirectory.listFiles()?.forEach { oldFile ->
                if (oldFile.name.startsWith(pathHash) && oldFile.name.contains(keyHash) && oldFile.name.endsWith(".extcache")) {
                    oldFile.delete()
                    LogHelper.debug(TAG, "Extra cache removed: ${oldFile.name}")
                }
            }
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to remove extra cache: ${e.message}")
        }
    }

    /**
     * 清理旧的额外缓存文件（同一文件+key的其他版本）
     */
    private fun cleanupOldExtraCache(file: File, extraKey: String, currentCacheFile: File, cacheDir: File?) {
        try {
            val cacheDirectory = cacheDir ?: getDefaultCacheDir()
            val pathHash = file.absolutePath.hashCode().toString(16).removePrefix("-").take(8)
            val keyHash = extraKey.hashCode().toString(16).removePrefix("-").take(8)

            // Same match as removeCacheInfo, but keeps the entry just written.
            cacheDirectory.listFiles()?.forEach { oldFile ->
                if (oldFile.name.startsWith(pathHash) && oldFile.name.contains(keyHash) && oldFile.name.endsWith(".extcache") && oldFile != currentCacheFile) {
                    oldFile.delete()
                    LogHelper.debug(TAG, "Cleaned up old extra cache: ${oldFile.name}")
                }
            }
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to cleanup old extra cache: ${e.message}")
        }
    }
}
