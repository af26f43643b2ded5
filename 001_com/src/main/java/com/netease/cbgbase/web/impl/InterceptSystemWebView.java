package com.netease.cbgbase.web.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The system WebView of {@link SystemWebViewImpl}. While it may intercept events, a touch on it
 * keeps its parents (pagers, scroll views) from taking the gesture away.
 */
public class InterceptSystemWebView extends WebView {
    private boolean canInterceptEvent;

    public InterceptSystemWebView(Context context) {
        super(context);
    }

    public void setCanInterceptEvent(boolean can) {
        this.canInterceptEvent = can;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canInterceptEvent && event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
