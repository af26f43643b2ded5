/*
 * Fans each web view event out to an ordered list of WebEventListener objects, extending
 * DefaultWebHandler so one group can act as the single handler a web view talks to. Notification
 * events reach every listener in list order. Decision events stop at the first listener returning
 * true or a non-null value, then fall back either to the DefaultWebHandler result or to false or
 * null. setWebView marks the group attached, after which newly added listeners are handed the web
 * view at once.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.PermissionRequest;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.adapter.ConsoleMessage;

import app.webview2.ValueCallbackAdapter;
import app.webview2.WebChromeClientHelper;
import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;
import app.webview3.DefaultWebHandler;
import app.webview3.WebEventListener;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewListenerGroup extends DefaultWebHandler {
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event loop runs; each loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    private List<WebEventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * WebView回退时调用，把自己内部的处理做完了再处理外层的
     */
    @Override
    public boolean onBackPressed() {
        // With listeners [A, B], if A returns true then B and DefaultWebHandler never see the back
        // press; the superclass answers only when every listener returned false.
        for (WebEventListener listener : listeners) {
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WebEventListener listener : listeners) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to false rather than to the superclass when no listener claims the result.
        for (WebEventListener listener : listeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScrollChanged(View webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // No return value, so every listener is notified and none can stop the others.
        for (WebEventListener listener : listeners) {
            listener.onScrollChanged(webView, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        for (WebEventListener listener : listeners) {
            listener.onScaleChanged(oldScale, newScale);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallbackAdapter<Uri[]> filePathCallback, WebChromeClientHelper.FileChooserParams fileChooserParams) {
        // A listener returning true takes over filePathCallback; if none does, the group reports
        // false so the chooser is treated as unhandled.
        for (WebEventListener listener : listeners) {
            if (listener.onShowFileChooser(filePathCallback, fileChooserParams)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (WebEventListener listener : listeners) {
            if (listener.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPageCommitVisible(String url) {
        for (WebEventListener listener : listeners) {
            listener.onPageCommitVisible(url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        for (WebEventListener listener : listeners) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        for (WebEventListener listener : listeners) {
            listener.onPageStarted(url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        for (WebEventListener listener : listeners) {
            // The first listener returning true takes the URL; the default handler decides only
            // when all return false.
            if (listener.shouldOverrideUrlLoading(url)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onNavigationStart(String url) {
        for (WebEventListener listener : listeners) {
            listener.onNavigationStart(url);
        }
    }

    @Override
    public WebResourceResponseInfo shouldInterceptRequest(WebResourceRequestInfo request) {
        // The first non-null response is served and later listeners never see the request; with
        // all nulls the superclass result is used.
        for (WebEventListener listener : listeners) {
            WebResourceResponseInfo responseInfo = listener.shouldInterceptRequest(request);
            if (responseInfo != null) {
                return responseInfo;
            }
        }
        return super.shouldInterceptRequest(request);
    }

    @Override
    public boolean onJsPrompt(String promptFromUrl, String message, String defaultValue) {
        // Returns false when no listener claims the prompt, without asking the superclass.
        for (WebEventListener listener : listeners) {
            if (listener.onJsPrompt(promptFromUrl, message, defaultValue)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onJsConfirm(String promptFromUrl, String message, String defaultValue) {
        for (WebEventListener listener : listeners) {
            if (listener.onJsConfirm(promptFromUrl, message, defaultValue)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onLegacyReceivedError(int errorCode, String description, String failingUrl) {
        for (WebEventListener listener : listeners) {
            listener.onLegacyReceivedError(errorCode, description, failingUrl);
        }
    }


    @Override
    public void onReceivedError(WebResourceRequestInfo request, WebResourceErrorInfo error) {
        for (WebEventListener listener : listeners) {
            listener.onReceivedError(request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebResourceRequestInfo request, WebResourceResponseInfo error) {
        for (WebEventListener listener : listeners) {
            listener.onReceivedHttpError(request, error);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClientHelper.CustomViewHiddenCallback callback) {
        for (WebEventListener listener : listeners) {
            listener.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        for (WebEventListener listener : listeners) {
            listener.onHideCustomView();
        }
    }


    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        for (WebEventListener listener : listeners) {
            listener.onSystemUiVisibilityChange(visibility);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        for (WebEventListener listener : listeners) {
            listener.onPermissionRequest(request);
        }
    }

    @Override
    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        for (WebEventListener listener : listeners) {
            listener.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public View createContainerView() {
        // First non-null view wins; null when no listener supplies one.
        for (WebEventListener listener : listeners) {
            View containerView = listener.createContainerView();
            if (containerView != null) {
                return containerView;
            }
        }
        return null;
    }

    @Override
    public void attach(Activity activity, boolean autoResume) {
        // The superclass records its state first, so listeners are attached after the group
        // itself.
        super.attach(activity, autoResume);
        for (WebEventListener listener : listeners) {
            listener.attach(activity, autoResume);
        }
    }

    @Override
    public AppCompatDelegate getAppCompatDelegate() {
        // The first listener's non-null delegate wins, and the superclass's delegate is used only
        // when none provides one.
        for (WebEventListener listener : listeners) {
            AppCompatDelegate delegate = listener.getAppCompatDelegate();
            if (delegate != null) {
                return delegate;
            }
        }
        return super.getAppCompatDelegate();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The superclass handles the change before any listener does.
        super.onConfigurationChanged(newConfig);
        for (WebEventListener listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (WebEventListener listener : listeners) {
            listener.onCreateOptionsMenu(menu);
        }
    }

    /**
     * 绑定的Activity加载完毕
     */
    @Override
    public void onActivityCreate(Activity bindActivity) {
        for (WebEventListener listener : listeners) {
            listener.onActivityCreate(bindActivity);
        }
    }

    /**
     * 在绑定Activity的onDestroy中调用
     */
    @Override
    public void onActivityDestroy() {
        for (WebEventListener listener : listeners) {
            listener.onActivityDestroy();
        }
    }


    public void addListener(int pos, WebEventListener listener) {
        // The position must be between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException.
        listeners.add(pos, listener);
        // Listeners added before setWebView receive the web view when that call loops over the
        // list.
        if (attached) {
            listener.setWebView(webView);
        }
    }


    public void addListener(WebEventListener listener) {
        // Appended last, so it is consulted after every listener already present.
        listeners.add(listener);
        // When the group is already attached, the new listener is attached with the inherited
        // activity and enabled fields, then handed the inherited web view, in that order.
        if (attached) {
            listener.attach(activity, enabled);
            listener.setWebView(webView);
        }
    }

    public void addListeners(Collection<WebEventListener> newListeners) {
        // New listeners keep the collection's iteration order; when attached, each one is handed
        // the web view but gets no attach call.
        listeners.addAll(newListeners);
        if (attached && newListeners != null) {
            for (WebEventListener listener : newListeners) {
                listener.setWebView(webView);
            }
        }
    }

    @Override
    public void onPause() {
        // The superclass pauses before the listeners, and onResume below keeps the same order.
        super.onPause();
        for (WebEventListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WebEventListener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        for (WebEventListener listener : listeners) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        for (WebEventListener listener : listeners) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        for (WebEventListener listener : listeners) {
            View view = listener.getVideoLoadingProgressView();
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public List<WebEventListener> getListeners() {
        // Returns the live list, not a copy, so changes made through it change what the group
        // dispatches to.
        return listeners;
    }

    @Override
    public WebViewListenerGroup clone() {
        // The copy shares the same listener instances. It is not attached, so it hands them no web
        // view until its own setWebView runs.
        WebViewListenerGroup group = new WebViewListenerGroup();
        // Listener order is kept, and since each group owns its own list, later add or remove
        // calls on one do not affect the other.
        group.addListeners(getListeners());
        return group;
    }

    public void removeListener(WebEventListener listener) {
        // Removes the first equal entry and does nothing when the listener is absent.
        listeners.remove(listener);
    }

    /**
     * Set by the first setWebView and never reset in this class.
     */
    private boolean attached;

    @Override
    public void setWebView(BaseWebView webView) {
        // The superclass stores the web view first; the attached flag is set only after every
        // current listener has received it, and from then on each add call hands new listeners the
        // same stored view.
        super.setWebView(webView);
        for (WebEventListener listener : listeners) {
            listener.setWebView(webView);
        }
        attached = true;
    }

}
