/*
 * Runs asynchronous downloads so that each url is fetched only once, into a temporary file in a
 * private cache folder named from the url's MD5. Every caller's DownloadFile is kept in
 * downloadFiles, and the url is kept in downloadingUrls while its request runs. Progress and state
 * callbacks from the request find all tracked files with the same url, copy the new info into them
 * and pass them to the DownloadStateDispatcher. On success the temporary file is copied to each
 * caller's path and recorded in DownloadRecord. Once a file reaches a terminal state it leaves the
 * list and its url is freed, so a later call starts a new request.
 */
package com.netease.cbgbase.net.download;

import android.text.TextUtils;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.MD5Util;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 从web下载文件。
 * 所有真正的下载任务都由它管理，外部可通过{@code DownloadManager}监听文件的下载进度以及是否下载成功或失败。
 */
public class DownloadManager {

    public interface OnDownloadStateChangeListener {
        void onDownloadStateChange(DownloadFile downloadFile);

    }

    public interface OnDownloadProgressListener {
        void onProgressChange(DownloadFile downloadFile);
    }

    /**
     * Lets a caller handle only the SUCCESS state; every other state is ignored.
     */
    public static abstract class OnDownloadSuccessListener implements OnDownloadStateChangeListener {
        abstract public void onDownloadSuccess(DownloadFile downloadFile);

        @Override
        public void onDownloadStateChange(DownloadFile downloadFile) {
            if (downloadFile.downloadState == DownloadState.SUCCESS) {
                onDownloadSuccess(downloadFile);
            }
        }
    }

    public static final String TAG = "cbg_download";

    /**
     * States after which a file is removed from tracking; it is filled when the manager is
     * constructed.
     */
    private static List<DownloadState> terminalStates = new ArrayList<>();

    private static Singleton<DownloadManager> instanceHolder = new Singleton<DownloadManager>() {
        @Override
        protected DownloadManager init() {
            return new DownloadManager();
        }
    };

    /**
     * Urls with a request in flight; an entry blocks a second request for the same url until a
     * terminal state removes it.
     */
    private Set<String> downloadingUrls;
    /**
     * Caller-side files waiting for a result; it also serves as the lock for both tracking
     * collections.
     */
    private List<DownloadFile> downloadFiles;
    private String downloadPath;
    private DownloadStateDispatcher stateDispatcher;
    private DownloadRecord downloadRecord;

    {
        terminalStates.add(DownloadState.CANCEL);
        terminalStates.add(DownloadState.SUCCESS);
        terminalStates.add(DownloadState.ERROR);
    }

    /**
     * 下载进度回调
     */
    private OnDownloadProgressListener progressListener = new OnDownloadProgressListener() {
        @Override
        public void onProgressChange(DownloadFile downloadFile) {
            // One request may serve several tracked files that share a url but have different
            // target paths, so each of them is updated and dispatched.
            synchronized (downloadFiles) {
                for (DownloadFile d : downloadFiles) {
                    if (TextUtils.equals(d.url, downloadFile.url)) {
                        d.updateDownloadInfo(downloadFile);
                        stateDispatcher.onProgressChange(d);
                    }
                }
            }
        }
    };

