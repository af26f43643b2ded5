/*
 * Shows a web page inside the SDK's screens with JavaScript, DOM storage and, from API 21,
 * third-party cookies enabled. The page title feeds the inherited toolbar holder both when a title
 * arrives and when loading finishes. Links whose scheme is not http, intent or ftp are opened
 * through an ACTION_VIEW intent; the rest load in the same WebView. The URL can be set before or
 * after the view exists, and back presses walk the page history before leaving.
 */
package com.netease.cbg.urssdk.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.ui.fragment.UrsBaseFragment;

public class UrsWebFragment extends UrsBaseFragment {

    private String url;
    private WebView webView;

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed to other apps
                if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("intent") && !url.toLowerCase().startsWith("ftp")) {
                    // If no app can open the link the exception is ignored; either way true is
                    // returned, so the WebView does not load it itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // http, https, ftp and intent links load in this same WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                toolbarHolder.setTitle(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                toolbarHolder.setTitle(title);

            }
        });
        // A URL set before the view existed is loaded here.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Before the inherited initialized flag is set the URL is only stored for onViewCreated;
     * afterwards it loads at once.
     */
    public void setUrl(String url) {
        this.url = url;
        if (initialized) {
            webView.loadUrl(url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_fragment_web, container, false);
    }

    @Override
    public boolean onBackPressed(boolean saved) {
        // The page history is walked back first, unless saved is true, in which case the base
        // class decides.
        if (webView.canGoBack() && !saved) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed(saved);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached before destroy when it still has a parent. Any exception is
        // ignored.
        try {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        } catch (Exception e) {
        }
    }
}
