/*
 * Sends the SMS code once captcha validation supplies a validate value. It holds the
 * SmsLoginClient only weakly, so a collected or stopped client makes execute do nothing. The phone
 * number and captcha listener are fixed at construction.
 */
package urs.login;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.ReceiveSMSResult;

import java.lang.ref.WeakReference;

public final class SmsCaptchaCallback extends WeakActivityRequest<ReceiveSMSResult> {
    /**
     * Weak, so a pending captcha step does not keep the login client alive.
     */
    private final WeakReference<SmsLoginClient> managerRef;
    private final String phone;
    private final CaptchaListener listener;

    public SmsCaptchaCallback(SmsLoginClient manager, String phone, CaptchaListener listener, WeakReference<Activity> activity, ResultCallback<?> callback) {
        super(activity, callback);
        managerRef = new WeakReference<>(manager);
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void execute(String validate, ResultCallback<ReceiveSMSResult> result) {
        SmsLoginClient manager = managerRef.get();
        // When the client is gone or stopped, result is never called.
        if (manager != null && !manager.isStopped()) {
            manager.sendSmsCode(phone, activityRef, validate, result, listener);
        }
    }
}
