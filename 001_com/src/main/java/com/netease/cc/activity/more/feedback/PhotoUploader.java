/*
 * Each upload call starts one thread that walks the list in order and writes each returned url
 * onto its photo. It then reports once on the main looper. The first exception stops the walk and
 * is reported instead; photos before it keep their urls.
 */
package com.netease.cc.activity.more.feedback;

import android.os.Handler;
import android.os.Looper;

import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;
import com.netease.cc.activity.more.feedback.request.FeedBackRequests;

import java.util.List;

/** Uploads the report's pictures one after another in the background; each gets its url. */
class PhotoUploader {
    interface UploadListener {
        void onUploaded(List<FeedBackPhoto> photos);

        void onFailed(Exception error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written on the caller's thread and read on the worker and main
     * threads. Cancelling stops the walk between photos and suppresses any report still pending;
     * it cannot be undone.
     */
    private volatile boolean cancelled;

    void upload(List<FeedBackPhoto> photos, UploadListener listener) {
        new Thread(() -> {
            try {
                for (FeedBackPhoto photo : photos) {
                    if (cancelled) return;
                    photo.url = FeedBackRequests.uploadPicture(photo.photo.getUri());
                }
                main.post(() -> {
                    if (!cancelled) listener.onUploaded(photos);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (!cancelled) listener.onFailed(e);
                });
            }
        }, "feedback-photo-upload").start();
    }

    void cancel() {
        cancelled = true;
    }
}
