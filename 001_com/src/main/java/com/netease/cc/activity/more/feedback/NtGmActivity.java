/*
 * Shows a stack of web pages inside one container. On create it sends a TCP request, and the
 * SID40Event reply with cid 51 supplies a "refer" URL. That URL, with the intent's "paramter"
 * string appended as a query, becomes the first WebView. Each added WebView hides the one below it
 * and becomes currentWebView, and the close button shows only while more than one is stacked. Each
 * page gets its own WebHelper, kept in helpers and destroyed in onDestroy, while one
 * WebChromeClientImpl is shared by all pages. A logout event finishes the activity.
 */
package com.netease.cc.activity.more.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.common.tcp.event.SID40Event;
import com.netease.cc.common.tcp.event.login.LoginOutEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.webview.BaseWebViewClient;
import com.netease.cc.js.webview.WebChromeClientImpl;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.rx.BaseRxActivity;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.SchemeUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.StringUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NtGmActivity extends BaseRxActivity {
    private String param;
    FrameLayout webContainer;
    List<WebHelper> helpers = new ArrayList();
    WebView currentWebView;
    private WebChromeClientImpl chromeClient;
    private ImageView closeButton;

    private class WebClient extends BaseWebViewClient {
        /**
         * True between onPageStarted and onPageFinished for the WebView this client is attached
         * to.
         */
        private boolean pageLoading;

        private WebClient() {
            this.pageLoading = false;
        }

        // http links opened after a page has finished loading go into a new stacked WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("cc://")) {
                    SchemeUtil.openScheme(NtGmActivity.this, url);
                    return true;
                } else if (url.startsWith("http")) {
                    if (this.pageLoading) {
                        if (NtGmActivity.this.currentWebView != null) {
                            WebViewLoader.loadUrl(NtGmActivity.this.currentWebView, url);
                        }
                    } else {
                        NtGmActivity.this.addWebView(url);
                        NtGmActivity.this.updateCloseButton();
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            this.pageLoading = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            this.pageLoading = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nt_gm);
        this.webContainer = (FrameLayout) findViewById(R.id.layout_webview_container);
        initTitleBar();
        // Registered before the request is sent so the reply cannot be missed.
        EventBusRegisterUtil.register(this);
        requestRefer();
    }

    @Override
    public void onDestroy() {
        EventBusRegisterUtil.unregister(this);
        // Releases the shared chrome client once, then destroys every page's helper.
        if (this.chromeClient != null) {
            this.chromeClient.release();
        }
        for (WebHelper webHelper : this.helpers) {
            destroyHelper(webHelper);
        }
        this.helpers.clear();
        super.onDestroy();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_toptitle)).setText(ResourceUtil.formatString((int) R.string.text_nt_gm_title, new Object[0]));
        ImageView back = (ImageView) findViewById(R.id.btn_topback);
        this.closeButton = (ImageView) findViewById(R.id.btn_close);
        back.setOnClickListener(new BackClickListener(this));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
    }

    private void requestRefer() {
        Intent data = getIntent();
        if (data != null) {
            this.param = data.getStringExtra("paramter");
        }
        // The reply is picked up by onEvent(SID40Event), which filters for cid 51.
        TCPClient.getInstance(AppContext.getContext()).send(40, 51, 40, 51, new JsonData(), false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID40Event event) {
        // Needs result 0 and a payload; a missing or empty "refer" leaves the container empty.
        if (event.cid == 51 && event.result == 0 && event.mData != null) {
            JSONObject object = event.mData.mJsonData;
            if (object != null) {
                JSONObject dataHolder = object.optJSONObject("data");
                if (dataHolder != null) {
                    String refer = dataHolder.optString("refer");
                    if (StringUtils.isNotEmpty(refer)) {
                        addWebView(appendParam(refer));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        finish();
    }

    /**
     * Appends param with "?" or "&" depending on whether refer already has a query. For example,
     * with param "x=1", refer "p" gives "p?x=1" and "p?y=2" gives "p?y=2&x=1". An empty param or
     * refer is returned unchanged.
     */
    private String appendParam(String refer) {
        if (StringUtils.isNotEmpty(this.param) && StringUtils.isNotEmpty(refer)) {
            if (refer.indexOf("?") > -1) {
                refer = String.format("%s&%s", new Object[]{refer, this.param});
            } else {
                refer = String.format("%s?%s", new Object[]{refer, this.param});
            }
        }
        return refer;
    }

    private void addWebView(String url) {
        WebView webView = new WebView(this);
        // -1 is MATCH_PARENT, so every page fills the container.
        webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        WebHelper webHelper = new WebHelper(this, webView);
        webHelper.setWebHelperListener(new NtGmWebHelperListener(this));
        this.helpers.add(webHelper);
        configureWebView(webView, webHelper);
        int count = this.webContainer.getChildCount();
        if (count > 0) {
            // The previous top page is hidden (8 is GONE) but stays in the container, so
            // getChildCount still counts it for updateCloseButton.
            DialogUtil2.setVisibility(this.webContainer.getChildAt(count - 1), 8);
        }
        this.webContainer.addView(webView);
        this.currentWebView = webView;
        WebViewLoader.loadUrl(webView, url);
    }

    private void configureWebView(WebView webView, WebHelper helper) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(2);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Created once and reused for every page.
        if (this.chromeClient == null) {
            this.chromeClient = new WebChromeClientImpl(this, getWindow());
        }
        webView.setWebChromeClient(this.chromeClient);
        webView.setWebViewClient(new WebClient());
        helper.registerHandle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the shared chrome client first, then to the superclass.
        if (this.chromeClient != null) {
            this.chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void destroyHelper(WebHelper helper) {
        if (helper != null) {
            helper.destroy();
        }
    }

    final void updateCloseButton() {
        // 0 is VISIBLE and 8 is GONE; close shows only while more than one page is stacked.
        this.closeButton.setVisibility(this.webContainer.getChildCount() > 1 ? 0 : 8);
    }
}
