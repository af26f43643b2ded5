/*
 * Decides whether a downloaded file is accepted. The file must exist and its md5 must equal the
 * one in FileInfo. When checkFileJsonFormat is on, its UTF-8 text must also be non-empty and parse
 * as a JSON object or a JSON array. Whether a file already exists is left entirely to the
 * IFileRecord that is passed in.
 */
package com.netease.cbgbase.filesynchronizer

import com.netease.cbgbase.filesynchronizer.fileinterface.IFileChecker
import com.netease.cbgbase.filesynchronizer.fileinterface.IFileRecord
import com.netease.cbgbase.filesynchronizer.ktExt.getMd5
import com.netease.cbgbase.filesynchronizer.ktExt.toUtf8String
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

internal class FileCheckerImpl : IFileChecker {

    override fun checkDownloadFileValid(fileInfo: FileInfo, downloadedFile: File): Boolean {
        if (downloadedFile.exists()) {
            val fileMd5 = getMd5(downloadedFile)
            if (fileInfo.fileMd5 == fileMd5) {
                // 防止下载的文件是个空文件，空的json/json array也会判断为合法
                if (checkFileJsonFormat) {
                    val fileJson = downloadedFile.toUtf8String()
                    if (fileJson.isEmpty()) {
                        return false
                    }
                    // 合法性校验
                    try {
                        JSONObject(fileJson)
                        return true
                    } catch (e: Exception) {

                    }
                    // Only reached when JSONObject parsing failed, so text such as [1,2] is
                    // accepted here. If both parses fail, the method falls through to false.
                    try {
                        JSONArray(fileJson)
                        return true
                    } catch (e: Exception) {

                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Off by default, so a matching md5 is enough. Turning it on adds the JSON checks above.
     */
    var checkFileJsonFormat = false

    override fun checkDownloadedFileExist(fileInfo: FileInfo, fileRecord: IFileRecord): Boolean {
        return fileRecord.checkExist(fileInfo)
    }
}
