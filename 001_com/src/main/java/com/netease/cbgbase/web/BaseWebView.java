/*
 * FrameLayout that hosts a WebViewDelegate chosen by a subclass and forwards the delegate
 * interface to it. On top of that it adds touch filtering, URL bookkeeping and prerender handling.
 * A subclass must call initWebView before the other methods are used, since most of them
 * dereference webView or contentView. Layout params, background color, layer type and minimum size
 * set on this view are mirrored onto the content view. loadUrl can replace a real load with a
 * JavaScript call into the already loaded page when the prerender tags are set.
 */
package com.netease.cbgbase.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppGlobals;
import app.webview.WebViewDelegate;
import app.webview.WebViewListenerGroup;
import app.webview2.StringCallback;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseWebView extends FrameLayout implements WebViewDelegate {

    /**
     * Null until initWebView runs; every forwarding method throws NullPointerException before
     * then.
     */
    protected WebViewDelegate webView = null;
    /**
     * The delegate's view, added as a child. It is the target of every mirrored property.
     */
    private View contentView = null;
    //设置触摸区域
    private boolean passAllTouches = true;
    /**
     * Rectangles in this view's own coordinates, compared against MotionEvent.getX and getY.
     */
    private List<Rect> touchAreas = new ArrayList<>();
    /**
     * Outline views drawn for the touch areas, created only when AppGlobals.isSecure() is true.
     */
    private List<View> touchAreaViews = new ArrayList<>();
    //当前触摸是否在触摸范围内
    private boolean touchEnabled = false;
    /**
     * Replaced wholesale by setWebHookDispatcher, which also passes the new group to the delegate.
     */
    protected WebViewListenerGroup webHookDispatcher = new WebViewListenerGroup();

    /**
     * Holds only http or file URLs, so script URLs passed to loadUrl do not overwrite it.
     */
    private String lastLoadedUrl = null;
    private long loadUrlTimeStamp = -1;

    @Override
    public void setCanInterceptEvent(boolean canInterceptEvent) {
        webView.setCanInterceptEvent(canInterceptEvent);
    }

    public BaseWebView(@NonNull Context context) {
        super(context);
    }

    public BaseWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract WebViewDelegate createWebView();

    /**
     * Copies this view's width and height to the child if layout params are already set. The
     * posted check runs after layout: if the child's height is still 0, for example from a 0dp
     * weighted layout, the child is resized to this view's measured size.
     */
    protected void initWebView() {
        webView = createWebView();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        View contentView = webView.createContentView(getContext());
        if (layoutParams != null) {
            addView(contentView, new LayoutParams(layoutParams.width, layoutParams.height));
        }else{
            addView(contentView);
        }
        this.contentView = contentView;
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (BaseWebView.this.contentView.getLayoutParams().height == 0) {
                    BaseWebView.this.contentView.getLayoutParams().height = getMeasuredHeight();
                    BaseWebView.this.contentView.getLayoutParams().width = getMeasuredWidth();
                    BaseWebView.this.contentView.requestLayout();
                }
            }
        });
        // Scroll changes of the child go to the hook dispatcher through onWebScrollChanged.
        contentView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onWebScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Edges are inclusive. With a rect of (0,0,100,50), a touch at (100,50) counts as inside. With
     * no rectangles and passAllTouches false, every touch is outside.
     */
    private boolean isTouchInArea(MotionEvent event) {
        if (passAllTouches) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        boolean result = false;
        for (Rect rect : touchAreas) {
            result = result ||
                    (rect.left <= x && rect.right >= x &&
                            rect.top <= y && rect.bottom >= y);
            if (result) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the path contains "cgi/mweb", for example "/cgi/mweb/equip".
     */
    private boolean isMobileWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.getPath() != null && uri.getPath().contains("cgi/mweb");
    }

    private boolean isSameHost(String mainUrl, String url) {
        if (TextUtils.isEmpty(mainUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uriMain = Uri.parse(mainUrl);
        Uri uriCurrent = Uri.parse(url);

        if (TextUtils.isEmpty(uriMain.getHost()) || TextUtils.isEmpty(uriCurrent.getHost())) {
            return false;
        }
        //使用严格的同源原则
        return TextUtils.equals(uriMain.getHost(), uriCurrent.getHost()) && TextUtils.equals(uriMain.getScheme(), uriCurrent.getScheme());
    }

    @Override
    public void loadUrl(@Nullable String url) {
        // Recorded and announced to the hooks before either kind of load happens.
        recordLoadUrl(url);
        webHookDispatcher.onNavigationStart(url);
        Object webViewCallbackName = getTag(R.id.prerender_webview_callback);
        if (webViewCallbackName == null) {
            webView.loadUrl(url);
        } else {
            Object baseUrlObject = getTag(R.id.prerender_base_url);
            // A missing base URL becomes "", which isSameHost rejects, so a normal load follows.
            String baseUrl = baseUrlObject == null ? "" : baseUrlObject.toString();
            //调用 代替 加载
            if (isSameHost(baseUrl, url) && isMobileWebUrl(url)) {
                try {
                    // JSONObject quotes and escapes the URL, so the argument is a valid JavaScript
                    // object literal such as {"url":"..."}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    loadDataWithCallback(String.format("javascript:window.%s(%s);", webViewCallbackName, jsonObject), null);
                } catch (Exception e) {
                    // If building or sending the script throws, the page is loaded normally
                    // instead.
                    webView.loadUrl(url);
                } finally {
                    // The tags are cleared only on this branch, so the swap happens at most once.
                    // On the other branches they stay set for the next loadUrl.
                    setTag(R.id.prerender_webview_callback, null);
                    setTag(R.id.prerender_base_url, null);
                }
            } else {
                webView.loadUrl(url);
            }
        }
    }

    private void recordLoadUrl(String url) {
        LogHelper.logDebug("CbgBaseWebView", "loadUrl-> url:" + url);
        // The timestamp is updated on every call, whatever the URL.
        loadUrlTimeStamp = System.currentTimeMillis();
        if (UrlUtils.isHttpOrFileUrl(url)) {
            lastLoadedUrl = url;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN means Android sends no further events of that gesture to
        // this view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchEnabled = isTouchInArea(ev);
        }
        return touchEnabled ? super.dispatchTouchEvent(ev) : false;
    }

    @Override
    public Drawable getBackground() {
        if (contentView != null) {
            return contentView.getBackground();
        }
        return null;
    }

    @Override
    public String getLastUrl() {
        String lastUrl = webView.getLastUrl();
        if (UrlUtils.isHttpOrFileUrl(lastUrl)) {
            return lastUrl;
        }
        if (UrlUtils.isHttpOrFileUrl(lastLoadedUrl)) {
            return lastLoadedUrl;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Copies only width and height into new FrameLayout params, so margins and gravity of this
        // view are not passed on.
        if (contentView != null && layoutParams != null) {
            contentView.setLayoutParams(new LayoutParams(layoutParams.width, layoutParams.height));
        }
    }

    /**
     * Dispatches a DOM event named eventName on window with data as its data property. It uses new
     * Event when that constructor exists and createEvent otherwise. Null data becomes undefined,
     * and other data is inserted as JSON text.
     */
    public final void sendEventToJs(String eventName, JSONObject data, StringCallback callback) {
        String script;
        if (data == null) {
            script = String.format(
                    "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'%s',void 0)",
                    eventName);
        } else {
            script = String.format(
                    "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'%s',%s);",
                    eventName, data);
        }
        loadDataWithCallback(script, callback);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Before initWebView only this view changes; the same holds for the other mirrored setters
        // below.
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    @Override
    public void setLayerType(int layerType, @Nullable Paint paint) {
        super.setLayerType(layerType, paint);
        if (contentView != null) {
            contentView.setLayerType(layerType, paint);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Null params are not copied to the child.
        if (contentView != null && params != null) {
            contentView.setLayoutParams(new LayoutParams(params.width, params.height));
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        if (contentView != null) {
            contentView.setMinimumHeight(minHeight);
        }
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        if (contentView != null) {
            contentView.setMinimumWidth(minWidth);
        }
    }

    /**
     * A null or empty list restores pass-all mode. The rectangles are copied, so later changes to
     * the caller's list have no effect.
     */
    public void setTouchArea(List<Rect> touchAreas) {
        this.touchAreas.clear();
        if (!CollectionUtils.isEmpty(touchAreas)) {
            passAllTouches = false;
            this.touchAreas.addAll(touchAreas);
        } else {
            passAllTouches = true;
        }
        //绘制点击框选择区域
        if (AppGlobals.isSecure()) {
            // Old outlines are removed before new ones are drawn, so repeated calls do not stack
            // them.
            for (View view : touchAreaViews) {
                removeView(view);
            }
            touchAreaViews.clear();
            if (!CollectionUtils.isEmpty(touchAreas)) {
                for (Rect rect : touchAreas) {
                    View rectView = new View(getContext());
                    rectView.setX(rect.left);
                    rectView.setY(rect.top);
                    rectView.setLayoutParams(new ViewGroup.LayoutParams(rect.width(), rect.height()));
                    GradientDrawable shapeDrawable = new GradientDrawable();
                    // Dashed white border: 3 px wide, with 9 px dashes and 3 px gaps.
                    shapeDrawable.setStroke(3, Color.WHITE, 9, 3);
                    rectView.setBackground(shapeDrawable);
                    addView(rectView);
                    touchAreaViews.add(rectView);
                }
            }
        }
    }

    @Override
    public void setWebHookDispatcher(WebViewListenerGroup hookDispatcher) {
        // The dispatcher is stored, then handed to the delegate, then given this wrapper rather
        // than the delegate as its web view.
        this.webHookDispatcher = hookDispatcher;
        webView.setWebHookDispatcher(hookDispatcher);
        webHookDispatcher.setWebView(this);
    }

    private void onWebScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        webHookDispatcher.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public void pause() {
        // From here on, these methods forward straight to the delegate.
        webView.pause();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void notifyPageStarted(String url) {
        webView.notifyPageStarted(url);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void clearWebCache() {
        webView.clearWebCache();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public String getDefaultUserAgent() {
        return webView.getDefaultUserAgent();
    }

    /**
     * Milliseconds since the epoch of the last loadUrl call, or -1 if there has been none.
     */
    public long getLoadUrlTimeStamp() {
        return loadUrlTimeStamp;
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    @Nullable
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getUserAgentString() {
        return webView.getUserAgentString();
    }

    public WebViewListenerGroup getWebHookDispatcher() {
        return webHookDispatcher;
    }

    public int getWebScrollX() {
        // Reads the child's scroll offset. scrollTo and scrollBy, by contrast, go through the
        // delegate.
        return contentView.getScrollX();
    }

    public int getWebScrollY() {
        return contentView.getScrollY();
    }

    @Override
    public void evaluateJavascript(String script) {
        webView.evaluateJavascript(script);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean isLoading() {
        return webView.isLoading();
    }

    @Override
    public void loadDataWithCallback(String script, StringCallback stringCallback) {
        // Used by both loadUrl's prerender path and sendEventToJs.
        webView.loadDataWithCallback(script, stringCallback);
    }

    @Override
    public void release() {
        webView.release();
    }

    @Override
    public void scrollBy(int x, int y) {
        webView.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean value) {
        webView.setAllowFileAccessFromFileURLs(value);
    }

    @Override
    public void setUserAgentString(String userAgent) {
        webView.setUserAgentString(userAgent);
    }

    public void setWebOnTouchListener(OnTouchListener onTouchListener) {
        // Set on the child, so gestures rejected by this view's dispatchTouchEvent never reach the
        // listener.
        contentView.setOnTouchListener(onTouchListener);
    }

    public boolean isPassAllTouches() {
        // True when no touch areas are set.
        return passAllTouches;
    }
}
