package com.netease.loginapi;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the SDK's game package downloader (loginapi.DownloadHelper), which cannot be had:
 * fetches one product's game package over HTTP from the address that its factory gives, on a thread,
 * into the app's files, and reports through local broadcasts (extra "product"): start_download_msg
 * with download_progress (a fraction), download_total_size and download_read_bytes per chunk,
 * success_download_msg once the file is in place, error_download_msg on a failure. A pause stops the
 * fetch; the next start fetches the file again from its start.
 */
public class DownloadHelper {
    private final String product;
    private final String address;
    private final File apk;
    private volatile boolean paused;

    public DownloadHelper(Context context, String product, String address) {
        this.product = product;
        this.address = address;
        this.apk = new File(context.getApplicationContext().getFilesDir(), "game_apk/" + product + ".apk");
    }

    public String getDownloadInfo(Object productFactory) {
        return address;
    }

    public File getApkFile(Object productFactory) {
        return apk;
    }

    public File getInstallFile(Object productFactory) {
        return apk;
    }

    public void pauseDownload(Context context) {
        paused = true;
    }

    public void startDownload(Context context, String url) {
        paused = false;
        Context app = context.getApplicationContext();
        new Thread(() -> fetch(app, url), "game-apk-download").start();
    }

    private void fetch(Context context, String url) {
        File part = new File(apk.getPath() + ".part");
        try {
            apk.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            long total = conn.getContentLengthLong();
            long read = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (paused) return;
                    out.write(buf, 0, n);
                    read += n;
                    long size = total > 0 ? total : read;
                    send(context, new Intent("start_download_msg")
                            .putExtra("download_progress", String.valueOf((double) read / size))
                            .putExtra("download_total_size", size)
                            .putExtra("download_read_bytes", read));
                }
            }
            if (!part.renameTo(apk)) throw new java.io.IOException("cannot move " + part);
            send(context, new Intent("success_download_msg"));
        } catch (Exception e) {
            part.delete();
            send(context, new Intent("error_download_msg"));
        }
    }

    private void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra("product", product));
    }
}
