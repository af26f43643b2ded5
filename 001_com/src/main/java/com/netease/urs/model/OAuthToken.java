package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** A third-party (QQ, WeChat, Weibo, Alipay) sign-in exchanged for a URS login. */
@SDKExport
public class OAuthToken extends LoginResult {
}
