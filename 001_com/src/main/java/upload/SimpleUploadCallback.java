package upload;

/**
 * An {@link UploadCallback} that is told a failure as onError.
 */
public class SimpleUploadCallback extends UploadCallback {

    public void onError(int code, String message) {
    }

    @Override
    public void onFailure(int code, String message) {
        onError(code, message);
    }
}
