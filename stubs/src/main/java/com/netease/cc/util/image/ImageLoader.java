package com.netease.cc.util.image;

import android.widget.ImageView;

/** Stand-in (live-room SDK image helper): shows the url's picture in the view. */
public class ImageLoader {
    public static void load(String url, ImageView view) {
        if (!url.isEmpty()) {
            com.netease.cc.imageloader.core.ImageLoader.display(url, view, null, null, true);
        }
    }
}
