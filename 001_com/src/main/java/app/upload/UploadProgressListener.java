/*
 * An UploadCallback that startUpload also tells the token's object, bucket and content type before
 * the transfer begins.
 */
package app.upload;

public interface UploadProgressListener extends UploadCallback {
    void onUploaded(String url, String token, String contentType);
}
