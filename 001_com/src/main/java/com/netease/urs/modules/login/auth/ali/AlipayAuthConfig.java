package com.netease.urs.modules.login.auth.ali;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

/** The Alipay app key (and scope) that Alipay sign-in runs with. */
@SDKExport
public class AlipayAuthConfig extends AuthConfig {
    public AlipayAuthConfig(@NonNull String appKey, String scope) {
        super(appKey, scope);
    }

    @NonNull
    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.ALIPAY;
    }
}
