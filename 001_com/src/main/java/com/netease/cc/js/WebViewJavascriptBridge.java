/*
 * Connects a web page to a native handler object in both directions. Calls from the page arrive on
 * a JavaScript binder thread and are moved to the main thread. There they are matched by name to a
 * public JsMethod method with two parameters, which is invoked with the data and a reply callback.
 * Replies and native-started messages become a JSON object passed to a script evaluated on the
 * main thread. registerHandler must come before the page calls, and setDestroy(true) silences both
 * directions, including scripts already queued.
 */
package com.netease.cc.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.netease.cc.common.log.CLog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The bridge between a live-room web page and its WebHelper. The page calls
 * {@code window.WebViewJavascriptBridge.callNative(method, data, callbackId)}; the helper's
 * {@link JsMethod} of that name runs on the main thread, and its answer goes back through
 * {@code window.WebViewJavascriptBridge._handleMessageFromNative({"responseId", "responseData"})}.
 * callHandler sends {@code {"handlerName", "data"}} the same way.
 */
public class WebViewJavascriptBridge {
    private static final String TAG = "WebViewJavascriptBridge";

    /** The answer of one call from the page. */
    public interface ResponseCallback {
        void onResult(String result);
    }

    private final WebView webView;
    /**
     * Methods marked JavascriptInterface run on a binder thread, and evaluateJavascript needs the
     * UI thread, so both directions go through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object handler;
    /**
     * Volatile because it is set from one thread and read by send on any caller's thread as well
     * as by the posted runnables.
     */
    private volatile boolean destroyed;

    public WebViewJavascriptBridge(Context context, WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods annotated JavascriptInterface, here just callNative, are reachable from
        // page script under this name.
        webView.addJavascriptInterface(this, "WebViewJavascriptBridgeNative");
    }

    public void registerHandler(Object handler) {
        this.handler = handler;
    }

    public void setDestroy(boolean destroy) {
        destroyed = destroy;
    }

    @JavascriptInterface
    public void callNative(final String method, final String data, final String callbackId) {
        // Posting keeps every handler method on the main thread and in the order the page's calls
        // arrived.
        main.post(() -> dispatch(method, data, callbackId));
    }

    void dispatch(String method, String data, final String callbackId) {
        // A call that comes before registerHandler or after destroy is dropped, so the page's
        // callback for it never fires.
        if (destroyed || handler == null) {
            return;
        }
        Method target = find(method);
        if (target == null) {
            CLog.w(TAG, "no js method %s", method);
            return;
        }
        // The page's callbackId comes back as responseId so the page can match the reply; each
        // onResult call sends one message.
        ResponseCallback callback = result -> send("responseId", callbackId, "responseData", result);
        try {
            // The handler method must take (String, ResponseCallback); an exception thrown inside
            // it arrives wrapped in InvocationTargetException, a ReflectiveOperationException, and
            // is only logged.
            target.invoke(handler, data, callback);
        } catch (ReflectiveOperationException e) {
            CLog.e(TAG, "js method " + method, e);
        }
    }

    private Method find(String name) {
        // getMethods lists public methods only, inherited ones included, in no set order; the
        // first with this name, the annotation and two parameters is taken.
        for (Method m : handler.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JsMethod.class) && m.getParameterCount() == 2) {
                return m;
            }
        }
        return null;
    }

    public void callHandler(String handlerName, String data) {
        send("handlerName", handlerName, "data", data);
    }

    private void send(String idKey, String id, String dataKey, String data) {
        if (destroyed) {
            return;
        }
        // The message has two keys, e.g. {"responseId":"cb1","responseData":"..."}; JSONObject.put
        // with a null value leaves that key out.
        JSONObject message = new JSONObject();
        try {
            message.put(idKey, id);
            message.put(dataKey, data);
        } catch (JSONException e) {
            return;
        }
        // The leading check skips the call when the page has not defined its bridge object yet;
        // the JSON text is inlined as a script object literal.
        final String script = "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative("
                + message + ")";
        main.post(() -> {
            // Checked again because destroy may be set between posting and running.
            if (!destroyed) {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
