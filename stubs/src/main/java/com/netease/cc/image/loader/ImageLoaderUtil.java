package com.netease.cc.image.loader;

import android.widget.ImageView;

/** Stand-in (live-room SDK): the same loading as ImageLoader.loadImage. */
public class ImageLoaderUtil {
    public static void loadImage(ImageView view, String url, int defaultRes) {
        ImageLoader.loadImage(view, url, defaultRes);
    }
}
