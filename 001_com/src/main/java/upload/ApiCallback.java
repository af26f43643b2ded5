package upload;

/**
 * An {@link UploadCallback} that is told its end as onUploadSuccess / onUploadFailure.
 */
public class ApiCallback extends UploadCallback {

    public void onUploadSuccess(int code, String fileUrl) {
    }

    public void onUploadFailure(int code, String message) {
    }

    @Override
    public void onSuccess(int code, String fileUrl) {
        onUploadSuccess(code, fileUrl);
    }

    @Override
    public void onFailure(int code, String message) {
        onUploadFailure(code, message);
    }
}
