package download;

import java.io.InputStream;

public interface Fetcher {
    /**
     * Implementations report through callback: onStream with the opened body, or onException on
     * failure.
     */
    void fetch(String url, Callback callback);

    interface Callback {
        void onStream(InputStream inputStream, long contentLength);

        void onException(Throwable throwable);
    }
}
