/*
 * Compares a remote md5 manifest with the local one and downloads the static files whose hashes
 * differ. The copier, manager and load config must all be set before download runs. The copier
 * holds the local manifest, timestamps and Last-Modified value, the config gives URLs, the
 * interval and ignore rules, and the manager gets progress, errors and success. A failed request
 * or file leaves the timestamp unchanged, so the next call tries again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.staticfiles.StaticFileCopier;
import com.netease.cbgbase.staticfiles.StaticFileInfo;
import com.netease.cbgbase.staticfiles.StaticFileLoadConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Updates the static files from the server: reads the remote md5 manifest, downloads each file
 * whose md5 differs from the local manifest into the download dir and records them, so that
 * StaticFileManager.applyDownloadFiles verifies and moves them in place.
 */
public class StaticFileDownloader {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private StaticFileCopier copier;
    private StaticFileManager manager;
    private StaticFileLoadConfig loadConfig;

    public StaticFileDownloader(Context context) {
        this.context = context;
    }

    public void setCopier(StaticFileCopier copier) {
        this.copier = copier;
    }

    public void setManager(StaticFileManager manager) {
        this.manager = manager;
    }

    public void setLoadConfig(StaticFileLoadConfig loadConfig) {
        this.loadConfig = loadConfig;
    }

    /**
     * Does nothing while updates are off, before the update interval has passed since the last
     * check (unless forced), or when the server answers that the manifest has not changed.
     */
    public void download() throws IOException, JSONException {
        // The copier is read before the config is checked, so it has to be set even when updates
        // are off.
        JSONObject local = copier.getMd5Data();
        if (loadConfig == null || local == null || !loadConfig.canUpdate()) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean force = loadConfig.isForceUpdate();
        // Minutes become milliseconds. An interval of 30 gives 1,800,000 ms, so a check 10 minutes
        // (600,000 ms) after the last one returns early unless the update is forced.
        long intervalMs = loadConfig.getStaticUpdateIntervalMinutes() * 60 * 1000L;
        if (!force && now - copier.getLastUpdateTimestamp() < intervalMs) {
            return;
        }
        Request.Builder request = new Request.Builder().url(loadConfig.getRemoteMd5FileUrl());
        String lastModified = copier.getLastModified();
        // A forced update leaves out the conditional header, so the server sends the full
        // manifest.
        if (!force && !TextUtils.isEmpty(lastModified)) {
            request.header("If-Modified-Since", lastModified);
        }
        JSONObject remote;
        String modified;
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.code() == 304) {
                // An unchanged manifest still restarts the interval, so the next check waits a
                // full interval again.
                copier.setLastUpdateTimestamp(now);
                copier.saveMd5Data();
                return;
            }
            if (!response.isSuccessful()) {
                manager.notifyDownloadError("static manifest: HTTP " + response.code());
                return;
            }
            remote = new JSONObject(response.body().string());
            modified = response.header("Last-Modified");
        }

        List<StaticFileInfo> changed = new ArrayList<>();
        for (StaticFileInfo info : copier.parseStaticFile(remote)) {
            // A missing local entry gives null, which differs from any non-null remote hash, so
            // new files are downloaded too. Ignored files are skipped whatever their hash.
            if (!loadConfig.checkStaticFileIgnore(info) && !TextUtils.equals(info.fileHash, localMd5(local, info))) {
                changed.add(info);
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            StaticFileInfo info = changed.get(i);
            // The first failed file ends the run before anything is recorded. Files already
            // written stay in the temp dir, but the whole set is fetched again next time. Progress
            // counts from one: 1/3, 2/3, 3/3.
            if (!fetch(loadConfig.getRemoteStaticUrl(info.fileName), loadConfig.getLocalTempFileByPath(info.fileName))) {
                manager.notifyDownloadError("static file: " + info.fileName);
                return;
            }
            manager.notifyStaticFileProgressChanged(i + 1, changed.size());
        }
        copier.saveDownloadDta(changed);
        if (modified != null) {
            copier.setLastModified(modified);
        }
        copier.setLastUpdateTimestamp(now);
        copier.saveMd5Data();
        if (!changed.isEmpty()) {
            // The version comes from the manifest's "version" key, falling back to the
            // Last-Modified value. It is published only when at least one file changed.
            StaticFileState.getInstance().staticVersion.setValue(remote.optString("version", modified));
        }
        manager.notifyDownloadSuccess();
    }

    /** The md5 the local manifest holds for the file: global files under "global", the others
     *  under "products" and their product. */
    private static String localMd5(JSONObject local, StaticFileInfo info) {
        // An empty product means a global file. A missing section gives null, which download
        // treats as changed.
        JSONObject files = TextUtils.isEmpty(info.product) ? local.optJSONObject("global")
                : local.optJSONObject("products") == null ? null
                : local.optJSONObject("products").optJSONObject(info.product);
        return files == null ? null : files.optString(info.fileName, null);
    }

    private boolean fetch(String url, File target) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            File dir = target.getParentFile();
            // Returns false rather than throwing when the folder can't be created. A network or
            // write IOException still reaches the caller of download.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The target is truncated and then filled in 8 KB chunks until the body stream ends.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        }
    }
}
