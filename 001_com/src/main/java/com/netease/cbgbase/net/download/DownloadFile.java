/*
 * Describes one download: the source url, the local target path and file name, plus the size,
 * progress, state and error fields that DownloadManager fills in from a running request. Instances
 * come from createByName, which places the file in the manager's download folder, or createByPath,
 * which takes an explicit path. Two instances are equal when both url and filePath match, and
 * tracking and per-file listeners rely on that.
 */
package com.netease.cbgbase.net.download;

import android.text.TextUtils;

import java.io.File;

/**
 * 待下载的文件。
 * 由文件的下载链接和存储文件的路径唯一决定。
 */
public class DownloadFile {

    public String url;
    public String fileName;
    public String filePath;
    public long contentLength;
    /**
     * Default is -1; DownloadManager copies this value onto the temporary file it actually
     * requests.
     */
    public long maxLength = -1;

    public long downloadSize;
    public int progress;

    public String errorInfo;
    public DownloadState downloadState;

    public static DownloadFile createByName(String fileName, String url) {
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.url = url;
        // Calling this builds the DownloadManager singleton if it does not exist yet.
        downloadFile.filePath = DownloadManager.getInstance().createDownloadPath(fileName);
        downloadFile.fileName = fileName;
        return downloadFile;
    }

    public static DownloadFile createByPath(String path, String url) {
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.url = url;
        downloadFile.filePath = path;
        downloadFile.fileName = new File(path).getName();
        return downloadFile;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof DownloadFile) {
            DownloadFile f = (DownloadFile) object;
            // TextUtils.equals treats two nulls as equal, so two files with null url and equal
            // paths match.
            return TextUtils.equals(url, f.url) && TextUtils.equals(filePath, f.filePath);
        } else {
            return super.equals(object);
        }
    }

    /**
     * Copies only the progress fields, never url, filePath or maxLength, so a tracked file keeps
     * its own target path.
     */
    public void updateDownloadInfo(DownloadFile downloadFile) {
        downloadSize = downloadFile.downloadSize;
        downloadState = downloadFile.downloadState;
        errorInfo = downloadFile.errorInfo;
        progress = downloadFile.progress;
        contentLength = downloadFile.contentLength;
    }
}
