/*
 * Holds one process-wide creator hook so other code can supply the BaseWebView; createWebView
 * returns null until setCreator has stored a non-null creator, and WebViewHelper then falls back
 * to CustomWebView.
 */
package app.webview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbgbase.web.BaseWebView;

public class WebViewFactory {
    private static WebViewCreator creator;

    @Nullable
    public static BaseWebView createWebView(@NonNull Context context, @Nullable String url) {
        if (creator != null) {
            return creator.create(context, url);
        }
        return null;
    }

    public static void setCreator(WebViewCreator creator) {
        WebViewFactory.creator = creator;
    }

    public interface WebViewCreator {
        BaseWebView create(@NonNull Context context, @Nullable String url);
    }
}
