package upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An upload's end as the uploader's JSON answer tells it: success with the uploaded file's url, or
 * failure with the HTTP status and a message.
 */
public class UploadCallback extends app.upload2.UploadCallback {

    public void onSuccess(int code, String fileUrl) throws JSONException {
    }

    @Override
    public void onJsonSuccess(int code, JSONObject response) {
        try {
            onSuccess(code, response.getString("url"));
        } catch (JSONException e) {
            onFailure(code, e.getMessage());
        }
    }
}
