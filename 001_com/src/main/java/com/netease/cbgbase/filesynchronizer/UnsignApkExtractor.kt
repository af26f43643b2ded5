package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.Md5Utils
import java.io.File
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipFile

/**
 * Utility to extract unsigned APK from signed APK.
 *
 * This operates at the ZIP archive level - it drops every entry under the META-INF
 * directory (signature metadata) while preserving all other files.
 *
 * Uses streaming approach to avoid loading entire APK into memory.
 */
object UnsignApkExtractor {

    private const val TAG = "UnsignApkExtractor"
    private const val META_INF_PREFIX = "META-INF/"

    // Cache key for the unsign APK MD5
    private const val CACHE_KEY_UNSIGN_MD5 = "unsign_md5_v2"

    /**
     * Calculate MD5 of unsign APK without writing to file using pipe streams.
     *
     * Flow:
     * 1. Create PipedOutputStream (write end) and PipedInputStream (read end)
     * 2. Launch background thread to write unsigned ZIP to pipe
     * 3. Main thread reads from pipe and calculates MD5
     * 4. Synchronize and return MD5
     *
     * @param apkFile The signed APK file
     * @return MD5 string of the unsigned APK
     */
    private fun calculateUnsignMd5InMemory(apkFile: File): String {
        try {
            val pipedOutput = PipedOutputStream()
            // The producer blocks whenever this 10 * 1024 * 1024 = 10,485,760 byte buffer is full,
            // so the pipe must be drained by a different thread than the one writing it; doing
            // both on one thread would hang on any APK larger than the buffer.
            val pipedInput = PipedInputStream(pipedOutput, 10 * 1024 * 1024) // 10MB buffer

            var producerException: Exception? = null

            // Background thread: write unsign ZIP to pipe
            val producerThread = Thread {
                // Written on the producer thread and read only after join(), which makes the
                // assignment visible to this thread.
                producerException = writeUnsignZip(apkFile, pipedOutput)
            }
            producerThread.start()

            // Main thread: calculate MD5 by reading from pipe
            val md5 = Md5Utils.md5Stream(pipedInput)

            // Wait for producer thread to finish
            producerThread.join()

            // Check if producer had errors
            producerException?.let { throw it }

            // A null digest turns into an exception here, which the catch below wraps like any
            // other failure.
            return md5!!
        } catch (e: Exception) {
            // Covers both reader-side errors and the producer's exception rethrown above.
            throw UnsignApkExtractionException("Failed to calculate unsign MD5: ${e.message}", e)
        }
    }

    /**
     * Write unsigned ZIP content to output stream.
     * Opens archives and streams entries, skipping META-INF files.
     * Closes the output stream when done.
     *
     * @return null if successful, or the exception if failed
     */
    private fun writeUnsignZip(apkFile: File, outputStream: PipedOutputStream): Exception? {
        return try {
            // Raw entries are copied without being recompressed. Entries whose name starts with
            // "META-INF/" (case-sensitive) are dropped, including the directory entry itself, and
            // the rest keep their source order, so the same input always yields the same bytes and
            // MD5.
            ZipFile(apkFile).use { zipFile ->
                ZipArchiveOutputStream(outputStream).use { zos ->
                    zipFile.entries.toList().filter { entryName ->
                        !entryName.name.startsWith(META_INF_PREFIX)
                    }.forEach { entry ->
                        // Stream raw entry data directly to avoid loading large files into memory
                        zos.addRawArchiveEntry(entry, zipFile.getRawInputStream(entry))
                    }
                }
                // Stream closed by use{}
            }
            // A null return means success; callers treat any non-null value as a failure.
            null // Success
        } catch (e: Exception) {
            // Ensure output stream is closed even on failure
            try {
                // Closing the write end lets the reader hit EOF rather than wait on a pipe that
                // will never be written again.
                outputStream.close()
            } catch (ignored: Exception) {
                // Ignore close exceptions
            }
            e
        }
    }

    /**
     * Create unsign APK InputStream using pipe streams.
     *
     * Flow:
     * 1. Create PipedOutputStream (write end) and PipedInputStream (read end)
     * 2. Launch background thread to write unsigned ZIP to pipe
     * 3. Return PipedInputStream for reading
     */
    private fun createUnsignZipInputStream(apkFile: File): InputStream {
        val pipedOutput = PipedOutputStream()
        val pipedInput = PipedInputStream(pipedOutput, 10 * 1024 * 1024) // 10MB buffer

        // Background thread: write unsign ZIP to pipe
        // A writer failure is raised to the reader as an IOException when it reaches EOF
        var producerException: Exception? = null
        val producerThread = Thread { producerException = writeUnsignZip(apkFile, pipedOutput) }
        producerThread.start()

        // The caller must read this stream to the end or close it, otherwise the writer thread
        // stays blocked once the buffer fills.
        return object : FilterInputStream(pipedInput) {
            override fun read(): Int = checkEof(super.read())
            override fun read(b: ByteArray, off: Int, len: Int): Int = checkEof(super.read(b, off, len))
            private fun checkEof(n: Int): Int {
                if (n == -1) {
                    producerThread.join()
                    producerException?.let { throw IOException("Failed to write unsign ZIP: ${it.message}", it) }
                }
                return n
            }
        }
    }

