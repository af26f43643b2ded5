package com.netease.cc.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.netease.cc.imageloader.listener.FileListener;
import com.netease.cc.imageloader.listener.LoadImageListener;

import java.io.File;

/**
 * Stand-in for the live-room SDK's image loader: reads the image (downloading it through
 * ImageDownloader) off the main thread, shows it in the view and tells the listeners on the main
 * thread. The cache flag is taken as given: the downloader always keeps its file.
 */
public final class ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static void display(String url, ImageView view, LoadImageListener listener, FileListener fileListener, boolean cache) {
        new Thread(() -> {
            File file = null;
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                file = ImageDownloader.fetch(url);
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                error = e;
            }
            File finalFile = file;
            Bitmap finalBitmap = bitmap;
            Throwable finalError = error != null || bitmap != null ? error : new IllegalArgumentException("not an image: " + url);
            MAIN.post(() -> {
                if (finalFile != null && fileListener != null) {
                    fileListener.onFile(url, finalFile);
                }
                if (finalBitmap != null) {
                    view.setImageBitmap(finalBitmap);
                    if (listener != null) listener.onLoadingComplete(url, view, finalBitmap);
                } else if (listener != null) {
                    listener.onLoadingFailed(url, view, finalError);
                }
            });
        }, "cc-image-loader").start();
    }
}
