package com.netease.cbgbase.net.download;

/** The state of a {@link DownloadFile}; SUCCESS, ERROR and CANCEL end a download. */
public enum DownloadState {
    WAITING,
    DOWNLOADING,
    SUCCESS,
    ERROR,
    CANCEL
}