    /**
     * Calculate MD5 of unsign APK without writing to file.
     * Uses streaming approach to avoid loading entire APK into memory.
     * Caches the result to avoid re-computation.
     *
     * @param apkFile The signed APK file
     * @return MD5 string of the unsigned APK
     */
    fun calculateUnsignMd5(apkFile: File): String {
        if (!apkFile.exists() || !apkFile.isFile) {
            throw UnsignApkExtractionException("APK file does not exist: ${apkFile.absolutePath}")
        }

        // Check cache for unsign MD5
        val cacheKey = CACHE_KEY_UNSIGN_MD5
        val cachedMd5 = Md5CacheUtil.getCacheInfo(apkFile, cacheKey)

        // An empty cached value counts as a miss and is recomputed.
        if (!cachedMd5.isNullOrEmpty()) {
            LogHelper.t(TAG, "✅ UnsignMd5 cache HIT: ${apkFile.name} (md5=$cachedMd5..., size=${apkFile.length()}, lastModified=${apkFile.lastModified()})")
            return cachedMd5
        }

        // Cache miss: calculate MD5
        LogHelper.t(TAG, "❌ UnsignMd5 cache MISS: ${apkFile.name} (size=${apkFile.length()}, lastModified=${apkFile.lastModified()}), start calculating...")
        val startTime = System.currentTimeMillis()
        val md5 = calculateUnsignMd5InMemory(apkFile)
        val timeCost = System.currentTimeMillis() - startTime
        LogHelper.t(TAG, "✅ UnsignMd5 calculated in ${timeCost}ms: ${apkFile.name} (md5=$md5)")

        // Store result in cache
        Md5CacheUtil.setCacheInfo(apkFile, cacheKey, md5)

        return md5
    }

    /**
     * Extract unsigned APK to specified file path.
     * Uses streaming approach to avoid loading entire APK into memory.
     *
     * @param apkFile The signed APK file
     * @param outputPath Output path for unsigned APK
     * @return The absolute path of the extracted APK file
     */
    fun extractToFile(apkFile: File, outputPath: String): String {
        if (!apkFile.exists() || !apkFile.isFile) {
            throw UnsignApkExtractionException("APK file does not exist: ${apkFile.absolutePath}")
        }

        val outputFile = File(outputPath)
        LogHelper.t(TAG, "Extracting unsign APK to file")
        LogHelper.h(TAG, "  Source: ${apkFile.absolutePath} (${apkFile.length()} bytes)")
        LogHelper.h(TAG, "  Output: $outputPath")
        LogHelper.h(TAG, "  Parent dir: ${outputFile.parentFile?.absolutePath}")
        LogHelper.h(TAG, "  Parent exists: ${outputFile.parentFile?.exists()}")
        LogHelper.h(TAG, "  Parent writable: ${outputFile.parentFile?.canWrite()}")

        try {
            // Create parent directory if needed
            outputFile.parentFile?.mkdirs()

            // Use streaming approach
            val inputStream = createUnsignZipInputStream(apkFile)
            val startTime = System.currentTimeMillis()
            // Reading here drives the background writer, so this call returns only after the pipe
            // reaches EOF or fails.
            val result = FileUtils.writeStreamToFile(inputStream, outputFile)
            val timeCost = System.currentTimeMillis() - startTime
            LogHelper.t(TAG, "FileUtil.copy() returned: $result (timeCost=${timeCost}ms)")

            if (!result) {
                val errorMsg = buildString {
                    append("Failed to write unsign APK to file\n")
                    append("  Output file exists: ${outputFile.exists()}\n")
                    if (outputFile.exists()) {
                        append("  Output file size: ${outputFile.length()} bytes\n")
                    }
                    append("  Parent dir exists: ${outputFile.parentFile?.exists()}\n")
                    append("  Parent dir writable: ${outputFile.parentFile?.canWrite()}\n")
                    append("  Time cost: ${timeCost}ms")
                }
                LogHelper.k(TAG, errorMsg)
                throw UnsignApkExtractionException(errorMsg)
            }

            LogHelper.t(TAG, "Unsign APK extracted successfully (size=${outputFile.length()} bytes, timeCost=${timeCost}ms)")
            return outputFile.absolutePath
        } catch (e: UnsignApkExtractionException) {
            // Clean up failed output file
            if (outputFile.exists()) {
                LogHelper.T(TAG, "Cleaning up failed output file: ${outputFile.absolutePath}")
                outputFile.delete()
            }
            throw e
        } catch (e: Exception) {
            // Clean up failed output file on any exception
            if (outputFile.exists()) {
                LogHelper.T(TAG, "Cleaning up failed output file: ${outputFile.absolutePath}")
                outputFile.delete()
            }
            LogHelper.k(TAG, "Extraction failed: ${e.message}:${LogHelper.p(e)}")
            throw UnsignApkExtractionException("Failed to extract unsign APK: ${e.message}", e)
        }
    }

    /**
     * Verify that an unsigned APK matches expected MD5.
     */
    fun verifyUnsignMd5(apkFile: File, expectedMd5: String): Boolean {
        val actualMd5 = calculateUnsignMd5(apkFile)
        // Hex digests are compared ignoring case. A missing file throws from calculateUnsignMd5
        // instead of returning false.
        return actualMd5.equals(expectedMd5, ignoreCase = true)
    }

    class UnsignApkExtractionException(message: String, cause: Throwable? = null) : Exception(message, cause)
    class UnsignApkMd5VerificationException(message: String) : Exception(message)
}
