/*
 * Fans each task or progress event out to every registered listener, posting one executor job per
 * listener so callbacks run off the caller's thread. With the default cached pool these jobs may
 * run in parallel and in any order. Each listener list is guarded by synchronizing on the list
 * itself.
 */
package download;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ListenerDispatcher implements DownloadManager.TaskListener, DownloadManager.ProgressListener {
    private List<DownloadManager.TaskListener> taskListeners = new LinkedList<>();
    private List<DownloadManager.ProgressListener> progressListeners = new LinkedList<>();

    @Override
    public void onProgress(final FileDownloadTask task) {
        synchronized (progressListeners) {
            for (DownloadManager.ProgressListener listener : progressListeners) {
                final DownloadManager.ProgressListener listener2 = listener;
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The task is shared, not copied, so a listener sees its fields as they
                        // are when the job runs, possibly a later state.
                        listener2.onProgress(task);
                    }
                });
            }
        }
    }

    @Override
    public void onTaskChanged(final FileDownloadTask task) {
        synchronized (taskListeners) {
            for (DownloadManager.TaskListener listener : taskListeners) {
                final DownloadManager.TaskListener listener2 = listener;
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener2.onTaskChanged(task);
                    }
                });
            }
        }
    }

    public void addTaskListener(DownloadManager.TaskListener listener) {
        synchronized (taskListeners) {
            taskListeners.add(listener);
        }
    }

    public void addProgressListener(DownloadManager.ProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
    }

    /**
     * Resolved on every call, so events go to whichever config is current.
     */
    public ExecutorService getExecutor() {
        return DownloadManager.getInstance().getConfig().getExecutor();
    }
}
