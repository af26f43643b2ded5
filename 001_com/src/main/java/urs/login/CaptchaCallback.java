/*
 * Holds the phone number and captcha listener of an SMS registration request so it can be sent
 * again once a captcha yields its cp, routing the retry back through the same registration object,
 * activity reference and result callback.
 */
package urs.login;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.ReceiveSMSResult;

import java.lang.ref.WeakReference;

/** 注册短信请求: sent again with the captcha's result (cp) once the captcha passed. */
public final class CaptchaCallback extends WeakActivityRequest<ReceiveSMSResult> {
    /**
     * Weak, so a pending captcha does not keep the registration alive after its screen is gone.
     */
    private final WeakReference<PhoneRegistration> registrationRef;
    private final String phone;
    private final CaptchaListener listener;

    public CaptchaCallback(PhoneRegistration registration, String phone, CaptchaListener listener, WeakReference<Activity> activity, ResultCallback<?> callback) {
        super(activity, callback);
        this.registrationRef = new WeakReference<>(registration);
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void execute(String cp, ResultCallback<ReceiveSMSResult> callback) {
        PhoneRegistration registration = registrationRef.get();
        // If the registration was collected or stopped, execute does nothing and the given
        // callback is never called.
        if (registration != null && !registration.isStopped()) {
            registration.sendSms(phone, activityRef, cp, callback, listener);
        }
    }
}
