/*
 * Hex-encodes bytes, copies one file to another, computes the MD5 of a string, bytes, file or
 * stream, and reads a UTF-8 file into one string. Every MD5 overload ends in toHex, and the stream
 * helpers release handles through close, which logs errors instead of throwing.
 */
@file:JvmName("FileUtilKt")

package com.netease.cbgbase.filesynchronizer.ktExt

import com.netease.cbgbase.common.LogHelper
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Masking with 0xf0 and 0x0f undoes the sign extension of toInt, so byte -1 becomes "ff"; the
 * output has two lowercase digits per byte.
 */
fun toHex(a: ByteArray): String {
    val sb = StringBuilder(a.size * 2)
    for (b in a) sb.append(Character.forDigit((b.toInt() and 0xf0) shr 4, 16))
            .append(Character.forDigit(b.toInt() and 0x0f, 16))
    return sb.toString()
}

private const val TAG = "FileUtil"
private const val BUFFER_SIZE = 8192

/**
 * 释放文件句柄
 *
 * @param c
 */
fun close(c: Closeable?) {
    // Null is ignored and close errors are only logged, so finally blocks never throw from here.
    if (null != c) {
        try {
            c.close()
        } catch (e: Exception) {
            LogHelper.logError(TAG, "close failed: ${e.message}")
        }
    }
}

/**
 * 将 source 文件复制到 dest 文件
 *
 *
 * 仅支持文件对文件的复制
 *
 * @param source
 * @param dest
 * @return
 */
fun copyFile(source: File, dest: File): Boolean {
    if (dest.exists()) {
        // 删除旧文件
        dest.delete()
    }

    // A dest without a parent path fails at once; missing parent directories are created, and the
    // copy aborts if that fails.
    val destDir: File = dest.parentFile ?: return false
    if (!destDir.exists()) {
        destDir.mkdirs()
        if (!destDir.exists()) {
            return false
        }
    }

    var fis: FileInputStream? = null
    var fos: FileOutputStream? = null
    try {
        fis = FileInputStream(source)
        fos = FileOutputStream(dest)
        val buffer = ByteArray(BUFFER_SIZE)
        var length: Int
        while (fis.read(buffer).also { length = it } > 0) {
            fos.write(buffer, 0, length)
        }
        // Success only checks that dest exists with the source's length, not its contents;
        // exceptions are logged and give false.
        return dest.exists() && source.length() == dest.length()
    } catch (e: Exception) {
        LogHelper.logError(TAG, "copyFile failed: ${e.message} - ${e.javaClass.simpleName}")
        return false
    } finally {
        close(fis)
        close(fos)
    }
}

/**
 * 获取字符串的md5
 *
 * @param content
 * @return md5的字符串
 */
fun getMd5(content: String): String {
    return getMd5(content.toByteArray())
}

/**
 * 获取bytes的md5
 *
 * @param b
 * @return md5的字符串
 */
fun getMd5(b: ByteArray): String {
    // MD5 yields 16 bytes, so the string is 32 hex characters.
    val digest = MessageDigest.getInstance("MD5").digest(b)
    return toHex(digest)
}

/**
 * 获取文件的md5，较为耗时
 *
 * @param inputFile
 * @return md5的字符串, 文件不存在时返回null
 */
fun getMd5(inputFile: File?): String? {
    // A null or missing file gives null; the stream opened here is closed by the InputStream
    // overload.
    return if (inputFile != null && inputFile.exists()) {
        getMd5(FileInputStream(inputFile))
    } else null
}

/**
 * 获取文件的md5，较为耗时
 *
 * @param inputStream
 * @return md5字符串，可能为null
 */
fun getMd5(inputStream: InputStream?): String? {
    var digest: DigestInputStream? = null
    var result: String? = null
    try {
        val md5 = MessageDigest.getInstance("MD5")
        digest = DigestInputStream(inputStream, md5)
        val buffer = ByteArray(262144)
        // DigestInputStream updates the digest on each read, so the loop only has to drain the
        // stream.
        while (digest.read(buffer) > 0) {
            // 读完整个流，摘要随读取更新
        }
        val digestBytes = digest.messageDigest.digest()
        result = toHex(digestBytes)
    } catch (e: NoSuchAlgorithmException) {
        LogHelper.logError(TAG, "getMd5 NoSuchAlgorithmException: ${e.message}")
    } catch (e: IOException) {
        LogHelper.logError(TAG, "getMd5 IOException: ${e.message}")
    } finally {
        close(digest)
        close(inputStream)
    }
    // Null when MD5 is unavailable or reading fails.
    return result
}

public fun File.toUtf8String(): String {
    var abResult = ""
    try {
        val iStrem = FileInputStream(this)
        try {
            val read =
                BufferedReader(InputStreamReader(FileInputStream(this), "UTF-8"))
            read.forEachLine {
                // Each line gets a trailing ';', so lines "a" and "b" give "a;b;".
                abResult += "$it;"
            }
        } finally {
            iStrem.close()
        }
    } catch (e: FileNotFoundException) {
        LogHelper.logError(TAG, "toUtf8String - File not found: " + absolutePath + ": " + LogHelper.getStackTraceString(e))
    } catch (e: IOException) {
        LogHelper.logError(TAG, "toUtf8String - IO error: " + e.message + ": " + LogHelper.getStackTraceString(e))
    }
    // Missing or empty files give ""; an IO error mid-read returns the lines collected so far.
    return abResult
}
