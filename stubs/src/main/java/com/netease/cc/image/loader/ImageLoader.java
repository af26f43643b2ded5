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
}
