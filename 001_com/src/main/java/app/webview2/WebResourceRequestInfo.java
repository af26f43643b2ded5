/*
 * Exposes a request's URL and main-frame flag; of wraps a platform WebResourceRequest and
 * tolerates null, answering a null Uri and false in that case.
 */
package app.webview2;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public interface WebResourceRequestInfo {

    Uri getUrl();

    boolean isForMainFrame();

    static WebResourceRequestInfo of(WebResourceRequest request) {
        return new WebResourceRequestInfo() {
            @Override
            public Uri getUrl() {
                return request != null ? request.getUrl() : null;
            }

            @Override
            public boolean isForMainFrame() {
                return request != null ? request.isForMainFrame() : false;
            }
        };
    }

}
