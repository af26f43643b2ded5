/*
 * Reloads the banner fragment's web view when the page-state helper's retry fires.
 */
package com.netease.cc.activity.banner;

import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.util.UrlUtils;
import com.netease.cc.widget.state.page.PageStateHelper;

/** A retry after a page error loads the banner's page again. */
class PageStateListener implements PageStateHelper.StateListener {
    private final BannerDialogFragment fragment;

    PageStateListener(BannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Content is shown before the reload starts, so the error view is gone while the page
        // loads.
        fragment.pageStateHelper.showContent();
        WebViewLoader.loadUrl(fragment.webView, UrlUtils.formatUrl(fragment.linkUrl));
    }
}
