/*
 * Uploads a stream as the body of a POST to a per-user endpoint and relays the JSON result,
 * failures and progress to an UploadCallback.
 */
package app.upload2;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import http.StreamEntity;
import http.UploadHttpClient;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUploader {
    private final UploadHttpClient client;
    private final String uploadUrl;
    private final String userId;

    public FileUploader(String userId, boolean isDebug) {
        this.userId = userId;
        // The debug flag picks the development host; the URL is fixed at construction as host +
        // userId + "/file/new/".
        String host = isDebug ? "https://dev.fileupload.example/" : "https://fileupload.example/";
        this.uploadUrl = host + this.userId + "/file/new/";
        this.client = new UploadHttpClient();

    }

    public void upload(Context context, String token, InputStream xStream, long length, final UploadCallback listener) {
        // The token is sent unchanged as the Authorization header value.
        Header[] headers = {new BasicHeader("Authorization", token)};
        // StreamEntity takes the content length as an int, hence the cast from long.
        StreamEntity xStreamEntity = new StreamEntity(xStream, (int) length);
        this.client.post(context, this.uploadUrl, headers, xStreamEntity, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, Throwable throwable, JSONArray errorResponse) {
                String message = throwable != null ? throwable.getMessage() : "";
                listener.onFailure(statusCode, message);
            }

            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, Throwable throwable, JSONObject errorResponse) {
                String message = throwable != null ? throwable.getMessage() : "";
                listener.onFailure(statusCode, message);
            }

            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, String responseString, Throwable throwable) {
                listener.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, JSONObject response) {
                // Only a JSONObject success body is forwarded to the listener.
                listener.onJsonSuccess(statusCode, response);
            }

            // Passes bytes written and the total size through to the listener.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                listener.onProgress((int) bytesWritten, (int) totalSize);
            }
        });

    }
}
