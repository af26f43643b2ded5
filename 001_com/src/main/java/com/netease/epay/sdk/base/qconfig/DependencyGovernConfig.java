package com.netease.epay.sdk.base.qconfig;

/**
 * The server's switches for the services the SDK depends on (URS login and others). None has been sent
 * here, so every switch is off.
 */
public class DependencyGovernConfig {
    private static final DependencyGovernConfig CURRENT = new DependencyGovernConfig();

    private boolean ursLoginDemotion;
    private boolean ursLoginProtected;
    private boolean weixinPayProtected;
    private boolean unionPayProtected;
    private boolean hkeVerifyProtected;
    private String hkeVerifyProtectedDesc;

    public static DependencyGovernConfig query() {
        return CURRENT;
    }

    /** Whether URS sign-in is demoted to the web login page. */
    public boolean ursLoginDemotionOpen() {
        return ursLoginDemotion;
    }

    /** Whether WeChat Pay is withdrawn from the cashier. */
    public boolean weixinPayProtectedOpen() {
        return weixinPayProtected;
    }

    /** Whether UnionPay is withdrawn from the cashier. */
    public boolean unionPayProtectedOpen() {
        return unionPayProtected;
    }

    /** Whether the certificate check of the balance is withdrawn, and what the balance then says. */
    public boolean hkeVerifyProtectedOpen() {
        return hkeVerifyProtected;
    }

    public String hkeVerifyProtectedDesc() {
        return hkeVerifyProtectedDesc;
    }

    /** Whether URS login protection is on (no silent account switch then). */
    public boolean ursLoginProtectedOpen() {
        return ursLoginProtected;
    }
}
