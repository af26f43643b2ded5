package com.netease.epay.sdk.base.network.netpreintercepter;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;

/** A step that a pay server request may have to pass (a verification, a signature) before it is sent. */
public interface RequestInterceptor {
    boolean shouldIntercept(String url, Object originalParams);

    void intercept(String url, Object originalParams, FragmentActivity activity, InterceptCallback callback);

    /** Told whether the step passed; originalCallback is the request's own callback. */
    abstract class InterceptCallback {
        public final INetCallback originalCallback;

        protected InterceptCallback(INetCallback originalCallback) {
            this.originalCallback = originalCallback;
        }

        public abstract void onInterceptSuccess();

        public abstract void onInterceptFailure(String code, String msg);
    }
}
