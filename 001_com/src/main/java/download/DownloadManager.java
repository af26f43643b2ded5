/*
 * Queues file downloads, runs at most config.maxConcurrent of them at once, and reports their
 * state and progress to registered listeners. submit puts a task on the pending list, and
 * startPending moves tasks to the active list, running a DownloadWorker on the executor for each
 * one. Each worker writes to its own file in the cache directory. Its state changes return through
 * taskListener to handleTaskUpdate, which finds the submitted task by cache path, copies the
 * finished file and frees a slot. Progress returns through fileListener and is matched by URL.
 * Both lists and the path map are shared across threads and guarded by lock.
 */
package download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cbgbase.net.download.DownloadState;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载工具类
 */
public class DownloadManager {
    public interface TaskListener {
        void onTaskChanged(FileDownloadTask task);
    }

    public interface ProgressListener {
        void onProgress(FileDownloadTask task);
    }

    /**
     * Settings read by the manager and its workers; the constructor creates "c_m_download_cache"
     * under the app's external cache directory and installs an HttpFetcher.
     */
    public static class Config {
        /**
         * startPending stops taking pending tasks once activeTasks holds this many.
         */
        public int maxConcurrent = 4;
        private Fetcher fetcher;
        private String cacheDir;
        /**
         * Runs worker jobs, update handling and listener callbacks alike; a cached pool adds
         * threads as needed, so parallel downloads are bounded by maxConcurrent, not by the pool.
         */
        private ExecutorService executor = Executors.newCachedThreadPool();

        public Config(Context context) {
            File dir = new File(context.getExternalCacheDir(), "c_m_download_cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cacheDir = dir.getPath();
            fetcher = new HttpFetcher();
        }

        public Fetcher getFetcher() {
            return fetcher;
        }

        ExecutorService getExecutor() {
            return executor;
        }

        public Config setFetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }
    }

    private Config config;
    /**
     * Every read or change of tasksByPath, activeTasks and pendingTasks happens inside
     * synchronized (lock).
     */
    private Object lock = new Object();
    /**
     * Maps the cache file path a worker writes to onto the task the caller submitted, so updates
     * about the worker's internal task can be routed back.
     */
    private Map<String, FileDownloadTask> tasksByPath = new HashMap<>();
    /**
     * Copies progress of a worker's internal task into every active task with the same URL, so two
     * submitted tasks for one URL both see either worker's progress.
     */
    private ProgressListener fileListener = new ProgressListener() {
        @Override
        public void onProgress(FileDownloadTask task) {
            synchronized (lock) {
                for (FileDownloadTask task2 : activeTasks) {
                    if (TextUtils.equals(task2.url, task.url)) {
                        task2.update(task);
                        listeners.onProgress(task2);
                    }
                }
            }
        }
    };

    /**
     * On SUCCESS the cache file is copied to the submitted task's path, and a failed copy turns
     * the state into ERROR before it is copied over. A terminal state (CANCEL, SUCCESS, ERROR)
     * removes the task from activeTasks and tasksByPath and calls startPending to fill the freed
     * slot.
     */
    private void handleTaskUpdate(FileDownloadTask task) {
        synchronized (lock) {
            FileDownloadTask target = tasksByPath.get(task.path);
            if (task.state == DownloadState.SUCCESS) {
                File file = new File(task.path);
                File targetFile = new File(target.path);
                if (!IoUtils.copyFile(file, targetFile)) {
                    task.state = DownloadState.ERROR;
                } else {
                    Log.d(TAG, "download file success:" + task.path);
                }
            }
            List<FileDownloadTask> removeList = new ArrayList<>();
            for (FileDownloadTask task2 : activeTasks) {
                if (task2.equals(target)) {
                    task2.update(task);
                    if (finishedStates.contains(task2.state)) {
                        removeList.add(task2);
                    }
                    listeners.onTaskChanged(task2);
                }
            }
            if (removeList.size() > 0) {
                activeTasks.removeAll(removeList);
                tasksByPath.remove(task.path);
                startPending();
            }
        }
    }

    /**
     * If MD5 is unavailable a random UUID is returned instead, so the key then differs between
     * calls for the same path.
     */
    private String md5Key(String path) {
        try {
            return "c_d_" + IoUtils.md5String(path) + "_" + path.hashCode();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return UUID.randomUUID().toString();
        }
    }

    /**
     * States after which a task leaves activeTasks.
     */
    private static List<DownloadState> finishedStates = new ArrayList<>();

