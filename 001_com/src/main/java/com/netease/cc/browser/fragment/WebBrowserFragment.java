/*
 * Shows an H5 page in a Tencent X5 WebView inside a fragment, with optional share and close
 * buttons and a tap-to-retry failure view. onViewCreated first turns the arguments bundle into
 * shareData, then initViews builds the JS bridge (WebHelper), a progress-reporting chrome client
 * and a redirect-handling web view client, and finally loads the page through reloadPage. Both
 * clients reach the fragment only through a weakly held WebViewListener, which toggles the
 * progress bar, the failure view and the host activity. The bridge pushes page data into
 * receiveData and asks for data through getData and processData, which are forwarded to an
 * optional BrowserCallback. Login (SID2Event) and mic queue type 3 events, received between
 * onCreate and onDestroy, reload the page.
 */
package com.netease.cc.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.browser.listener.BrowserCallback;
import com.netease.cc.browser.listener.WebViewListener;
import com.netease.cc.browser.util.WebBrowserArgs;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.SID2Event;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.image.listener.TransformListener;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.image.loader.ImageUtil;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.WebHelperListener;
import com.netease.cc.js.webview.BaseWebChromeClient;
import com.netease.cc.js.webview.BaseWebViewClient;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.js.webview.WindowHandler;
import com.netease.cc.roomdata.micqueue.MicQueueEvent;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.services.global.model.WebBrowserModel;
import com.netease.cc.share.ShareImageUtil;
import com.netease.cc.util.SchemeRouter;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.util.UrlUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtil;
import com.netease.loginapi.BrowserShowEvent;
import com.netease.loginapi.LoginHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 内嵌H5链接Fragment
 */
public class WebBrowserFragment extends BaseRxFragment implements WebHelper.PageDataListener, View.OnClickListener {

    /**
     * Static so the static nested web view client can log under the same tag.
     */
    private static final String TAG = "WebBrowserFragment";

    WebView webView;
    ProgressBar progressBar;
    ImageView shareButton, closeButton;

    View loadingFailView;

    WebHelper webHelper;

    /**
     * Given through setWindow before the view is built; may be null, in which case the chrome
     * client gets no WindowHandler.
     */
    private Window window;

    /**
     * Optional; while null, getData and processData return null and the close button does nothing.
     */
    BrowserCallback browserCallback;

    LoginHelper loginHelper;
    private ProgressChromeClient chromeClient;

    /**
     * Holds the local path from ShareImageUtil, set in loadShareImage before the download starts.
     */
    String shareUrl = "";

    Bitmap sharePic = null;
    /**
     * Filled asynchronously by imageLoadListener, and only when both the normal and the pressed
     * URL of a pair were given.
     */
    Bitmap shareIcon = null;
    Bitmap shareIconPressed = null;
    Bitmap closeIcon = null;

    /**
     * Built from the arguments bundle; stays null when the fragment has no arguments, so most
     * users of it check for null.
     */
    WebBrowserModel shareData;
    /**
     * 容错视图显示
     */
    boolean autoRefresh = true;

    /**
     * Static with a weak reference, so the chrome client keeps no implicit reference to the
     * fragment and stops forwarding once the listener is collected.
     */
    private static class ProgressChromeClient extends BaseWebChromeClient {

        private WeakReference<WebViewListener> callbackRef;

