/*
 * Shows a web page in a WebView, taking the URL and an optional title from the launching Intent's
 * "url" and "title" extras. A WebChromeClient drives the progress bar and, when no title was
 * given, puts the page's own title in the toolbar. A DownloadListener passes download links to
 * another activity through ACTION_VIEW. The back key steps back through the WebView history before
 * leaving, and finish starts LoadingActivity after closing this screen. Each method first offers
 * its call to ThunderUtil through a static thunder field and skips its own body when
 * ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

@Deprecated
public class AdvertiseWebviewActivity extends BaseActivity {
    /**
     * While null, every method of this class runs its own body; when set, each method passes its
     * arguments, their types and a fixed id to ThunderUtil.canDrop, and on true hands the call to
     * ThunderUtil instead.
     */
    public static Thunder thunder;
    private WebView webView;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Bundle.class
            };
            // When id 74 is accepted, super.onCreate and all the setup below are skipped by this
            // method.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 74)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 74);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        setupToolbar();
        // A missing or empty title extra shows a loading text until onReceivedTitle can replace it
        // with the page title.
        if (title == null || title.equals("")) {
            setTitle("加载中...");
        } else {
            setTitle(title);
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            public static Thunder thunder;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            WebView.class, int.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{view, newProgress}, paramTypes, this, thunder, false, 71)) {
                        ThunderUtil.dropVoid(new Object[]{view, newProgress}, paramTypes, this, thunder, false, 71);
                        return;
                    }
                }
                // Scales the WebView's 0 to 100 progress to the bar's own maximum, multiplying
                // before dividing so integer division keeps precision: with a maximum of 1000 and
                // progress 37 the bar gets 37000 / 100 = 370.
                progressBar.setProgress(progressBar.getMax() * newProgress / 100);

                // The bar stays visible while loading and is removed from layout once progress
                // reaches 100.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            WebView.class, String.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{view, title}, paramTypes, this, thunder, false, 72)) {
                        ThunderUtil.dropVoid(new Object[]{view, title}, paramTypes, this, thunder, false, 72);
                        return;
                    }
                }
                super.onReceivedTitle(view, title);
                // The parameter title shadows the field, hence the qualified name; the page title
                // is used only when the Intent gave none and the page's is non-empty, so a
                // supplied title is never replaced.
                if ((AdvertiseWebviewActivity.this.title == null || AdvertiseWebviewActivity.this.title.equals("")) && title != null && !title.equals("")) {
                    // Titles over 10 characters are cut to their first 10 plus an ellipsis, so a
                    // 14-character title becomes 13 characters.
                    if (title.length() > 10) {
                        String t = title.substring(0, 10) + "...";
                        AdvertiseWebviewActivity.this.setTitle(t);
                    } else {
                        AdvertiseWebviewActivity.this.setTitle(title);
                    }
                }
            }
        });
        // With a plain WebViewClient set, links the user follows load inside this WebView rather
        // than being passed to another app.
        webView.setWebViewClient(new WebViewClient());

        // Downloads are handed over to an external viewer
        webView.setDownloadListener(new DownloadListener() {
            public static Thunder thunder;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            String.class, String.class, String.class, String.class, long.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, paramTypes, this, thunder, false, 73)) {
                        ThunderUtil.dropVoid(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, paramTypes, this, thunder, false, 73);
                        return;
                    }
                }
                // This url is the download link given to the listener; it shadows the field
                // holding the page URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Loading starts only after both clients and the download listener are attached, so the
        // first page's progress and title reach them.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    int.class, KeyEvent.class
            };
            if (ThunderUtil.canDrop(new Object[]{keyCode, event}, paramTypes, this, thunder, false, 75)) {
                return (boolean) ThunderUtil.drop(new Object[]{keyCode, event}, paramTypes, this, thunder, false, 75);
            }
        }
        // Back goes to the previous page while the WebView has history; only from the first page
        // does the key fall through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 76)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 76);
            return;
        }
        super.finish();
        // Bring the launcher entry activity back to front
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The launcher action and category plus the explicit class start LoadingActivity as the
        // home-screen entry does, in its own task because of NEW_TASK, with RESET_TASK_IF_NEEDED
        // applied to that task.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        // The left and right slide animations replace the default transition of this close.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
