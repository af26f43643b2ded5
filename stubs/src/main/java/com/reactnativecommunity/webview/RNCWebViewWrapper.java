package com.reactnativecommunity.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for react-native-webview's RNCWebViewWrapper (an npm package, not served by Maven):
 * the frame that React Native lays out around the WebView. Its callers name the helper that
 * gives a WebView's React tag (the wrapper's id) in the maker's build's short names, d.a.
 */
public class RNCWebViewWrapper extends FrameLayout {
  public RNCWebViewWrapper(Context context, WebView webView) {
    super(context);
    addView(webView);
  }

  public static final class d {
    private d() {}

    /** The React tag of the wrapper that holds the WebView (the WebView's own id without one). */
    public static int a(WebView webView) {
      ViewGroup parent = webView.getParent() instanceof ViewGroup ? (ViewGroup) webView.getParent() : null;
      View tagged = parent instanceof RNCWebViewWrapper ? parent : webView;
      return tagged.getId();
    }
  }
}
