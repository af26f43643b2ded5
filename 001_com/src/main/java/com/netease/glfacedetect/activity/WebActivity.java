/*
 * Shows the page whose address arrives in the "url" extra in an in-app WebView, and finishes at
 * once when the intent or address is missing. configureSettings and appendUserAgent set up the
 * view before loading. A CustomWebChromeClient is kept so that file-picker and camera results from
 * onActivityResult can be handed back to it. destroyWebView takes the view apart in onDestroy.
 */
package com.netease.glfacedetect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.face.FileUtil;
import app.webchrome.CustomWebChromeClient;
import com.netease.glfacedetect.R;
import toast.ToastUtil;

import java.io.File;

/**
 * Web页面
 */
public class WebActivity extends BaseActivity2 {

    boolean hasLoaded = false;
    private WebView webView;
    /**
     * Kept as a field because onActivityResult delivers chosen files through it.
     */
    private CustomWebChromeClient fileChooser;

    /**
     * 统一配置webview
     *
     * @param webView
     */
    public static void configureSettings(WebView webView) {
        // A null view is ignored. The database and app-cache paths both point at the default cache
        // directory, and the user-agent suffix is added last.
        if (webView == null)
            return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 支持手势缩放
        settings.setUseWideViewPort(true);// 调整到适合webview大小的图片
        settings.setLightTouchEnabled(true);// 设置用鼠标激活被选项
        settings.setSavePassword(false);// 关闭密码保存提醒功能
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//https页面不加载http资源
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小(即父layout大小)
        settings.setSaveFormData(false);// 不保存表单数据
        settings.setGeolocationEnabled(true);// 启用地理定位
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许自动打开弹窗
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存策略
        settings.setDomStorageEnabled(true);// 开启local storage
        settings.setDatabaseEnabled(true);// 开启database storage API
        settings.setDatabasePath(FileUtil.getDefaultCacheDir(webView.getContext()));// 存储数据的路径
        settings.setAppCacheEnabled(true);// 开启Application Caches功能
        settings.setAppCachePath(FileUtil.getDefaultCacheDir(webView.getContext()));// 存储缓存的路径
        settings.setAppCacheMaxSize(6164480L);// size
        settings.setLoadsImagesAutomatically(true);

        appendUserAgent(webView);
    }

    /**
     * 统一设置user Agent
     *
     * @param webView webView
     */
    public static void appendUserAgent(WebView webView) {
        if (webView == null)
            return;
        if (webView.getSettings() == null) {
            return;
        }
        // Appends to the current string rather than replacing it, so each call adds the suffix
        // again; configureSettings calls it once.
        String oldUserAgent = webView.getSettings().getUserAgentString();
        String newUserAgent = oldUserAgent + " gl_Identify/1.2.2";
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    /**
     * 销毁WebView
     *
     * @param mWebView
     */
    public void destroyWebView(WebView mWebView) {
        // Removes the view from its parent before stopping and destroying it. destroy comes last
        // because the view can't be used after it, and a null view is ignored.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mWebView);
            }
            mWebView.stopLoading();
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(false);
            mWebView.clearHistory();
            // Passing true also deletes the disk cache files, not just memory.
            mWebView.clearCache(true);
            mWebView.freeMemory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1：文件选择，2：拍照
        if (requestCode != 2 &&
                requestCode != 1) {
            return;
        }

        // The result is dropped when there is no chrome client or neither of its file callbacks is
        // pending.
        if (fileChooser == null) {
            return;
        }

        if (fileChooser.filePathCallback == null && fileChooser.filePathCallbacks == null) {
            return;
        }
        // Stays null when resultCode is not RESULT_OK or no file is found, and that null is still
        // delivered.
        Uri result = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (null != data) {
                    result = data.getData();
                }
            } else if (requestCode == 2 && !TextUtils.isEmpty(fileChooser.pageTitle))
            {
                // For the camera, pageTitle is used as the captured file's path. A media-scan
                // broadcast lets other apps see the new file, then its file URI becomes the
                // result.
                File attachmentFile = new File(fileChooser.pageTitle);
                Uri contentUri = Uri.fromFile(attachmentFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                result = Uri.fromFile(attachmentFile);
            }
        }
        fileChooser.deliverFileResult(result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl_facedetect_web);

        findViewById(R.id.iv_back).setOnClickListener(new SellerSayToggle(this));
        webView = (WebView) findViewById(R.id.web);
        // A missing intent or an empty url both end with a toast and finish, before any WebView
        // setup.
        if (this.getIntent() == null) {
            ToastUtil.showText(this, "");
            this.finish();
            return;
        }
        String url = this.getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showText(this, "");
            this.finish();
            return;
        }

        // Settings go in before loadUrl so the first request already uses them and the extended
        // user agent.
        configureSettings(webView);

        webView.setWebViewClient(new FaceDetectWebViewClient(this));
        // Stored in fileChooser as well as set on the view, so onActivityResult can reach it.
        fileChooser = new CustomWebChromeClient(this);
        webView.setWebChromeClient(fileChooser);
        fileChooser.setTitleListener(new WebTitleListener(this));

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Runs before super. On an early finish the view is already bound, so it is taken apart
        // too.
        destroyWebView(webView);
        super.onDestroy();
    }

}
