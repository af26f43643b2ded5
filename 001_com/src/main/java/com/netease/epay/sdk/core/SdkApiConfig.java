/*
 * Plain mutable settings object for configuring the SDK, filled by setters and read by getters.
 * Nested types group app display switches, dark and light color pairs, a location, two warning
 * texts and web acceleration switches. Each boolean option has a companion has-flag that its
 * setter raises, so a reader can tell an explicit false from a value never set, since both read
 * false through the getter. String and object options have no flag, so null is their only unset
 * state.
 */
package com.netease.epay.sdk.core;

public class SdkApiConfig {
    private String appChannel;
    /**
     * Null until setAppConfig supplies a wrapper; the getter hands back that same object, so
     * changes made to it show through this config.
     */
    private AppConfigWrapper appConfig;
    private ColorPair btnNormalBgColor;
    private ColorPair btnNormalTitleColor;
    /**
     * Held as a free-form string; nothing here limits which values it may take.
     */
    private String darkMode;
    private String traceId;
    private Location location;
    private String productName;
    private SetPwdWarmingTips setPwdWarmingTips;
    private WebTurboConfigWrapper webTurboConfig;
    /**
     * Has-flag for accountDetailNeedRedPaper: false until its setter runs once, whatever value is
     * passed. Each has* field below pairs with the value field after it in the same way.
     */
    private boolean hasAccountDetailNeedRedPaper;
    private boolean accountDetailNeedRedPaper;
    private boolean hasHideBalance;
    private boolean hideBalance;
    private boolean hasLocalPhoneEnable;
    private boolean localPhoneEnable;
    private boolean hasObserveRequestPermissions;
    private boolean observeRequestPermissions;
    private boolean hasScreenshotFeedBack;
    private boolean screenshotFeedBack;
    private boolean hasSupportSwitchAccount;
    private boolean supportSwitchAccount;
    private String payAdditionalInfo;

    /**
     * Setting the value and raising the flag in one place keeps the pair consistent; writing the
     * value field alone would leave hasAccountDetailNeedRedPaper reporting that nothing was set.
     */
    public void setAccountDetailNeedRedPaper(boolean accountDetailNeedRedPaper) {
        this.accountDetailNeedRedPaper = accountDetailNeedRedPaper;
        hasAccountDetailNeedRedPaper = true;
    }

    public void setHideBalance(boolean hideBalance) {
        this.hideBalance = hideBalance;
        this.hasHideBalance = true;
    }

    public void setLocalPhoneEnable(boolean localPhoneEnable) {
        this.localPhoneEnable = localPhoneEnable;
        this.hasLocalPhoneEnable = true;
    }

    public void setObserveRequestPermissions(boolean observeRequestPermissions) {
        this.observeRequestPermissions = observeRequestPermissions;
        hasObserveRequestPermissions = true;
    }

    public void setScreenshotFeedBack(boolean screenshotFeedBack) {
        this.screenshotFeedBack = screenshotFeedBack;
        hasScreenshotFeedBack = true;
    }

    public void setSupportSwitchAccount(boolean supportSwitchAccount) {
        this.supportSwitchAccount = supportSwitchAccount;
        hasSupportSwitchAccount = true;
    }

