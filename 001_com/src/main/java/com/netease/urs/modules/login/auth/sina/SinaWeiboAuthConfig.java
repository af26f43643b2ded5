package com.netease.urs.modules.login.auth.sina;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.modules.login.auth.AuthChannel;
import com.netease.urs.modules.login.auth.AuthConfig;

/** The Weibo app key, the redirect URL registered with it, and the scope that Weibo sign-in runs with. */
@SDKExport
public class SinaWeiboAuthConfig extends AuthConfig {
    private final String redirectURL;

    public SinaWeiboAuthConfig(@NonNull String appKey, String redirectURL, String scope) {
        super(appKey, scope);
        this.redirectURL = redirectURL;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    @NonNull
    @Override
    public AuthChannel getAuthChannel() {
        return AuthChannel.SINAWEIBO;
    }
}
