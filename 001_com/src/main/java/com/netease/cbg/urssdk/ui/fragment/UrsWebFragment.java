/*
 * Shows a web page inside a fragment under a toolbar title. onViewCreated reads "key_url" and
 * "key_title" from the arguments, sets the title, and configures the WebView for JavaScript, DOM
 * storage, wide viewport and third-party cookies. It then loads the url if the url is non-empty.
 * Links whose scheme is not http(s), intent or ftp go to the system as ACTION_VIEW intents, and
 * the rest load in this same view. When no title argument was given, the page's own title fills
 * the toolbar; onDestroy detaches and destroys the WebView.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.urssdk.R;

public class UrsWebFragment extends UrsBaseFragment {
    private String url;
    private String title;
    private WebView webView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching before destroy takes the view out of the hierarchy first. Any exception, such
        // as webView or its parent being null, is swallowed so fragment teardown always completes.
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.urs_fragment_web, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != getArguments()) {
            url = getArguments().getString("key_url");
            title = getArguments().getString("key_title");
        }

        // title is null when there are no arguments; the page callbacks below then replace it with
        // the page's own title.
        toolbarHolder.setTitle(title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setBackgroundColor(0x00);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is the title field, so the page title is used only when no title argument
                // was passed.
                if (TextUtils.isEmpty(title)) {
                    toolbarHolder.setTitle(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) &&
                        !url.toLowerCase().startsWith("http") &&
                        !url.toLowerCase().startsWith("intent") &&
                        !url.toLowerCase().startsWith("ftp")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        UrsWebFragment.this.getContext().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    // Returns true even when no app handled the intent, so the WebView never tries
                    // to load the scheme itself.
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Here title is the callback parameter, which hides the field. This branch runs
                // when the received title is empty, whether or not a title argument was passed.
                if (TextUtils.isEmpty(title)) {
                    toolbarHolder.setTitle(view.getTitle());
                }
            }
        });
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