    /**
     * 下载状态回调
     */
    private OnDownloadStateChangeListener stateListener = new OnDownloadStateChangeListener() {
        @Override
        public void onDownloadStateChange(final DownloadFile downloadFile) {
            // Handled through the task pool, so the file copy on success does not run inside the
            // request callback.
            TaskThreaPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    handleDownloadStateChange(downloadFile);
                }
            });
        }
    };

    private DownloadManager() {
        // The folder lives under the app's external cache directory and is created on first use.
        File downLoadDir = new File(CbgBase.getContext().getExternalCacheDir(), "cbg_m_download");
        if (!downLoadDir.exists()) {
            downLoadDir.mkdirs();
        }
        downloadPath = downLoadDir.getPath();
        downloadRecord = new DownloadRecord();
        stateDispatcher = new DownloadStateDispatcher();
        downloadFiles = new LinkedList<>();
        downloadingUrls = new HashSet<>();
    }

    public static DownloadManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * 根据文件名生成下载路径
     */
    public String createDownloadPath(String fileName) {
        File file = new File(downloadPath, fileName);
        return file.getPath();
    }

    /**
     * 同步下载一个文件
     */
    public boolean syncDownloadFile(DownloadFile downloadFile) {
        // Uses the given file directly as the request target, with no tracking, listeners or
        // record entry.
        FileDownloadRequest request = new FileDownloadRequest(downloadFile);
        HttpClient.getInstance().syncRequest(request);
        return request.isSuccess();
    }

    /**
     * 检查某个下载的文件是否在下载列表
     */
    public boolean checkIsDownloading(DownloadFile downloadFile) {
        // Matching uses DownloadFile.equals, so both url and filePath must agree.
        synchronized (downloadFiles) {
            for (DownloadFile df : downloadFiles) {
                if (df.equals(downloadFile)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 检查文件是否下载
     */
    public boolean checkDownLoadFileExist(DownloadFile downloadFile) {
        return downloadRecord.checkDownLoadFileExist(downloadFile);
    }

    /**
     * 根据本地路径和下载链接下载文件。
     * 下载成功后文件会复制到给定的本地路径（覆盖原有的本地文件）
     */
    public DownloadFile downloadFile(String path, String url) {
        DownloadFile downloadFile = DownloadFile.createByPath(path, url);
        downloadFile(downloadFile);
        return downloadFile;
    }

    /**
     * 根据文件的下载链接下载文件。同一链接只发起一次下载，临时文件名由下载链接的MD5生成。
     */
    public void downloadFile(DownloadFile downloadFile) {
        synchronized (downloadFiles) {
            // The same url and path requested twice is tracked once; the same url with a new path
            // is added as a second entry.
            if (!checkIsDownloading(downloadFile)) {
                downloadFiles.add(downloadFile);
            }
            // Example: two calls for url U with paths A and B both add an entry, but only the
            // first reaches the request below, and on success the one temporary file is copied to
            // both A and B.
            if (downloadingUrls.contains(downloadFile.url)) {
                return;
            }
            downloadingUrls.add(downloadFile.url);

            // The temporary name depends only on the url, so repeated requests for one url reuse
            // the same temporary path.
            DownloadFile download = DownloadFile.createByPath(createDownloadPath(buildFileName(downloadFile.url)), downloadFile.url);
            download.maxLength = downloadFile.maxLength;

            FileDownloadRequest request = new FileDownloadRequest(download);
            request.setOnDownloadProgressListener(progressListener);
            request.setOnDownloadStateChangeListener(stateListener);
            HttpClient.getInstance().request(request);
        }
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public long getDownloadFileSize() {
        return FileUtil.getFolderSizeInByte(new File(downloadPath));
    }

    public void clearDownloadFiles() {
        synchronized (downloadFiles) {
            // Nothing is deleted while any file is still tracked.
            boolean hasDownloading = downloadFiles.size() > 0;
            if (hasDownloading) {
                return;
            }
            File file = new File(downloadPath);
            FileUtil.deleteDir(file);
        }
    }

    /**
     * 监听下载文件的进度
     */
    public void addDownloadProgressListener(DownloadFile downloadFile, OnDownloadProgressListener listener) {
        stateDispatcher.addDownloadProgressListener(downloadFile, listener);
    }

    /**
     * 监听所有通过{@code DownloadManager} 下载文件的进度
     */
    public void addDownloadProgressListener(OnDownloadProgressListener listener) {
        stateDispatcher.addDownloadProgressListener(listener);
    }

    public void removeDownloadProgressStateListener(OnDownloadProgressListener listener) {
        stateDispatcher.removeDownloadProgressListener(listener);
    }

    /**
     * 监听某个文件的下载状态。可监听下载成功，失败，及下载中。
     */
    public void addDownloadStateListener(DownloadFile downloadFile, OnDownloadStateChangeListener listener) {
        stateDispatcher.addDownloadStateListener(downloadFile, listener);
    }

    /**
     * 监听所有通过{@code DownloadManager} 下载文件的过程。可监听下载成功，失败，取消，及下载中。
     */
    public void addDownloadStateListener(OnDownloadStateChangeListener listener) {
        stateDispatcher.addDownloadStateListener(listener);
    }

    /**
     * 移除下载回调
     */
    public void removeDownloadStateListener(OnDownloadStateChangeListener listener) {
        stateDispatcher.removeDownloadStateListener(listener);
    }

    /**
     * 处理文件下载状态变化，下载成功时把临时文件复制到目标路径
     */
    private void handleDownloadStateChange(DownloadFile downloadFile) {
        // Runs with downloadFiles locked, so new calls to downloadFile wait until this pass ends.
        synchronized (downloadFiles) {
            List<DownloadFile> dfs = new ArrayList<>();
            for (DownloadFile df : downloadFiles) {
                if (TextUtils.equals(df.url, downloadFile.url)) {
                    df.updateDownloadInfo(downloadFile);
                    if (df.downloadState == DownloadState.SUCCESS) {
                        File f = new File(downloadFile.filePath);
                        File r = new File(df.filePath);
                        // Copies from the temporary request file to this caller's own path.
                        boolean copy = FileUtil.copy(f, r);
                        if (!copy) {
                            // A failed copy turns success into ERROR, which is still terminal, so
                            // the file is removed and listeners see the error.
                            df.downloadState = DownloadState.ERROR;
                        } else {
                            downloadRecord.recordDownloadFile(df);
                            LogHelper.d(TAG, "download file success:" + df.filePath);
                        }
                    }
                    if (terminalStates.contains(df.downloadState)) {
                        dfs.add(df);
                    }
                    // Listeners are told of every state, including non-terminal ones.
                    stateDispatcher.onDownloadStateChange(df);
                }
            }
            // Removal happens after the loop, so the list is not changed while it is being
            // iterated; freeing the url lets the next call start a fresh request.
            if (dfs.size() > 0) {
                downloadFiles.removeAll(dfs);
                downloadingUrls.remove(downloadFile.url);
            }
        }
    }

    private String buildFileName(String url) {
        try {
            return "c_d_" + MD5Util.getMd5(url);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Without MD5 the name is random, so each attempt for the same url gets a different
        // temporary file.
        return UUID.randomUUID().toString();
    }
}
