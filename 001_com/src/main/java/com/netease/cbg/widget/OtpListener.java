package com.netease.cbg.widget;

/** What a page does with the token code typed into an OtpDialog. */
public interface OtpListener {
    void onOtpSubmit(String token);

    void onOtpCancel();
}
