package com.netease.cbg.widget;

/** What a page does with the token code typed into an OtpDialog. */
public interface OtpListener {
    default void onOtpSubmit(String token) {
        onSubmit(token);
    }

    default void onOtpCancel() {
        onCancel();
    }

    /** The same answers under the item page's names. */
    default void onSubmit(String token) {
    }

    default void onCancel() {
    }
}
