package com.netease.nis.quicklogin.listener;

/** Stand-in for the Yidun one-click login SDK: the answer to a one-pass token request. */
public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String ydToken, String accessToken);

    public abstract void onGetTokenError(String ydToken, String msg);
}
