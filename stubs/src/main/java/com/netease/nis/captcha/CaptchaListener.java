package com.netease.nis.captcha;

/** Stand-in for the maker's NIS captcha SDK listener (see Captcha). */
public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
