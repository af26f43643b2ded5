/*
 * Declares the operations a web view implementation offers: navigation and history, page state
 * queries, JavaScript execution, cache and settings control, scrolling, and wiring to a
 * WebViewListenerGroup. Callers can hold this type instead of a concrete view, as WebViewHelper
 * does when it returns a CustomWebView.
 */
package app.webview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webview2.StringCallback;

public interface WebViewDelegate {
    void pause();

    void loadUrl(@Nullable String url);

    void reload();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void clearHistory();

    void notifyPageStarted(String url);

    void addJavascriptInterface(Object javaObject, String jsInterface);

    void clearWebCache();

    @NonNull
    View createContentView(@NonNull Context activity);

    int getContentHeight();

    String getDefaultUserAgent();

    @Nullable
    String getLastUrl();

    String getOriginalUrl();

    int getProgress();

    float getScale();

    String getTitle();

    @Nullable
    String getUrl();

    String getUserAgentString();

    void evaluateJavascript(String js);

    void stopLoading();

    boolean isLoading();

    void loadDataWithCallback(String url, StringCallback callback);

    void release();

    void scrollBy(int x, int y);

    void scrollTo(int x, int y);

    void setAllowFileAccessFromFileURLs(boolean enabled);

    void setCanInterceptEvent(boolean canInterceptEvent);

    void setUserAgentString(String userAgentString);

    /**
     * The group passed here fans each event out to its listeners in list order.
     */
    void setWebHookDispatcher(WebViewListenerGroup listenerGroup);
}
