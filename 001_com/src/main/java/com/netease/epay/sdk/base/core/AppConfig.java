package com.netease.epay.sdk.base.core;

/**
 * Settings the host app gives the SDK for the whole process: whether the SDK shows its own pay
 * result page and failure toasts, and the app's URS sign for logins inside the SDK.
 */
public class AppConfig {
    public final boolean showPayResult;
    public final boolean showFailToast;
    public final String ursAppSign;

    private AppConfig(Builder builder) {
        showPayResult = builder.showPayResult;
        showFailToast = builder.showFailToast;
        ursAppSign = builder.ursAppSign;
    }

    public static class Builder {
        private boolean showPayResult = true;
        private boolean showFailToast = true;
        private String ursAppSign;

        public Builder showPayResult(boolean show) {
            showPayResult = show;
            return this;
        }

        public Builder showFailToast(boolean show) {
            showFailToast = show;
            return this;
        }

        public Builder ursAppSign(String sign) {
            ursAppSign = sign;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
