package com.netease.cc.image.loader;

import android.widget.ImageView;

/**
 * Stand-in for the live-room SDK's image loader (com.netease.cc.image.loader has no file in the
 * repo): shows the default picture at once, then the url's picture once it is read.
 */
public class ImageLoader {
    public static void loadImage(String url, ImageView view) {
        if (url != null && !url.isEmpty()) {
            com.netease.cc.imageloader.core.ImageLoader.display(url, view, null, null, true);
        }
    }

    public static void loadImage(ImageView view, String url, int defaultRes) {
        view.setImageResource(defaultRes);
        if (url != null && !url.isEmpty()) {
            com.netease.cc.imageloader.core.ImageLoader.display(url, view, null, null, true);
        }
    }

    /** Reads the url's picture and tells the listener, with no view to show it in. */
    public static void loadImage(String url, com.netease.cc.imageloader.listener.LoadImageListener listener) {
        com.netease.cc.imageloader.core.ImageLoader.display(url, new ImageView(appContext()), listener, null, true);
    }

    private static android.content.Context appContext() {
        try {
            return (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** Reads the url's picture and hands it (or null, when it can't be read) to the listener. */
    public static void loadImage(String url, com.netease.cc.image.listener.TransformListener listener) {
        loadImage(url, new com.netease.cc.imageloader.listener.LoadImageListener() {
            @Override
            public void onLoadingComplete(String u, android.view.View view, android.graphics.Bitmap bitmap) {
                listener.callback(url, bitmap);
            }

            @Override
            public void onLoadingFailed(String u, android.view.View view, Throwable error) {
                listener.callback(url, null);
            }
        });
    }

    /** Reads the url's picture and hands it to the callback, or tells it that it can't be read. */
    public static void download(String url, com.netease.cc.image.callback.LoadCallback callback) {
        loadImage(url, new com.netease.cc.imageloader.listener.LoadImageListener() {
            @Override
            public void onLoadingComplete(String u, android.view.View view, android.graphics.Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onLoadingFailed(String u, android.view.View view, Throwable error) {
                callback.onFailed();
            }
        });
    }
}
