/*
 * Hosts a web page in an activity. onCreate reads the url and optional title from the intent,
 * takes a web view from WebViewFactory or builds a CustomWebView, adds it to the container,
 * registers listeners on one shared WebViewListenerGroup and loads the url. That group then
 * receives the activity's lifecycle, result, permission, menu, key and configuration events, while
 * page events reach it through the web view. The group can also consume a back press or supply the
 * AppCompat delegate. Back navigation walks the web history before the activity closes, and a
 * title from the intent takes precedence over page titles.
 */
package com.netease.cbgbase.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.webview.WebViewFactory;
import app.webview.WebViewListenerGroup;
import app.webview.WebViewListenerRegistry;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.BaseActivity;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.swipe.DialogActivityLayout;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;

import webhook.AttrsParser;
import app.webview3.DefaultWebHandler;
import app.webview3.FullscreenVideoHandler;
import app.webview3.NetworkErrorHandler;
import app.webview3.WebEventListener;

/**
 * WebActivity的基类
 */
public class CustomWebActivity extends BaseActivity implements DialogActivityLayout.DragGuard {


    /**
     * Parent of the web view, found by R.id.container_web_view in initWebView; the web view fills
     * it in both directions.
     */
    protected FrameLayout webContainer;
    protected BaseWebView webView;
    protected String url;//查询参数Url
    /**
     * When non-empty, updateTitle ignores every page title, so this one stays shown.
     */
    protected String title;//查询参数中的title
    //协议栈核心分发类
    protected WebViewListenerGroup webHookDispatcher = WebViewListenerRegistry.getInstance().buildGroup();

    /**
     * Built in onCreate before any setTitle call there; both setTitle overrides and getTitleText
     * read it, so they hit null if called before that point.
     */
    private WebContainerViewHelper viewHelper;

    /** The older web pages' page hooks: each hands the page's events to the callback that a page sets. */
    protected final WebCallbackHook webChromeClient = new WebCallbackHook();
    protected final WebCallbackHook webViewClient = new WebCallbackHook();
    /** Set by a page that restores itself (restore()) when it is created again from a saved state. */
    protected boolean needRestore;

