package com.netease.cc.util;

import android.widget.ImageView;

/**
 * Stand-in for the live-room SDK's picture helper (com.netease.cc.util has no such file in the
 * repo): shows the url's picture in the view.
 */
public class ImageUtil {
    public static void loadImage(String url, ImageView view) {
        com.netease.cc.image.loader.ImageLoader.loadImage(url, view);
    }
}
