package com.netease.xyqcbg.upload;

/** Told the upload result (the server's answer) of an image that ImageUploadHelper uploaded. */
public interface UploadListener {
    void onFileUploaded(String data);
}
