package com.netease.nis.captcha;

import android.content.Context;

/**
 * Stand-in for the maker's NIS captcha SDK (a verification service whose server can't be had). A
 * validation can't be passed here: validate() reports onReady, then onError with
 * ERROR_NO_SERVICE and onClose(MANUAL_CLOSE), so the app takes its not-verified path. A missing
 * captcha id fails checkParams and is reported as an error too.
 */
public class Captcha {
    public enum CloseType {USER_CLOSE, MANUAL_CLOSE, TIP_CLOSE, VERIFY_SUCCESS_CLOSE}

    public static final int ERROR_NO_SERVICE = 501;
    public static final int ERROR_PARAMS = 502;
    private static final Captcha INSTANCE = new Captcha(null);

    private String captchaId;
    private CaptchaListener listener;

    public Captcha(Context context) {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        captchaId = configuration.captchaId;
        listener = configuration.listener;
        return this;
    }

    public void validate() {
        if (listener == null) {
            return;
        }
        if (!checkParams()) {
            listener.onError(ERROR_PARAMS, "captcha id is empty");
        } else {
            listener.onReady();
            listener.onError(ERROR_NO_SERVICE, "captcha service unavailable");
        }
        listener.onClose(CloseType.MANUAL_CLOSE);
    }

    public void destroy() {
        listener = null;
    }

    // The older API of the same SDK.
    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeout(int timeout) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    public void setProgressDialogCanceledOnTouchOutside(boolean cancel) {
    }

    public boolean checkParams() {
        return captchaId != null && !captchaId.isEmpty();
    }

    public void start() {
    }

    public void Validate() {
        validate();
    }
}
