package download;

import java.io.InputStream;

public interface Fetcher {
    /**
     * Implementations report through callback2: onStream with the opened body, or onException on
     * failure.
     */
    void fetch(String url, Callback2 callback2);

    interface Callback2 {
        void onStream(InputStream inputStream, long contentLength);

        void onException(Throwable throwable);
    }
}
