package webscript;

import android.text.TextUtils;

import app.webview3.DefaultWebHandler;

/**
 * Runs the script that its source gives in the page each time a page of the web view finishes
 * loading, so the page finds the data it was opened for.
 */
public class ScriptProvider extends DefaultWebHandler {

    public interface Source {
        String getScript();
    }

    private final Source source;

    public ScriptProvider(Source source) {
        this.source = source;
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if (webView == null) {
            return;
        }
        String script = source.getScript();
        if (!TextUtils.isEmpty(script)) {
            webView.evaluateJavascript(script);
        }
    }
}
