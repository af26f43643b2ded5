/*
 * Hosts a payment page in a WebView: onCreate reads the "epay_url" extra, loadEpayUrl asks the URS
 * helper for a login ticket for it, and the ticket's recommended URL is what actually loads. The
 * WebViewClient keeps http and https links inside the page and hands other schemes to
 * openExternalUri, while a page whose URL contains the success marker ends the flow with a local
 * broadcast and RESULT_OK. The WebChromeClient mirrors load progress into a progress bar. Each
 * method of every class here first checks its own static thunder hook and returns early when
 * ThunderUtil takes the call.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.expose.vo.WebTicket;

import java.util.List;

/**
 * 网易支付控制器
 */
@Deprecated
public class EpayActivity extends CbgBaseActivity {
    /**
     * Static hook checked first by each method of this activity; while it is null, every method
     * runs its normal body.
     */
    public static Thunder thunder;
    /**
     * Assigned only in onCreate, so onBackPressed and the ticket callbacks rely on onCreate having
     * completed its normal path.
     */
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When ThunderUtil accepts the call, super.onCreate, the layout, the clients and the URL
        // load are all skipped.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 381)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 381);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epay);
        setupToolbar();
        setTitle("网易支付");

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Each anonymous class has its own static hook, separate from the activity's field.
            public static Thunder thunder;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url}, argTypes, this, thunder, false, 375)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{view, url}, argTypes, this, thunder, false, 375);
                    }
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                openExternalUri(uri);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, String.class, Bitmap.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url, favicon}, argTypes, this, thunder, false, 376)) {
                        ThunderUtil.dropVoid(new Object[]{view, url, favicon}, argTypes, this, thunder, false, 376);
                        return;
                    }
                }
                // The success marker is caught as soon as the page starts, before it renders;
                // loading is stopped and the view hidden before the broadcasts are sent and the
                // activity finishes.
                if (url.contains("/__epay_notify_success__")) {
                    view.stopLoading();
                    view.setVisibility(View.INVISIBLE);
                    final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EpayActivity.this);
                    localBroadcastManager.sendBroadcast(new Intent("com.netease.cbg.order_invalid"));
                    localBroadcastManager.sendBroadcast(new Intent("com.netease.cbg.order_invalid"));
                    // RESULT_OK is what the launching activity receives as the success signal;
                    // every other exit path leaves the default result.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView.setWebChromeClient(new WebChromeClient() {
            public static Thunder thunder;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(newProgress)}, argTypes, this, thunder, false, 377)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(newProgress)}, argTypes, this, thunder, false, 377);
                        return;
                    }
                }
                // Scales the 0–100 percent onto the bar's own range, e.g. max 10000 and 45% gives
                // 4500; the bar is hidden once progress reaches 100.
                progressBar.setProgress(progressBar.getMax() * newProgress / 100);
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });
        // May be null when the extra is absent; it is passed on unchanged.
        String url = getIntent().getStringExtra("epay_url");
        loadEpayUrl(url);
    }


    private void loadEpayUrl(String epayUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{epayUrl}, argTypes, this, thunder, false, 382)) {
                ThunderUtil.dropVoid(new Object[]{epayUrl}, argTypes, this, thunder, false, 382);
                return;
            }
        }
        // Nothing is loaded until the ticket call answers; on success the WebView loads the
        // ticket's recommended URL rather than the raw epay URL.
        getCbgURSdkHelper().getUrsCookie(epayUrl, new URSdkHelper.UserTicketCallback() {
            public static Thunder thunder;

            @Override
            public void onSuccess(final WebTicket webTicket) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebTicket.class};
                    if (ThunderUtil.canDrop(new Object[]{webTicket}, argTypes, this, thunder, false, 379)) {
                        ThunderUtil.dropVoid(new Object[]{webTicket}, argTypes, this, thunder, false, 379);
                        return;
                    }
                }
                webView.loadUrl(webTicket.getRecommendUrl());
            }

            @Override
            public void onFailure(int code, final String message) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{int.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(code), message}, argTypes, this, thunder, false, 380)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(code), message}, argTypes, this, thunder, false, 380);
                        return;
                    }
                }
                // An invalid URS token shows a dialog whose button opens the Me tab, and logs out
                // right away without waiting for that click; any other error shows the message
                // with a retry hint and closes the activity.
                if (ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.match(code)) {
                    DialogUtil.confirm(getContext(), "登录已失效，请重新登录", "我知道了", "", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 378)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 378);
                                    return;
                                }
                            }
                            ProductMainActivity.launchMeTab(EpayActivity.this);
                        }
                    });
                    getCbgURSdkHelper().logout(null);
                } else {
                    ToastUtils.show(EpayActivity.this, message + ",请重试");
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 383)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 383);
            return;
        }
        // Back first steps through the WebView's history and only leaves the activity when there
        // is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 打开外部URL（比如alipay://)
     *
     * @param uri
     */
    private void openExternalUri(Uri uri) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Uri.class};
            if (ThunderUtil.canDrop(new Object[]{uri}, argTypes, this, thunder, false, 384)) {
                ThunderUtil.dropVoid(new Object[]{uri}, argTypes, this, thunder, false, 384);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = getPackageManager();
        // startActivity is called only when at least one activity resolves the intent, so an
        // unhandled scheme is quietly ignored instead of raising ActivityNotFoundException.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            startActivity(intent);
        }
    }

}
