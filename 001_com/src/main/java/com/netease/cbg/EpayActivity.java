/*
 * Hosts a payment web page in a WebView and reports a successful payment back to the caller.
 * onCreate sets up the bar and its right button, the WebView clients and a progress bar, then
 * passes the epay_url extra to setCookieAndLoadUrl. setCookieAndLoadUrl loads the page at once
 * when the payment host already has a session cookie; otherwise it gets a cookie value through
 * getUrsCookie, stores it and then loads. When the page starts loading a URL containing the
 * success marker, local broadcasts mark both order lists invalid and the activity finishes with
 * RESULT_OK.
 */
package com.netease.cbg;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.util.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EpayActivity extends NewActivityBase {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epay);

        getCustomBar().Config.setTitle("网易支付");
        getCustomBar().Config.setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

        getCustomBar().Config.setShowRightButton("将军令", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which switches to opening a web page instead.
                boolean install = true;
                try {
                    getPackageManager().getPackageInfo("com.netease.mkey", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    install = false;
                }
                if (install){
                    Intent intent=getPackageManager().getLaunchIntentForPackage("com.netease.mkey");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://mkey.163.com/"));
                    startActivity(intent);
                }
            }
        });
        setProductStatusBar(SettingData.getCurrentIdentifier());

        mWebView = (WebView) findViewById(R.id.webView1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //打开本地缓存提供JS调用
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in the WebView (false); any other scheme, such as a
                // custom app link, goes to startOtherApp and counts as handled (true).
                boolean result = false;
                Uri u = Uri.parse(url);
                if ("http".equals(u.getScheme()) || "https".equals(u.getScheme())) {
                } else {
                    startOtherApp(u);
                    result = true;
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Success is detected when the marker page starts loading; loading stops and the
                // view is hidden so the marker page never renders.
                if (url.contains("/__epay_notify_success__")){
                    view.stopLoading();
                    view.setVisibility(View.INVISIBLE);

                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(EpayActivity.this);
                    // Both broadcasts go out so that the unpaid and paid order lists refresh after
                    // payment.
                    lbm.sendBroadcast(new Intent(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
                    lbm.sendBroadcast(new Intent(PaidOrderFragment.ACTION_PAID_ORDER_INVALID));
                    EpayActivity.this.setResult(RESULT_OK);
                    EpayActivity.this.finish();

                    ViewUtils.showToast(EpayActivity.this, "支付成功");
                }
            }
        });

        final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The percentage is scaled to the bar's maximum; for example, a max of 1000 and a
                // progress of 40 give 400.
                pb.setProgress(pb.getMax() * progress / 100);
                // The bar stays visible below 100 and hides at 100.
                if (progress < 100) {
                    pb.setVisibility(View.VISIBLE);
                }
                else
                {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        setCookieAndLoadUrl(getIntent().getStringExtra("epay_url"));
    }

    /**
     * The url is final so the cookie callback can load it once the cookie is set.
     */
    private void setCookieAndLoadUrl(final String url) {
        if (checkHasOldCookie()){
            mWebView.loadUrl(url);
        } else {
            getUrsCookie(new MpayWraper.OnGetUrsCookieListener() {
                @Override
                public void onSuccess(String cookieValue) {
                    // The cookie expires 20 minutes from now (1000 * 60 * 20 ms), written in the
                    // English, GMT cookie date format.
                    long expireTimeMillis = System.currentTimeMillis() + 1000 * 60 * 20;
                    Date d = new Date(expireTimeMillis);
                    DateFormat format = new SimpleDateFormat("E, d-MMM-yyyy HH:mm:ss zzz", Locale.ENGLISH);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String expires = format.format(d);

                    // The cookie is set on the parent domain, so the payment host queried in
                    // checkHasOldCookie also receives it.
                    String ursCookie = String.format("%s=%s; expires=%s; path=/; domain=%s",
                            "NTES_SESS", cookieValue, expires, "163.com");
                    CookieManager.getInstance().setCookie("163.com", ursCookie);
                    mWebView.loadUrl(url);
                }

                @Override
                public void onFailure(String msg) {
                    // Without a cookie the page is never loaded; the user sees the message and the
                    // activity closes.
                    ViewUtils.showToast(EpayActivity.this, msg + ",请重试");
                    EpayActivity.this.finish();
                }
            });
        }
    }

    private boolean checkHasOldCookie() {
        // Only checks that the payment host's cookie string contains the session cookie name.
        String epayCookie = CookieManager.getInstance().getCookie("epay.163.com");
        if (epayCookie != null && epayCookie.contains("NTES_SESS"))
            return true;
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only leaves the activity when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void startOtherApp(Uri u) {
        Intent intent = new Intent("android.intent.action.VIEW", u);
        // The intent starts only if some activity can handle it; otherwise the link is dropped.
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        }
    }
}