        ProgressChromeClient(Activity activity, Window window, WebViewListener callback) {
            super(activity, window);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress reaches the listener before the base class handles it.
            if (callbackRef != null) {
                WebViewListener callback = callbackRef.get();
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Holds the listener weakly but the WebHelper strongly; the helper is captured at
     * construction, so it must exist before this client is built.
     */
    private static class RedirectWebViewClient extends BaseWebViewClient {

        private WeakReference<WebViewListener> callbackRef;
        private WebHelper webHelper;

        RedirectWebViewClient(WebViewListener callback, WebHelper webHelper) {
            this.callbackRef = new WeakReference<>(callback);
            this.webHelper = webHelper;
        }


        /**
         * Counts the URL as handled once some activity can resolve the VIEW intent and starting it
         * does not throw, even when no host activity is left to start it from; false lets the
         * WebView treat the URL itself.
         */
        private boolean openExternalApp(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // queryIntentActivities with flags 0 lists every activity able to view this URI; an
            // empty list means no installed app takes the scheme.
            boolean handleRedirect = !AppContext.getContext().getPackageManager()
                                    .queryIntentActivities(intent, 0).isEmpty();
            if (handleRedirect) {
                try {
                    Activity activity = getHostActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    CLog.e(TAG, "processCommonRedirection", e);
                    showAppNotInstalled(url);
                }
                return false;
            } else {
                CLog.i(TAG, "processCommonRedirection: handle redirect failure");
                showAppNotInstalled(url);
                return false;
            }
        }


        /**
         * Picks the toast text by scheme prefix: dedicated messages for "weixin" and "alipays"
         * URLs, and a generic jump-failed message for anything else.
         */
        private void showAppNotInstalled(String url) {
            if (url.startsWith("weixin")) {
                ToastUtil.show(AppContext.getContext(), "您尚未安装微信客户端", Toast.LENGTH_SHORT);
            } else if (url.startsWith("alipays")) {
                ToastUtil.show(AppContext.getContext(), "您尚未安装支付宝客户端", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(AppContext.getContext(), "应用跳转失败", Toast.LENGTH_SHORT);
            }
        }

        /**
         * Returns null when the listener was collected or the fragment is detached.
         */
        private Activity getHostActivity() {
            Activity activity = null;
            if (callbackRef != null) {
                WebViewListener callback = callbackRef.get();
                if (callback != null) {
                    activity = callback.getActivity();
                }
            }
            return activity;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (callbackRef != null) {
                WebViewListener callback = callbackRef.get();
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page load shows the progress bar and hides any earlier failure view, so a
            // retry clears the old error state.
            super.onPageStarted(view, url, favicon);
            if (callbackRef != null) {
                WebViewListener callback = callbackRef.get();
                if (callback != null) {
                    callback.showProgress();
                    callback.hideLoadingFail();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Whether the failure view actually appears is decided by the conditions in
            // showLoadingFail.
            super.onReceivedError(view, errorCode, description, failingUrl);
            CLog.e(TAG, "onReceivedError");
            if (callbackRef != null) {
                WebViewListener callback = callbackRef.get();
                if (callback != null) {
                    callback.showLoadingFail();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, and super is not called, so the page is never
            // continued past the error.
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtil.isNotEmpty(url)) {
                return false;
            }
            CLog.i(TAG, String.format("跳转到: %s", url));

            if (url.startsWith("cc://")) {
                if (AppEnvironment.getInstance().isSchemeRouteEnabled()) {
                    SchemeRouter.route(getHostActivity(), url);
                    return true;
                }
                if (webHelper.authWithProxy(url)) {
                    return true;
                } else {
                    return openExternalApp(url);
                }
            } else if (url.startsWith("mqqopensdkapi://")) {
                return DialogUtil2.openQQUrl(getHostActivity(), url, true);
            } else if ("ccwebview://recharge".equals(url)) {
                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (service != null) {
                    // The host activity comes from WebViewListener.getActivity, typed
                    // FragmentActivity, and may be null here.
                    service.openRecharge((FragmentActivity)getHostActivity());
                }
                return true;
            }

            return handleUrlLoading(view, url);
        }
    }


    /**
     * Connects both WebView clients to this fragment's views; the page-finished and progress
     * callbacks do nothing in this fragment.
     */
    private WebViewListener webListener = new WebViewListener() {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void hideLoadingFail() {
            if (loadingFailView != null)
                loadingFailView.setVisibility(View.GONE);
        }

        @Override
        public void showLoadingFail() {
            // The view is shown only when there is a non-empty URL to retry, because a tap on it
            // calls reloadPage, which needs that URL.
            if (autoRefresh && loadingFailView != null && shareData != null && StringUtil.isNotEmpty(shareData.getUrl())) {
                loadingFailView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showProgress() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void finishPage() {
            // Finishes the whole host activity, not just this fragment.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public FragmentActivity getActivity() {
            return WebBrowserFragment.this.getActivity();
        }
    };

    /**
     * 设置html页面解析js后数据的回调
     */
    private WebHelperListener webHelperListener = new WebHelperListener() {

        @Override
        public JSONObject getData() {
            return WebBrowserFragment.this.getData();
        }

        @Override
        public JSONObject processData(JSONObject data) {
            return WebBrowserFragment.this.processData(data);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the bridge and then to the chrome client; either may be null when
        // the view was never built.
        super.onActivityResult(requestCode, resultCode, data);
        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // layout_web_content also has this listener but no branch here, so taps on it are ignored.
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (browserCallback != null) {
                browserCallback.onClose();
            }
        } else if (id == R.id.btn_share) {
            share();
        } else if (id == R.id.layout_loading_fail) {
            // The failure view is hidden at once rather than waiting for onPageStarted, which
            // would also hide it.
            loadingFailView.setVisibility(View.GONE);
            reloadPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so events can arrive while no view exists;
        // reloadPage tolerates a null webView.
        EventBusRegisterUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_room_anywhere_browser, container, false);
    }

    @Override
    public void onDestroy() {
        EventBusRegisterUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bridge and chrome client are released with the view, while EventBus stays registered
        // until onDestroy.
        if (webHelper != null) {
            webHelper.destroy();
        }
        if (chromeClient != null) {
            chromeClient.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID2Event event) {
        // Reloads after login unless the bridge has set noRefreshWithLogin; with no bridge yet it
        // always tries.
        if (webHelper == null || !webHelper.noRefreshWithLogin) {
            reloadPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MicQueueEvent event) {
        switch (event.type) {
            // Only type 3 triggers a reload; every other type is ignored.
            case 3:
                reloadPage();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initViews, since initViews reads shareData for button
        // visibility, zoom and the URL.
        EventBus.getDefault().post(new BrowserShowEvent(true));
        initData();
        initViews(view);
    }

    private void initArguments() {
        // Arguments are those written by newInstance through WebBrowserModel.toBundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareData = WebBrowserArgs.fromBundle(bundle);
        }
    }

    private void initData() {
        initArguments();
        if (shareData != null) {
            // Starts fetching the share picture as soon as the arguments are read.
            loadPic(shareData.getPicUrl());
        }
    }

    private ProgressChromeClient createChromeClient() {
        Activity context = getActivity();
        ProgressChromeClient chromeClient = new ProgressChromeClient(context, window, webListener);
        // A WindowHandler is attached only when a window was given and the app config enables it.
        if (window != null && AppConfig.isWindowHandlerEnabled()) {
            chromeClient.setWindowHandler(new WindowHandler(window));
        }
        chromeClient.setEnabled(true);
        return chromeClient;
    }

    private WebViewClient createWebViewClient() {
        // Uses the current webHelper, so createWebHelper must have run first, as it does in
        // initViews.
        return new RedirectWebViewClient(webListener, webHelper);
    }

    private void subscribeImages() {
        if (shareData != null) {
            // Icons load in pairs: neither is requested unless both the normal and the pressed URL
            // are non-empty.
            if (StringUtil.isNotEmpty(shareData.getShareIconUrl()) && StringUtil.isNotEmpty(shareData.getShareIconPressedUrl())) {
                ImageLoader.loadImage(shareData.getShareIconUrl(), imageLoadListener);
                ImageLoader.loadImage(shareData.getShareIconPressedUrl(), imageLoadListener);
            }
            if (StringUtil.isNotEmpty(shareData.getCloseIconUrl()) && StringUtil.isNotEmpty(shareData.getCloseIconPressedUrl())) {
                ImageLoader.loadImage(shareData.getCloseIconUrl(), imageLoadListener);
                ImageLoader.loadImage(shareData.getCloseIconPressedUrl(), imageLoadListener);
            }
        }
    }

    public WebHelper getWebHelper() {
        return webHelper;
    }

    /**
     * Shared by first load, retry, login and mic queue events; it does nothing without a WebView
     * or a non-empty URL, and loads the URL after UrlUtil.processUrl.
     */
    public void reloadPage() {
        if (webView != null && shareData != null && StringUtil.isNotEmpty(shareData.getUrl())) {
            WebViewLoader.loadUrl(webView, UrlUtil.processUrl(shareData.getUrl()));
        }
    }

    private TransformListener imageLoadListener = new TransformListener() {
        @Override
        public void callback(String url, Bitmap bmp) {
            // Bitmaps are assigned by comparing the URL with each configured icon URL; empty URLs,
            // null bitmaps and unmatched URLs are dropped.
            if (shareData == null || bmp == null || !StringUtil.isNotEmpty(url)) {
                return;
            }
            if (url.equals(shareData.getShareIconUrl())) {
                shareIcon = bmp;
            } else if (url.equals(shareData.getShareIconPressedUrl())) {
                shareIconPressed = bmp;
            } else if (url.equals(shareData.getCloseIconUrl())) {
                closeIcon = bmp;
            }
        }
    };

    /**
     * 下载分享图片并记录分享图片路径
     */
    final void loadShareImage(String url) {
        shareUrl = ShareImageUtil.getShareImagePath();
        // ShareImageListener gets this fragment and the URL so the finished download can be tied
        // back to it.
        ImageLoader.loadImage(url, new ShareImageListener(this, url));
    }

    private void loadPic(String picUrl) {
        if (StringUtil.isNotEmpty(picUrl)) {
            // bindToLifecycle ties the request to the fragment's lifecycle; the loaded bitmap goes
            // to LoadPicObserver.
            ImageUtil.loadBitmap(picUrl)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new LoadPicObserver(this, picUrl));
        }
    }

    private void share() {
    }

    /**
     * Order matters: listeners and button layout first, then icons, then the WebView, whose
     * clients and bridge must be set before reloadPage starts the first load.
     */
    protected void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_webload);
        loadingFailView = view.findViewById(R.id.layout_loading_fail);
        if (loadingFailView != null) {
            loadingFailView.setOnClickListener(this);
        }

        RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.layout_web_content);
        if (relative != null) {
            relative.setOnClickListener(this);
        }
        shareButton = (ImageView) view.findViewById(R.id.btn_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        if (shareData != null) {
            boolean isTablet = ScreenUtils.isTablet(AppContext.getApplication());
            // Close is hidden when hideClose is set, or on a tablet when hideCloseOnTablet is set;
            // for example a tablet with hideClose false and hideCloseOnTablet true gives true &&
            // (false || false), so it is hidden.
            setCloseButtonVisible(!shareData.isHideClose() && (!isTablet || !shareData.isHideCloseOnTablet()));

            // With close gone, the share button's right margin drops to zero so it takes the close
            // button's corner.
            if (closeButton.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                layoutParams.rightMargin = 0;
                shareButton.setLayoutParams(layoutParams);
            }
        }
        subscribeImages();

        webView = (WebView) view.findViewById(R.id.webview_banner);
        if (webView != null) {
            // Color 0 plus alpha 0 makes the WebView transparent so the host layout shows through
            // until the page paints.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);

            if (shareData != null && shareData.isSupportZoom()) {
                // Zoom support is set before WebViewLoader.initWebView configures the rest of the
                // view.
                WebHelper.supportZoom(webView);
            }

            WebViewLoader.initWebView(webView);

            webHelper = createWebHelper(webView);
            // This fragment receives activity results for the bridge, webHelperListener answers
            // its data requests, and receiveData gets page data.
            webHelper.setActivityResultSubscriber(this);
            webHelper.setWebHelperListener(webHelperListener);
            if (webHelper != null) {
                webHelper.setPageDataDeliverListener(this);
            }
            chromeClient = createChromeClient();
            webView.setWebChromeClient(chromeClient);
            WebViewClient webViewClient = createWebViewClient();
            webView.setWebViewClient(webViewClient);
            // The first load happens only after both clients are set, so its navigation passes
            // through the redirect handling.
            reloadPage();
        }
    }

    /**
     * Returns this for chaining; only takes effect if called before the view is created, when the
     * chrome client is built.
     */
    public WebBrowserFragment setWindow(Window window) {
        this.window = window;
        return this;
    }

    @Override
    public void receiveData(JSONObject data) {
        if (data != null) {
            String title = data.optString("title");
            if (StringUtil.isNotEmpty(title)) {
                if (shareData != null) {
                    shareData.setTitle(title);
                    shareData.setShareType(1);
                }
                if (shareButton != null) {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
            String content = data.optString("content");
            if (StringUtil.isNotEmpty(content)) {
                if (shareData != null) {
                    shareData.setContent(content);
                }
            }
            String pic = data.optString("pic");
            if (StringUtil.isNotEmpty(pic)) {
                loadPic(pic);
            }

            // A non-empty link is written straight to shareData.
            String url = data.optString("url", "");
            if (StringUtil.isNotEmpty(url)) {
                shareData.setShareLink(url);
            }
        }
    }

    /**
     * Passing the model as arguments lets it be read back by initArguments, including after the
     * fragment is recreated.
     */
    public static WebBrowserFragment newInstance(WebBrowserModel data) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        fragment.setArguments(data.toBundle());
        return fragment;
    }

    final void updateIconView(boolean visible, int topMargin, int rightMargin, String iconURL, ImageView button,
                              int defaultResId) {
        if (button == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) button.getLayoutParams();
        // Layout params are reapplied only when a margin changed, which avoids requesting a layout
        // when nothing moved.
        if (layoutParams.topMargin != topMargin || layoutParams.rightMargin != rightMargin) {
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            button.setLayoutParams(layoutParams);
        }

        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Shows defaultResId through ImageUtil when the icon URL gives no image.
        ImageUtil.displayImage(button, iconURL, defaultResId);
    }

    @Override
    public JSONObject processData(JSONObject shareData) {
        // Lets the host rewrite the bridge's share data; without a callback the bridge gets null.
        return browserCallback == null ? null : browserCallback.processData(shareData);
    }

    private void setCloseButtonVisible(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBrowserCallback(BrowserCallback browserCallback) {
        this.browserCallback = browserCallback;
    }

    /**
     * Protected so subclasses can supply their own bridge; returns null when the fragment is not
     * attached to an activity, and registers handlers before returning otherwise.
     */
    protected WebHelper createWebHelper(WebView webView) {
        if (getActivity() != null) {
            WebHelper webHelper = new WebHelper(getActivity(), webView);
            webHelper.registerHandle();
            return webHelper;
        } else {
            return null;
        }
    }

    @Override
    public JSONObject getData() {
        // Supplies page data from the host; without a callback the bridge gets null.
        return browserCallback == null ? null : browserCallback.getData();
    }
}
