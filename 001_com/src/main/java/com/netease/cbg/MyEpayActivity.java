/*
 * Shows an account web page inside a WebView with JavaScript enabled, keeping every navigation in
 * the view and showing a progress bar until loading reaches 100. Before loading, it copies the
 * NTES_SESS cookie from the app's HTTP client into the WebView cookie store so the page shares
 * that session, and the back key walks the page history before leaving the screen.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.CbgAsyncHttpClient;

public class MyEpayActivity extends BaseActivity {
	private final String epayUrl = "https://epay.163.com/";

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_epay);
		setTitleText("我的网易宝");

		webView = (WebView) findViewById(R.id.webView1);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			// Loading each URL in the same view and returning true keeps links from opening
			// outside the app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Scales the 0 to 100 progress to the bar's max, so a max of 1000 at 40 gives 400.
				progressBar.setProgress(progressBar.getMax() * progress / 100);
				if (progress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		// Copied only when the client holds the cookie; createInstance must precede
		// CookieSyncManager.getInstance, and sync runs before loadUrl so the first request can
		// carry it.
		String cookie = CbgAsyncHttpClient.getCookie("NTES_SESS");
		if (cookie != null) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie("163.com", "NTES_SESS=" + cookie
					+ "; domain=163.com");
			CookieSyncManager.getInstance().sync();
		}

		webView.loadUrl(epayUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; otherwise default handling closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
