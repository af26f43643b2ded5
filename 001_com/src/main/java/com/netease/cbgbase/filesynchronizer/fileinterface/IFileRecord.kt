/*
 * Contract for saving a list of FileInfo records and checking whether a given file exists.
 */
package com.netease.cbgbase.filesynchronizer.fileinterface

import com.netease.cbgbase.filesynchronizer.model.FileInfo

public interface IFileRecord {
    public fun saveFileRecord(fileInfoList: List<FileInfo>)

    /**
     * 检查文件是否存在
     */
    public fun checkExist(fileInfo: FileInfo): Boolean
}
