package com.netease.loginapi.privacy;

/** How much device data the login SDK may read: STRICT reads none before consent. */
public enum PrivacyLevel {
    STRICT,
    LOOSE;

    public boolean isLooseLevel() {
        return this == LOOSE;
    }
}
