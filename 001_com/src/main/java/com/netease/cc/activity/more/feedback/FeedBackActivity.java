/*
 * Shows a feedback web page in a WebView under a custom top bar. onCreate reads url, title and
 * topColorType from the intent, builds the views, then loads either the given url or the default
 * feedback page. loadUrl attaches the chrome client, the web view client and the WebHelper;
 * activity results are forwarded to them, and onDestroy releases them. titleStack and colorStack
 * hold one entry per page level, and the back key pops one of each before updateTopBarStyle
 * restyles the bar from the top of colorStack.
 */
package com.netease.cc.activity.more.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.constants.UrlHelper;
import com.netease.cc.constants.WebUrlConstants;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.webview.WebLifecycleHelper;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.Stack;

/********************************************************
 * [FeedBackActivity]意见反馈界面
 ********************************************************/
public class FeedBackActivity extends FragmentActivity {
    private String url;
    private String title;

    private RelativeLayout topLayout;
    TextView titleView;
    private TextView rightText;
    private ImageView backButton;
    private View dividerLine;
    private ProgressBar progressBar;

    private ProgressWebChromeClient chromeClient;
    WebView webView;
    private WebHelper webHelper;

    /**
     * Holds the title for each page level, and the top entry is the one on screen. initViews seeds
     * it with the starting title, so a pop on back reveals the previous level's title.
     */
    Stack<String> titleStack = new Stack<String>();
    /**
     * Holds the top bar color type for each page level, kept parallel to titleStack;
     * updateTopBarStyle reads only the top entry.
     */
    Stack<Integer> colorStack = new Stack<Integer>();
    /**
     * Comes from the intent extra "topColorType" and defaults to 1 (blue bar) when the extra is
     * absent. It stays 0, which gives a white bar, when getIntent returns null.
     */
    private int topColorType;

    private com.netease.cc.js.WebHelperListener webHelperListener = new FeedBackWebHelperListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both WebHelper, which is registered as the result subscriber in loadUrl,
        // and the chrome client. Both are null until loadUrl has run with a WebView present, hence
        // the checks.
        if(webHelper!=null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }

        if(chromeClient!=null) {
            chromeClient.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        parseIntent();
        initViews();

        // A missing or empty url extra falls back to the default feedback page built by UrlHelper.
        if(StringUtils.isNotEmpty(this.url)) {
            loadUrl(this.url);
        } else {
            loadUrl(UrlHelper.getFullUrl(WebUrlConstants.FEEDBACK_PAGE));
        }
    }

    @Override
    protected void onDestroy() {
        if (webHelper != null) {
            // Nulling it means a late onActivityResult skips the destroyed helper.
            webHelper.destroy();
            webHelper = null;
        }

        if(chromeClient !=null){
            chromeClient.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history, and the key is consumed; only when there is no
        // history does the key reach default activity handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();

            // Pops the current level's title, then shows the new top. For example, [Feedback,
            // Detail] becomes [Feedback] and the title shows "Feedback". With a single entry the
            // stack empties and the title is left as is; a null entry shows as empty text.
            if (!titleStack.isEmpty()) {
                titleStack.pop();
                if (!titleStack.isEmpty()) {
                    String pop = titleStack.peek();
                    if(pop == null)
                        pop = "";
                    titleView.setText(pop);
                }
            }

            if (!colorStack.isEmpty())
                colorStack.pop();

            updateTopBarStyle();

            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }

    /**
     * Returns silently if the layout has no WebView. JavaScript is enabled and both clients are
     * attached before WebViewLoader starts the load, so the first page's progress and callbacks
     * are handled.
     */
    private void loadUrl(String reqUrl) {
        if(webView==null)
            return;

        webView.getSettings().setJavaScriptEnabled(true);
        chromeClient = new ProgressWebChromeClient(this, getWindow());
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new FeedBackWebViewClient(this));
        webHelper = new WebHelper(this, webView);
        webHelper.setActivityResultSubscriber(this);
        webHelper.setWebHelperListener(webHelperListener);
        WebViewLoader.loadUrl(webView,reqUrl);
        webHelper.registerHandle();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if(intent!=null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            topColorType = intent.getIntExtra("topColorType", 1);
        }
    }

    private void initViews(){
        topLayout = (RelativeLayout)findViewById(R.id.layout_feedback_top);
        titleView = (TextView)findViewById(R.id.text_toptitle);
        rightText = (TextView)findViewById(R.id.tv_feedback_top_right);
        backButton = (ImageView)findViewById(R.id.btn_topback);
        dividerLine = findViewById(R.id.view_line);
        progressBar = (ProgressBar)findViewById(R.id.progress_webload);
        webView = (WebView)findViewById(R.id.webview_feedback_index);

        // Falls back to the title_feedback string; whichever title is shown becomes the bottom
        // entry of titleStack.
        if(StringUtils.isNotEmpty(this.title)) {
            titleView.setText(this.title);
            titleStack.push(this.title);
        } else {
            titleView.setText(ResourceUtil.getString(R.string.title_feedback));
            titleStack.push(ResourceUtil.getString(R.string.title_feedback));
        }
        // The intent's color type is the bottom entry, so the first page, and any return to it,
        // uses that style.
        colorStack.push(this.topColorType);

        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new TopRightClickListener(this));
        backButton.setOnClickListener(new TopBackClickListener(this));

        updateTopBarStyle();
    }

    /**
     * Drives the outer progressBar from load progress, then delegates to WebLifecycleHelper for
     * its own handling.
     */
    class ProgressWebChromeClient extends WebLifecycleHelper{
        ProgressWebChromeClient(Activity activity, Window window) {
            super(activity, window);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Shows the bar again when a new load starts after an earlier one reached 100 and
                // hid it.
                if (progressBar.getVisibility()== View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }

    /**
     * Styles the bar background, title and right text colors, back icon, divider and status bar
     * from the top of colorStack. An empty stack changes nothing, type 1 gives the blue style, and
     * any other value gives the white style with a divider.
     */
    final void updateTopBarStyle() {
        if (!colorStack.isEmpty()) {
            // 1: blue top bar, otherwise white top bar
            if (colorStack.peek() == 1) {
                topLayout.setBackgroundColor(ResourceUtil.getColor(R.color.color_0093fb));
                titleView.setTextColor(ResourceUtil.getColor(R.color.white));
                rightText.setTextColor(ResourceUtil.getColor(R.color.white));
                backButton.setBackgroundResource(R.drawable.ccgroomsdk__btn_play_record_back);
                dividerLine.setVisibility(View.GONE);

                com.netease.cc.utils.statusbar.StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_0093fb), false);

            } else {
                topLayout.setBackgroundColor(ResourceUtil.getColor(R.color.white));
                titleView.setTextColor(ResourceUtil.getColor(R.color.color_333333));
                rightText.setTextColor(ResourceUtil.getColor(R.color.color_999999));
                backButton.setBackgroundResource(R.drawable.ccgroomsdk__btn_back);
                dividerLine.setVisibility(View.VISIBLE);

                com.netease.cc.utils.statusbar.StatusBarUtil.setStatusBarColor(FeedBackActivity.this, ContextCompat.getColor(FeedBackActivity.this, R.color.white), true);

            }
        }
    }

}
