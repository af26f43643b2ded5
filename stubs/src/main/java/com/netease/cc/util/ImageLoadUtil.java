package com.netease.cc.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the live-room SDK's avatar loader (com.netease.cc.util has no such file in the
 * repo): shows the avatar picture at the url in the view; the avatar kind picks no frame here.
 */
public class ImageLoadUtil {
    public static void loadAvatar(Context context, ImageView view, String url, int type) {
        com.netease.cc.util.image.ImageLoader.load(url, view);
    }
}
