/*
 * Reads a whole stream into a String, 1024 bytes at a time, decoding with the given charset (UTF-8
 * by default).
 */
package app.common

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

object StreamUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun readText(inputStream: InputStream, charset: Charset = StandardCharsets.UTF_8): String {
        val result = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length: Int
        // The finally block always closes the caller's stream. Close failures are only printed,
        // while read failures still propagate as IOException.
        try {
            while (inputStream.read(buffer).also { length = it } != -1) {
                result.write(buffer, 0, length)
            }
            return result.toString(charset.name())
        } finally {
            try {
                result.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
