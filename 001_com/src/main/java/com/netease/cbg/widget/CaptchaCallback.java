package com.netease.cbg.widget;

/** What a page does with the answer typed into a CaptchaDialog, or with its cancelling. */
public interface CaptchaCallback {
    void onConfirm(CaptchaDialog captchaDialog);

    void onCancel(CaptchaDialog captchaDialog);
}
