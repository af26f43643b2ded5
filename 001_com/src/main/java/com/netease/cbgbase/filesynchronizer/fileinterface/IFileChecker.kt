package com.netease.cbgbase.filesynchronizer.fileinterface

import com.netease.cbgbase.filesynchronizer.model.FileInfo
import java.io.File

/** Decides whether a file is already there and whether a downloaded copy is sound. */
interface IFileChecker {

    fun checkDownloadFileValid(fileInfo: FileInfo, downloadedFile: File): Boolean

    fun checkDownloadedFileExist(fileInfo: FileInfo, fileRecord: IFileRecord): Boolean
}
