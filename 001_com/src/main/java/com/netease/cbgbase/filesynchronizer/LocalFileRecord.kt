/*
 * Keeps one empty marker file per downloaded file, so a later check can tell whether the file on
 * disk still matches what was recorded. The marker's name encodes the file's name, last-modified
 * time, length and MD5. Markers live in a folder that mirrors retPath below infoDir.
 * saveFileRecord writes markers from the MD5 in each FileInfo. checkExist looks for a marker
 * matching the file as it is now, and falls back to refreshRecord, which hashes the file and
 * writes a fresh marker. Writing a marker first deletes the older markers for the same file name.
 */
package com.netease.cbgbase.filesynchronizer

import android.util.Log
import com.netease.cbgbase.filesynchronizer.fileinterface.IFileRecord
import com.netease.cbgbase.filesynchronizer.ktExt.getMd5
import com.netease.cbgbase.filesynchronizer.ktExt.no
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import java.io.File
import java.io.IOException

internal class LocalFileRecord : IFileRecord {
    /**
     * Root of the marker tree; each marker's folder is the parent of retPath resolved against it.
     */
    var infoDir = File(FileSynchronizer.context.cacheDir.path, "._csf_cbg_download_record")

    @Throws(IOException::class)
    private fun refreshRecord(fileInfo: FileInfo): Boolean {
        val fileDownload = File(fileInfo.fileDownloadFullPath)
        val file = File(infoDir, fileInfo.retPath)
        val folderRecord = file.parentFile
        // A null hash becomes an empty string, so the marker name ends in a bare underscore.
        val fileMd5: String = getMd5(fileDownload) ?: ""

        // 删除旧记录文件
        val fileNames = folderRecord.list()
        // Markers with this file name are removed whatever their time, length or hash, so stale
        // markers for a changed file do not linger.
        val namePrefix0 = getRecordFileNamePrefix0(fileDownload.name)
        if (fileNames != null && fileNames.isNotEmpty()) {
            for (oldFileName in fileNames) {
                if (oldFileName?.startsWith(namePrefix0) == true) {
                    File(folderRecord, oldFileName).delete()
                }
            }
        }

        // 创建新记录文件
        return File(
                folderRecord,
                getRecordFileName(fileDownload.name, fileDownload.lastModified(), fileDownload.length(), fileMd5)
        ).createNewFile()
    }

    override fun checkExist(fileInfo: FileInfo): Boolean {
        val retPath = fileInfo.retPath
        // Without a relative path there is no folder to look in, so the file counts as not
        // recorded.
        if (retPath == null || retPath.isEmpty()) {
            return false
        }
        val fileDownload = File(fileInfo.fileDownloadFullPath)
        if (!fileDownload.exists()) {
            return false
        }
        val file = File(infoDir, fileInfo.retPath)
        val folderRecord = file.parentFile
        // Expected marker for the file as it is now: name a.zip, modified 5000, length 20 and MD5
        // abc give a.zip_csf__5000_20_abc.
        val record = File(
                folderRecord,
                getRecordFileName(fileDownload.name, fileDownload.lastModified(), fileDownload.length(), fileInfo.fileMd5 ?: "")
        )
        if (record.exists()) {
            return true
        }
        if (!folderRecord.exists()) {
            folderRecord.mkdirs()
        }

        // 如果存在无效的记录文件，则不必计算文件的md5值
        val prePrefix = getRecordFileNamePrefix1(fileDownload.name, fileDownload.lastModified(), fileDownload.length())
        val fileNames = folderRecord.list()
        if (fileNames != null && fileNames.isNotEmpty()) {
            for (oldFileName in fileNames) {
                if (oldFileName?.startsWith(prePrefix) == true) {
                    return false
                }
            }
        }
        try {
            // Writes a marker from the computed hash, so record.exists() below is true only when
            // that hash equals fileInfo.fileMd5; errors are printed and count as no match.
            refreshRecord(fileInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return record.exists()
    }

    override fun saveFileRecord(fileInfoList: List<FileInfo>) {
        for (fileInfo in fileInfoList) {
            val fileDownload = File(fileInfo.fileDownloadFullPath)
            val file = File(infoDir, fileInfo.retPath)
            val folderRecord = file.parentFile
            (folderRecord.exists() && folderRecord.isDirectory).no {
                folderRecord.mkdirs()
            }

            // 删除旧记录文件
            val fileNames = folderRecord.list()
            val namePrefix0 = getRecordFileNamePrefix0(fileDownload.name)
            if (fileNames != null && fileNames.isNotEmpty()) {
                for (oldFileName in fileNames) {
                    if (oldFileName?.startsWith(namePrefix0) == true) {
                        File(folderRecord, oldFileName).delete()
                    }
                }
            }

            // 创建新记录文件
            Log.d("FileSynchronizer", "infoParentDir = $folderRecord, recordFileName = " + getRecordFileName(fileDownload.name, fileDownload.lastModified(), fileDownload.length(), fileInfo.fileMd5 ?: ""))
            // The marker uses fileInfo.fileMd5 instead of hashing the file, so a later checkExist
            // with the same MD5 matches without reading the content.
            File(
                    folderRecord,
                    getRecordFileName(fileDownload.name, fileDownload.lastModified(), fileDownload.length(), fileInfo.fileMd5 ?: "")
            ).createNewFile()
        }
    }

    private fun getRecordFileName(fileName: String, lastModify: Long, contentLength: Long, fileMd5: String): String {
        return "${getRecordFileNamePrefix1(fileName, lastModify, contentLength)}_$fileMd5"
    }

    private fun getRecordFileNamePrefix0(fileName: String): String {
        return "${fileName}_csf_"
    }

    private fun getRecordFileNamePrefix1(fileName: String, lastModify: Long, contentLength: Long): String {
        // The underscore after prefix0 gives a double underscore, as in a.zip_csf__5000_20; since
        // prefix1 starts with prefix0, cleanup by prefix0 also clears markers matched by prefix1.
        return "${getRecordFileNamePrefix0(fileName)}_${lastModify}_$contentLength"
    }

    init {
        // Runs after infoDir is assigned, so the root exists before any record call.
        if (!infoDir.exists()) {
            infoDir.mkdirs()
        }
    }
}
