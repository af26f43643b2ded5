/*
 * Downloads one task's URL into task.path and reports the outcome. start hands this worker to the
 * configured Fetcher as its callback; onStream writes the body through writeStream, and
 * onException records a failure. State changes go to the task listener, and progress goes to the
 * progress listener only when the whole percent changes; both listeners are optional.
 */
package download;

import android.text.TextUtils;
import android.util.Log;

import com.netease.cbgbase.net.download.DownloadState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DownloadWorker implements Fetcher.Callback {
    /**
     * Content length from the fetcher; -1 or 0 when unknown, which keeps progress at 0.
     */
    public long totalLength;
    public long downloadedBytes;

    private boolean cancelled;
    private FileDownloadTask task;
    private boolean success;
    private DownloadManager.ProgressListener progressListener;
    private DownloadManager.TaskListener taskListener;

    protected DownloadWorker(FileDownloadTask task) {
        this.task = task;
    }

    /**
     * Without a task listener the state is not stored on the task either.
     */
    private final void notifyState(DownloadState state) {
        if (taskListener != null) {
            task.state = state;
            taskListener.onTaskChanged(task);
        }
    }

    /**
     * Example: 2560 of 10240 bytes gives 25; the listener is called only when this differs from
     * the stored percent, and only then is totalSize set on the task.
     */
    private void updateProgress(long downloaded) {
        int progress = totalLength <= 0 ? 0 : (int) (downloaded * 100f / totalLength);
        if (progressListener != null && progress != task.progress) {
            task.progress = progress;
            task.downloadedSize = downloaded;
            task.totalSize = totalLength;
            progressListener.onProgress(task);
        }
    }

    @Override
    public void onStream(InputStream inputStream, long contentLength) {
        try {
            writeStream(inputStream, contentLength);
        } catch (IOException e) {
            e.printStackTrace();
            onException(e);
        }
    }

    public void writeStream(InputStream inputStream, long contentLength) throws IOException {
        notifyState(DownloadState.DOWNLOADING);
        String path = task.path;
        Log.d(TAG, path);

        this.totalLength = contentLength;
        // A non-positive maxSize means no limit, and an unknown length of -1 always passes.
        if (contentLength > task.maxSize && task.maxSize > 0) {
            task.setError("file length to large");
            notifyState(DownloadState.ERROR);
            IoUtils.closeQuietly(inputStream);
            return;
        }
        downloadedBytes = 0;
        Log.d(TAG, "contentLength=" + totalLength);
        inputStream = new BufferedInputStream(inputStream);
        // An earlier file at the path is removed so the new data does not add to it.
        final File file1 = new File(task.path);
        if (file1.exists()) {
            file1.delete();
        }
        File fileDir = file1.getParentFile();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        try {
            file1.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        OutputStream output = null;
        try {
            output = new FileOutputStream(new File(path));
            byte[] data = new byte[BUFFER_SIZE];
            while (true) {
                int count = inputStream.read(data);
                if (count == -1) {
                    break;
                }
                downloadedBytes += count;
                output.write(data, 0, count);

                updateProgress(downloadedBytes);

                if (cancelled) {
                    notifyState(DownloadState.CANCEL);
                    return;
                }
            }
            // Forces a final report at 100 percent when the length is known, which also stores
            // totalSize for the size check below.
            updateProgress(totalLength);
            output.flush();
            success = file1.exists();
            // Applies only if task.totalSize is positive, which needs a known length and a
            // progress listener; e.g. 900 bytes written against 1000 expected fails here.
            if (success && task.totalSize > 0) {
                success = file1.length() == task.totalSize;
            }
            // Compared only when the task has an MD5; the comparison is case-sensitive against
            // IoUtils' lowercase hex.
            if (success && !TextUtils.isEmpty(task.md5)) {
                success = TextUtils.equals(task.md5, IoUtils.md5File(file1));
            }
            if (!success) {
                task.setError("file verification failed");
                notifyState(DownloadState.ERROR);
                return;
            }
            Log.d(TAG, "download file success:" + path);
            notifyState(DownloadState.SUCCESS);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            task.setError("file not found exception");
            notifyState(DownloadState.ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            task.setError("io exception");
            notifyState(DownloadState.ERROR);
        } finally {
            // Both streams are closed on every exit from the try block, including verification
            // failure.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Uses the fetcher of the manager's current config, so DownloadManager must be initialised
     * first.
     */
    public void start() {
        cancelled = false;
        DownloadManager.getInstance().getConfig().getFetcher().fetch(task.url, this);
    }

    @Override
    public void onException(Throwable throwable) {
        throwable.printStackTrace();
        // The full stack trace is kept as the task's error text.
        task.setError("exception:" + Log.getStackTraceString(throwable));
        notifyState(DownloadState.ERROR);
    }

    public boolean isSuccess() {
        return success;
    }

    private static final int BUFFER_SIZE = 5 * 1024;
    private static final String TAG = "cbg_download";

    void setProgressListener(DownloadManager.ProgressListener listener2) {
        progressListener = listener2;
    }

    void setTaskListener(DownloadManager.TaskListener taskListener) {
        this.taskListener = taskListener;
    }
}
