/*
 * The request's hooks drive the state: onStart marks the file DOWNLOADING, onResponse streams the
 * body to disk and ends in SUCCESS, and onException or onCancel end in ERROR or CANCEL. Each
 * change is written into the shared DownloadFile before the state listener is told, so the
 * listener reads the new state, progress and error text from that object. Progress is reported
 * only when the response declares a content length.
 */
package com.netease.cbgbase.net.download;

import com.netease.cbgbase.net.download.DownloadManager.OnDownloadProgressListener;
import com.netease.cbgbase.net.download.DownloadManager.OnDownloadStateChangeListener;
import com.netease.cbgbase.net.request.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one {@link DownloadFile} to its filePath, reporting its progress and its final state
 * (SUCCESS, ERROR or CANCEL) to the listeners.
 */
public class FileDownloadRequest extends HttpRequest {
    private final DownloadFile downloadFile;
    private OnDownloadProgressListener progressListener;
    private OnDownloadStateChangeListener stateListener;

    public FileDownloadRequest(DownloadFile downloadFile) {
        super(downloadFile.url);
        this.downloadFile = downloadFile;
    }

    public void setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnDownloadStateChangeListener(OnDownloadStateChangeListener listener) {
        this.stateListener = listener;
    }

    private void changeState(DownloadState state) {
        downloadFile.downloadState = state;
        if (stateListener != null) {
            stateListener.onDownloadStateChange(downloadFile);
        }
    }

    @Override
    protected void onStart() {
        changeState(DownloadState.DOWNLOADING);
    }

    @Override
    public void onResponse(Response response) {
        ResponseBody body = response.body();
        downloadFile.contentLength = body.contentLength();
        // A maxLength of 0 or less means no limit; a declared length over the limit fails here
        // before any file is opened.
        if (downloadFile.maxLength > 0 && downloadFile.contentLength > downloadFile.maxLength) {
            onException(new IOException("file too large:" + downloadFile.contentLength));
            return;
        }
        File file = new File(downloadFile.filePath);
        // mkdirs creates missing folders, and its result is not checked; a folder that can't be
        // made shows up as the FileOutputStream's IOException below.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            downloadFile.downloadSize = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                downloadFile.downloadSize += n;
                // The limit is checked again on the bytes actually read, because an unknown length
                // (contentLength -1) passes the first check.
                if (downloadFile.maxLength > 0 && downloadFile.downloadSize > downloadFile.maxLength) {
                    throw new IOException("file too large:" + downloadFile.downloadSize);
                }
                if (downloadFile.contentLength > 0) {
                    // Multiplying before dividing in long arithmetic keeps whole percents, e.g.
                    // 300,000 of 1,200,000 bytes gives 30,000,000 / 1,200,000 = 25.
                    downloadFile.progress = (int) (downloadFile.downloadSize * 100 / downloadFile.contentLength);
                    if (progressListener != null) {
                        progressListener.onProgressChange(downloadFile);
                    }
                }
            }
        } catch (IOException e) {
            // The stream is already closed here, so the partial file can be removed and no
            // truncated file stays at filePath.
            file.delete();
            onException(e);
            return;
        }
        // Set outright because progress is never computed when the length is unknown.
        downloadFile.progress = 100;
        setSuccess(true);
        changeState(DownloadState.SUCCESS);
    }

    @Override
    public void onException(Throwable e) {
        // String.valueOf turns a null message into the text "null".
        downloadFile.setErrorInfo(String.valueOf(e.getMessage()));
        changeState(DownloadState.ERROR);
    }

    @Override
    public void onCancel() {
        changeState(DownloadState.CANCEL);
    }
}
