/*
 * Callback that receives each page title together with the WebView it came from.
 */
package app.webchrome;

import android.webkit.WebView;

public interface TitleListener {

    void onTitleReceived(WebView view, String title);
}
