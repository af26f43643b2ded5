/*
 * Upload listener with no-op JSON-success and progress hooks; subclasses override the ones they
 * need.
 */
package app.upload2;

import androidx.annotation.NonNull;

import http.BaseUploadCallback;

import org.json.JSONObject;

public class UploadCallback extends BaseUploadCallback {

    public void onJsonSuccess(int httpResponseCode, @NonNull JSONObject response) {}

    @Override
    public void onProgress(int progress, int total) {}
}
