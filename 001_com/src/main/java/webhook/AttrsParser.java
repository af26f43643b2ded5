package webhook;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import app.webview3.DefaultWebHandler;

/**
 * Shows a web page's progress bar while the page loads and hides it when the page has finished.
 */
public class AttrsParser extends DefaultWebHandler {
    private final ProgressBar progressBar;

    public AttrsParser(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
