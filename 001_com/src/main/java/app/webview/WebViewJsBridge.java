/*
 * Object exposed to page JavaScript: a page calls loadMethod(type, data), the bridge records the
 * page URL on the calling thread, then posts to the main thread, where the call goes first to the
 * web view's dispatcher onJsPrompt and, only if that returns false, to onJsConfirm.
 */
package app.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.web.BaseWebView;

/**
 * 一般用于H5 主动调应用
 * 作为JsApi 处理
 * <p>
 * H5 通过 loadMethod（type，data）调用，
 * 接口会直接dispatch到webView的WebHookDispatcher
 */
public class WebViewJsBridge {
    private final BaseWebView webView;

    public WebViewJsBridge(BaseWebView webView) {
        this.webView = webView;
    }

    private void dispatchHook(String refererUrl, String type, String data) {
        // Arguments are passed by position, so type arrives as the message and data as the default
        // value; onJsConfirm sees the call only when no prompt handler claimed it.
        if (!webView.getWebHookDispatcher().onJsPrompt(refererUrl, type, data)) {
            webView.getWebHookDispatcher().onJsConfirm(refererUrl, type, data);
        }
    }

    /**
     * 实际上这个bridge方法是被子线程调用的
     *
     * @return 能够通过webView获得最新的应用中获取的url，应用中获取不到则用webview的url
     */
    private String currentUrl() {
        String currentUrl = webView.getLastUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        }
        return webView.getUrl();
    }


    @JavascriptInterface
    public void loadMethod(String type, String data) {
        // 切换线程前先记录当前页面地址
        String refererUrl = currentUrl();
        // When the view is attached, post runs on the UI thread; a detached view may hold its
        // posted work until attachment, so the main handler is used instead to run the dispatch
        // now.
        if (webView.isAttachedToWindow()) {
            webView.post(() -> onViewDispatch(refererUrl, type, data));
        } else {
            ThreadUtils.getMainHandler().post(() -> onHandlerDispatch(refererUrl, type, data));
        }
    }

    private void onViewDispatch(String refererUrl, String type, String data) {
        dispatchHook(refererUrl, type, data);
    }

    private void onHandlerDispatch(String refererUrl, String type, String data) {
        dispatchHook(refererUrl, type, data);
    }
}
