package http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The asynchronous HTTP client that uploads run on.
 */
public class UploadHttpClient extends AsyncHttpClient {
}
