/*
 * Single-method callback that takes a String, which may be null.
 */
package app.webview2;

import androidx.annotation.Nullable;

public interface StringCallback {
    void accept(@Nullable String value);
}
