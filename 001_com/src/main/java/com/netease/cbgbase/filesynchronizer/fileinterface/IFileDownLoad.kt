/*
 * Contract for a downloader that supplies the FileInfo source list, reports whether a refresh is
 * needed, and downloads a given list.
 */
package com.netease.cbgbase.filesynchronizer.fileinterface

import com.netease.cbgbase.filesynchronizer.model.FileInfo

public interface IFileDownLoad {
    /**
     * 下载文件列表
     */
    public fun downloadFile(fileInfoList: List<FileInfo>)

    /**
     * 获取数据源列表
     */
    public fun getFileInfoList(): List<FileInfo>

    /**
     * 是否需要刷新数据
     */
    public fun shouldUpdate(): Boolean
}
