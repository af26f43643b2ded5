/*
 * Coordinates the app's static file bundle. A lazily built singleton wires a StaticFileCopier and
 * a StaticFileDownloader together and gives both the same StaticFileLoadConfig. init copies files
 * into place and reports an update, and downloadStaticFiles runs the downloader on the calling
 * thread while isDownloading reports true. applyDownloadFiles moves downloaded files in and
 * records their version in StaticFileState. Three listener lists, each guarded by its own monitor,
 * carry init, update and download events out, and the downloader is given a reference back to this
 * manager.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.StaticFileDownloader;
import unnamed.StaticFileState;

public class StaticFileManager {
    /**
     * The anonymous Singleton's init builds the manager from CbgBase's context; getInstance
     * reaches it only through this holder, since the constructor is private.
     */
    public static Singleton<StaticFileManager> singleton = new Singleton<StaticFileManager>() {
        @Override
        protected StaticFileManager init() {
            return new StaticFileManager(CbgBase.getContext());
        }
    };

    private Context context;
    private List<OnStaticDownloadListener> downloadListeners;
    private List<OnStaticUpdateListener> updateListeners;
    private List<OnStaticFileInitListener> initListeners;
    private StaticFileLoadConfig loadConfig;
    private boolean initialized;
    private StaticFileCopier copier;
    /**
     * Volatile so that a read from another thread sees the current value while downloadStaticFiles
     * is running.
     */
    private volatile boolean downloading;

    private StaticFileDownloader downloader;

    public static StaticFileManager getInstance() {
        return singleton.get();
    }

    /**
     * Runs the download synchronously. The flag is true only while downloader.download() runs, and
     * any Exception it throws is printed and swallowed, so callers get no error back from here.
     */
    public void downloadStaticFiles() {
        downloading = true;
        try {
            downloader.download();
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloading = false;
    }

    /**
     * The copier is built before the downloader so it can be handed to it; the load config is
     * attached later by setLoadConfig.
     */
    private StaticFileManager(Context context) {
        this.context = context;
        downloadListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        initListeners = new ArrayList<>();
        copier = new StaticFileCopier(this.context);
        downloader = new StaticFileDownloader(this.context);
        downloader.setCopier(copier);
        downloader.setManager(this);
    }

    /**
     * Returns true only when copier.copy() succeeds. Update listeners are notified before
     * initialized is set, so a listener that calls checkInitialized inside its callback gets the
     * answer from copier.isCopied().
     */
    public boolean init() {
        boolean copied = copier.copy();
        if (copied) {
            notifyStaticUpdate();
        }
        if (copied) {
            initialized = true;
        }
        return copied;
    }

    public boolean checkInitialized() {
        if (initialized) {
            return true;
        }
        return copier.isCopied();
    }

    /**
     * Delegates to the load config, so setLoadConfig must have run first or this dereferences
     * null; getStaticFile and getUpdatableDir have the same precondition.
     */
    public void reset() {
        loadConfig.clearCopyFlag();
    }

    /**
     * One config object is shared by this manager, the copier and the downloader, so replacing it
     * here keeps all three reading the same settings.
     */
    public void setLoadConfig(StaticFileLoadConfig config) {
        this.loadConfig = config;
        copier.setLoadConfig(config);
        downloader.setLoadConfig(config);
    }

    public StaticFileLoadConfig getLoadConfig() {
        return loadConfig;
    }

    public File getStaticFile(String path) {
        return loadConfig.getLocalFileByPath(path);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public File getUpdatableDir() {
        return loadConfig.getUpdatableDir();
    }

    /**
     * Adding is idempotent by equals(): a listener already in the list is not added again, so one
     * remove call drops it. The update and init lists follow the same rule.
     */
    public void addStaticDownloadListener(OnStaticDownloadListener listener) {
        synchronized (downloadListeners) {
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }
        }
    }

    public void removeStaticDownloadListener(OnStaticDownloadListener listener) {
        synchronized (downloadListeners) {
            downloadListeners.remove(listener);
        }
    }

    public void addStaticUpdateListener(OnStaticUpdateListener listener) {
        synchronized (updateListeners) {
            if (!updateListeners.contains(listener)) {
                updateListeners.add(listener);
            }
        }
    }

    public void removeStaticUpdateListener(OnStaticUpdateListener listener) {
        synchronized (updateListeners) {
            updateListeners.remove(listener);
        }
    }

    public void addStaticFileInitListener(OnStaticFileInitListener listener) {
        synchronized (initListeners) {
            if (!initListeners.contains(listener)) {
                initListeners.add(listener);
            }
        }
    }

    public void removeStaticFileInitListener(OnStaticFileInitListener listener) {
        synchronized (initListeners) {
            initListeners.remove(listener);
        }
    }

    /**
     * Iterates while holding the list's lock. A callback must not add or remove listeners of the
     * same kind on that thread, because the lock is reentrant and the list would change
     * mid-iteration. Only applyDownloadFiles fires this event.
     */
    private void notifyStaticFileInit() {
        synchronized (initListeners) {
            for (OnStaticFileInitListener listener : initListeners) {
                listener.onStaticFileInit();
            }
        }
    }

    public void notifyStaticUpdate() {
        synchronized (updateListeners) {
            for (OnStaticUpdateListener listener : updateListeners) {
                listener.onStaticFileUpdate();
            }
        }
    }

    public void notifyDownloadSuccess() {
        synchronized (downloadListeners) {
            for (OnStaticDownloadListener listener : downloadListeners) {
                listener.onStaticFileDownloadSuccess();
            }
        }
    }

    /**
     * Passes the values through unchanged; for example, a call with (30, 120) reaches every
     * download listener as (30, 120), in registration order.
     */
    public void notifyStaticFileProgressChanged(int progress, int max) {
        synchronized (downloadListeners) {
            for (OnStaticDownloadListener listener : downloadListeners) {
                listener.onStaticFileDownloadProgress(progress, max);
            }
        }
    }

    public void notifyDownloadError(String message) {
        synchronized (downloadListeners) {
            for (OnStaticDownloadListener listener : downloadListeners) {
                listener.onStaticFileDownloadError(message);
            }
        }
    }

    public boolean checkHasDownloadFile() {
        return copier.checkHasDownloadFile();
    }

    /**
     * Trace: copyDownloadFiles returns true, appliedVersion takes staticVersion's current value,
     * and then init listeners and update listeners run in that order. Because success is set
     * before the notifications, an exception thrown by a listener is printed and the method still
     * returns true. An exception from the copy itself returns false.
     */
    public boolean applyDownloadFiles() {
        boolean success = false;
        try {
            success = copier.copyDownloadFiles();
            if (success) {
                // the downloaded files are in place, so their version becomes the applied one
                StaticFileState state = StaticFileState.getInstance();
                state.appliedVersion.setValue(state.staticVersion.value());
                notifyStaticFileInit();
                notifyStaticUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public String getStaticVersion() {
        return StaticFileState.getInstance().staticVersion.value();
    }

    /**
     * Resets StaticFileState's copy flag to its default directly, without going through the load
     * config as reset() does.
     */
    public void clearCopyFlag() {
        StaticFileState state = StaticFileState.getInstance();
        state.copyFlag.setDefault();
    }

    public boolean checkProductData(String filename) {
        return copier.checkProductData(filename);
    }

    public interface OnStaticUpdateListener {
        void onStaticFileUpdate();
    }

    public interface OnStaticDownloadListener {
        void onStaticFileDownloadSuccess();

        void onStaticFileDownloadError(String message);

        void onStaticFileDownloadProgress(int progress, int max);
    }

    public interface OnStaticFileInitListener {
        void onStaticFileInit();
    }
}
