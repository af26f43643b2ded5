package network2;

import android.content.Context;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;

import response.Response;

public interface ResultCallback {
    /**
     * With a single abstract method, this callback can be written as a lambda.
     */
    public void onResult(Response result);

    /** The upload settings of the uploads started after it. */
    static void setConfig(NetworkConfig config) {
        ModelConfig.config = config;
    }

    /** Starts a file's upload on a worker thread; its events go to the callback. */
    static ModelConfig putFile(Context context, File file, Object fileParam, String uploadContext,
            UploadParams params, RequestCallback callback) throws InvalidParameterException {
        return ModelConfig.start(file, fileParam, uploadContext, params, callback);
    }
}
