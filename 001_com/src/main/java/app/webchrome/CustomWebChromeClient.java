/*
 * A WebChromeClient that passes each received page title to an optional TitleListener and can
 * complete a pending file-chooser request. deliverFileResult answers whichever of the public
 * callbacks is set, giving filePathCallback a single Uri and filePathCallbacks a one-element Uri
 * array, then clears each one so it is answered only once.
 */
package app.webchrome;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {

    public String pageTitle;
    public ValueCallback filePathCallback;
    public ValueCallback filePathCallbacks;

    private TitleListener titleListener;

    public CustomWebChromeClient(Activity activity) {
    }

    /**
     * A null uri is swapped for a parsed substitute, so a pending request is still completed
     * rather than left open.
     */
    public void deliverFileResult(Uri uri) {
        Uri resultUri;
        if (uri == null) {
            resultUri = Uri.parse("");
        } else {
            resultUri = uri;
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(resultUri);
            filePathCallback = null;
        }

        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(new Uri[]{resultUri});
            filePathCallbacks = null;
        }
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    // 处理 alert 弹窗
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * super runs first and the listener second; a listener swapped in through setTitleListener
     * only sees titles received after the swap.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
            titleListener.onTitleReceived(view, title);
        }
    }
}
