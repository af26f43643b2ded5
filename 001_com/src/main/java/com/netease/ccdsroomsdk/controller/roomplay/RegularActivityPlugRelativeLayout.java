/*
 * A container view that hosts one WebView showing an activity page inside the room. loadPage tears
 * down any previous WebView, helper and chrome client, builds a fresh transparent, non-focusable
 * WebView, wires in a WebHelper obtained from ServiceLocator and loads the URL. The WebView is
 * placed into this layout only when the helper reports that the page has finished. runScript sends
 * further URLs or scripts to the same WebView, setContentSize widens the layout to allow for side
 * padding, and destroyWebView releases everything.
 */
package com.netease.ccdsroomsdk.controller.roomplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.activity.channel.common.clearmode.ClearModeWhiteListView;
import com.netease.cc.browser.ChromeClient;
import com.netease.cc.component.a.a.WebHelperService;
import com.netease.cc.G.a.ServiceLocator;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.SimpleWebHelperListener;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.utils.DensityUtils;
import com.tencent.smtt.sdk.WebView;

public class RegularActivityPlugRelativeLayout extends ClearModeWhiteListView {

    /**
     * 10dp is converted to pixels once, when the class loads, and setContentSize adds it on both
     * sides.
     */
    private static final int sidePadding = DensityUtils.dpToPx(10);  //横向边距长度

    private WebHelper webHelper;
    private WebView webView;
    private ChromeClient webChromeClient;
    private SimpleWebHelperListener webHelperListener;

    public RegularActivityPlugRelativeLayout(Context context) {
        this(context, null);
    }

    public RegularActivityPlugRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegularActivityPlugRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears any children, then adds the current webView. It runs from the page-load-finish
     * callback, which is the only place the WebView built by loadPage gets added to this layout.
     */
    private void reattachWebView() {
        removeAllViews();
        addView(webView);
    }

    /**
     * Releases the helper, the WebView and the chrome client and nulls each field, so repeat calls
     * do nothing. It does not remove the WebView from this layout.
     */
    public void destroyWebView() {
        if (webHelper != null) {
            webHelper.destroy();
            webHelper = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (webChromeClient != null) {
            webChromeClient.release();
            webChromeClient = null;
        }
    }

    /**
     * Does nothing until layout params exist. The width gets padding on both sides, so a 300px
     * content width with 20px padding gives 340px; the height is used as passed.
     */
    public void setContentSize(int width, int height) {
        ViewGroup.LayoutParams currentLp = getLayoutParams();
        if (currentLp != null) {
            currentLp.width = width + 2 * sidePadding;
            currentLp.height = height;
            setLayoutParams(currentLp);
        }
    }

    public void setSimpleWebHelperListener(SimpleWebHelperListener webHelperListener) {
        this.webHelperListener = webHelperListener;
    }

    public void loadPage(String pageUrl, FragmentActivity activity) {
        // A null activity or URL leaves the current page in place.
        if (activity == null || pageUrl == null) {
            return;
        }
        if (webHelper != null) {
            webHelper.destroy();
            webHelper = null;
        }

        removeAllViews();
        destroyWebView();
        // The WebView is built on the application context, while the activity itself is still
        // passed to the chrome client and the helper.
        Context context = activity.getApplicationContext();
        webView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        // Falls back to software rendering when Releasable.supportsHardwareLayer returns false.
        if (!Releasable.supportsHardwareLayer(webView)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webChromeClient = ChromeClient.create(activity, activity.getWindow());
        webView.setWebChromeClient(webChromeClient);

        WebHelperService webHelperService = ServiceLocator.get(WebHelperService.class);
        // If there is no WebHelperService or no helper, nothing is loaded and the new WebView is
        // never attached.
        webHelper = webHelperService != null ? (WebHelper) webHelperService.createWebHelper(activity, webView, false) : null;
        if (webHelper != null) {
            webHelper.setWebHelperListener(webHelperListener);
            webHelper.setOpenPageTimeDiff(1000);
            if (webHelper != null) {
                webHelper.setWebHelperListener(webHelperListener);
                webHelper.setOpenPageTimeDiff(1000);
                // This callback is what attaches the loaded WebView to this layout.
                webHelper.setOnPageLoadFinish(() -> RegularActivityPlugRelativeLayout.this.reattachWebView());
                webHelper.registerHandle();
            }
            WebViewLoader.loadUrl(webView, pageUrl);
        }
    }

    public void runScript(String scriptString) {
        // Ignored before loadPage runs or after destroyWebView.
        if (webView != null) {
            WebViewLoader.loadUrl(webView, scriptString);
        }
    }
}
