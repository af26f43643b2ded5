package com.netease.epay.sdk.base.qconfig;

/** The server's pages for the account switch (password recovery); none has been sent, so callers use their own. */
public class SwitchAccountConfig {
    private static final SwitchAccountConfig CURRENT = new SwitchAccountConfig();

    private String mailUrl;
    private String phoneUrl;
    private boolean enableQuickSwitch;

    public static SwitchAccountConfig query() {
        return CURRENT;
    }

    public String getMailUrl() {
        return mailUrl;
    }

    public String getPhonelUrl() {
        return phoneUrl;
    }

    /** Whether the pay page switches by itself to the account that paid last. */
    public boolean isEnableQuickSwitch() {
        return enableQuickSwitch;
    }
}
