/*
 * Holds five on/off switches for the H5 cashier accelerator. They are set through the Builder and
 * fixed into final fields by build(). H5CWebTurbo reads webViewPrepare to decide whether to create
 * one WebView ahead of time.
 */
package com.netease.epay.sdk.h5c;

/** What the H5 cashier accelerator may do: offline packages, prefetch, WebView and DNS warm-up. */
public class WebTurboConfig {
    public final boolean offlinePkg;
    public final boolean offlinePkgPrefetch;
    public final boolean webViewPrepare;
    public final boolean webResourcePreload;
    public final boolean dnsPrefetch;

    /**
     * The constructor is private, so a config can only come from Builder.build(). Later calls on
     * the same builder do not change a config that has already been built.
     */
    private WebTurboConfig(Builder b) {
        offlinePkg = b.offlinePkg;
        offlinePkgPrefetch = b.offlinePkgPrefetch;
        webViewPrepare = b.webViewPrepare;
        webResourcePreload = b.webResourcePreload;
        dnsPrefetch = b.dnsPrefetch;
    }

    public static class Builder {
        /**
         * Every switch starts as false, so a Builder built without any calls gives a config with
         * everything off.
         */
        private boolean offlinePkg;
        private boolean offlinePkgPrefetch;
        private boolean webViewPrepare;
        private boolean webResourcePreload;
        private boolean dnsPrefetch;

        public Builder enableOfflinePkg(boolean enable) {
            offlinePkg = enable;
            return this;
        }

        public Builder enableOfflinePkgPrefetch(boolean enable) {
            offlinePkgPrefetch = enable;
            return this;
        }

        public Builder enableWebViewPrepare(boolean enable) {
            webViewPrepare = enable;
            return this;
        }

        public Builder enableWebResourcePreload(boolean enable) {
            webResourcePreload = enable;
            return this;
        }

        public Builder enableDnsPrefetch(boolean enable) {
            dnsPrefetch = enable;
            return this;
        }

        public WebTurboConfig build() {
            return new WebTurboConfig(this);
        }
    }
}
