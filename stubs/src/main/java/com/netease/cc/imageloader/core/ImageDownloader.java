package com.netease.cc.imageloader.core;

import androidx.core.util.Pair;

import com.netease.loginapi.RxTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the live-room SDK's image downloader: a file:// url is its own file, any other url
 * is fetched once into the temp directory (the app's cache directory on Android) and reused.
 */
public final class ImageDownloader {
    private ImageDownloader() {
    }

    public static RxTask<Pair<String, File>> download(String url) {
        return RxTask.fromCallable(() -> Pair.create(url, fetch(url)));
    }

    static File fetch(String url) throws Exception {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "cc_images");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
