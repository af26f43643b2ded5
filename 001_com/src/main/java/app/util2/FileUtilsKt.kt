/*
 * Collects every regular file under a folder, going into subfolders, and formats byte counts into
 * readable units.
 */
package app.util2

import app.ext.isReadableDirectory
import java.io.File
import java.text.DecimalFormat

/**
 * 返回所有的文件，包括子文件，不包括文件夹
 */
fun listFilesRecursive(folder: File): Array<File> {
    var fileList = emptyArray<File>()

    // A folder that fails isReadableDirectory yields an empty array, and this also ends the
    // recursion.
    if (!folder.isReadableDirectory()) {
        return fileList
    }

    // listFiles can return null, and the safe call then leaves the list empty.
    val files = folder.listFiles()
    files?.forEach { file ->
        if (file.isFile) {
            fileList = fileList.plus(file)
        } else {
            // Any entry that is not a regular file is searched as a folder.
            fileList = fileList.plus(listFilesRecursive(file))
        }
    }

    return fileList
}


/**
 * kb sets the unit base. For example, 1500000 with base 1000 gives "1.50 MB". Negative sizes give
 * "0 B".
 */
fun formatFileSize(size: Long, kb: Int = 1000): String {
    val df = DecimalFormat("####.00")
    val s = when {
        size < 0 -> "0 B"
        size < kb -> "$size B"
        size < kb * kb -> "${df.format(1.0 * size / kb)} KB"
        size < kb * kb * kb -> "${df.format(1.0 * size / kb / kb)} MB"
        else -> "${df.format(1.0 * size / kb / kb / kb)} GB"
    }

    return s
}
