/*
 * Events that one upload reports to its caller: start, progress, success, failure with a code and
 * message, and cancel.
 */
package app.upload;

public interface UploadCallback {
    void onSuccess(String uploadId);

    void onStart();

    void onFailure(int errorCode, String msg);

    void onCancel();

    void onProgress(long currentSize, long totalSize);
}
