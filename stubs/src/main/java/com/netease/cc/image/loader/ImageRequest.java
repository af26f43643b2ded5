package com.netease.cc.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.loginapi.RxTask;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for the live-room SDK's image request (in no file): reads the url's picture when subscribed. */
public class ImageRequest {
    public static RxTask<Bitmap> fetch(String url) {
        return RxTask.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        });
    }
}
