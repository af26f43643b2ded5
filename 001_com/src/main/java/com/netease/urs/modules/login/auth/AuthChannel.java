/*
 * Enumerates third-party login channels, each with a numeric code, and builds the matching
 * authorizer for the four supported channels.
 */
package com.netease.urs.modules.login.auth;

import android.content.Context;
import android.os.Handler;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.ali.AlipayAuthConfig;
import com.netease.urs.modules.login.auth.qq.QQAuthConfig;
import com.netease.urs.modules.login.auth.sina.SinaWeiboAuthConfig;
import com.netease.urs.modules.login.auth.wx.WXAuthConfig;

import urs.login.AlipayAuthorizer;
import urs.login.AuthFlow;
import urs.login.QQAuthorizer;
import urs.login.SinaWeiboAuth;
import urs.login.WxAuthHandler;

public enum AuthChannel {
    UNKNOWN(-1), QQ(29), SINAWEIBO(3), WEIXIN(13), ALIPAY(103);

    public final int code;

    AuthChannel(int code) {
        this.code = code;
    }

    /**
     * The config is cast to the channel's own config type, so a mismatched config throws
     * ClassCastException; UNKNOWN falls through to the URSException with code 662001. Only the
     * Alipay authorizer is built without the context.
     */
    public AuthFlow<?> createAuthorizer(Context context, AuthConfig authConfig, Handler main) throws URSException {
        if (isWX()) {
            return new WxAuthHandler(context, (WXAuthConfig) authConfig, main);
        } else if (isQQ()) {
            return new QQAuthorizer(context, (QQAuthConfig) authConfig, main);
        } else if (isWB()) {
            return new SinaWeiboAuth(context, (SinaWeiboAuthConfig) authConfig, main);
        } else if (isAliPay()) {
            return new AlipayAuthorizer((AlipayAuthConfig) authConfig, main);
        }
        throw URSException.create(662001, "暂不支持该三方授权");
    }

    public boolean isAliPay() {
        return this == ALIPAY;
    }

    public boolean isQQ() {
        return this == QQ;
    }

    public boolean isWB() {
        return this == SINAWEIBO;
    }

    public boolean isWX() {
        return this == WEIXIN;
    }
}