    static {
        finishedStates.add(DownloadState.CANCEL);
        finishedStates.add(DownloadState.SUCCESS);
        finishedStates.add(DownloadState.ERROR);
    }

    /**
     * Matches by FileDownloadTask.equals, that is by URL and path, not by identity.
     */
    public boolean isActive(FileDownloadTask task) {
        synchronized (lock) {
            for (FileDownloadTask task2 : activeTasks) {
                if (task2.equals(task)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void submit(FileDownloadTask task) {
        synchronized (lock) {
            // isActive takes lock again, which the same thread may do since Java monitors are
            // reentrant; a running task is not started twice, listeners just get its current
            // state.
            if (isActive(task)) {
                for (FileDownloadTask task2 : activeTasks) {
                    if (task2.equals(task)) {
                        listeners.onTaskChanged(task2);
                    }
                }
                return;
            }
            task.state = DownloadState.WAITING;
            pendingTasks.add(task);
            listeners.onTaskChanged(task);
        }
        // Called after leaving the block; startPending takes the lock itself.
        startPending();
    }

    /**
     * Starts pending tasks in list order while slots are free, calling itself once per started
     * task. Example: maxConcurrent 4 with none active and 6 pending starts 4 and leaves 2, which
     * later start from handleTaskUpdate as tasks finish.
     */
    void startPending() {
        synchronized (lock) {
            if (pendingTasks.size() > 0 && activeTasks.size() < config.maxConcurrent) {
                FileDownloadTask task = pendingTasks.remove(0);
                if (!isActive(task)) {
                    activeTasks.add(task);
                }
                config.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The name combines the task's file name with keys of its URL and path, so
                        // tasks with the same name but a different URL or path do not share a
                        // cache file.
                        File file = new File(config.cacheDir, buildFileName(task));
                        synchronized (lock) {
                            // Registered before the worker starts so handleTaskUpdate can find the
                            // submitted task by this path when the first state change arrives.
                            tasksByPath.put(file.getPath(), task);
                        }
                        // The worker downloads into a separate task whose path is the cache file;
                        // only maxSize is carried over from the submitted task.
                        FileDownloadTask task2 = FileDownloadTask.create(file.getPath(), task.url);
                        task2.maxSize = task.maxSize;
                        DownloadWorker worker = new DownloadWorker(task2);
                        worker.setProgressListener(fileListener);
                        worker.setTaskListener(taskListener);
                        // With HttpFetcher the whole download runs inside this call, holding one
                        // executor thread until it ends.
                        worker.start();
                    }
                });
                if (activeTasks.size() < config.maxConcurrent) {
                    startPending();
                }
            }
        }
    }

    /**
     * Downloads straight to task.path, on the calling thread when the fetcher calls back
     * synchronously as HttpFetcher does. No listeners are attached, so task.state and progress are
     * not updated; the outcome is the return value, with task.error set on failure.
     */
    public boolean downloadSync(FileDownloadTask task) {
        DownloadWorker worker = new DownloadWorker(task);
        worker.start();
        return worker.isSuccess();
    }

    private List<FileDownloadTask> activeTasks = new LinkedList<>();
    private List<FileDownloadTask> pendingTasks = new LinkedList<>();

    private static final String TAG = "cbg_download";

    /**
     * INSTANCE is created on the first getInstance call.
     */
    private static class InstanceHolder {
        static DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {
    }

    private ListenerDispatcher listeners = new ListenerDispatcher();

    /**
     * Posts each worker state change as a separate executor job, so handleTaskUpdate and its file
     * copy do not run inside the worker's call.
     */
    private TaskListener taskListener = new TaskListener() {
        @Override
        public void onTaskChanged(final FileDownloadTask task) {
            config.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    handleTaskUpdate(task);
                }
            });
        }
    };

    /**
     * Example: fileName "a.apk" gives "a.apk_c_d_" + MD5 of url + "_" + url hash + "_c_d_" + MD5
     * of path + "_" + path hash.
     */
    private String buildFileName(FileDownloadTask task) {
        return task.fileName + "_" + md5Key(task.url) + "_" + md5Key(task.path);
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addTaskListener(TaskListener listener) {
        listeners.addTaskListener(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.addProgressListener(listener);
    }

    public String getCacheDir() {
        return config.cacheDir;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Must run before submit or downloadSync, since both read config.
     */
    public void init(Context context) {
        setConfig(new Config(context));
    }

    /**
     * config is read at each use, not copied, so a replacement applies to work started afterwards.
     */
    public void setConfig(Config config) {
        this.config = config;
    }
}
