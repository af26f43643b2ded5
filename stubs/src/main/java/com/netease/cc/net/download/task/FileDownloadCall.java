package com.netease.cc.net.download.task;

/** Stand-in (live-room SDK downloader): a running file download, which can be cancelled. */
public class FileDownloadCall {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
