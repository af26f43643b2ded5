package com.netease.epay.sdk.base.qconfig;

/**
 * The server's switches for the services the SDK depends on (URS login and others). None has been sent
 * here, so every switch is off.
 */
public class DependencyGovernConfig {
    private static final DependencyGovernConfig CURRENT = new DependencyGovernConfig();

    private boolean ursLoginDemotion;
    private boolean ursLoginProtected;

    public static DependencyGovernConfig query() {
        return CURRENT;
    }

    /** Whether URS sign-in is demoted to the web login page. */
    public boolean ursLoginDemotionOpen() {
        return ursLoginDemotion;
    }

    /** Whether URS login protection is on (no silent account switch then). */
    public boolean ursLoginProtectedOpen() {
        return ursLoginProtected;
    }
}
