package com.netease.cc.util.upload;

/** Stand-in (live-room SDK picture upload): its file server is not here, so every upload fails. */
public class ImageUploader {
    public interface UploadCallback {
        void onUploadFail(int requestCode);

        void onUploadSuccess(String data);
    }

    public static void upload(String path, String type, UploadCallback callback) {
        callback.onUploadFail(-1);
    }
}
