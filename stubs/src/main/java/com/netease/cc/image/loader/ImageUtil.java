package com.netease.cc.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK image loader): a picture as a task, and a picture shown in a view. */
public class ImageUtil {
    public static RxTask<Bitmap> loadBitmap(String url) {
        return RxImageLoader.loadImage(url);
    }

    public static void displayImage(ImageView view, String url, int defaultRes) {
        ImageLoader.loadImage(view, url, defaultRes);
    }
}
