/*
 * Abstract base that turns relative paths into local files and remote URLs. Subclasses supply the
 * base URL, app version and build number. Local content lives in files dir under
 * getUpdatableName(), and downloads go to the same name with "_download" appended.
 */
package app.staticfile;

import android.content.Context;

import java.io.File;

public abstract class StaticFileProvider {
    protected Context appContext;

    public StaticFileProvider(Context ctx) {
        appContext = ctx;
    }

    protected abstract String getBaseUrl();

    public abstract String getAppVersion();

    public abstract String getBuildNumber();

    public String getMd5FileName() {
        return "static_file_md5s.dat";
    }

    /**
     * For example, base "B", app version "1.0", build "7" and path "a/b.json" give
     * "B/android/1.0-7/updatable/a/b.json".
     */
    public String getRemoteUrl(String relativePath) {
        return String.format("%s/%s/%s/%s", getBaseUrl(), getPlatformVersion(), "updatable", relativePath);
    }

    public String getPlatformVersion() {
        return String.format("android/%s-%s", getAppVersion(), getBuildNumber());
    }

    public final File getUpdatableDir() {
        return new File(appContext.getFilesDir(), getUpdatableName());
    }

    public final File getDownloadDir() {
        return new File(appContext.getFilesDir(), String.format("%s_download", getUpdatableName()));
    }

    public final File getFile(String relativePath) {
        return new File(getUpdatableDir(), relativePath);
    }

    /**
     * Overriding this moves the updatable, download and per-file locations together, because all
     * of them are built from it.
     */
    public String getUpdatableName() {
        return "updatable";
    }

    public void resetFlag() {
        StaticFileSetting.getInstance().copyFlag.saveDefault();
    }
}
