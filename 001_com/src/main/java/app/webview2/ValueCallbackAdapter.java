/*
 * Mirrors ValueCallback; of forwards each value to a wrapped Android ValueCallback.
 */
package app.webview2;

import android.webkit.ValueCallback;

public interface ValueCallbackAdapter<T> {

    static <T> ValueCallbackAdapter<T> of(ValueCallback<T> callback) {
        return callback::onReceiveValue;
    }

    void onReceiveValue(T value);
}
