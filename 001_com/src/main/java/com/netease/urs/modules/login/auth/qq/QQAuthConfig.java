package com.netease.urs.modules.login.auth.qq;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

/** The QQ app key (and scope) that QQ sign-in runs with. */
@SDKExport
public class QQAuthConfig extends AuthConfig {
    public QQAuthConfig(@NonNull String appKey, String scope) {
        super(appKey, scope);
    }

    @NonNull
    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.QQ;
    }
}
