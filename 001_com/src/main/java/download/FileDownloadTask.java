/*
 * Mutable record of one download: its source URL, target path, size limit, expected MD5, and its
 * reported progress and state. Two tasks are equal when URL and path match, which is how the
 * manager finds a task in its lists.
 */
package download;

import android.text.TextUtils;

import com.netease.cbgbase.net.download.DownloadState;

import java.io.File;

public class FileDownloadTask {
    public String fileName;
    public String path;
    public String url;
    public long downloadedSize;
    /**
     * -1 means no limit; the worker rejects a body longer than a positive value.
     */
    public long maxSize = -1;
    public long totalSize = -1;
    public int progress;
    public DownloadState state = DownloadState.UNKNOWN;
    public String error;
    public String md5;

    public static FileDownloadTask create(String path, String url) {
        FileDownloadTask task = new FileDownloadTask();
        task.url = url;
        task.path = path;
        task.fileName = new File(path).getName();
        return task;
    }

    /**
     * Copies only the reported fields; fileName, path, url, maxSize and md5 keep this task's
     * values.
     */
    public void update(FileDownloadTask task) {
        downloadedSize = task.downloadedSize;
        state = task.state;
        error = task.error;
        progress = task.progress;
        totalSize = task.totalSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof FileDownloadTask) {
            FileDownloadTask other = (FileDownloadTask) obj;
            return TextUtils.equals(url, other.url) && TextUtils.equals(path, other.path);
        } else {
            return super.equals(obj);
        }
    }

    public void setError(String error) {
        this.error = error;
    }
}
