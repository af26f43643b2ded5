package upload;

import android.content.Context;

import java.io.InputStream;

/**
 * The file uploader of a project (its production host): {@link app.upload2.FileUploader} by the
 * project's name.
 */
public class FileUploader extends app.upload2.FileUploader {

    public FileUploader(String project) {
        super(project, false);
    }

    public void upload(Context context, String token, InputStream stream, int length,
                       app.upload2.UploadCallback listener) {
        super.upload(context, token, stream, length, listener);
    }
}
