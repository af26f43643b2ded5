package com.reactnativecommunity.webview;

import android.webkit.WebView;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Stand-in for react-native-webview's RNCWebView (an npm package, not served by Maven): the
 * platform WebView that a React Native screen hosts, created in a React context.
 */
public class RNCWebView extends WebView {
  protected final ThemedReactContext themedReactContext;

  public RNCWebView(ThemedReactContext reactContext) {
    super(reactContext);
    this.themedReactContext = reactContext;
  }

  public ThemedReactContext getThemedReactContext() {
    return themedReactContext;
  }
}
