package com.netease.ntunisdk.filepicker;

/**
 * What {@link FilePickerClient} tells of an upload: progress, then success with the file's url, or
 * failure with the HTTP status (-1 for a local error) and a message.
 */
public interface FilePickerUploadResponseHandler {
    void onProgress(long written, long total);

    void onSuccess(int status, String fileUrl);

    void onFailure(int status, String message);
}
