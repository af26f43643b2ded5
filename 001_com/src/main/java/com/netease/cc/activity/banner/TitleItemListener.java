/*
 * Stores the tapped entry's raw link in the fragment's linkUrl. Only the web view gets the
 * UrlUtils.formatUrl form of that link, so the two values can differ.
 */
package com.netease.cc.activity.banner;

import com.netease.cc.common.act.ActConfigJsonModel;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.util.UrlUtils;

/** A tab's activity page loads in the banner's web view. */
class TitleItemListener implements TitleAdapter.OnItemClickListener {
    private final BannerDialogFragment fragment;

    TitleItemListener(BannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ActConfigJsonModel.DataBean bean) {
        fragment.linkUrl = bean.getLink_url();
        WebViewLoader.loadUrl(fragment.webView, UrlUtils.formatUrl(fragment.linkUrl));
    }
}
