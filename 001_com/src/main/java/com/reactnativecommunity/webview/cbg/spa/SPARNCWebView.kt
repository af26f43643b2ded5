package com.reactnativecommunity.webview.cbg.spa

import com.facebook.react.uimanager.ThemedReactContext
import com.reactnativecommunity.webview.R
import com.reactnativecommunity.webview.RNCWebView

/**
 * The WebView of the app's single-page (SPA) screens, which PreRenderManager can load ahead of
 * time: it is pre-rendering while startPreRender's in-process tag is on it.
 */
class SPARNCWebView(reactContext: ThemedReactContext) : RNCWebView(reactContext) {
    fun isPreRendering(): Boolean = getTag(R.id.rnc_prerender_in_process) == true
}
