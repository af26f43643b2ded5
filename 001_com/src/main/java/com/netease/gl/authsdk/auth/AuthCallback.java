package com.netease.gl.authsdk.auth;

import android.content.Intent;

import java.util.List;

/** Result of an authorisation through the GL apps: which app to use, then success, cancel or error. */
public interface AuthCallback {
    /** The apps that can authorise, for the caller to pick from. */
    void onChoose(List<Intent> intents);

    void onSuccess();

    void onCancel();

    void onError(int errorCode, String errorMessage);
}
