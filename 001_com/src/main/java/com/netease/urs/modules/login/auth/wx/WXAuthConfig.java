package com.netease.urs.modules.login.auth.wx;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

/** The WeChat app key (and scope) that WeChat sign-in runs with. */
@SDKExport
public class WXAuthConfig extends AuthConfig {
    public WXAuthConfig(@NonNull String appKey, String scope) {
        super(appKey, scope);
    }

    @NonNull
    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.WEIXIN;
    }
}
