/*
 * Loads the "url" extra into a WebView with JavaScript enabled, under a title bar tagged with the
 * current product. A WebChromeClient keeps a progress bar in step with page loading and hides it
 * when loading completes.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.ProductFactory;

public class SpriteActivity extends CommonActivityBase {

    /**
     * Product current at creation; its identifier tags the title bar.
     */
    private ProductFactory mProductFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprite);

        String url = getIntent().getStringExtra("url");

        mProductFactory = ProductFactory.getCurrent();

        getCustomBar().Config.setTitle("精灵").setShowBackButton(true).setProduct(mProductFactory.getIdentifier());

        WebView webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Scales the WebView's 0–100 progress to the bar's max, multiplying first so
                // integer division keeps precision: max 1000, progress 40 gives 400.
                pb.setProgress(pb.getMax() * progress / 100);
                // The bar stays visible while loading and is hidden at 100.
                if (progress < 100) {
                    pb.setVisibility(View.VISIBLE);
                } else {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }
}
