/*
 * Emits the loaded picture then completes, or passes the load's failure as the error.
 */
package com.netease.cc.image.loader;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.cc.imageloader.listener.LoadImageListener;
import com.netease.loginapi.RxTask;

/** Stand-in (live-room SDK image loader): a picture as a task that yields it once read. */
public class RxImageLoader {
    public static RxTask<Bitmap> loadImage(String url) {
        return new RxTask<>((observer, disposable) -> ImageLoader.loadImage(url, new LoadImageListener() {
            @Override
            public void onLoadingComplete(String u, View view, Bitmap bitmap) {
                observer.onNext(bitmap);
                observer.onComplete();
            }

            @Override
            public void onLoadingFailed(String u, View view, Throwable error) {
                observer.onError(error);
            }
        }));
    }
}