    /**
     * Applies an orientation only when the intent carries key_params_orientation and its value is
     * exactly the landscape or portrait constant; any other value leaves the orientation
     * unchanged. onCreate calls this before super.onCreate.
     */
    private void checkScreenOrientation(){
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("key_params_orientation")){
            int orient = getIntent().getExtras().getInt("key_params_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if(orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    //解决拖动冲突
    @Override
    public boolean canDragContent() {
        // Before initWebView has run there is no web view to scroll, so dragging is allowed.
        if(webView == null){
            return true;
        }

        // Dragging is allowed only when the page is scrolled to its top; at any other offset the
        // gesture stays with the page. For example, scrollY 0 gives true and 120 gives false.
        return webView.getWebScrollY() == 0;
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // The dispatcher may supply the delegate. super.onCreate asks for the delegate as well,
        // which is why onCreate attaches the dispatcher first.
        AppCompatDelegate appCompatDelegate = webHookDispatcher.getAppCompatDelegate();
        if(appCompatDelegate != null){
            return appCompatDelegate;
        }
        return super.getDelegate();
    }

    /**
     * 读取intent的参数
     */
    protected void readIntentParams() {
        // Either extra may be missing and then stays null; loadUrl handles an empty url and
        // updateTitle an empty title.
        url = getIntent().getStringExtra("key_param_url");
        LogHelper.h("WebActivity", "mUrl=" + url);

        //读取是否传入了title
        title = getIntent().getStringExtra("key_param_title");
    }


    /**
     * Must run after webView is set, because it reads the prerender tag from it. Listeners go in a
     * fixed order: the activity's own handler, the progress bar parser (only without the prerender
     * tag), fullscreen video, network error, then the two page hook objects.
     */
    protected void registerHooks(WebViewListenerGroup webHookDispatcher) {
        webHookDispatcher.addListener(webEventListener);//加入初始监听事件

        //未设置预渲染标记时才加入进度条钩子
        if(webView.getTag(R.id.prerender_spa_tag) == null){
            AttrsParser attrsWebHook = new AttrsParser((ProgressBar) findViewById(R.id.comm_progress_bar));
            webHookDispatcher.addListener(attrsWebHook);
        }
        webHookDispatcher.addListener(new FullscreenVideoHandler());
        webHookDispatcher.addListener(new NetworkErrorHandler());
        webHookDispatcher.addListener(webChromeClient);
        webHookDispatcher.addListener(webViewClient);

    }

    /**
     * 初始化webView
     */
    protected void initWebView() {
        webContainer = findViewById(R.id.container_web_view);


        // The factory may hand back a prepared web view for this url; null means none, and a fresh
        // CustomWebView is built instead.
        BaseWebView webViewContainer = WebViewFactory.createWebView(this, url);
        if (webViewContainer != null) {
            webView = webViewContainer;
        } else {
            //未进行初始化，需要进行初始化
            webView = new CustomWebView(this);
        }

        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Listeners are registered before the group goes to the web view and before
        // onActivityCreate, so each of them sees that call.
        registerHooks(webHookDispatcher);
        webView.setWebHookDispatcher(webHookDispatcher);

        webHookDispatcher.onActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        webHookDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        // Web history comes first. Only when there is none may a listener consume the press, and
        // only if none does will the activity close.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            if(webHookDispatcher.onBackPressed()){
                return;
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        webHookDispatcher.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate, which asks getDelegate for the AppCompat delegate that
        // this dispatcher can provide.
        webHookDispatcher.attach(this, true);

        checkScreenOrientation();

        super.onCreate(savedInstanceState);
        ViewUtils.setTransparentStatusBar(this);
        //加载xml
        setContentView(getLayoutId());
        // getLayoutId can be overridden. If that layout has no web container, the default layout
        // replaces it so that initWebView finds one.
        if (findViewById(R.id.container_web_view) == null) {
            // a layout of the page's own part only (the page adds it under the web page itself)
            setContentView(R.layout.comm_web_activity);
        }

        // Created before setupToolbar and setTitle, since the setTitle overrides write through it.
        viewHelper = new WebContainerViewHelper(findViewById(R.id.layout_content));

        setupToolbar();

        setTitle("");

        // The url must be read before initWebView, which passes it to WebViewFactory; loadUrl
        // below runs only once the web view exists.
        readIntentParams();//读取网页地址

        initWebView();//初始化浏览器

        //修改软键盘模式
        Window window = getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示的title
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        loadUrl();//加载此地址

        //是否需要使用滑动返回，默认为true
        if (!getIntent().getBooleanExtra("can_swipe", true)) {
            setSwipeBackEnable(false);
        }

        // The view from viewHelper.v() closes the activity on click; webEventListener shows it
        // only while the web view has history.
        viewHelper.v().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        webHookDispatcher.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners hear of the destroy before the web view is released. A failure in release is
        // printed and does not stop destruction.
        webHookDispatcher.onActivityDestroy();
        try {
            webView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onHomeActionPressed() {
        hideKeyBoard();
        // The toolbar's home button behaves like back, so it also steps back through web history
        // first.
        onBackPressed();
        return true;//内建控制
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A listener on the web view's own dispatcher may consume any key before the checks below.
        if(webView.getWebHookDispatcher().onKeyUp(keyCode, event)){
            return true;
        }

        switch (keyCode){
            // Back is always consumed here. It goes back in web history when possible; otherwise
            // it goes to onBackPressed, which offers the press to listeners.
            case KeyEvent.KEYCODE_BACK:

                if(webView.canGoBack()){
                    //后退返回优先触发H5返回效果
                    webView.goBack();
                    return true;
                }else{
                    //否则触发Activity返回效果
                    onBackPressed();
                    return true;
                }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        webHookDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        webHookDispatcher.onResume();
    }

    /**
     * Registered first in registerHooks. It keeps the title in step with the page and shows the
     * close view once there is history to go back through.
     */
    private WebEventListener webEventListener = new DefaultWebHandler() {
        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            //更新title
            updateTitle(webView.getTitle());
            viewHelper.v().setVisibility(webView.canGoBack()?View.VISIBLE:View.GONE);
        }

        @Override
        public void onReceivedTitle(String pageTitle) {
            super.onReceivedTitle(pageTitle);

            updateTitle(pageTitle);
        }
    };

    /**
     * 加载界面的Url
     */
    /** The page's layout (the older pages': comm_web_activity's views and their own). */
    protected int getLayoutId() {
        return R.layout.comm_web_activity;
    }

    /** Loads the page's url again, for a page created again from a saved state. */
    protected void restore() {
        loadUrl();
    }

    protected void loadUrl() {
        // A null or empty url shows a toast and loads nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastText(this, "url不能为空");
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * 更新界面title
     *
     * @param pageTitle 要设置的title
     */
    protected void updateTitle(final CharSequence pageTitle) {
        // Page titles apply only when the intent gave no title; for example, with an intent title
        // of "Help", every page title is ignored.
        if (TextUtils.isEmpty(title)) {
            setTitle(pageTitle);//更新界面title
        }
    }

    @Override
    public void setTitle(int resId) {
        // The framework title is kept empty and the text goes to viewHelper.x() instead; the
        // CharSequence overload below does the same.
        super.setTitle("");
        viewHelper.x().setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("");
        viewHelper.x().setText(title);
    }

    /**
     * Package-level access to another activity's helper, for code in this package.
     */
    static WebContainerViewHelper getViewHelperOf(CustomWebActivity activity) {
        return activity.viewHelper;
    }

    @Override
    protected View getNotifyTarget() {
        return findViewById(R.id.view_message_location2);
    }

    public WebContainerViewHelper getViewHelper() {
        return viewHelper;
    }

    public CharSequence getTitleText(){
        return viewHelper.x().getText();
    }
}
