/*
 * Shows a web page in a WebView with a top bar of back, title, share and close controls,
 * configured from Intent extras. onCreate finds the views, lets parseIntent read the extras and
 * style the screen, and wires WebHelper and the chrome and view clients. It then registers for
 * login events, hides the top bar if the link asks for it, and sets up a pre-draw listener. Pages
 * push title, description and image data through receiveData, and onPageFinished refreshes the
 * title, share button and close button. onDestroy releases what onCreate set up.
 */
package com.netease.cc.activity.banner;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.login.LoginOutEvent;
import com.netease.cc.common.tcp.event.login.LoginSuccessEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.image.loader.RxImageLoader;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.webview.WebViewUtil;
import com.netease.cc.js.webview.WindowHandler;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.rx.BaseRxActivity;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.share.ShareImageUtil;
import com.netease.cc.util.CCModuleManager;
import com.netease.cc.util.UrlUtil;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StatusBarUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.systembar.NavigationBarUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BannerActivity extends BaseRxActivity implements WebHelper.PageDataListener  {


    private String title;
    private String description;
    private int shareEnabled;
    private boolean needShareCard;
    private String shareFrom;
    /**
     * fetchShareInfo replaces shareId on each call.
     */
    String shareId = "";
    String sharePicture;
    private String pendingUrl = "";
    private String activityId = "";
    /**
     * Starts as the linkurl extra and is overwritten with each finished page's url, so a reload
     * after login returns to the last page reached.
     */
    protected String linkUrl;
    protected RelativeLayout topLayout;
    ImageView webCloseButton;

    protected WebView webView;
    String titleText;
    private com.netease.cc.js.webview.BaseWebChromeClient chromeClient;
    TextView titleView;
    private Button shareButton;
    private View closeButton;
    private String currentUrl;
    private View rootView;

    private final View.OnClickListener backClickListener = new BackClickListener(this);
    private final View.OnClickListener shareClickListener = new ShareClickListener(this);
    /**
     * Both the top close button and the floating webview close button use this listener, and it
     * finishes the activity.
     */
    private final View.OnClickListener closeClickListener = this::onBackClick;

    private WebHelper webHelper;
    private com.netease.cc.js.WebHelperListener webHelperListener = new WebHelperCallback(this);



    private void adjustStatusBar() {
        // Nothing is adjusted in full-screen mode or from Android P on; otherwise the navigation
        // bar adjustment runs only once rootView exists.
        if (ScreenUtils.isFullScreen(this)) {

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return;
            }
            if (rootView == null) {
                return;
            }
            NavigationBarUtils.adjustViews(new View[]{});

        }

    }


    protected void preloadUrl() {
        CLog.i("BannerActivity", "preload url");
        //预加载
        webView.getViewTreeObserver().addOnPreDrawListener(new PreloadPreDrawListener(this));
    }

    // 为链接追加隐藏导航栏参数，必要时附带顶部栏高度
    public static String appendHiddenNavigationBar(String url) {
        // Adds the flag once: "page" becomes "page?hiddenNavigationBar=1" and "page?a=1" becomes
        // "page?a=1&hiddenNavigationBar=1", followed by &top_bar_h= and the status bar height when
        // the status bar is showing. A null url, or one already flagged, is returned unchanged.
        if (url != null && !url.contains("hiddenNavigationBar=1")) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("hiddenNavigationBar=1");
            if (!NavigationBarUtils.isStatusBarHidden()) {
                builder.append("&top_bar_h=");
                builder.append(StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext()));
            }
            url = builder.toString();
        }
        return url;
    }

    final void fetchShareInfo(@NonNull final String picture) {
        // A new share id is generated on every call, before the image load starts.
        shareId = ShareImageUtil.generateShareId();
        ImageLoader.loadImage(
                picture, new ShareImageCallback(this, picture)
        );
    }

    private void applyHiddenNavigationBar() {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        // A flagged url swaps the native top bar for the floating close button, which finishes the
        // activity.
        if (linkUrl.contains("hiddenNavigationBar=1")) {
            topLayout.setVisibility(View.GONE);
            webCloseButton.setVisibility(View.VISIBLE);
            webCloseButton.setOnClickListener(closeClickListener);

        }
    }

    final void closeActivity() {
        finish();
    }

    private void updateCloseVisibility() {
        // The close button appears only once the WebView has history to go back through.
        boolean visibility = webView.canGoBack();
        closeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to both the chrome client and WebHelper, each only when it is
        // present.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }

        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.d("BannerActivity", "onConfigurationChanged isLanscape:" + ScreenUtils.isLandscape(this));
    }

    /**
     * Activity 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_banner);
        rootView = findViewById(R.id.root_view);
        adjustStatusBar();

        webView = (WebView) findViewById(R.id.webview_banner);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_webload);
        ImageView topBackBtn = (ImageView) findViewById(R.id.btn_topback);
        titleView = (TextView) findViewById(R.id.text_toptitle);
        closeButton = findViewById(R.id.btn_close);
        shareButton = (Button) findViewById(R.id.btn_share);
        topLayout = (RelativeLayout) findViewById(R.id.layout_common_top);
        webCloseButton = (ImageView) findViewById(R.id.webview_close);

        // Must follow the findViewById calls, because parseIntent styles rootView and webView and
        // reads topLayout. It also sets linkUrl, which applyHiddenNavigationBar reads below.
        parseIntent(intent);


        //设置 WebHelper
        webHelper = new WebHelper(this, webView);
        webHelper.setActivityResultSubscriber(this);
        webHelper.registerHandle();
        webHelper.setPageDataDeliverListener(this);
        webHelper.setWebHelperListener(webHelperListener);

        //设置 webview chrome client
        chromeClient = new com.netease.cc.js.webview.BaseWebChromeClient(this, getWindow());
        chromeClient.setWindowHandler(new WindowHandler(getWindow()));
        chromeClient.setProgressBar(progressBar);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new BannerWebViewClient());

        WebViewUtil.setupWebView(webView);
        WebHelper.supportZoom(webView);

        topBackBtn.setOnClickListener(backClickListener);
        closeButton.setOnClickListener(closeClickListener);
        shareButton.setOnClickListener(shareClickListener);

        // Registered here and unregistered in onDestroy, so the login events below reach only a
        // live activity.
        EventBus.getDefault().register(this);

        applyHiddenNavigationBar();

        preloadUrl();


    }

    @Override
    protected void onDestroy() {
        // Releases the helpers created in onCreate before the base class tears the activity down.
        webHelper.destroy();
        EventBus.getDefault().unregister(this);
        if (chromeClient != null) {
            chromeClient.destroy();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        // A logout closes the page unless WebHelper's noRefreshWithLogin flag is set.
        if (webHelper.noRefreshWithLogin) {
            return;
        }
        closeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // After login, reloads linkUrl through UrlUtil.processUrl; this is skipped when there is
        // no url or noRefreshWithLogin is set.
        if (webView != null && StringUtils.isNotEmpty(linkUrl) && !webHelper.noRefreshWithLogin) {
            WebViewUtil.loadUrl(webView, UrlUtil.processUrl(linkUrl));
        }
    }

    private void applyIntentStyle(Intent intent) {
        int backgroundcolor;
        String backgroundcolorStr = intent.getStringExtra("browser_background_color");
        // A colour without a leading # goes through a formatting step before it is parsed; with no
        // extra the root falls back to white.
        if (StringUtils.isNotEmpty(backgroundcolorStr)) {
            backgroundcolor = backgroundcolorStr.startsWith("#") ? StringUtils.parseColor(backgroundcolorStr) : StringUtils.parseColor(String.format("", backgroundcolorStr));
            rootView.setBackgroundColor(backgroundcolor);
        } else {
            backgroundcolor = ResourceUtil.getColor(R.color.white);
            rootView.setBackgroundColor(backgroundcolor);
        }

        // The WebView background is made fully transparent so the root view's colour shows
        // through.
        webView.setBackgroundColor(0);
        Drawable drawable = webView.getBackground();
        drawable.setAlpha(0);
    }

    private void applyHalfSize(Intent intent) {
        boolean isHalf = intent.getBooleanExtra("half_size", false);
        if (isHalf) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // Half-size mode pushes the root down by half the screen height, e.g. 960 px on a
            // screen 1920 px tall.
            layoutParams.topMargin = (ScreenUtils.getScreenHeight() / 2);
            rootView.setLayoutParams(layoutParams);
        }

    }

    private void parseIntent(Intent intent) {

        // Any exception while reading or applying extras is logged and stops the rest, so
        // orientation and image loading may be skipped.
        try {

            // 取得参数
            activityId = intent.getStringExtra("activity_id");
            linkUrl = intent.getStringExtra("linkurl");
            String picUrl = intent.getStringExtra("picurl");
            title = intent.getStringExtra("title");
            titleText = intent.getStringExtra("title_text");
            description = intent.getStringExtra("description");
            shareEnabled = intent.getIntExtra("share_enabled", 0);
            boolean titleVisibility = intent.getBooleanExtra("title_visibility", true);

            if (topLayout != null) {
                topLayout.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
                webCloseButton.setOnClickListener(closeClickListener);
            }
            applyIntentStyle(intent);
            applyHalfSize(intent);

            //设置屏幕方向
            int orientation = intent.getIntExtra("orientation", -1);
            // Only 0 and 1 change the orientation; the default -1 and any other value leave it as
            // it is.
            if (orientation == 0) {
                ScreenUtils.setOrientation(this, 0);
            } else if (orientation == 1) {
                ScreenUtils.setOrientation(this, 1);
            }


            currentUrl = linkUrl;
            // loadUrl fetches the picurl extra, not the link; it skips a missing one.
            loadUrl(picUrl);
        } catch (Exception e) {
            CLog.e("BannerActivity", e.getMessage(), false);
        }
    }


    private void loadUrl(String url) {
        if (url == null) {
            return;
        }
        // Remembers the url as pending and loads it as an image on the schedulers from
        // RxSchedulers, bound to this activity's lifecycle so the subscription ends with it.
        pendingUrl = url;
        RxImageLoader.loadImage(url)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new PreloadSubscriber(this, url));
    }

    private void onBackClick(View v) {
        closeActivity();
    }


    /**
     * WebViewClient
     */
    public class BannerWebViewClient extends com.netease.cc.js.webview.BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Keeps linkUrl on the page loaded last. A missing title falls back to the page title
            // or "", and the description falls back to that title when it is also empty.
            linkUrl = url;
            if (StringUtils.isEmpty(title)) {
                title = StringUtils.isNotEmpty(view.getTitle()) ? view.getTitle() : "";
                if (StringUtils.isEmpty(description)) {
                    description = title;
                }
            }

            // titleText from the Intent wins over the page title, and either is cut by
            // StringUtils.ellipsize at 13; the share button shows only when share_enabled was 1.
            titleView.setText(titleText == null ? (StringUtils.isNotEmpty(view.getTitle()) ? StringUtils.ellipsize(view.getTitle(), 13) : "") : StringUtils.ellipsize(titleText, 13));
            shareButton.setVisibility(1 == shareEnabled ? View.VISIBLE : View.INVISIBLE);
            //更新关闭按钮
            updateCloseVisibility();
        }

        @Override
        protected boolean isInterceptEnabled() {
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslerror) {
            // Any SSL certificate error cancels the load instead of letting it proceed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-empty urls go through the special-case checks and then handleUrl; null or empty
            // urls return false and load normally.
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("")) {
                    CCModuleManager.openGroupDetailWithPwd(BannerActivity.this, url);
                    return true;
                } else if (url.startsWith("")) {
                    return DialogUtil2.handleUrl(BannerActivity.this, url, true);
                } else if ("".equals(url)) {
                    WebHelperService webHelperService = ServiceLocator.getService(WebHelperService.class);
                    if (webHelperService != null) {
                        webHelperService.handle(BannerActivity.this);
                    }
                    return true;
                } else {
                    return handleUrl(view, url);
                }
            }
            return false;
        }

    }



    //---------------------WebHelper-------------------------

    @Override
    public void receiveData(final JSONObject data) {
        // Only a non-empty title or content overwrites the current value, while need_share_card
        // and share_from are reset on every call, to false and "" when absent.
        if (data == null) {
            return;
        }

        final String title = data.optString("title");
        if (StringUtils.isNotEmpty(title)) {
            this.title = title;
        }

        final String description = data.optString("content");
        if (StringUtils.isNotEmpty(description)) {
            this.description = description;
        }

        final String url = data.optString("");
        if (StringUtils.isNotEmpty(url)) {
            loadUrl(url);
        }
        needShareCard = data.optBoolean("need_share_card", false);
        shareFrom = data.optString("share_from");
    }

    /**
     * Both data hooks return null, so this page sends nothing back through them.
     */
    @Override
    public JSONObject processData(final JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject getData() {
        return null;
    }




}