    /**
     * Returns false both when never set and when set to false; check hasAccountDetailNeedRedPaper
     * to tell the two apart.
     */
    public boolean getAccountDetailNeedRedPaper() {
        return accountDetailNeedRedPaper;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public AppConfigWrapper getAppConfig() {
        return appConfig;
    }

    public ColorPair getBtnNormalBgColor() {
        return btnNormalBgColor;
    }

    public ColorPair getBtnNormalTitleColor() {
        return btnNormalTitleColor;
    }

    public String getDarkMode() {
        return darkMode;
    }

    /**
     * Same value and flag split as above: false here may mean unset, and hasHideBalance tells
     * which.
     */
    public boolean getHideBalance() {
        return hideBalance;
    }

    public boolean getLocalPhoneEnable() {
        return localPhoneEnable;
    }

    public Location getLocation() {
        return location;
    }

    public boolean getObserveRequestPermissions() {
        return observeRequestPermissions;
    }

    public String getPayAdditionalInfo() {
        return payAdditionalInfo;
    }

    public String getProductName() {
        return productName;
    }

    public boolean getScreenshotFeedBack() {
        return screenshotFeedBack;
    }

    public SetPwdWarmingTips getSetPwdWarmingTips() {
        return setPwdWarmingTips;
    }

    /**
     * False whenever setSupportSwitchAccount was never called; hasSupportSwitchAccount separates
     * that case from an explicit false.
     */
    public boolean getSupportSwitchAccount() {
        return supportSwitchAccount;
    }

    public String getTraceId() {
        return traceId;
    }

    public WebTurboConfigWrapper getWebTurboConfig() {
        return webTurboConfig;
    }

    /**
     * True after any call to setAccountDetailNeedRedPaper, even with false; no method resets it.
     */
    public boolean hasAccountDetailNeedRedPaper() {
        return hasAccountDetailNeedRedPaper;
    }

    public boolean hasHideBalance() {
        return hasHideBalance;
    }

    public boolean hasLocalPhoneEnable() {
        return hasLocalPhoneEnable;
    }

    public boolean hasObserveRequestPermissions() {
        return hasObserveRequestPermissions;
    }

    public boolean hasScreenshotFeedBack() {
        return hasScreenshotFeedBack;
    }

    public boolean hasSupportSwitchAccount() {
        return hasSupportSwitchAccount;
    }

    /**
     * Unlike the boolean options, plain setters such as this one record no flag, so a null value
     * is the only sign the option was not given.
     */
    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppConfig(AppConfigWrapper appConfig) {
        this.appConfig = appConfig;
    }

    public void setBtnNormalBgColor(ColorPair btnNormalBgColor) {
        this.btnNormalBgColor = btnNormalBgColor;
    }

    public void setBtnNormalTitleColor(ColorPair btnNormalTitleColor) {
        this.btnNormalTitleColor = btnNormalTitleColor;
    }

    public void setDarkMode(String darkMode) {
        this.darkMode = darkMode;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPayAdditionalInfo(String payAdditionalInfo) {
        this.payAdditionalInfo = payAdditionalInfo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSetPwdWarmingTips(SetPwdWarmingTips setPwdWarmingTips) {
        this.setPwdWarmingTips = setPwdWarmingTips;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setWebTurboConfig(WebTurboConfigWrapper webTurboConfig) {
        this.webTurboConfig = webTurboConfig;
    }

    /**
     * App-level display switches using the same value plus has-flag pattern as the outer class;
     * ursAppSign is a plain string without a flag.
     */
    public static class AppConfigWrapper {
        private boolean hasShowFailToast;
        private boolean hasShowPayFullScreen;
        private boolean hasShowPayResult;
        private boolean showFailToast;
        private boolean showPayFullScreen;
        private boolean showPayResult;
        /**
         * Plain string with no has-flag; null means not supplied.
         */
        private String ursAppSign;

        /**
         * Raises hasShowFailToast regardless of the value, so setShowFailToast(false) is recorded
         * as an explicit choice.
         */
        public void setShowFailToast(boolean showFailToast) {
            this.showFailToast = showFailToast;
            this.hasShowFailToast = true;
        }

        public void setShowPayFullScreen(boolean showPayFullScreen) {
            this.showPayFullScreen = showPayFullScreen;
            this.hasShowPayFullScreen = true;
        }

        public void setShowPayResult(boolean showPayResult) {
            this.showPayResult = showPayResult;
            this.hasShowPayResult = true;
        }

        /**
         * Reads false until setShowFailToast(true) is called; pair it with hasShowFailToast to
         * separate an explicit false from no setting.
         */
        public boolean getShowFailToast() {
            return showFailToast;
        }

        public boolean getShowPayFullScreen() {
            return showPayFullScreen;
        }

        public boolean getShowPayResult() {
            return showPayResult;
        }

        public String getUrsAppSign() {
            return ursAppSign;
        }

        public boolean hasShowFailToast() {
            return hasShowFailToast;
        }

        public boolean hasShowPayFullScreen() {
            return hasShowPayFullScreen;
        }

        public boolean hasShowPayResult() {
            return hasShowPayResult;
        }

        public void setUrsAppSign(String ursAppSign) {
            this.ursAppSign = ursAppSign;
        }
    }

    /**
     * Holds two color strings, one for dark and one for light appearance, stored as given with no
     * parsing or format check.
     */
    public static class ColorPair {
        private String dark;
        private String light;

        public String getDark() {
            return dark;
        }

        public String getLight() {
            return light;
        }

        public void setDark(String dark) {
            this.dark = dark;
        }

        public void setLight(String light) {
            this.light = light;
        }
    }

    /**
     * Location details; lat and lon are boxed Doubles, so null marks an unknown coordinate,
     * distinct from 0.0, which is a real position.
     */
    public static class Location {
        private String city;
        private String country;
        private Double lat;
        private Double lon;
        private String province;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        /**
         * May return null; unboxing the result into a double without a check throws
         * NullPointerException.
         */
        public Double getLat() {
            return lat;
        }

        public Double getLon() {
            return lon;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Two warning texts, first and second, kept as plain strings; either may be null if never set.
     */
    public static class SetPwdWarmingTips {
        private String firstWarning;
        private String secondWarning;

        public String getFirstWarning() {
            return firstWarning;
        }

        public String getSecondWarning() {
            return secondWarning;
        }

        public void setFirstWarning(String firstWarning) {
            this.firstWarning = firstWarning;
        }

        public void setSecondWarning(String secondWarning) {
            this.secondWarning = secondWarning;
        }
    }

    /**
     * Four web acceleration switches, each with a has-flag raised by its setter, the same pattern
     * as the outer class.
     */
    public static class WebTurboConfigWrapper {
        private boolean enableDnsPrefetch;
        private boolean enableOfflinePkg;
        private boolean enableWebResourcePreload;
        private boolean enableWebViewPrepare;
        private boolean hasEnableDnsPrefetch;
        private boolean hasEnableOfflinePkg;
        private boolean hasEnableWebResourcePreload;
        private boolean hasEnableWebViewPrepare;

        /**
         * Raises hasEnableDnsPrefetch even when passed false, so setEnableDnsPrefetch(false)
         * counts as an explicit choice.
         */
        public void setEnableDnsPrefetch(boolean enableDnsPrefetch) {
            this.enableDnsPrefetch = enableDnsPrefetch;
            this.hasEnableDnsPrefetch = true;
        }

        public void setEnableOfflinePkg(boolean enableOfflinePkg) {
            this.enableOfflinePkg = enableOfflinePkg;
            this.hasEnableOfflinePkg = true;
        }

        public void setEnableWebResourcePreload(boolean enableWebResourcePreload) {
            this.enableWebResourcePreload = enableWebResourcePreload;
            this.hasEnableWebResourcePreload = true;
        }

        public void setEnableWebViewPrepare(boolean enableWebViewPrepare) {
            this.enableWebViewPrepare = enableWebViewPrepare;
            this.hasEnableWebViewPrepare = true;
        }

        /**
         * Reads enableDnsPrefetch directly; it is false when unset, so check hasEnableDnsPrefetch
         * first when the default matters.
         */
        public boolean getEnableDnsPrefetch() {
            return this.enableDnsPrefetch;
        }

        public boolean getEnableOfflinePkg() {
            return this.enableOfflinePkg;
        }

        public boolean getEnableWebResourcePreload() {
            return this.enableWebResourcePreload;
        }

        public boolean getEnableWebViewPrepare() {
            return this.enableWebViewPrepare;
        }

        /**
         * Reports whether setEnableDnsPrefetch was called at all, not the value it was given.
         */
        public boolean hasEnableDnsPrefetch() {
            return hasEnableDnsPrefetch;
        }

        public boolean hasEnableOfflinePkg() {
            return hasEnableOfflinePkg;
        }

        public boolean hasEnableWebResourcePreload() {
            return hasEnableWebResourcePreload;
        }

        public boolean hasEnableWebViewPrepare() {
            return hasEnableWebViewPrepare;
        }
    }
}
