package com.netease.cbgbase.net.download;

/**
 * The state of a {@link DownloadFile} or of a download.FileDownloadTask; SUCCESS, ERROR and CANCEL
 * end a download, UNKNOWN is a task's state before it is queued.
 */
public enum DownloadState {
    UNKNOWN,
    WAITING,
    DOWNLOADING,
    SUCCESS,
    ERROR,
    CANCEL
}
