/*
 * Immutable base for third-party login settings: an app key marked non-null, a scope without that
 * annotation, and the channel that each subclass reports.
 */
package com.netease.urs.modules.login.auth;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;

@SDKExport
public abstract class AuthConfig {

    private final String appKey;
    private final String scope;

    public AuthConfig(@NonNull String appKey, String scope) {
        this.appKey = appKey;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    @NonNull
    public abstract AuthChannel getAuthChannel();

    public String getScope() {
        return scope;
    }
}
