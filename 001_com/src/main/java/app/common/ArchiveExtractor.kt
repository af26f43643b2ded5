/*
 * Unpacks a zip archive into a directory and refuses any entry whose resolved path would land
 * outside that directory. extractTo is the public entry point: it runs extractEntries with the ZIP
 * type and turns any exception into a false result. extractEntries reads entries one at a time and
 * checks each with isInside before writing anything. It skips entries whose path contains
 * "MACOSX", creates missing parent folders, and streams each file's bytes to disk.
 */
package app.common

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.ArchiveException
import org.apache.commons.compress.archivers.ArchiveStreamFactory
import org.apache.commons.compress.utils.IOUtils

object ArchiveExtractor {

    @Throws(IOException::class, ArchiveException::class)
    private fun extractEntries(archive: File, outputDir: File, type: String) {
        // The stream returns entries in sequence, and a copy reads only the data of the current
        // entry.
        val ais = ArchiveStreamFactory().createArchiveInputStream(type, FileInputStream(archive))
        // The canonical path resolves ".." segments and symlinks, so isInside compares real
        // locations.
        val basePath = outputDir.canonicalPath

        var entry: ArchiveEntry?
        while (ais.nextEntry.also { entry = it } != null) {

            val outputFile = File(outputDir, entry!!.name)
            // For example, entry "../evil.txt" under /data/out resolves to /data/evil.txt, which
            // fails the check, so extraction stops with an IOException; files written earlier stay
            // on disk.
            if (!isInside(basePath, outputFile)) {
                ais.close()
                throw IOException(
                    String.format(
                        "Entry %s is outside of the target directory.",
                        entry!!.name
                    )
                )
            }
            // Directory entries write nothing; their folders appear only when a file inside them
            // is written.
            if (entry!!.isDirectory) {
            } else {
                // Skip macOS metadata entries
                if (outputFile.absolutePath.contains("MACOSX")) {
                    // The match is on the whole absolute path, so it also fires if outputDir
                    // itself contains "MACOSX".
                    continue
                }
                val parentDirectory: File? = outputFile.parentFile
                // exists() is checked first because mkdirs() returns false for a directory that is
                // already there.
                if (parentDirectory != null && !parentDirectory.exists() && !parentDirectory.mkdirs()) {
                    throw IllegalStateException(
                        String.format(
                            "Couldn't create directory %s.",
                            outputFile.absolutePath
                        )
                    )
                }
                val outputIs: OutputStream = FileOutputStream(outputFile)
                // Copies until the end of the current entry; an existing file at that path is
                // overwritten.
                IOUtils.copy(ais, outputIs)
                outputIs.close()
            }
        }
        ais.close()
    }

    @Throws(IOException::class)
    private fun isInside(basePath: String, file: File): Boolean {
        val filePath = file.canonicalPath
        // The trailing separator keeps a sibling such as /data/out2 from passing as inside
        // /data/out.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // Equality admits the target directory itself.
        return filePath == basePath || filePath.startsWith(prefix)
    }

    /**
     * Returns true only when every entry was processed; any failure yields false and may leave
     * partial output behind.
     */
    fun extractTo(inputFile: File, outputDir: File): Boolean {
        return try {
            extractEntries(inputFile, outputDir, ArchiveStreamFactory.ZIP)
            true
        } catch (ignored: Exception) {
            false
        }
    }
}
