/*
 * Fans out download progress and state events to registered listeners, each call handed to the
 * task pool as its own task. Listeners are either global or bound to one DownloadFile through a
 * wrapper that forwards only events whose file equals the bound one by url and path. Each list is
 * locked for adding, removing and dispatching, so listeners can be registered from any thread.
 * Removal takes the original listener, and finds it whether it was added directly or wrapped.
 */
package com.netease.cbgbase.net.download;

import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.net.download.DownloadManager.OnDownloadProgressListener;
import com.netease.cbgbase.net.download.DownloadManager.OnDownloadStateChangeListener;

import java.util.LinkedList;
import java.util.List;

public class DownloadStateDispatcher implements OnDownloadProgressListener, OnDownloadStateChangeListener {

    /**
     * Wraps a caller's listener and forwards only events for a file with the same url and filePath
     * as the bound one.
     */
    class FileProgressListener implements OnDownloadProgressListener {

        public DownloadFile file;
        public OnDownloadProgressListener listener;

        public FileProgressListener(DownloadFile downloadFile, OnDownloadProgressListener listener) {

            this.listener = listener;
            this.file = downloadFile;
        }

        @Override
        public void onProgressChange(DownloadFile downloadFile) {
            // DownloadManager dispatches the caller's tracked file, so a listener bound to the
            // object returned by downloadFile(path, url) matches its own events.
            if (downloadFile.equals(file)) {
                listener.onProgressChange(downloadFile);
            }
        }
    }

    class FileStateListener implements OnDownloadStateChangeListener {

        public DownloadFile file;
        public OnDownloadStateChangeListener listener;

        public FileStateListener(DownloadFile downloadFile, OnDownloadStateChangeListener listener) {

            this.listener = listener;
            this.file = downloadFile;
        }

        @Override
        public void onDownloadStateChange(DownloadFile downloadFile) {
            if (downloadFile.equals(file)) {
                listener.onDownloadStateChange(downloadFile);
            }
        }

    }

    private List<OnDownloadStateChangeListener> stateListeners;
    private List<OnDownloadProgressListener> progressListeners;

    public DownloadStateDispatcher() {
        stateListeners = new LinkedList<>();
        progressListeners = new LinkedList<>();
    }

    /**
     * The wrapper goes into the same list as global listeners.
     */
    public void addDownloadProgressListener(DownloadFile downloadFile, OnDownloadProgressListener listener) {
        addDownloadProgressListener(new FileProgressListener(downloadFile, listener));
    }

    public void addDownloadProgressListener(OnDownloadProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
    }

    /**
     * Only the first match is removed per call, so a listener added twice needs two calls.
     */
    public void removeDownloadProgressListener(OnDownloadProgressListener listener) {
        synchronized (progressListeners) {
            for (OnDownloadProgressListener listener0 : progressListeners) {
                if (listener0 == listener) {
                    progressListeners.remove(listener0);
                    // The loop stops right after the removal, so the iterator is not advanced over
                    // the changed list.
                    break;
                }
                // A per-file wrapper is matched through the listener it wraps, so the caller never
                // needs the wrapper itself.
                if (listener0 instanceof FileProgressListener) {
                    if (((FileProgressListener) listener0).listener == listener) {
                        progressListeners.remove(listener0);
                        break;
                    }
                }
            }
        }
    }

    public void addDownloadStateListener(DownloadFile downloadFile, OnDownloadStateChangeListener listener) {
        addDownloadStateListener(new FileStateListener(downloadFile, listener));
    }

    public void addDownloadStateListener(OnDownloadStateChangeListener listener) {
        synchronized (stateListeners) {
            stateListeners.add(listener);
        }
    }

    /**
     * Matches the listener itself or a per-file wrapper around it, removing at most one entry per
     * call.
     */
    public void removeDownloadStateListener(OnDownloadStateChangeListener listener) {
        synchronized (stateListeners) {
            for (OnDownloadStateChangeListener listener0 : stateListeners) {
                if (listener0 == listener) {
                    stateListeners.remove(listener0);
                    break;
                }
                if (listener0 instanceof FileStateListener) {
                    if (((FileStateListener) listener0).listener == listener) {
                        stateListeners.remove(listener0);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onProgressChange(final DownloadFile downloadFile) {
        synchronized (progressListeners) {
            // Tasks are only queued while the lock is held, so the listeners run after the lock is
            // released and their order is not guaranteed here.
            for (final OnDownloadProgressListener listener : progressListeners) {
                TaskThreaPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressChange(downloadFile);
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadStateChange(final DownloadFile downloadFile) {
        synchronized (stateListeners) {
            // Each listener gets its own task with the same DownloadFile object, so listeners see
            // one shared instance.
            for (final OnDownloadStateChangeListener listener : stateListeners) {
                TaskThreaPool.get().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadStateChange(downloadFile);
                            }
                        });
            }
        }
    }

}
