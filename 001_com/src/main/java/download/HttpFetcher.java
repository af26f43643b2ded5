/*
 * Fetches a URL with a plain HTTP GET and hands the response body and its Content-Length to the
 * callback on the calling thread. Any failure, including a runtime exception thrown from the
 * callback, goes to onException after the connection is released.
 */
package download;

import android.text.format.DateUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher implements Fetcher {
    @Override
    public void fetch(String url, Callback callback) {
        HttpURLConnection conn = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.connect();
            // For a status of 400 or above HttpURLConnection throws here, so error responses reach
            // onException.
            InputStream inputStream = conn.getInputStream();
            // -1 when the server sends no Content-Length.
            long contentLength = conn.getContentLengthLong();
            callback.onStream(inputStream, contentLength);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (conn != null) {
                IoUtils.closeQuietly(conn.getErrorStream());
                conn.disconnect();
            }
            callback.onException(throwable);
        }
    }

    /**
     * 10 seconds to connect and 5 seconds between reads.
     */
    private static final int CONNECT_TIMEOUT = 10 * (int) DateUtils.SECOND_IN_MILLIS;
    private static final int READ_TIMEOUT = 5 * (int) DateUtils.SECOND_IN_MILLIS;
}
