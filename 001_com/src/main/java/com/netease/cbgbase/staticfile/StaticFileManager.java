package com.netease.cbgbase.staticfile;

/**
 * The static-file updater as the main screens use it: check for an update, apply what was
 * downloaded and hear when the files changed. The work is
 * {@link com.netease.cbgbase.staticfiles.StaticFileManager}'s.
 */
public class StaticFileManager {
    private static final StaticFileManager sInstance = new StaticFileManager();

    /** Told when an update starts and when updated static files are in place. */
    public interface Listener extends com.netease.cbgbase.staticfiles.StaticFileManager.OnStaticUpdateListener {
        default void onStaticFileUpdateStart() {
        }

        @Override
        default void onStaticFileUpdate() {
            onStaticFilesReady();
        }

        default void onStaticFilesReady() {
        }
    }

    private Listener boundListener;

    public static StaticFileManager getInstance() {
        return sInstance;
    }

    private com.netease.cbgbase.staticfiles.StaticFileManager files() {
        return com.netease.cbgbase.staticfiles.StaticFileManager.getInstance();
    }

    /** The one listener of a screen; binding another one replaces it. */
    public void bindListener(Listener listener) {
        if (boundListener != null) {
            files().removeStaticUpdateListener(boundListener);
        }
        boundListener = listener;
        addListener(listener);
    }

    public void addListener(Listener listener) {
        files().addStaticUpdateListener(listener);
    }

    public void removeListener(Listener listener) {
        files().removeStaticUpdateListener(listener);
    }

    /** Downloads newer static files, on the calling thread. */
    public void checkUpdate() {
        files().downloadStaticFiles();
    }

    public boolean hasPendingUpdate() {
        return files().checkHasDownloadFile();
    }

    public boolean needsUpdate() {
        return files().checkHasDownloadFile();
    }

    /** Puts the downloaded files in place; the listeners hear of it when that worked. */
    public boolean applyUpdate() {
        return files().applyDownloadFiles();
    }

    /** Applies the downloaded files, telling the listeners first that an update starts. */
    public boolean update() {
        if (boundListener != null) {
            boundListener.onStaticFileUpdateStart();
        }
        return applyUpdate();
    }
}
