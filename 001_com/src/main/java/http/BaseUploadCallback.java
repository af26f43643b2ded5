package http;

/**
 * What an upload tells its caller: progress, and on failure the HTTP status and a message.
 */
public abstract class BaseUploadCallback {

    public abstract void onProgress(int progress, int total);

    public void onFailure(int code, String message) {
    }
}
