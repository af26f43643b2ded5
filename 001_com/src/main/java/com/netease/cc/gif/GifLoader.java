/*
 * Turns a downloaded GIF file into a GifDrawable in two ways. The first decodes on the download's
 * background thread, then on the main thread sets the drawable on a view, starts or stops it and
 * calls back. The second returns a task that emits the decoded drawable and leaves the choice of
 * thread to its subscriber.
 */
package com.netease.cc.gif;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.netease.cc.imageloader.core.ImageDownloader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** Loads a GIF from a url into a GifImageView, off the main thread; results on the main thread. */
public final class GifLoader {

    public interface SuccessCallback {
        void onSuccess(GifDrawable drawable);
    }

    public interface FailureCallback {
        void onFailure(Throwable error);
    }

    /**
     * Every view change and callback of the first load is posted through this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GifLoader() {
    }

    /** looping: the GIF plays on endlessly; autoPlay: it starts once shown. */
    public static void load(GifImageView view, String url, boolean looping, boolean autoPlay,
                            SuccessCallback success, FailureCallback failure) {
        ImageDownloader.download(url).subscribeOn(com.netease.loginapi.RxTask.io()).subscribe(new com.netease.loginapi.RxTask.Observer<Pair<String, File>>() {
            @Override
            public void onNext(Pair<String, File> value) {
                try {
                    GifDrawable drawable = new GifDrawable(value.second);
                    // A loop count of 0 makes the drawable repeat forever; otherwise the file's
                    // own loop count is kept.
                    if (looping) drawable.setLoopCount(0);
                    // Decoding has already happened off the main thread; only the view work and
                    // the success callback run here.
                    MAIN.post(() -> {
                        view.setImageDrawable(drawable);
                        if (autoPlay) drawable.start(); else drawable.stop();
                        if (success != null) success.onSuccess(drawable);
                    });
                } catch (Throwable e) {
                    // A file that cannot be decoded is reported to the failure callback the same
                    // way as a failed download.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                MAIN.post(() -> {
                    if (failure != null) failure.onFailure(error);
                });
            }

            // Completion adds nothing, because success is reported from onNext alone.
            @Override
            public void onComplete() {
            }
        });
    }

    /** The GIF at the url, read in the background. */
    public static com.netease.loginapi.RxTask<GifDrawable> load(String url) {
        // Each downloaded file is decoded as it arrives, with no switch to the main thread, so the
        // subscriber decides where results land.
        return ImageDownloader.download(url).subscribeOn(com.netease.loginapi.RxTask.io())
                .compose(upstream -> new com.netease.loginapi.RxTask<GifDrawable>((observer, d) -> upstream.subscribe(
                        new com.netease.loginapi.RxTask.Observer<Pair<String, File>>() {
                            @Override
                            public void onNext(Pair<String, File> value) {
                                try {
                                    observer.onNext(new GifDrawable(value.second));
                                } catch (Throwable e) {
                                    observer.onError(e);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                observer.onError(error);
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        })));
    }
}
