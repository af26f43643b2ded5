package com.netease.gl.authsdk.auth;

import android.util.Pair;

import java.util.List;

/** Told every target's error, in the order they were tried, when every target failed. */
public interface AuthOrderlyCallback extends AuthCallback {
    void onError(List<Pair<Integer, String>> results);
}
