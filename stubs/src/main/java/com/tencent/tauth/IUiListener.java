package com.tencent.tauth;

/** Stand-in for the Tencent QQ open SDK's result listener (a vendor jar, not on Maven Central). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
