package com.netease.cbg.common;

/**
 * What this build of the app is (see {@link AppType}, {@link ChannelConfig}): the flags that the
 * product pages read before asking for runtime permissions.
 */
public class ProductInfo {
    private static final ProductInfo instance = new ProductInfo();

    public static ProductInfo getInstance() {
        return instance;
    }

    /** Channel builds sign in through the game's channel and ask for nothing before that. */
    public boolean skipPermissionRequestWithoutLogin() {
        return AppType.getInstance().isChannelApp() || ChannelConfig.getInstance().isGameChannel();
    }

    /** Only the centre app reads the phone state (the device id its account login sends). */
    public boolean needPhoneState() {
        return AppType.getInstance().isCenterApp();
    }
}
