package com.netease.epay.sdk.face.callback;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;

/**
 * A face request's callback: a failed answer goes to onResponseFail (the message shown by default);
 * onRetry is for a page that offers to try again.
 */
public abstract class FaceResponseCallback<T> extends NetCallback<T> {

    public abstract void onRetry();

    public void onResponseFail(NewBaseResponse response, FragmentActivity activity) {
        super.onUnhandledFail(activity, response);
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        onResponseFail(response, activity);
    }
}
